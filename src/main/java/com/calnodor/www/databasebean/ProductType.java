/*
 * Holds a product category's id, name and icon URL; toString joins them with no spaces.
 */
package com.calnodor.www.databasebean;

/**
 * 
 * 商品分类的图标信息
 */
public class ProductType extends DateBaseBean{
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
