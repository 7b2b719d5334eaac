/*
 * Parses a stock lookup response into a StockByStockIDBean holding state, code, quantity and
 * price. The bean is created at START_DOCUMENT and filled tag by tag. Once code has been read, the
 * method returns early whenever the bean's isAccess() reports false, skipping the remaining tags.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.StockByStockIDBean;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PullStockByStockIDService extends BasePullService {
	@SuppressWarnings("resource")
	public StockByStockIDBean getStockByStockID(InputStream inputStream) throws XmlPullParserException, IOException {
		StockByStockIDBean stockByStockIDBean = null;
		parser.setInput(inputStream,"UTF-8");
			int event = parser.getEventType();//取得解析器当前事件
			while(event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
					case XmlPullParser.START_DOCUMENT:
						stockByStockIDBean = new StockByStockIDBean();
						break;
					case XmlPullParser.START_TAG://检测到标记头（如："<quantity>"）触发
						String name = parser.getName();//取得当前节点元素名
						if ("state".equalsIgnoreCase(name)) {
							stockByStockIDBean.state = parser.nextText();
						}else if ("code".equalsIgnoreCase(name)) {
							stockByStockIDBean.code = parser.nextText();
							// On this early return, quantity and price keep whatever values the
							// bean had when it was created, because their tags are never reached.
							if(!stockByStockIDBean.isAccess()){
								return stockByStockIDBean;
							}
							
						}else if ("quantity".equalsIgnoreCase(name)) {
							try {
								// Number parsing is wrapped here, unlike state and code, so bad
								// text yields a fallback value instead of an exception.
								stockByStockIDBean.quantity = Integer.parseInt(parser.nextText());
							} catch (Exception e) {
								// Text that is not an int, such as "abc" or an empty element,
								// leaves quantity at 0.
								stockByStockIDBean.quantity = 0;
							}
							
						}else if ("price".equalsIgnoreCase(name)) {
							try {
								stockByStockIDBean.price = Float.parseFloat(parser.nextText());
							} catch (Exception e) {
								// A price that cannot be parsed is stored as -1 instead of
								// throwing.
								stockByStockIDBean.price = -1;
							}
							
						}
						break;
					}
					event = parser.next();//获得下一个节点事件
			}
		return stockByStockIDBean;
	}
}
