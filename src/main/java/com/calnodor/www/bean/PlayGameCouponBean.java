/*
 * Holds the reply to a lottery draw; two service methods share this bean, PlayGame through
 * method_name and PlayGame2 through method_name1.
 */
package com.calnodor.www.bean;

/**
 * 进行抽奖
 */
public class PlayGameCouponBean extends BaseBean {
	
	public PlayGameCouponBean() {
		
	}
	
	/**
	 * Defaults to "" rather than null.
	 */
	public String detail = "";
	
	public static String method_name = "PlayGame";

	public static String soap_action = "http://api.calnodor.com/" +"PlayGame";
	
	
	public static String method_name1 = "PlayGame2";

	public static String soap_action1 = "http://api.calnodor.com/" +"PlayGame2";

	@Override
	public String toString() {
		
		return null;
	}

	

}
