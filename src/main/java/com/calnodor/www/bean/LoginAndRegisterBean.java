/*
 * Shared reply bean for both login and register: user name, id, sex, phone, email, session id and
 * error message sit beside the inherited state and code.
 */
package com.calnodor.www.bean;

/**
 * 登陆和注册信息
 * 
 * 
 */
public class LoginAndRegisterBean extends BaseBean {

	/* ########登陆和注册共用这个Bean */
	/** 用户名 */
	public String username;
	/** 用户ID */
	public String usrid;
	/** 用户性别 */
	public String sex;
	/** 用户电话 */
	public String phone;
	/** 用户邮箱 */
	public String email;
	/** 用户凭据 */
	public String sessionid;
	/** 操作信息 */
	public String errmsg;

	public LoginAndRegisterBean() {
	}

	/**
	 * method_name and soap_action serve the login call; the register call uses method_name1 and
	 * soap_action1, so callers pick the pair that matches the operation.
	 */
	public static String method_name = "Login";

	public static String soap_action = "http://api.calnodor.com/" +"Login";

	public static String method_name1 = "Register";

	public static String soap_action1 = "http://api.calnodor.com/"
			+ "Register";

	/**
	 * Every user field is printed, each unset one as the word null.
	 */
	@Override
	public String toString() {
		String result = "";
		result += "state" + state;

		result += "code" + code;

		result += "username" + username;
		result += " usrid:" + usrid;
		result += " sex:" + sex;
		result += " phone:" + phone;
		result += " email:" + email;
		result += " sessionid:" + sessionid;
		result += " errmsg:" + errmsg;

		return result;
	}
}
