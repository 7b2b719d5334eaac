/*
 * Builds a ProductPicDatilBean from the picture-and-text product XML in one pass over pull events.
 * It follows the same rules as the product-detail parser and also reads productintro. Top-level
 * fields are read only while no colour or props block is open. Inside a colour block, each item
 * end adds the current Colour to colourList and starts a new one. Inside props, each name/value
 * pair becomes a map in propsList. The colour and props locals serve as both open-block markers
 * and accumulators.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.Consts;
import com.calnodor.www.bean.ProductPicDatilBean;
import com.calnodor.www.databasebean.Colour;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** 
 * @ClassName: PullProductPicDetailService 
 * @Description: 解析图文详情xml
 */
public class PullProductPicDetailService extends BasePullService {

	/**
	 * 解析图文详情的xml
	 * @param is
	 * @return ProductPicDatilBean
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public ProductPicDatilBean getProductPicDetail(InputStream is) throws XmlPullParserException,  
	IOException {
		ProductPicDatilBean productPicDatilBean = null; //产品详情集
		Colour colour = null; //产品颜色分类
		HashMap<String,String> props = null; //其他参数 

		// setInput points the inherited parser at this stream, so one instance parses one stream
		// at a time.
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				productPicDatilBean = new ProductPicDatilBean();
				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				if ("state".equalsIgnoreCase(name)) {
					productPicDatilBean.state = parser.nextText();
				}
				if ("code".equalsIgnoreCase(name)) {
					productPicDatilBean.code = parser.nextText();
				}
				// Unlike the fields below, productintro is read at any depth, even inside a colour
				// or props block.
				if("productintro".equalsIgnoreCase(name)){
					productPicDatilBean.productintro= parser.nextText();
				}
				// Both markers are null until a colour or props tag opens and are cleared again by
				// its end tag.
				if (colour == null && props==null) {
					if ("id".equalsIgnoreCase(name)) {
						productPicDatilBean.id= parser.nextText();
					}
					if ("title".equalsIgnoreCase(name)) {
						productPicDatilBean.title = parser.nextText();
					}
					if ("mkprice".equalsIgnoreCase(name)) {
						productPicDatilBean.mkprice = parser.nextText();
					}
					if ("price".equalsIgnoreCase(name)) {
						// An empty or non-numeric price throws NumberFormatException and aborts
						// the parse.
						productPicDatilBean.price = Float.parseFloat(parser.nextText());
					}
					if ("onsale".equalsIgnoreCase(name)) {
						productPicDatilBean.onsale = parser.nextText();
					}
					if ("weburl".equalsIgnoreCase(name)) {
						productPicDatilBean.weburl = parser.nextText();
					}
				}
				if (productPicDatilBean!= null) {
					if ("colour".equalsIgnoreCase(name)) {
						colour = new Colour();
					}
					if ("props".equalsIgnoreCase(name)) {
						props = new HashMap<String,String>();
					}
					if (colour != null) {// 颜色分类
						if ("colourid".equalsIgnoreCase(name)) {
							colour.colourid = parser.nextText();
						}
						// A name tag goes to the Colour inside a colour block and to the props map
						// inside a props block.
						if ("name".equalsIgnoreCase(name)) {
							colour.name = parser.nextText();
						}
						// The URL tags append, so one colour can hold several small and large
						// images.
						if ("smallurl".equalsIgnoreCase(name)) {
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
					if (props != null) {//其他参数
						if ("name".equalsIgnoreCase(name)) {
							// The name waits in the current map until its value arrives; a name
							// with no value is lost when props closes.
							props.put(Consts.PARAMS_NAME, parser.nextText());
						}
						if ("value".equalsIgnoreCase(name)) {
							props.put(Consts.PARAMS_VALUE, parser.nextText());
							// For <name>A</name><value>B</value> this adds one map with
							// PARAMS_NAME=A and PARAMS_VALUE=B.
							productPicDatilBean.propsList.add(props);
							// A new map is required because the list holds the added map by
							// reference.
							props = new HashMap<String,String>();
						}
					}
			
				}
				break;
			case XmlPullParser.END_TAG:
				if("colour".equalsIgnoreCase(parser.getName())){
					// Closing colour drops the fresh Colour that the last item end created.
					colour=null;
				}
				if("props".equalsIgnoreCase(parser.getName())){
					props = null;
				}
				if("item".equalsIgnoreCase(parser.getName())){
					// Items outside a colour block leave colour null, so nothing is added.
					if(colour!=null){
						productPicDatilBean.colourList.add(colour);
						colour = new Colour();
					}
				}
				break;
			}
			eventType = parser.next();
		}
		return productPicDatilBean;
	}


}
