/*
 * Holds the user's lottery history from the play-log call as a list of PlayGameLogData entries,
 * created empty and filled by the caller.
 */
package com.calnodor.www.bean;

import com.calnodor.www.databasebean.PlayGameLogData;

import java.util.ArrayList;

/**
 * 获取用户抽奖记录
 */
public class PlayGameLogBean extends BaseBean {
	
	public PlayGameLogBean() {
		
	}
	
	/**
	 * Declared as ArrayList rather than List, so callers get ArrayList methods directly.
	 */
	public ArrayList<PlayGameLogData> list = new ArrayList<PlayGameLogData>();
	
	public static String method_name = "GetUserPlayGameLog";

	public static String soap_action = "http://api.calnodor.com/" +"GetUserPlayGameLog";

	@Override
	public String toString() {
		
		return null;
	}

	

}
