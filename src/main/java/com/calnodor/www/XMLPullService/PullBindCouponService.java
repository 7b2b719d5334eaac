/*
 * Reads a coupon-binding response (state, code, detail) into a BindCouponBean. The bean is created
 * at START_DOCUMENT. Each matching start tag, compared ignoring case, copies its text into the
 * field of the same name. Unknown tags are skipped.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.BindCouponBean;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PullBindCouponService   extends BasePullService {

	
	public BindCouponBean getBindCouponBean(InputStream in) throws XmlPullParserException, IOException {
		BindCouponBean bindCouponBean = null;
		int eventType = 0;
		
		parser.setInput(in, "UTF-8");
		eventType = parser.getEventType();
		// 不断地去解析每个标签
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				bindCouponBean = new BindCouponBean();
				break;
			case XmlPullParser.START_TAG://只有当遇到一个开始标签的时候，我们才会去截取这个标签
				// 获取解析起始标签的名字
				String name = parser.getName();
				
				if(null != bindCouponBean){
					if ("state".equalsIgnoreCase(name)) {
						bindCouponBean.state = parser.nextText();
					} else if ("code".equalsIgnoreCase(name)) {
						bindCouponBean.code = parser.nextText();
					} else if ("detail".equalsIgnoreCase(name)) {
						bindCouponBean.detail = parser.nextText();
					} 
				}
		
				break;
			}
			
			// nextText has already consumed the element's text and end tag, so this continues with
			// the next sibling.
			eventType = parser.next();
		}
		
		// 返回解析到的数据
		return bindCouponBean;
	}
}
