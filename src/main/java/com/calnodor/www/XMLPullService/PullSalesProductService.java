/*
 * Parses hot-sale and promotion product XML into a SalesProductListBean. State and code are set
 * wherever they appear. Each item opens a SalesProduct, its child tags fill it, and the item's end
 * tag appends it to the bean's salesProduct list. The child fields are assigned with no check for
 * an open item, so the XML must keep id, name, price and the like inside item elements.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.SalesProductListBean;
import com.calnodor.www.databasebean.SalesProduct;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** 
 * @ClassName: PullSalesProductService 
 * @Description: 热销促销产品XML
 */
public class PullSalesProductService extends BasePullService {

	/**
	 * 解析热销促销产品
	 * 
	 * @param is
	 * @return SalesProductListBean
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public SalesProductListBean getSalesProduct(InputStream is) throws XmlPullParserException,
			IOException {
		SalesProductListBean salesProductListBean = null;
		SalesProduct salesProduct = null;
		// setInput points the inherited parser at this stream, so one instance parses one stream
		// at a time.
		parser.setInput(is, "UTF-8");

		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				salesProductListBean = new SalesProductListBean();
				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				if ("state".equalsIgnoreCase(name)) {
					salesProductListBean.state = parser.nextText();
				}
				if ("code".equalsIgnoreCase(name)) {
					salesProductListBean.code = parser.nextText();
				}
				if (salesProductListBean != null) {
					if ("item".equalsIgnoreCase(name)) {
						salesProduct = new SalesProduct();
					} else if ("id".equalsIgnoreCase(name)) {
						salesProduct.id = parser.nextText();
					} else if ("name".equalsIgnoreCase(name)) {
						salesProduct.name = parser.nextText();
					} else if ("mkprice".equalsIgnoreCase(name)) {
						salesProduct.mkprice = parser.nextText();
					} else if ("price".equalsIgnoreCase(name)) {
						salesProduct.price = parser.nextText();
					} else if ("picurl".equalsIgnoreCase(name)) {
						salesProduct.picurl = parser.nextText();
					} else if ("sales".equalsIgnoreCase(name)) {
						// An empty or non-numeric sales value throws NumberFormatException and
						// ends the parse.
						salesProduct.sales = Integer.parseInt(parser.nextText());
					}
				}
				break;

			case XmlPullParser.END_TAG:
				if ("item".equalsIgnoreCase(parser.getName())) {
					// The product is added without a null check; this relies on each item end
					// following an item start.
					salesProductListBean.salesProduct.add(salesProduct);
					// Clearing the product means a field tag after this item cannot change the
					// entry just added.
					salesProduct = null;
				}
				break;
			}
			eventType = parser.next();
		}
		return salesProductListBean;
	}

}
