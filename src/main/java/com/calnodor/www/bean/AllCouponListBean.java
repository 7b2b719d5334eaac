/*
 * Holds all of a user's coupons from the user-coupon call as OrderCoupon entries; it has the same
 * shape as OrderCouponListBean but names a different service method.
 */
package com.calnodor.www.bean;

import com.calnodor.www.databasebean.OrderCoupon;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部优惠券获取
 */
public class AllCouponListBean extends BaseBean {
	
	public AllCouponListBean () {
		
	}
	
	public List<OrderCoupon> orderCouponList = new  ArrayList<OrderCoupon>();

	public static String method_name = "GetUserCoupon";

	public static String soap_action = "http://api.calnodor.com/" +"GetUserCoupon";
	

	@Override
	public String toString(){
		
		String message = "";
		// Labels here carry ": " but there is still no separator between fields, e.g. "state:
		// truecode: 0".
		message += "state: " + state;
		message += "code: " + code;
		for (int i = 0; i < orderCouponList.size(); i++) {
			message += orderCouponList.get(i).toString();
		}
		return message;
		
	}
}
