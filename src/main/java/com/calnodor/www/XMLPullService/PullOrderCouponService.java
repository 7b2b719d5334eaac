/*
 * Parses a coupon list reply into an OrderCouponListBean holding state, code and an
 * orderCouponList of OrderCoupon entries. The list bean is created at START_DOCUMENT. An item
 * start tag opens a new OrderCoupon, its child tags fill that coupon, and the item end tag appends
 * it and clears the local holder, so coupons end up in the list in document order.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.OrderCouponListBean;
import com.calnodor.www.databasebean.OrderCoupon;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 优惠券
 */
public class PullOrderCouponService extends BasePullService {
    public OrderCouponListBean getOrderCoupon(InputStream is)
            throws XmlPullParserException, IOException {
        OrderCouponListBean orderCouponListBean = null;
        parser.setInput(is, "UTF-8");
        int eventCode = parser.getEventType();
        OrderCoupon orderCoupon = null;
        while (eventCode != XmlPullParser.END_DOCUMENT) {
            switch (eventCode) {
                case XmlPullParser.START_DOCUMENT:
                    orderCouponListBean = new OrderCouponListBean();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // state and code are read without a break, so the remaining checks still run
                    // against the same name and simply find no match.
                    if ("state".equalsIgnoreCase(name)) {
                        orderCouponListBean.state = parser.nextText();
                    }
                    if ("code".equalsIgnoreCase(name)) {
                        orderCouponListBean.code = parser.nextText();
                    }
                    if (orderCouponListBean != null) {
                        // The item tag carries no text, so it only starts a coupon and breaks; the
                        // child checks that follow write into that coupon.
                        if ("item".equalsIgnoreCase(name)) {
                            orderCoupon = new OrderCoupon();
                            break;
                        }
                        if ("id".equalsIgnoreCase(name)) {
                            orderCoupon.id = parser.nextText();
                            break;
                        }
                        if ("title".equalsIgnoreCase(name)) {
                            orderCoupon.title = parser.nextText();
                            break;
                        }
                        if ("no".equalsIgnoreCase(name)) {
                            orderCoupon.no = parser.nextText();
                            break;
                        }
                        if ("endtime".equalsIgnoreCase(name)) {
                            orderCoupon.endtime = parser.nextText();
                            break;
                        }
                        // amount and status, unlike the names above, must match in exact case.
                        if ("amount".equals(name)) {
                            orderCoupon.amount = parser.nextText();
                            break;
                        }
                        if ("status".equals(name)) {
                            // status is converted with Integer.parseInt, so "1" gives 1, while
                            // non-numeric text throws NumberFormatException out of the method.
                            orderCoupon.status = Integer.parseInt(parser.nextText());
                            break;
                        }

                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("item".equalsIgnoreCase(parser.getName())) {
                        orderCouponListBean.orderCouponList.add(orderCoupon);
                        orderCoupon = null;
                    }
                    break;
            }
            eventCode = parser.next();
        }
        return orderCouponListBean;
    }
}
