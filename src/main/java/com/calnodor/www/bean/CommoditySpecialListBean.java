/*
 * Result bean for the GetCommoditySpecialList web service call, holding state, code and the
 * special product list; toString joins them for logging.
 */
package com.calnodor.www.bean;

import com.calnodor.www.databasebean.ComSpecialProduct;

import java.util.ArrayList;
import java.util.List;

public class CommoditySpecialListBean extends BaseBean {
	public static String method_name = "GetCommoditySpecialList";
	/**
	 * The SOAP action is the fixed namespace prefix followed by method_name.
	 */
	public static String soap_action = "http://tempuri.org/" + method_name;

	public List<ComSpecialProduct> productList = new ArrayList<ComSpecialProduct>();

	@Override
	public String toString() {
		String result = "";
		result += "state" + state;
		result += "code" + code;
		for (int i = 0; i < productList.size(); i++) {
			result += productList.get(i).toString();
		}
		return result;
	}
}
