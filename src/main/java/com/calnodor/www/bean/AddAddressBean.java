/*
 * Holds the reply to the add-address service call; toString joins the inherited state and code
 * with detail for logging.
 */
package com.calnodor.www.bean;

/**
 * 添加收货地址
 *
 */
public class AddAddressBean extends BaseBean {

	public AddAddressBean() {
	}

	public String detail;

	public static String method_name = "AddAddress";

	/**
	 * Built by concatenation, so the action string ends with the same text as method_name.
	 */
	public static String soap_action = "http://api.calnodor.com/" +"AddAddress";



	@Override
	public String toString() {

		String result = "";
		result += "state" + state;

		result += "code" + code;

		result += " detail:" + detail;
		

		return result;
	}

}
