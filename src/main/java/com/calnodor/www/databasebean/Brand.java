/*
 * Holds one brand row as five public string fields; toString lists all of them in declaration
 * order.
 */
package com.calnodor.www.databasebean;

/**
 * 品牌列表
 */
public class Brand extends DateBaseBean{
	 public String id,name,ename,update,picurl;
	@Override
	public String toString() {
		String str="";
		str+=" id:"+id;
		str+=" name:"+name;
		str+=" ename:"+ename;
		str+=" update:"+update;
		str+=" picurl:"+picurl;
		return str;
	}
}
