/*
 * Parses browsing-history XML into a BrowserHistoryListBean. Unlike the other services, the list
 * bean is created before the loop, so START_DOCUMENT needs no case and the result is never null.
 * There are no state or code fields. Each item becomes a BrowserHistory that is appended at the
 * item end tag.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.BrowserHistoryListBean;
import com.calnodor.www.databasebean.BrowserHistory;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PullBrowserHistoryService extends BasePullService {

	public BrowserHistoryListBean getBrowserHistoryListBean(InputStream in)
			throws XmlPullParserException, IOException {

		int eventType = 0;

		parser.setInput(in, "UTF-8");
		eventType = parser.getEventType();
		// 不断地去解析每个标签
		String name = "";
		BrowserHistoryListBean browserHistoryListBean = new BrowserHistoryListBean();
		BrowserHistory browserHistory = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {// 文档未解析到末尾时继续
			switch (eventType) {
			case XmlPullParser.START_TAG:// 只有当遇到一个开始标签的时候，我们才会去截取这个标签
				name = parser.getName();
				if ("item".equalsIgnoreCase(name)) {
					browserHistory = new BrowserHistory();
				}
				// Fields are written only while an item is open; the same tags outside an item are
				// ignored.
				if (browserHistory != null) {
					if ("productId".equalsIgnoreCase(name)) {
						browserHistory.productId = parser.nextText();
					} else if ("title".equalsIgnoreCase(name)) {
						browserHistory.title = parser.nextText();
					} else if ("price".equalsIgnoreCase(name)) {
						// Price text is parsed as a float, so "9.9" becomes 9.9f. Empty or
						// non-numeric text throws NumberFormatException out of the method.
						browserHistory.price = Float.parseFloat(parser
								.nextText());
					}  else if ("time".equalsIgnoreCase(name)) {
						browserHistory.time = parser.nextText();
					} else if ("url".equalsIgnoreCase(name)) {
						browserHistory.url = parser.nextText();
					}
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if ("item".equalsIgnoreCase(name)) {
					// The bean was created before the loop, so this check always passes.
					if (browserHistoryListBean != null) {
						browserHistoryListBean.browserHistoryList
								.add(browserHistory);
					}
					// Reset after each item, so field tags between items cannot write into the
					// last one.
					browserHistory = null;
				}

				break;
			}
			eventType = parser.next();
		}
		// 返回解析到的数据
		return browserHistoryListBean;
	}
}
