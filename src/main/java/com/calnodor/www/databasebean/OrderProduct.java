/*
 * Pairs a stock id with a quantity for an order that is uploaded.
 */
package com.calnodor.www.databasebean;

/**
 * 
 * 上传到后台的订单中的商品实体，公用
 */
public class OrderProduct {
	public String stockid = "";
	public int count = 0;
	/**
	 * Returns an empty string when stockid is null or empty, otherwise one item element holding
	 * stockid and count.
	 */
	public String parseXMLString(){
		String res = "";
		if(stockid != null && !stockid.equals("")){
			res += "<item>";
			res += "<stockid>"+stockid+"</stockid>";
			res += "<count>"+count+"</count>";
			res += "</item>";
		}
		return res;
	}
}
