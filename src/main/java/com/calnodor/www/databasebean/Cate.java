/*
 * Holds a category's id, name and icon URL; toString joins them with no spaces between fields.
 */
package com.calnodor.www.databasebean;

/**
 * 分类表
 */
public class Cate extends DateBaseBean{
	@SuppressWarnings("all")//*不显示警告
	public String id,name,icourl;
	@Override
	public String toString() {
		String str="";
		str+="id:"+id;
		str+="name:"+name;
		str+="icourl:"+icourl;
		return str;
	}
}
