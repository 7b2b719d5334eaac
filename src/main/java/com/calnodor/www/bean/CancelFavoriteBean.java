/*
 * Carries the reply to the cancel-favorite call, with state and code from BaseBean and a detail
 * string printed by toString.
 */
package com.calnodor.www.bean;

/**
 * 取消商品收藏
 */
public class CancelFavoriteBean extends BaseBean {

	public CancelFavoriteBean() {
	}

	/**
	 * Left null by the constructor; toString then prints the word null in its place.
	 */
	public String detail;

	public static String method_name = "CancelFavorite";

	public static String soap_action = "http://api.calnodor.com/" +"CancelFavorite";



	@Override
	public String toString() {

		String result = "";
		result += "state" + state;

		result += "code" + code;

		result += " detail:" + detail;
		

		return result;
	}

}
