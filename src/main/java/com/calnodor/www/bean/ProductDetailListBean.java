/*
 * Holds one product's details from the product-by-id call: id, title, market and shop prices,
 * introduction, web url, sale state, colours and property maps. The lists start empty and are
 * filled by the caller; toString prints the scalar fields, then each colour, then each property
 * map under Chinese headings.
 */
package com.calnodor.www.bean;

import com.calnodor.www.databasebean.Colour;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 获得商品详情
 */
public class ProductDetailListBean extends BaseBean {

	public ProductDetailListBean() {
	}

	/** 产品ID */
	public String id;
	/** 产品标题 */
	public String title;
	/** 产品市场价 */
	public String mkprice;
	/** 产品本店价 */
	public float price;
	/** 产品介绍 */
	public String productintro;
	/** 图文详情 */
	public String weburl;
	/** 产品在售状态 */
	public String onsale;
	/** 颜色列表 */
	public List<Colour> colourList = new ArrayList<Colour>();
	/** 样式列表 */
	public List<HashMap<String, String>> propsList = new ArrayList<HashMap<String, String>>();

	public static String method_name = "GetProductByID";

	public static String soap_action = "http://api.calnodor.com/" + "GetProductByID";

	/**
	 * weburl and onsale are not printed; mkprice is text while price is a float, so 99 prints as
	 * "price99.0".
	 */
	@Override
	public String toString() {

		String result = "";
		result += "state" + state;

		result += "code" + code;

		result += "id" + id;

		result += "title" + title;

		result += "mkprice" + mkprice;

		result += "price" + price;

		result += "productintro" + productintro;

		result += "商品颜色信息列表------";
		for (int i = 0; i < colourList.size(); i++) {
			result += colourList.get(i).toString();
		}

		// The heading carries the count, e.g. two maps give "…------2"; each map prints in HashMap
		// form such as {key=value}, in no fixed key order.
		result += "商品属性值列表------" + propsList.size();
		for (int i = 0; i < propsList.size(); i++) {
			result += propsList.get(i).toString();
		}

		return result;
	}

}
