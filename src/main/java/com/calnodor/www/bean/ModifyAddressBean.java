/*
 * Holds the reply of the address-modification call, its inherited state and code and a detail
 * text, which toString prints together.
 */
package com.calnodor.www.bean;

/**
 * 修改地址
 *
 */
public class ModifyAddressBean extends BaseBean {

	public ModifyAddressBean() {
	}

	/**
	 * Null until set, unlike the "" default in ModifyPasswordBean.
	 */
	public String detail;

	public static String method_name = "ModifyAddress";

	public static String soap_action = "http://api.calnodor.com/" +"ModifyAddress";



	@Override
	public String toString() {

		String result = "";
		result += "state" + state;

		result += "code" + code;

		result += " detail:" + detail;
		

		return result;
	}

}
