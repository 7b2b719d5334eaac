/*
 * Plain holder pairing a stock id with a quantity and a price.
 */
package com.calnodor.www.bean;

/*验证的bean*/
public class Validata {
	public String stockid;
	public int quantity;
	public float price;
}
