/*
 * One shopping-cart line: the product identity, the chosen colour and size, the price, a picture
 * URL and the quantity. getOrderProduct turns the line into an OrderProduct for ordering.
 * getXMLString and toString render the same fields as text.
 */
package com.calnodor.www.bean;

import com.calnodor.www.databasebean.DateBaseBean;
import com.calnodor.www.databasebean.OrderProduct;

public class ShoppingCart extends DateBaseBean {
	public String  barcode="";
	public String productid="";
	public String title="";
	public String colourname="";
	public String size="";
	public float price;
	public String url="";
	public int count = 1;
	public int maxCount = 1;
	public OrderProduct getOrderProduct() {
		// Only barcode, sent as stockid, and count are carried over; title, price and the other
		// fields are not.
		OrderProduct order = new OrderProduct();
		order.stockid = barcode;
		order.count = count;
		return order;
	}
	
	/*
	 * 将购物车条目拼成XML字符串
	 */
	public String getXMLString(){
		// Wraps one detail element inside result. For example, count 2 gives <count>2</count>, and
		// a price of 12 prints as 12.0 through float-to-string conversion.
		String result="<result><detail>";		
		result+="<barcode>"+barcode+"</barcode>";
		result+="<productid>"+productid+"</productid>";
		result+="<title>"+title+"</title>";
		result+="<price>"+price+"</price>";
		result+="<colourname>"+colourname+"</colourname>";
		result+="<size>"+size+"</size>";
		result+="<url>"+url+"</url>";
		result+="<count>"+count+"</count>";
		result+="</detail></result>";
		return result;
	}
	
	@Override
    public String toString(){
	   String result="";
	    result+=" barcode:"+barcode;
	    result +=" productId" + productid;
		result += " title:" + title;
		result  +=" price:"+price;
		result+=" colourname"+colourname;
		result+=" size"+size;
		result+=" url"+url;
	    result+=" count:"+count;

	   return result;
   }
}
