/*
 * Holds the reply of the call that checks stock ids and adds them to the shopping cart, as a list
 * of Validata entries plus state and code.
 */
package com.calnodor.www.bean;

import java.util.ArrayList;

/**
 * 获取购物车单品检查列表
 */
public class CartCheckListBean extends BaseBean {
	
	public CartCheckListBean() {
		
	}
	
	public ArrayList<Validata> list = new ArrayList<Validata>();

	
	
	public static String method_name = "CheckAndAddShoppingCartByStockIDs";

	public static String soap_action = "http://api.calnodor.com/" +"CheckAndAddShoppingCartByStockIDs";
		
	/**
	 * The list is not included, so this prints only state and code.
	 */
	@Override
	public String toString(){
		String result = "";
				
		result += "state: " + state;
		result += "code: " + code;		
		
		return result;
	}

	

}
