/*
 * Carries one user address as public string fields, plus helpers that join its parts and choose
 * which phone number to show.
 */
package com.calnodor.www.databasebean;

/**
 * 
 * 用户地址表
 */
public class Address extends DateBaseBean{
	@SuppressWarnings("all")
	public String id,name,province,city,county,address,phone,tel,message;
	public String getAddress(){
		return province+city+county+address;
	}
	/**
	 * A non-empty tel wins; a null or empty tel falls back to phone.
	 */
	public String getPhone(){
		return tel!=null && tel.length()>0 ?tel:phone;
	}
	@Override
	public String toString() {
		String str="";
		str+=" id:"+id;
		str+=" name:"+name;
		str+=" province:"+province;
		str+=" city:"+city;
		str+=" county:"+county;
		str+=" address:"+address;
		str+=" phone:"+phone;
		str+=" tel:"+tel;
		return str;
	}
}
