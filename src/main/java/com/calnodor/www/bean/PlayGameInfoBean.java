/*
 * Holds lottery information: an info text, whether the user has joined, and a photo string, next
 * to state and code.
 */
package com.calnodor.www.bean;

/**
 * 获取抽奖信息
 */
public class PlayGameInfoBean extends BaseBean {
	
	public PlayGameInfoBean() {
	}
	
	public String info = "";
	public boolean myjoined;
	public String photo = "";
	
	public static String method_name = "GetPlayGameInfo";

	public static String soap_action = "http://api.calnodor.com/" +"GetPlayGameInfo";

	@Override
	public String toString() {
		
		// Fields are joined with ", ", e.g. "true, 0, info, false, " when photo is still empty.
		String result = "" + state + ", " + code + ", " + info + ", " + myjoined + ", " + photo;
		
		return result;
	}

	

}
