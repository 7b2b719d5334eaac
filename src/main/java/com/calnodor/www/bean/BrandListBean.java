package com.calnodor.www.bean;

import com.calnodor.www.databasebean.Brand;

import java.util.ArrayList;
import java.util.List;

/**
 * 获得品牌列表
 */
public class BrandListBean extends BaseBean {

	public BrandListBean() {
	}

	public List<Brand> brandList = new ArrayList<Brand>();

	public static String method_name = "GetBrandList";

	/**
	 * This action prefix differs from the namespace most other beans here use.
	 */
	public static String soap_action = "http://tempuri.org/" + "GetBrandList";

	@Override
	public String toString() {

		String result = "";
		result += "state" + state;

		result += "code" + code;

		for (int i = 0; i < brandList.size(); i++) {
			result += brandList.get(i).toString();
		}

		return result;
	}

}
