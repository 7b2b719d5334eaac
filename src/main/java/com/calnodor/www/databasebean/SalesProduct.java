/*
 * Holds one product in a sales ranking, with its market and selling prices as strings and sales as
 * an int count that starts at 0.
 */
package com.calnodor.www.databasebean;

/**
 * 
 * 销量排行商品表
 */
@SuppressWarnings("all")
public class SalesProduct extends DateBaseBean{
	public String id,name,mkprice,price,picurl;
	public int sales = 0;
	@Override
	public String toString() {
		String str="";
		str+=" id:"+id;
		str+=" name:"+name;
		str+=" mkprice:"+mkprice;
		str+=" price:"+price;
		str+=" picurl:"+picurl;
		str+=" sales"+sales;
		return str;
	}
}
