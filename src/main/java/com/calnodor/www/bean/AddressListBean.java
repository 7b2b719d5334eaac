/*
 * Carries the address list returned by the address-list call; the list starts empty, is filled by
 * the caller, and toString appends each Address's own text after state and code.
 */
package com.calnodor.www.bean;

import com.calnodor.www.databasebean.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * 获得收货地址列表
 */
public class AddressListBean extends BaseBean {

	public AddressListBean() {
	}

	/**
	 * Created up front so callers can add to it and toString can loop without a null check; an
	 * empty reply leaves it empty.
	 */
	public List<Address> addressList = new ArrayList<Address>();

	public static String method_name = "GetAddressList";

	public static String soap_action = "http://api.calnodor.com/"
			+ "GetAddressList";

	@Override
	public String toString() {

		String result = "";
		result += "state" + state;

		result += "code" + code;

		for (int i = 0; i < addressList.size(); i++) {
			result += addressList.get(i).toString();
		}

		return result;
	}

}
