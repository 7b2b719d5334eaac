/*
 * Holds one home-page picture's title and link URL; toString prints both for debugging.
 */
package com.calnodor.www.databasebean;

/**
 * 首页图片表
 */
public class Affiche extends DateBaseBean{
	public String url;
	public String title;
	@Override
	public String toString() {
		String str="";
		str+=" title:"+title;
		str+=" url:"+url;
		return str;
	}
}
