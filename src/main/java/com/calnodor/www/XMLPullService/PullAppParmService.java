/*
 * Reads app parameters into an AppParmBean. These are state and code; ver and url go into
 * maxVersion; keyword, sessionid and mchid go into fields of the same name, and apikey goes into
 * the appkey field. The bean is created at START_DOCUMENT. Tag names are matched ignoring case.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.AppParmBean;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PullAppParmService extends BasePullService {

	public AppParmBean getAppParm(InputStream in)
			throws XmlPullParserException, IOException {
		AppParmBean appParm = null;
		int eventType = 0;

		parser.setInput(in, "UTF-8");
		eventType = parser.getEventType();
		// 不断地去解析每个标签
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				appParm = new AppParmBean();
				break;
			case XmlPullParser.START_TAG:// 只有当遇到一个开始标签的时候，我们才会去截取这个标签
				// 获取解析起始标签的名字
				String name = parser.getName();
				
				if ("state".equalsIgnoreCase(name)) {
					appParm.state = parser.nextText();
				}
				if ("code".equalsIgnoreCase(name)) {
					appParm.code = parser.nextText();
				}

				if (null != appParm) {
					// For detail, no text is read, so the parser goes on into its child elements.
					// Nested ver and url tags are then handled as start tags of their own.
					if ("detail".equalsIgnoreCase(name)) {
					}else if ("ver".equalsIgnoreCase(name)) {
						// Version data goes into the maxVersion object held by AppParmBean, not
						// onto the bean itself.
						appParm.maxVersion.ver = parser.nextText();
					} else if ("url".equalsIgnoreCase(name)) {
						appParm.maxVersion.url = parser.nextText();
					} else if ("keyword".equalsIgnoreCase(name)) {
						appParm.keyword = parser.nextText();
					} else if ("sessionid".equalsIgnoreCase(name)) {
						appParm.sessionid = parser.nextText();
					} else if ("mchid".equalsIgnoreCase(name)) {
						appParm.mchid = parser.nextText();
					} else if ("apikey".equalsIgnoreCase(name)) {
						// The apikey tag fills the field named appkey.
						appParm.appkey = parser.nextText();
					}
				}
				break;
			}

			eventType = parser.next();
		}

		// 返回解析到的数据
		return appParm;
	}
}
