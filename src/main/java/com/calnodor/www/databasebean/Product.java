/*
 * Holds one product as shown in a product list; its strings default to empty, and its sales count
 * and flags default to 0.
 */
package com.calnodor.www.databasebean;

/**
 * 
 * 商品表，显示在商品列表的
 */
public class Product extends DateBaseBean{
	public String id = "",name = "",colourid = "",mkprice = "", 
	price = "",picurl = "",brand = "",cate = "",sex = "";
	public  int sales = 0,isspecial=0,ishot=0,isnew=0;
	/**
	 * Omits colourid and the three flag fields.
	 */
	@Override
	public String toString() {
		String str="";
		str+="id:"+id;
		str+="name:"+name;
		str+="mkprice:"+mkprice;
		str+="price:"+price;
		str+="picurl:"+picurl;
		str+="brand:"+brand;
		str+="cate:"+cate;
		str+="sex:"+sex;
		str+="sales"+sales;
		return str;
	}
}
