/*
 * Carries the reply of the address-deletion call: state, code and detail, joined by toString for
 * inspection.
 */
package com.calnodor.www.bean;

/**
 * 删除地址
 * 
 */
public class DelAddressBean extends BaseBean {

	public DelAddressBean() {
	}

	public String detail;

	public static String method_name = "DelAddress";

	public static String soap_action = "http://api.calnodor.com/" +"DelAddress";



	/**
	 * For example state "false", code "1" and detail "x" print as "statefalsecode1 detail:x".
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
