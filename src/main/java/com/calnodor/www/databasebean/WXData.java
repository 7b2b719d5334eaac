/*
 * Holds a WeChat user's nickname and head image URL, with getters and a toString listing both.
 */
package com.calnodor.www.databasebean;

/**
 * 微信用户信息
 */
public class WXData extends DateBaseBean{
	public String nickname,headimgurl;

	public String getNickname(){
		return nickname;
	}

	public String getHeadimgurl(){
		return headimgurl;
	}

	@Override
	public String toString() {
		String str="";
		str+=" nickname:"+nickname;
		str+=" headimgurl:"+headimgurl;
		return str;
	}
}
