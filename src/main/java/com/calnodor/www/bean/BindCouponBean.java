/*
 * Holds the reply to the coupon-binding call: the inherited state and code plus a detail text, all
 * joined by toString.
 */
package com.calnodor.www.bean;

/**
 * 绑定优惠券
 *
 */
public class BindCouponBean extends BaseBean {

	public BindCouponBean() {
	}

	/**
	 * Starts null, so toString prints "detail:null" until the reply sets it.
	 */
	public String detail;

	public static String method_name = "BindCoupon";

	public static String soap_action = "http://api.calnodor.com/" +"BindCoupon";



	@Override
	public String toString() {

		String result = "";
		result += "state" + state;

		result += "code" + code;

		result += " detail:" + detail;
		

		return result;
	}

}
