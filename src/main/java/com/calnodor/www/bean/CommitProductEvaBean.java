/*
 * Holds the reply to a product-rating submission; its detail text, empty by default, is all
 * toString returns.
 */
package com.calnodor.www.bean;

/**
 * 提交订单产品 评价返回的信息
 */
public class CommitProductEvaBean extends BaseBean {

	public CommitProductEvaBean() {
		super();
    
	}
	
	public String detail = "";
	
	public static String method_name = "PostCommodityRate";

	public static String soap_action = "http://api.calnodor.com/" +"PostCommodityRate";

	@Override
	public String toString() {
		// state and code are not part of this text.
		String result = detail;
		return result;
	}


	
}
