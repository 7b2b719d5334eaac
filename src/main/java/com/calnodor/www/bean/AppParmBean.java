/*
 * Holds app-level parameters from the app-parameter call: a url, keyword, session id, mchid,
 * appkey and a MaxVersion object.
 */
package com.calnodor.www.bean;

import com.calnodor.www.databasebean.MaxVersion;

/**
 * App数据
 *
 */
public class AppParmBean extends BaseBean{

	public AppParmBean() {
	}
	
	public String url;
	public String keyword;
	public String sessionid;	
	public String mchid;	
	public String appkey;
	
	/**
	 * Created eagerly, so it is never null unless reassigned.
	 */
	public MaxVersion maxVersion = new MaxVersion();

	public static String method_name = "GetAppParm";

	public static String soap_action = "http://api.calnodor.com/" +"GetAppParm";
	

	/**
	 * Only url, keyword and sessionid appear here; state, code, mchid, appkey and maxVersion are
	 * left out.
	 */
	@Override
	public String toString() {
		
		String result = "";
		result += " url:" + url;
		result += " keyword:" + keyword;
		result += " sessionid:" + sessionid;

		return result;
	}
}
