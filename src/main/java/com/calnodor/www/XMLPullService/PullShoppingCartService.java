/*
 * Reads one cart entry from an XML byte stream. A <detail> tag creates the ShoppingCart, and the
 * child tags after it fill its fields, with price converted to float and count to int. The method
 * returns null when no detail tag appears. If several detail tags appear, each replaces the
 * previous object and only the last one is returned.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.ShoppingCart;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PullShoppingCartService extends BasePullService {
	@SuppressWarnings("resource")
	public ShoppingCart getShoppingCart(ByteArrayInputStream inputStream) throws XmlPullParserException, IOException {
		ShoppingCart shoppingCart = null;
		parser.setInput(inputStream,"UTF-8");
		int event = parser.getEventType();//取得解析器当前事件
		while(event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG://检测到标记头（如："<detail>"）触发
				String name = parser.getName();//取得当前节点元素名
				if ("detail".equalsIgnoreCase(name)) {
					shoppingCart = new ShoppingCart();
				}else if ("barcode".equalsIgnoreCase(name)) {
					// A child tag read before any <detail> would dereference a null shoppingCart,
					// so the stream must open the detail element first.
					shoppingCart.barcode = parser.nextText();
				}else if ("productid".equalsIgnoreCase(name)) {
					shoppingCart.productid = parser.nextText();
				}else if ("title".equalsIgnoreCase(name)) {
					shoppingCart.title = parser.nextText();
				}else if ("price".equalsIgnoreCase(name)) {
					// Non-numeric price or count text makes parseFloat or parseInt throw
					// NumberFormatException, which is not caught here and propagates to the
					// caller.
					shoppingCart.price = Float.parseFloat(parser.nextText());
				}else if ("colourname".equalsIgnoreCase(name)) {
					shoppingCart.colourname = parser.nextText();
				}else if ("size".equalsIgnoreCase(name)) {
					shoppingCart.size = parser.nextText();
				}else if ("url".equalsIgnoreCase(name)) {
					shoppingCart.url = parser.nextText();
				}else if ("count".equalsIgnoreCase(name)) {
					shoppingCart.count = Integer.parseInt(parser.nextText());
				}
				break;
			}
			event = parser.next();//获得下一个节点事件
		}
		return shoppingCart;
	}
}
