/*
 * Holds one product's detail as returned for GetProductByID. This covers the scalar fields such as
 * title and prices, a colour list and a list of string-to-string property maps. toString joins the
 * inherited state and code, the scalar fields and both lists into one string.
 */
package com.calnodor.www.bean;

import com.calnodor.www.databasebean.Colour;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductPicDatilBean extends BaseBean {
	public static String method_name="GetProductByID";
    public static String soap_action="http://tempuri.org/GetProductByID";
	
    
    public String id;	
	public String title;
	public String mkprice;
	public float price;
	public String productintro;
	public String weburl;
	public String onsale;
	
	
	public List<Colour> colourList=new ArrayList<Colour>();
	/**
	 * Both lists start empty, so toString can loop over them without null checks.
	 */
	public List<HashMap<String, String>> propsList=new ArrayList<HashMap<String,String>>();
		@Override
	    public String toString(){
		   String result="";
			   result+="state"+state;
			   result += "code" + code;
			   result += "id" + id;
			   result += "title" + title;
			   result += "mkprice" + mkprice;
			   result += "price" + price;
			   result += "productintro" + productintro;
		   result+="商品颜色信息列表------";
		   for (int i=0;i<colourList.size();i++){
			   result+=colourList.get(i).toString();
		   }
		   result+="商品属性值列表------"+propsList.size();
		   for (int i=0;i<propsList.size();i++){
			   result+=propsList.get(i).toString();
		   }
		   return result;
	   }

}
