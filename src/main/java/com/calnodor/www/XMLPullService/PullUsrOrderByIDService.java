/*
 * Parses a single user order from XML. Order-level tags (state, code, id, orderno, time, paytype,
 * delivertype, consignee, address, realpay, freight, coupons, status and the three Logistics tags)
 * are written straight onto the UsrOrderByIDListBean. Each <item> element becomes a UsrOrder line
 * carrying snapshotid, name, price, size, count, colour, picurl and onsale. Each line is appended
 * to usrOrderList at its </item>. The bean is created at START_DOCUMENT and returned once
 * END_DOCUMENT is reached.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.UsrOrderByIDListBean;
import com.calnodor.www.databasebean.UsrOrder;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PullUsrOrderByIDService extends BasePullService{
	public UsrOrderByIDListBean getUsrOrderByID(InputStream inputStream) throws XmlPullParserException, IOException {
		UsrOrderByIDListBean usrOrderByIDListBean = null;
		parser.setInput(inputStream,"UTF-8");
		UsrOrder usrOrder = null;
			int event = parser.getEventType();//取得解析器当前事件
			while(event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					usrOrderByIDListBean = new UsrOrderByIDListBean();
					break;
				case XmlPullParser.START_TAG://检测到标记头（如："<item>"）触发
					String name = parser.getName();//取得当前节点元素名
					// This order-level chain and the item block below test disjoint tag names, so
					// each element's text is read by one nextText() call and never twice.
					if ("state".equalsIgnoreCase(name)) {
						usrOrderByIDListBean.state = parser.nextText();
					}else if ("code".equalsIgnoreCase(name)) {
						usrOrderByIDListBean.code = parser.nextText();
					}else if ("id".equalsIgnoreCase(name)) {
						usrOrderByIDListBean.id = parser.nextText();
					}else if ("orderno".equalsIgnoreCase(name)) {
						usrOrderByIDListBean.orderno = parser.nextText();
					}else if ("time".equalsIgnoreCase(name)) {
						usrOrderByIDListBean.time = parser.nextText();
					}else if ("paytype".equalsIgnoreCase(name)) {
						usrOrderByIDListBean.paytype = parser.nextText();
					}else if ("delivertype".equalsIgnoreCase(name)) {
						usrOrderByIDListBean.delivertype = parser.nextText();
					}else if ("consignee".equalsIgnoreCase(name)) {
						usrOrderByIDListBean.consignee = parser.nextText();
					}else if ("address".equalsIgnoreCase(name)) {
						usrOrderByIDListBean.address = parser.nextText();
					}else if ("realpay".equalsIgnoreCase(name)) {
						usrOrderByIDListBean.realpay = parser.nextText();
					}else if ("freight".equalsIgnoreCase(name)) {
						usrOrderByIDListBean.freight = parser.nextText();
					}else if ("coupons".equalsIgnoreCase(name)) {
						usrOrderByIDListBean.coupons = parser.nextText();
					}else if ("status".equalsIgnoreCase(name)) {
						// status is the only order-level value converted, and non-integer text
						// throws NumberFormatException.
						usrOrderByIDListBean.status = Integer.parseInt(parser.nextText());
					}else if ("LogisticsName".equalsIgnoreCase(name)) {
						usrOrderByIDListBean.logisticsName = parser.nextText();
					}else if ("LogisticsNo".equalsIgnoreCase(name)) {
						usrOrderByIDListBean.logisticsNo = parser.nextText();
					}else if ("LogisticsTrace".equalsIgnoreCase(name)) {
						usrOrderByIDListBean.logisticsTrace = parser.nextText();
					}
					if (usrOrderByIDListBean != null) {
						// item is not in the chain above, so its start tag is handled only here.
						if ("item".equalsIgnoreCase(name)) {
							usrOrder = new UsrOrder();
						}
						// Line-item tags that arrive before the first <item> are ignored because
						// usrOrder is still null; after </item> the variable is null again until
						// the next item.
						if (usrOrder != null) {
							if ("snapshotid".equalsIgnoreCase(name)) {
								usrOrder.snapshotid = parser.nextText();
							}else if ("name".equalsIgnoreCase(name)) {
								usrOrder.name = parser.nextText();
							}else if ("price".equalsIgnoreCase(name)) {
								// price and count are kept as strings on each line.
								usrOrder.price = parser.nextText();
							}else if ("size".equalsIgnoreCase(name)) {
								usrOrder.size = parser.nextText();
							}else if ("count".equalsIgnoreCase(name)) {
								usrOrder.count = parser.nextText();
							}else if ("colour".equalsIgnoreCase(name)) {
								usrOrder.colour = parser.nextText();
							}else if ("picurl".equalsIgnoreCase(name)) {
								usrOrder.picurl = parser.nextText();
							}else if("onsale".equalsIgnoreCase(name)){
								usrOrder.onsale = parser.nextText();
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("item".equalsIgnoreCase(parser.getName())) {//检测到标记尾（如："</item>"）触发
						// Two <item> elements, for example, produce two UsrOrder objects in
						// usrOrderList in document order.
						usrOrderByIDListBean.usrOrderList.add(usrOrder);
						usrOrder = null;
					}
					break;
				}
				event = parser.next();//获得下一个节点事件
			}
		return usrOrderByIDListBean;
	}
}
