/*
 * Reads an order-creation response into an AddOrderBean: state, code, orderid, totalprice, info
 * and title. The bean is created at START_DOCUMENT. Tag names are compared ignoring case, and a
 * later tag of the same name replaces an earlier value.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.AddOrderBean;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PullAddOrderService   extends BasePullService {

	
	public AddOrderBean getAddOrder(InputStream in) throws XmlPullParserException, IOException {
		AddOrderBean addOrder = null;
		int eventType = 0;
		
		parser.setInput(in, "UTF-8");
		eventType = parser.getEventType();
		// 不断地去解析每个标签
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				addOrder = new AddOrderBean();
				break;
			case XmlPullParser.START_TAG://只有当遇到一个开始标签的时候，我们才会去截取这个标签
				// 获取解析起始标签的名字
				String name = parser.getName();
				
				if(null != addOrder){
					if ("state".equalsIgnoreCase(name)) {
						addOrder.state = parser.nextText();
					} else if ("code".equalsIgnoreCase(name)) {
						addOrder.code = parser.nextText();
					} else if ("orderid".equalsIgnoreCase(name)) {
						addOrder.orderid = parser.nextText();
					} else if ("totalprice".equalsIgnoreCase(name)) {
						// totalprice text is converted with Float.parseFloat, so "12.50" becomes
						// 12.5f. Empty or non-numeric text throws NumberFormatException, which
						// propagates out of the method.
						addOrder.totalprice = Float.parseFloat(parser.nextText());
					} else if ("info".equalsIgnoreCase(name)) {
						addOrder.info = parser.nextText();
					} else if ("title".equalsIgnoreCase(name)) {
						addOrder.title = parser.nextText();
					} 
				}
		
				break;
			}
			
			eventType = parser.next();
		}
		
		// 返回解析到的数据
		return addOrder;
	}
}
