/*
 * Compares the server's version string with the running app's version to decide whether to offer
 * an update or force one. Both versions are parsed into three numbers.
 */
package com.calnodor.www.databasebean;

import com.calnodor.www.BaseApp;

/**
 * 
 * 更新后台返回的控制版本实体类
 */
public class MaxVersion {
	public static int VERSION_STATUS_NO_UPDATA = 0x01;
	public static int VERSION_STATUS_UPDATA = 0x02;
	public static int VERSION_STATUS_FORCE_UPDATA = 0x03;
	public static String feature = "1.增加了新功能\n2.性能提升\n3.提升用户体验";
	public String ver = "";
	public String url = "";
	/**
	 * A lower first or second number forces the update, and a lower third number only suggests it.
	 * For example, 1.2.3 against 1.3.0 forces the update. An equal or newer version returns no
	 * update.
	 */
	public int comparisonVersion(){
		String curVersion = BaseApp.mAppVersionName;
		int[] cv = parseVersion(curVersion),
		mv = parseVersion(ver);
		if(cv[0]<mv[0])
			return VERSION_STATUS_FORCE_UPDATA;
		else if(cv[0] == mv[0]){
			if(cv[1]<mv[1]){
				return VERSION_STATUS_FORCE_UPDATA;
			}
			else if(cv[1]==mv[1]){
				if(cv[2]<mv[2]){
					return VERSION_STATUS_UPDATA;
				}
			}
		}
		return VERSION_STATUS_NO_UPDATA;
	}
	/**
	 * Expects exactly three dot-separated integers; too few dots, an extra dot or a non-number
	 * throws a runtime exception.
	 */
	private int[] parseVersion(String str){
		int[] res = new int[3];
		int p = str.indexOf(".");
		res[0] =  Integer.parseInt(str.substring(0, p));
		str = str.substring(p+1);
		p =  str.indexOf(".");
		res[1] =  Integer.parseInt(str.substring(0, p));
		res[2] =  Integer.parseInt(str.substring(p+1));
		return res;
	}
	
	@Override
	public String toString() {
		String str = "";
		str+="ver"+ver;
		str+="url"+url;
		return str;
	}
	
}
