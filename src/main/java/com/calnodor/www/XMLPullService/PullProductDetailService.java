/*
 * Builds a ProductDetailListBean from product-detail XML in one pass over pull events. Top-level
 * product fields are taken only while no colour or props block is open, so same-named tags inside
 * those blocks cannot overwrite them. The colour and props locals act both as open-block markers
 * and as accumulators. Inside a colour block, each item end adds the current Colour to colourList
 * and starts a new one. Inside props, each name/value pair becomes one map in propsList.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.Consts;
import com.calnodor.www.bean.ProductDetailListBean;
import com.calnodor.www.databasebean.Colour;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** 
 * @ClassName: PullProductDetailService 
 * @Description: 解析产品详情XML
 */ 
public class PullProductDetailService extends BasePullService {

	/**
	 * 解析产品详情的xml
	 * @param is
	 * @return ProductDetailListBean
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public ProductDetailListBean getProductDetail(InputStream is) throws XmlPullParserException, IOException {
		ProductDetailListBean productDetailListBean = null; //产品详情集
		Colour colour = null; //产品颜色分类
		HashMap<String, String> props = null; //其他参数

		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				productDetailListBean = new ProductDetailListBean();
				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				if ("state".equalsIgnoreCase(name)) {
					productDetailListBean.state = parser.nextText();
				}
				if ("code".equalsIgnoreCase(name)) {
					productDetailListBean.code = parser.nextText();
				}
				// Both markers are null before the first colour or props tag and again after each
				// block's end tag, so this guard limits the fields to the product level.
				if (colour == null && props == null) {
					if ("id".equalsIgnoreCase(name)) {
						productDetailListBean.id = parser.nextText();
					}
					if ("title".equalsIgnoreCase(name)) {
						productDetailListBean.title = parser.nextText();
					}
					if ("mkprice".equalsIgnoreCase(name)) {
						productDetailListBean.mkprice = parser.nextText();
					}
					if ("price".equalsIgnoreCase(name)) {
						// Float.parseFloat throws NumberFormatException on empty or non-numeric
						// text, and that exception ends the whole parse.
						productDetailListBean.price = Float.parseFloat(parser.nextText());
					}
					if ("onsale".equalsIgnoreCase(name)) {
						productDetailListBean.onsale = parser.nextText();
					}
					if ("weburl".equalsIgnoreCase(name)) {
						productDetailListBean.weburl = parser.nextText();
					}
				}
				// The bean exists from START_DOCUMENT on, so this check passes for every start
				// tag.
				if (productDetailListBean != null) {
					if ("colour".equalsIgnoreCase(name)) {
						colour = new Colour();
					}
					if ("props".equalsIgnoreCase(name)) {
						props = new HashMap<String, String>();
					}
					if (colour != null) {// 颜色分类
						if ("colourid".equalsIgnoreCase(name)) {
							colour.colourid = parser.nextText();
						}
						// A name tag is written to the Colour inside a colour block and to the
						// props map inside a props block.
						if ("name".equalsIgnoreCase(name)) {
							colour.name = parser.nextText();
						}
						if ("smallurl".equalsIgnoreCase(name)) {
							// smallurl and largeurl append rather than assign, so a colour may
							// collect several image URLs.
							colour.smallurl.add(parser.nextText());
						}
						if ("largeurl".equalsIgnoreCase(name)) {
							colour.largeurl.add(parser.nextText());
						}
						if ("size".equalsIgnoreCase(name)) {
							colour.size = parser.nextText();
						}
						if ("stockid".equalsIgnoreCase(name)) {
							colour.stockid = parser.nextText();
						}
					}
					if (props != null) {// 其他参数
						if ("name".equalsIgnoreCase(name)) {
							// A name waits in the current map until its value arrives; a name with
							// no value after it is dropped when props closes.
							props.put(Consts.PARAMS_NAME, parser.nextText());
						}
						if ("value".equalsIgnoreCase(name)) {
							props.put(Consts.PARAMS_VALUE, parser.nextText());
							// For <name>A</name><value>B</value> this adds one map holding
							// PARAMS_NAME=A and PARAMS_VALUE=B.
							productDetailListBean.propsList.add(props);
							// The list keeps a reference to the map just added, so a new map is
							// needed or the next pair would overwrite it.
							props = new HashMap<String, String>();
						}
					}

				}
				break;
			case XmlPullParser.END_TAG:
				if ("colour".equalsIgnoreCase(parser.getName())) {
					// Closing the block discards the fresh Colour that the last item end created.
					colour = null;
				}
				if ("props".equalsIgnoreCase(parser.getName())) {
					props = null;
				}
				if ("item".equalsIgnoreCase(parser.getName())) {
					// Items outside a colour block leave colour null and add nothing here.
					if (colour != null) {
						productDetailListBean.colourList.add(colour);
						colour = new Colour();
					}
				}
				break;
			}
			eventType = parser.next();
		}
		return productDetailListBean;
	}

}
