/*
 * Builds a CommoditySpecialListBean from an XML stream of special-offer products, with state, code
 * and a productList of ComSpecialProduct entries. It makes its own parser through
 * Xml.newPullParser. It creates the list bean on the result start tag rather than at
 * START_DOCUMENT, so a stream with no result element returns null. Products are appended in
 * document order, one per item element.
 */
package com.calnodor.www.XMLPullService;

import android.util.Xml;

import com.calnodor.www.bean.CommoditySpecialListBean;
import com.calnodor.www.databasebean.ComSpecialProduct;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PullComSpecialListService extends BasePullService {
    public CommoditySpecialListBean getcommProduct(InputStream is,
            int pagesize, int pageindex) throws XmlPullParserException,
            IOException {
        CommoditySpecialListBean commSpeProductList = null;
        ComSpecialProduct comSpecialProduct = null;
        // This local parser hides the inherited one, so the BasePullService parser is not used by
        // this method.
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "utf-8");
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // The else-if chain tests list-level names first, so state and code go to the
                    // list bean even when they appear inside an item.
                    if ("result".equalsIgnoreCase(parser.getName())) {
                        commSpeProductList = new CommoditySpecialListBean();
                    } else if ("state".equalsIgnoreCase(parser.getName())) {
                        commSpeProductList.state = parser.nextText();
                    } else if ("code".equalsIgnoreCase(parser.getName())) {
                        commSpeProductList.code = parser.nextText();
                    } else if ("item".equalsIgnoreCase(parser.getName())) {
                        comSpecialProduct = new ComSpecialProduct();
                    } else if (comSpecialProduct != null) {
                        if ("id".equalsIgnoreCase(parser.getName())) {
                            comSpecialProduct.CommodityID = parser.nextText();
                        } else if ("name".equalsIgnoreCase(parser.getName())) {
                            comSpecialProduct.ProductName = parser.nextText();
                        } else if ("MarketPrice".equalsIgnoreCase(parser
                                .getName())) {
                            comSpecialProduct.MarketPrice = parser.nextText();
                        } else if ("comboprice".equalsIgnoreCase(parser
                                .getName())) {
                            comSpecialProduct.Price = parser.nextText();
                        } else if ("img".equalsIgnoreCase(parser.getName())) {
                            comSpecialProduct.Photo = parser.nextText();
                        } else if ("EndTime".equalsIgnoreCase(parser.getName())) {
                            comSpecialProduct.EndTime = parser.nextText();
                        } else if ("statrtime".equalsIgnoreCase(parser
                                .getName())) {
                            comSpecialProduct.StartTime = parser.nextText();
                        }
                    }

                    break;
                case XmlPullParser.END_TAG:
                    // Only an end tag named exactly item closes a product; it is then appended and
                    // the holder cleared, so tags after it are not assigned to it.
                    if ("item".equals(parser.getName())
                            && comSpecialProduct != null) {
                        commSpeProductList.productList.add(comSpecialProduct);
                        comSpecialProduct = null;
                    }
                    break;
            }
            eventType = parser.next();
        }
        return commSpeProductList;
    }
}
