/*
 * Holds one price-range option with its start and end bounds as strings; toString prints all four
 * fields.
 */
package com.calnodor.www.databasebean;

/**
 * 商品价格范围表
 */
@SuppressWarnings("all")
public class Price extends DateBaseBean{
	public String id,name,startprice,endprice;
	@Override
	public String toString() {
		String str="";
		str+=" id:"+id;
		str+=" name:"+name;
		str+=" startprice:"+startprice;
		str+=" endprice:"+endprice;
		return str;
	}
}
