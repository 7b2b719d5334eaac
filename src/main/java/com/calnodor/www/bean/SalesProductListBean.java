/*
 * Result holder for the GetSalesProductListByID call, carrying a title and a list of sales
 * products.
 */
package com.calnodor.www.bean;

import com.calnodor.www.databasebean.SalesProduct;

import java.util.ArrayList;
import java.util.List;

public class SalesProductListBean extends BaseBean {
	 public static String method_name="GetSalesProductListByID";
	 public static String soap_action="http://api.shopapp.example/GetSalesProductListByID";
	 
	 public String title="";
	 public List<SalesProduct> salesProduct=new ArrayList<SalesProduct>();
	  /**
	   * Leaves out the title; it joins state, code and each product's own toString with no
	   * separators.
	   */
	  @Override
	    public String toString(){
		   String result="";
			   result+="state"+state;
			   result+="code"+code;
		    for (int i=0;i<salesProduct.size();i++){
		    	result+=salesProduct.get(i).toString();
			
		    }
		   return result;
	   }

}
