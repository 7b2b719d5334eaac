/*
 * Holds one album product's id, name, prices, photo and start and end times as strings that
 * default to empty. toString prints every field except StartTime, with no separators between them.
 */
package com.calnodor.www.databasebean;

/**
 * 
 * 专辑商品表
 */
public class ComSpecialProduct extends DateBaseBean{
	public String CommodityID = "";
	public String ProductName = "";
	public String MarketPrice = "";
	public String Price = "";
	public String Photo = "";
	public String EndTime = "";
	public String StartTime = "";
	@Override
	public String toString() { 
		String temp = "CommodityID: " + CommodityID;
		temp += "ProductName: " + ProductName;
		temp += "Photo: " + Photo;
		temp += "MarketPrice: " + MarketPrice;
		temp += "Price: " + Price;
		temp += "EndTime: " + EndTime;
		return temp;
	}
}
