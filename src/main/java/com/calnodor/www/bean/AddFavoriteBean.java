/*
 * Carries the result of the add-favorite call: state and code from BaseBean and a detail text,
 * which toString prints together.
 */
package com.calnodor.www.bean;

/**
 * 商品收藏
 *
 */
public class AddFavoriteBean extends BaseBean {

	public AddFavoriteBean() {
	}

	/**
	 * Left null by the constructor, so toString prints "detail:null" until the reply sets it.
	 */
	public String detail;

	public static String method_name = "AddFavorite";

	public static String soap_action = "http://api.calnodor.com/" +"AddFavorite";



	@Override
	public String toString() {

		String result = "";
		result += "state" + state;

		result += "code" + code;

		result += " detail:" + detail;
		

		return result;
	}

}
