/*
 * Parses a product-list XML page into a ProductListBean that also carries the order, filter and
 * paging values the caller passes in. It uses a parser it creates for each call, not the inherited
 * one. The bean is created only when the result tag opens. Each item opens a Product that its
 * child tags fill through one else-if chain, and the item's end tag appends it to productList.
 */
package com.calnodor.www.XMLPullService;

import android.util.Xml;

import com.calnodor.www.bean.ProductListBean;
import com.calnodor.www.databasebean.Product;
import com.calnodor.www.webservice.Filter;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** 
 * @ClassName: PullProductService 
 * @Description: 解析产品列表xml
 */ 
public class PullProductService extends BasePullService {


	/**
	 * 返回产品集合
	 * @param is
	 * @param order
	 * @param filter
	 * @param pagesize
	 * @param pageindex
	 * @return ProductListBean
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public ProductListBean getProduct(InputStream is,String order,Filter filter,int pagesize,int pageindex)
	throws XmlPullParserException,  
	IOException {

		XmlPullParser xmlpull=null;
		ProductListBean productListBean=null; //产品列表
		Product product = null; //产品实体

		// A new parser for each call means this method never touches the inherited parser's state.
		xmlpull=Xml.newPullParser();//实例化pull解析器
		xmlpull.setInput(is,"utf-8");

		//开始读取XML文件
		int eventType = xmlpull.getEventType();

		while(eventType!=XmlPullParser.END_DOCUMENT){
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if("result".equalsIgnoreCase(xmlpull.getName())){
					// productListBean is null until this tag, so result must open before state,
					// code or any item end.
					productListBean=new ProductListBean(order,filter,pagesize,pageindex);
				} else if("state".equalsIgnoreCase(xmlpull.getName())){
					productListBean.state=xmlpull.nextText();
				} else if("code".equalsIgnoreCase(xmlpull.getName())){
					productListBean.code=xmlpull.nextText();
				} else if("item".equalsIgnoreCase(xmlpull.getName())){
					//如果是item标签,则实例化Product对象
					product=new Product();
				} else if(product!=null){
					if("id".equalsIgnoreCase(xmlpull.getName())){
						product.id=xmlpull.nextText();
					} else if("name".equalsIgnoreCase(xmlpull.getName())){
						product.name=xmlpull.nextText();
					} else if("colourid".equalsIgnoreCase(xmlpull.getName())){
						product.colourid=xmlpull.nextText();
					} else if("mkprice".equalsIgnoreCase(xmlpull.getName())){
						product.mkprice=xmlpull.nextText();
					} else if("price".equalsIgnoreCase(xmlpull.getName())){
						product.price=xmlpull.nextText();
					} else if("picurl".equalsIgnoreCase(xmlpull.getName())){
						product.picurl=xmlpull.nextText();
					} else if("brand".equalsIgnoreCase(xmlpull.getName())){
						product.brand=xmlpull.nextText();
					} else if("cate".equalsIgnoreCase(xmlpull.getName())){
						product.cate=xmlpull.nextText();
					} else if("sex".equalsIgnoreCase(xmlpull.getName())){
						product.sex=xmlpull.nextText();
					} else if("sales".equalsIgnoreCase(xmlpull.getName())){
						// sales and the three flags below are parsed as integers; empty or
						// non-numeric text throws NumberFormatException and aborts the parse.
						product.sales=Integer.parseInt(xmlpull.nextText());
					}
					else if("isspecial".equals(xmlpull.getName())){
						product.isspecial=Integer.parseInt(xmlpull.nextText());
					}else if("ishot".equals(xmlpull.getName())){
						product.ishot=Integer.parseInt(xmlpull.nextText());
					}else if("isnew".equals(xmlpull.getName())){
						product.isnew=Integer.parseInt(xmlpull.nextText());
					} 								
				}
				break;
			case XmlPullParser.END_TAG:
				// This end-tag check matches only lowercase "item", while the start-tag check
				// ignores case.
				if("item".equals(xmlpull.getName())){
					if(product!=null){
						productListBean.productList.add(product);
						product=null;
					}
				}
				break;
			}
			eventType = xmlpull.next();//进入下一个元素并触发相应事件
		}
		return productListBean;
	}
}
