/*
 * Parses a top-sales XML list into a TopSalesListBean created at START_DOCUMENT. state and code
 * are read straight into the bean. Each <item> start creates a TopSales whose fields are set by
 * the child tags that follow. Each </item> appends it to topSalesList and resets the variable to
 * null.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.TopSalesListBean;
import com.calnodor.www.databasebean.TopSales;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PullTopSalesService extends BasePullService {
	public TopSalesListBean getTopSales(InputStream inputStream) throws XmlPullParserException, IOException {
		TopSalesListBean topSalesListBean = null;
		parser.setInput(inputStream,"UTF-8");
		TopSales topSales = null;
			int event = parser.getEventType();//取得解析器当前事件
			while(event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
					case XmlPullParser.START_DOCUMENT:
						topSalesListBean = new TopSalesListBean();
						break;
					case XmlPullParser.START_TAG://检测到标记头（如："<item>"）触发
						String name = parser.getName();//取得当前节点元素名
						if ("state".equalsIgnoreCase(name)) {
							topSalesListBean.state = parser.nextText();
						}
						if ("code".equalsIgnoreCase(name)) {
							topSalesListBean.code = parser.nextText();
						}
						// state and code are tested in separate ifs before this chain, and neither
						// name matches a tag below, so each element's text is read by one
						// nextText() call.
						if (topSalesListBean != null) {
							if ("item".equalsIgnoreCase(name)) {
								topSales = new TopSales();
							}else if ("id".equalsIgnoreCase(name)) {
								topSales.id = parser.nextText();
							}else if ("title".equalsIgnoreCase(name)) {
								topSales.title = parser.nextText();
							}else if ("content".equalsIgnoreCase(name)) {
								topSales.content = parser.nextText();
							}else if ("keyword".equalsIgnoreCase(name)) {
								topSales.keyword = parser.nextText();
							}else if ("picurl".equalsIgnoreCase(name)) {
								topSales.picurl = parser.nextText();
							}else if("target".equals(name)){
								topSales.target = Integer.parseInt(parser.nextText());
							}

						}
						break;
					case XmlPullParser.END_TAG:
						if ("item".equalsIgnoreCase(parser.getName())) {//检测到标记尾（如："</item>"）触发
							// Items are appended in document order, one entry per </item>.
							topSalesListBean.topSalesList.add(topSales);
							topSales = null;
						}
						break;
					}
					event = parser.next();//获得下一个节点事件
			}
		return topSalesListBean;
	}
	
}
