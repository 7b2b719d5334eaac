/*
 * Holds the reply to the call that cancels one of the user's own orders by id: inherited state and
 * code plus a detail text.
 */
package com.calnodor.www.bean;

/**
 * 取消自己的订单
 *
 */
public class CancelUsrOrderByIDBean extends BaseBean {

	public CancelUsrOrderByIDBean() {
	}

	public String detail;

	public static String method_name = "CancelUsrOrderByID";

	public static String soap_action = "http://api.calnodor.com/" +"CancelUsrOrderByID";



	/**
	 * Labels are concatenated directly, so fields run together apart from the space before detail.
	 */
	@Override
	public String toString() {

		String result = "";
		result += "state" + state;

		result += "code" + code;

		result += " detail:" + detail;
		

		return result;
	}

}
