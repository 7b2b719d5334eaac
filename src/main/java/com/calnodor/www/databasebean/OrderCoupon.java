/*
 * Coupon row used when confirming an order; its strings default to empty and status to 0, and
 * toString omits amount and status.
 */
package com.calnodor.www.databasebean;

/**
 * 确认订单使用的优惠卷表
 */
public class OrderCoupon extends DateBaseBean{
	@SuppressWarnings("all")
	public String id = "", title = "",no = "",endtime = "",amount = "";
	public int status = 0;
	
	@Override
	public String toString() {
		String str="";
		str+=" id:"+id;
		str+=" title:"+title;
		str+=" no:"+no;
		str+=" endtime:"+endtime;
		return str;
	} 
}
