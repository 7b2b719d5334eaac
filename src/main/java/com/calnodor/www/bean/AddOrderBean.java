/*
 * Holds the reply to the order-creation call, whose method name carries a 2 suffix; it keeps the
 * order id, total price, title and info besides the inherited state and code.
 */
package com.calnodor.www.bean;

public class AddOrderBean extends BaseBean{
	
	public AddOrderBean() {
	}
	
	public static String method_name = "AddOrder2";

	public static String soap_action = "http://api.calnodor.com/" +"AddOrder2";	
	
	/** 订单号码 */
	public String orderid;
	public float totalprice;
	/** 订单描述 */
	public String title;
	public String info;
	
	/**
	 * title is left out of this text; totalprice prints in float form, so 12.5 becomes
	 * "totalprice12.5".
	 */
	@Override
	public String toString() {
		String result = "";
		result += "state"+state;
		result += "code"+code;
		
		result += "orderid"+orderid;
		result += "totalprice"+totalprice;
		result += "info"+info;
		return result;
	}
}
