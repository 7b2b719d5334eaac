/*
 * Carries the reply to the password-change call; detail defaults to "" so toString prints nothing
 * for it until it is set.
 */
package com.calnodor.www.bean;

/**
 * 修改密码
 * 
 */
public class ModifyPasswordBean extends BaseBean {

	public ModifyPasswordBean() {
		super();
    
	}
	
	public String detail = "";
	
	public static String method_name = "ModifyPassword";

	public static String soap_action = "http://api.calnodor.com/" +"ModifyPassword";

	@Override
	public String toString() {
		String result = "";
		result += "state" + state;
		result += "code" + code;
		// For example state "true", code "0" and detail "done" give "statetruecode0detaildone".
		result += ("detail" + detail);
		return result;
	}


	
}
