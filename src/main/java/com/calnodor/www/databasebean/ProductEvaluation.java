/*
 * Holds one product review; its strings default to empty and grade starts at 5, and toString
 * labels fields with no separators.
 */
package com.calnodor.www.databasebean;

/**
 * 
 * 商品评价表
 */
public class ProductEvaluation extends DateBaseBean{
	@SuppressWarnings("all")
	public String id = "",username = "",addtime = "",content = "";
	public float grade = 5;
	@Override
	public String toString() {    
		String str = "";
		str+="id"+id;
		str+="username"+username;
		str+="addtime"+addtime;
		str+="content"+content;
		str+="grad"+grade;
		return str;
	}
}
