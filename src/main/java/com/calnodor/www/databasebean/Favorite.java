/*
 * Holds one favourited product row; toString leaves out productId and prints the other four
 * fields.
 */
package com.calnodor.www.databasebean;

/**
 * 
 * 用户收藏表
 */
public class Favorite extends DateBaseBean{
	@SuppressWarnings("all")
	public String id,productId,name,price,picurl;
	@Override
	public String toString() {
		String str="";
		str+=" id:"+id;
		str+=" name:"+name;
		str+=" price:"+price;
		str+=" picurl:"+picurl;
		return str;
	}
}
