/*
 * Parses a coupon list into an AllCouponListBean. State and code go on the list, and each item
 * becomes an OrderCoupon with id, title, no and endtime. An OrderCoupon is created at an item
 * start tag, filled by the child tags that follow, and appended to orderCouponList at the item end
 * tag. Names are matched ignoring case.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.AllCouponListBean;
import com.calnodor.www.databasebean.OrderCoupon;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PullAllCouponService  extends BasePullService {

	
	public AllCouponListBean getAllCouponListBean(InputStream in) throws XmlPullParserException, IOException {
		AllCouponListBean allCouponListBean = null;
		int eventType = 0;
		
		parser.setInput(in, "UTF-8");
		eventType = parser.getEventType();
		// 不断地去解析每个标签
		
		String name = "";
		OrderCoupon orderCoupon = null;
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				allCouponListBean = new AllCouponListBean();
				break;
			case XmlPullParser.START_TAG://只有当遇到一个开始标签的时候，我们才会去截取这个标签
				name = parser.getName();
				if ("state".equalsIgnoreCase(name)) {
					allCouponListBean.state = parser.nextText();
				} 
				if ("code".equalsIgnoreCase(name)) {
					allCouponListBean.code = parser.nextText();
				}
				if(null != allCouponListBean){
					// One else-if chain handles both cases: item opens a coupon, and the other
					// names fill it. For example, <item><no>A1</no><endtime>x</endtime></item>
					// gives no "A1" and endtime "x". These child tags expect an item to be open.
					if ("item".equalsIgnoreCase(name)) {
						orderCoupon = new OrderCoupon();
					} else if ("id".equalsIgnoreCase(name)) {
						orderCoupon.id = parser.nextText();
					} else if ("title".equalsIgnoreCase(name)) {
						orderCoupon.title = parser.nextText();
					}  else if ("no".equalsIgnoreCase(name)) {
						orderCoupon.no = parser.nextText();
					} else if ("endtime".equalsIgnoreCase(name)) {
						orderCoupon.endtime = parser.nextText();
					}
				}
		
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if ("item".equalsIgnoreCase(name)) {
					// Adds the coupon built since the matching start tag, then clears it so the
					// next item starts fresh.
					allCouponListBean.orderCouponList.add(orderCoupon);
					orderCoupon = null;
				} 
				break;
			}
			
			eventType = parser.next();
		}
		
		// 返回解析到的数据
		return allCouponListBean;
	}
}
