/*
 * Holds a QQ user's nickname and avatar URL (figureurl_qq_1), with getters and a toString listing
 * both.
 */
package com.calnodor.www.databasebean;

/**
 * QQ用户信息
 */
public class QqData extends DateBaseBean{
	public String nickname,figureurl_qq_1;

	public String getNickname(){
		return nickname;
	}

	public String getFigureurlQq1(){
		return figureurl_qq_1;
	}

	@Override
	public String toString() {
		String str="";
		str+=" nickname:"+nickname;
		str+=" figureurl_qq_1:"+figureurl_qq_1;
		return str;
	}
}
