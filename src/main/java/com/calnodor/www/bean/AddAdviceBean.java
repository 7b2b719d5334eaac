/*
 * Holds the reply to the advice-submission call, with the inherited state and code plus a detail
 * text, all joined by toString for logging.
 */
package com.calnodor.www.bean;

/**
 * 提交建议反馈
 *
 */
public class AddAdviceBean extends BaseBean {

	public AddAdviceBean() {
	}

	public String detail;

	public static String method_name = "AddAdvice";

	public static String soap_action = "http://api.calnodor.com/" +"AddAdvice";



	/**
	 * No separator goes before code, e.g. state "true", code "0" and detail "ok" give
	 * "statetruecode0 detail:ok".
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
