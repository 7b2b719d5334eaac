/*
 * Holds one size option's id and name; toString prints both.
 */
package com.calnodor.www.databasebean;

/**
 * 
 * 尺码表
 */
public class Size extends DateBaseBean{
	@SuppressWarnings("all")
	public String id,name;
	@Override
	public String toString() {
		String str = "";
		str+=" id:"+id;
		str+=" name:"+name;
		return str;
	}
}
