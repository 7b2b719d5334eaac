/*
 * Holds the sub-categories returned for a category id as ProductType entries, plus a public Filter
 * field and a private cateId.
 */
package com.calnodor.www.bean;

import com.calnodor.www.databasebean.ProductType;
import com.calnodor.www.webservice.Filter;

import java.util.ArrayList;

/**
 * 大类下的子类
 */
public class GetCategoryListByCateIdBean extends BaseBean {

	/**
	 * Null until a caller assigns it.
	 */
	public Filter filter;

	private String cateId ;
	
	@Override
	public String toString() {
		// Reports only cateId; the category list, state and code are not included.
		String result = ("cateId" + cateId);

		return result;
	}

	public GetCategoryListByCateIdBean() {
		
	}

	public ArrayList<ProductType> ProCateList  = new ArrayList<ProductType>();
	
	public static String method_name = "GetCategoryListByCateId";

	public static String soap_action ="http://tempuri.org/" +"GetCategoryListByCateId";
	
	
}
