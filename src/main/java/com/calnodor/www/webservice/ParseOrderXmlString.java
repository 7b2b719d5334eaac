/*
 * Gathers an order's consignee details, payment type, coupon number and product lines, then
 * serializes them into one <order> XML string. The constructor fills the fields from an Address
 * and an OrderCoupon. Callers add OrderProduct entries to orderItem before calling parseXMLString,
 * which appends each product's own XML fragment.
 */
package com.calnodor.www.webservice;

import com.calnodor.www.databasebean.Address;
import com.calnodor.www.databasebean.OrderCoupon;
import com.calnodor.www.databasebean.OrderProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单提交结构，解析出XMLString
 *
 */
public class ParseOrderXmlString {
	public String addrid  =  "" ;     //          收货地址id 
	public String email   =  "" ;     //          邮 箱
	public String name    =  "" ;     //          收货人姓名
	public String province=  "" ;     //          省
	public String city    =  "" ;     //          市
	public String county  =  "" ;     //          县
	public String address =  "" ;     //          收货地址
	public String postalcode= "" ;    //          邮政编码
	public String phone   =  "" ;     //          联系电话
	public String tel     =  "" ;     //          其他电话
	/**
	 * 0 means no payment type; parseXMLString then leaves out the <paytype> tag.
	 */
	public int paytype  =  0 ;     //          支付方式， 0:未定制此字段
	public String couponno = "" ;	    //         优惠券号码
	public String message  = "" ;		//备注
	
	/**
	 * 商品子结点列表
	 */
	public List<OrderProduct> orderItem                = new ArrayList<OrderProduct>();	
	
	public ParseOrderXmlString(Address info, OrderCoupon orderCoupon, int payType, String message){
		
		if(null != info){
			// email and postalcode are not taken from the Address and stay empty; the message is
			// kept only when an address is given.
			addrid =   info.id;
			name =  info.name ;
			province=  info.province;
			city =  info.city;
			county =  info.county ;
			phone =  info.phone ;
			tel   =  info.tel ;   
			address =  info.address ;
			this.message = message;
		}
		
		if(null != orderCoupon)
			couponno =  orderCoupon.no;
		
		paytype = payType;
	}
	
	/** 用户填写的文字按XML转义，其中的 & < > 不会改变XML的结构 */
	public static String xml(String text){
		// & is replaced first so the &lt; and &gt; it adds are not escaped again; a null text
		// becomes the word null via String.valueOf. For example, a<b gives a&lt;b.
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	public String parseXMLString(){
		String ret= "<order>";
		    ret += "<consignee>";
		    
			// Every consignee value goes through xml; a null field drops its tag, while an empty
			// one yields an empty tag.
			if(addrid !=null){ ret = ret + "<addrid>"  +  xml(addrid)  +  "</addrid>"; }
			if(email !=null){ ret = ret + "<email>"  +  xml(email)  +  "</email>"; }
			if(name !=null){ ret = ret + "<name>"  +  xml(name)  +  "</name>"; }
			if(province !=null){ ret = ret + "<province>"  +  xml(province)  +  "</province>"; }
			if(city !=null){ ret = ret + "<city>"  +  xml(city)  +  "</city>"; }
			if(county !=null){ ret = ret + "<county>"  +  xml(county)  +  "</county>"; }
			if(address !=null){ ret = ret + "<address>"  +  xml(address)  +  "</address>"; }
			if(postalcode !=null){ ret = ret + "<postalcode>"  +  xml(postalcode)  +  "</postalcode>"; }
			if(phone !=null){ ret = ret + "<phone>"  +  xml(phone)  +  "</phone>"; }
			if(tel !=null){ ret = ret + "<tel>"  +  xml(tel)  +  "</tel>"; }
			if(null != message){
				ret += "<comments>" + xml(message) + "</comments>";
			}
			
		    ret += "</consignee>";
		   
		    if(paytype != 0)
		    {
		        ret +="<paytype>" + paytype + "</paytype>";
		    }
		  
	        int len = orderItem.size();
	        // Product fragments are appended in list order after the payment type.
	        for(int i=0;i<len;i++){
	            String temp = orderItem.get(i).parseXMLString() ;
	            if(temp != ""){
	                ret += temp ;
	            }
	        }
	        if(couponno != null){ret = ret +"<couponno>" + couponno + "</couponno>";}
		    ret += "</order>";
	    return ret;
	}
}
