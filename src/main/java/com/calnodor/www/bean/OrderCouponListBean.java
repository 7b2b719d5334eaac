/*
 * Holds the coupons usable on an order, as returned by the valid-coupon call whose method name
 * carries a 2 suffix; toString appends each OrderCoupon's text after state and code.
 */
package com.calnodor.www.bean;

import com.calnodor.www.databasebean.OrderCoupon;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单优惠券获取
 */
public class OrderCouponListBean extends BaseBean {
	
	public OrderCouponListBean () {
		
	}
	
	/**
	 * Created empty, so a reply with no coupons prints only the state and code part.
	 */
	public List<OrderCoupon> orderCouponList = new  ArrayList<OrderCoupon>();

	public static String method_name = "GetCouponByValid2";

	public static String soap_action = "http://api.calnodor.com/" +"GetCouponByValid2";
	

	@Override
	public String toString(){
		
		String message = "";
		message += "state: " + state;
		message += "code: " + code;
		for (int i = 0; i < orderCouponList.size(); i++) {
			message += orderCouponList.get(i).toString();
		}
		return message;
		
	}
}
