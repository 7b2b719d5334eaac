/*
 * Parses a paged order-list XML reply into a UsrOrderListBean with the parser inherited from
 * BasePullService. One pass over the pull events fills the status and paging fields, builds a
 * UsrOrderOneListBean for each order and a UsrOrder for each product line inside it. Start tags
 * create and fill the current order and line, end tags attach them to their parent lists and clear
 * them, and tagnum records whether an order is open.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.UsrOrderListBean;
import com.calnodor.www.bean.UsrOrderOneListBean;
import com.calnodor.www.databasebean.UsrOrder;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PullUsrOrderService extends BasePullService {
	/**
	 * Numeric fields go through Integer.parseInt or Float.parseFloat, so a non-numeric total,
	 * pageindex, pagesize, paytype, realpay, status or isgrade stops the parse with a
	 * NumberFormatException.
	 */
	public UsrOrderListBean getUsrOrder(InputStream inStream) throws XmlPullParserException, IOException {
		// 0 = outside an order, 1 = inside an order's item list
		int tagnum = 0;
		UsrOrderListBean usrOrderListBeans = null;
		parser.setInput(inStream, "UTF-8");
		UsrOrderOneListBean usrOrderOneListBean = null;
		UsrOrder usrOrder=null;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				usrOrderListBeans = new UsrOrderListBean();
				break;
			case XmlPullParser.START_TAG:
				String tag = parser.getName();
				if ("state".equalsIgnoreCase(tag)) {
					// nextText leaves the parser on the element's end tag, so the parser.next() at
					// the end of the loop moves past it and the END_TAG case never sees it.
					usrOrderListBeans.state = parser.nextText();
				}
				if ("code".equalsIgnoreCase(tag)) {
					usrOrderListBeans.code = parser.nextText();
				}
				if ("total".equalsIgnoreCase(tag)) {
					usrOrderListBeans.total = Integer.parseInt(parser.nextText());
				}
				if ("pageindex".equalsIgnoreCase(tag)) {
					usrOrderListBeans.pageindex = Integer.parseInt(parser.nextText());
				}
				if ("pagesize".equalsIgnoreCase(tag)) {
					usrOrderListBeans.pagesize = Integer.parseInt(parser.nextText());
				}
				if (usrOrderListBeans != null) {
					// The first item seen while tagnum is 0 opens a new order; because tagnum
					// becomes 1 here, the check below also passes on this same tag, so the order
					// and a first product line are created together.
					if ("item".equalsIgnoreCase(tag) && tagnum==0) {
						tagnum=1;
						usrOrderOneListBean = new UsrOrderOneListBean();
					}
					// Each later item while tagnum stays 1 starts a fresh product line.
					if ("item".equalsIgnoreCase(tag) && tagnum == 1) {
						tagnum=1;
						usrOrder = new UsrOrder();
					}
					// Order fields and product fields use distinct tag names, so a tag is read by
					// at most one of these two blocks and nextText runs once for it.
					if (usrOrderOneListBean != null) {
						if ("id".equalsIgnoreCase(tag)) {
							usrOrderOneListBean.id = parser.nextText();
						} else if ("orderno".equalsIgnoreCase(tag)) {
							usrOrderOneListBean.orderno = parser.nextText();
						} else if ("time".equalsIgnoreCase(tag)) {
							usrOrderOneListBean.time = parser.nextText();
						} else if ("paytype".equalsIgnoreCase(tag)) {
							usrOrderOneListBean.paytype = Integer.parseInt(parser.nextText());
						} else if ("consignee".equalsIgnoreCase(tag)) {
							usrOrderOneListBean.consignee = parser.nextText();
						} else if ("address".equalsIgnoreCase(tag)) {
							usrOrderOneListBean.address = parser.nextText();
						} else if ("realpay".equalsIgnoreCase(tag)) {
							usrOrderOneListBean.realpay = Float.parseFloat(parser.nextText());
						} else if ("freight".equalsIgnoreCase(tag)) {
							usrOrderOneListBean.freight = parser.nextText();
						} else if ("status".equalsIgnoreCase(tag)) {
							usrOrderOneListBean.status = Integer.parseInt(parser.nextText());
						} else if ("delivertype".equalsIgnoreCase(tag)) {
							usrOrderOneListBean.delivertype = parser.nextText();
						} else if ("tel".equalsIgnoreCase(tag)) {
							usrOrderOneListBean.tel = parser.nextText();
						} else if ("comments".equalsIgnoreCase(tag)) {
							usrOrderOneListBean.message = parser.nextText();
						}
					}
					if (usrOrder != null) {
						if ("snapshotid".equalsIgnoreCase(tag)) {
							usrOrder.snapshotid = parser.nextText();
						}else if ("commodityid".equalsIgnoreCase(tag)) {
							usrOrder.commodityid = parser.nextText();
						} else if ("name".equalsIgnoreCase(tag)) {
							usrOrder.name = parser.nextText();
						} else if ("price".equalsIgnoreCase(tag)) {
							usrOrder.price = parser.nextText();
						} else if ("size".equalsIgnoreCase(tag)) {
							usrOrder.size = parser.nextText();
						} else if ("count".equalsIgnoreCase(tag)) {
							usrOrder.count = parser.nextText();
						} else if ("colour".equalsIgnoreCase(tag)) {
							usrOrder.colour = parser.nextText();
						} else if ("picurl".equalsIgnoreCase(tag)) {
							usrOrder.picurl = parser.nextText();
						} else if ("isgrade".equalsIgnoreCase(tag)) {
							usrOrder.isgrade = Integer.parseInt(parser.nextText());
						} else if ("onsale".equalsIgnoreCase(tag)) {
							usrOrder.onsale = parser.nextText();
						} 
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// Closing a line appends it to the current order's usrOrderByIDList and clears it,
				// so later tags cannot write into it.
				if ("item".equalsIgnoreCase(parser.getName()) && tagnum == 1) {
					usrOrderOneListBean.usrOrderByIDList.add(usrOrder);
					usrOrder=null;
				}
				// Closing product appends the order and resets tagnum to 0, so the next item opens
				// a new order; the order bean itself stays set until a detail end tag.
				if ("product".equalsIgnoreCase(parser.getName()) && tagnum == 1) {
					usrOrderListBeans.usrOrderOneListBeanList.add(usrOrderOneListBean);
					usrOrder=null;
					tagnum=0;
				}
				// A detail end tag drops both the current order and line.
				if ("detail".equalsIgnoreCase(parser.getName())) {
					usrOrderOneListBean=null;
					usrOrder=null;
				}
				break;
			}
			eventType = parser.next();
		}
		return usrOrderListBeans;
	}
}
