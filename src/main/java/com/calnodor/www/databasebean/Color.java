/*
 * Holds a colour option's id and name; toString prints both.
 */
package com.calnodor.www.databasebean;

/**
 * 
 * 颜色表
 */
public class Color extends DateBaseBean{
	public String id,name;
	@Override
	public String toString() {
		String str = "";
		str+=" id:"+id;
		str+=" name:"+name;
		return str;
	}
}
