/*
 * Parses a brand list into a BrandListBean. State and code go on the list, and each item becomes a
 * Brand with id, name, ename, update and picurl. A Brand is opened at an item start tag, filled by
 * the tags that follow, and appended to brandList.brandList at the item end tag. Names are
 * compared ignoring case.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.BrandListBean;
import com.calnodor.www.databasebean.Brand;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PullBrandService extends BasePullService {


	public BrandListBean getBrand(InputStream in) throws XmlPullParserException, IOException {
		
		BrandListBean brandList = null;
		int eventType = 0;
		
		parser.setInput(in, "UTF-8");
		eventType = parser.getEventType();
		// 不断地去解析每个标签
		
		String name = "";
		Brand brand = null;
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				brandList = new BrandListBean();
				break;
			case XmlPullParser.START_TAG://只有当遇到一个开始标签的时候，我们才会去截取这个标签
				// 获取解析起始标签的名字
				name = parser.getName();
				// State and code are read before the null check, relying on START_DOCUMENT having
				// created the list.
				if ("state".equalsIgnoreCase(name)) {
					brandList.state = parser.nextText();
				} 
				if ("code".equalsIgnoreCase(name)) {
					brandList.code = parser.nextText();
				}
				if(brandList != null){
					if ("item".equalsIgnoreCase(name)) {
						brand = new Brand();
					} 
					// Field tags fill the Brand opened by the latest item start tag. For example,
					// <item><id>3</id><ename>abc</ename></item> gives id "3" and ename "abc".
					if ("id".equalsIgnoreCase(name)) {
						brand.id = parser.nextText();
					} else if ("name".equalsIgnoreCase(name)) {
						brand.name = parser.nextText();
					} else if ("ename".equalsIgnoreCase(name)) {
						brand.ename = parser.nextText();
					} else if ("update".equalsIgnoreCase(name)) {
						brand.update = parser.nextText();
					} else if ("picurl".equalsIgnoreCase(name)) {
						brand.picurl = parser.nextText();
					}
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if ("item".equalsIgnoreCase(name)) {
					// Appends the completed Brand, then clears it so the next item starts from a
					// new object.
					brandList.brandList.add(brand);
					brand = null;
				} 
				break;
			}
			
			eventType = parser.next();
		}
		
		// 返回解析到的数据
		return brandList;
	}
}
