/*
 * Parses a category-list XML reply into a GetCategoryListByCateIdBean, turning each item element
 * into a ProductType appended to ProCateList.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.GetCategoryListByCateIdBean;
import com.calnodor.www.databasebean.ProductType;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class pullGetCategoryListByCateIdService extends BasePullService {
	public GetCategoryListByCateIdBean getCategoryByID(InputStream inStream)
			throws XmlPullParserException, IOException {
		GetCategoryListByCateIdBean CategoryListByCateIdBean = null;
		parser.setInput(inStream, "UTF-8");
		ProductType proType = null;

		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				CategoryListByCateIdBean = new GetCategoryListByCateIdBean();
				break;
			case XmlPullParser.START_TAG:
				String tag = parser.getName();

				if ("state".equalsIgnoreCase(tag)) {
					CategoryListByCateIdBean.state = parser.nextText();
				}
				if ("code".equalsIgnoreCase(tag)) {
					CategoryListByCateIdBean.code = parser.nextText();
				}

				// id and name are written only into the ProductType made by the latest item start
				// tag, so they are expected inside an item; outside one, proType is null.
				if (CategoryListByCateIdBean != null) {
					if ("item".equalsIgnoreCase(tag)) {
						proType = new ProductType();
					}

					if ("id".equalsIgnoreCase(tag)) {
						proType.id = parser.nextText();
					} else if ("name".equalsIgnoreCase(tag)) {
						proType.name = parser.nextText();
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// Appending at the item end tag and then clearing proType puts each ProductType
				// into the list once, even when the item carried no id or name.
				if ("item".equalsIgnoreCase(parser.getName())) {
					CategoryListByCateIdBean.ProCateList.add(proType);
					proType = null;
				}
				break;
			}
			eventType = parser.next();
		}
		return CategoryListByCateIdBean;
	}
}
