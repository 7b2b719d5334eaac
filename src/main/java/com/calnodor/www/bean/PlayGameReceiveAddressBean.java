/*
 * Holds the reply to submitting a delivery address for a lottery prize: state, code and a detail
 * text.
 */
package com.calnodor.www.bean;

/**
 * 抽奖优惠券填写地址
 */
public class PlayGameReceiveAddressBean extends  BaseBean{
	
	/**
	 * No constructor is declared, so the default one leaves this null.
	 */
	public String detail;
	
	public static String method_name = "PlayGameReceiveAddress";

	public static String soap_action = "http://api.calnodor.com/" +"PlayGameReceiveAddress";

	@Override
	public String toString() {
		
		return null;
	}

}
