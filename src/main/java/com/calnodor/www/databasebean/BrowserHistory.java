/*
 * Records one viewed product with its id, title, link, price and view time. Only the four-argument
 * constructor stamps the time. getDate turns that time into a comparable number, and parseXML
 * writes the entry out as one XML item.
 */
package com.calnodor.www.databasebean;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.calnodor.www.webservice.ParseOrderXmlString;

/**
 * 
 * 商品浏览历史
 */
public class BrowserHistory extends DateBaseBean{
	public String productId;// 商品Id
	public String title;// 商品标题
	public String url;// 商品链接
	public float price;// 商品价格
	public String time = "";// 浏览时间
	public BrowserHistory() {
		this.productId = "";
		this.title = "";
		this.price = 0;
		this.url = "";
		time = "";
	}
	public BrowserHistory(String productId, String title, float price,String url) {
		this.productId = productId;
		this.title = title;
		this.price = price;
		this.url=url;
		// Dash-separated year, month, day, hour and minute, so removing the dashes leaves a
		// 12-digit number that grows with time.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
		time = sDateFormat.format(new Date());
	}
	/**
	 * Returns -1 when time is empty, as the no-argument constructor leaves it, or when it is
	 * otherwise not a number.
	 */
	public long getDate() {
		String str = time.replaceAll("-", "");
		long temp=-1;
		try {
			temp= Long.parseLong(str);
		} catch (Exception e) {
		}
		return temp;
	}
	@Override
	public String toString() {
		String str="";
		str+="productId "+productId;
		str+=" title "+title;
		str+=" price "+price;
		str+=" time "+time;
		str+=" url "+url;
		return str;
	}
	/**
	 * Builds one <item> element holding all five fields; the texts are escaped as XML.
	 */
	public String parseXML(){
		String str="<item>";
		str+="<productId>"+ParseOrderXmlString.xml(productId)+"</productId>";
		str+="<title>"+ParseOrderXmlString.xml(title)+"</title>";
		str+="<price>"+price+"</price>";
		str+="<url>"+ParseOrderXmlString.xml(url)+"</url>";
		// time is not escaped, and when the constructor sets it, it holds only digits and dashes.
		str+="<time>"+time+"</time>";
		str+="</item>";
		return str;
	}
}
