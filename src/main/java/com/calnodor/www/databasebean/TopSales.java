/*
 * Holds one sales ranking entry: id, title, content, keyword, picture URL and an int target, all
 * printed by toString.
 */
package com.calnodor.www.databasebean;

/**
 * 
 * 销量排行控制类
 */
public class TopSales extends DateBaseBean{
	public String id,title,content,keyword,picurl;
	public int target;
	@Override
	public String toString() {
		String str="";
		str+=" id:"+id;
		str+=" title:"+title;
		str+=" content:"+content;
		str+=" keyword:"+keyword;
		str+=" picurl:"+picurl;
		str+=" target:"+target;
		return str;
	}
 
}
