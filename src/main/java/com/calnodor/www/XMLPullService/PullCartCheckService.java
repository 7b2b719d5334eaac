/*
 * Parses a cart check reply into a CartCheckListBean holding the reply's state and code plus one
 * Validata per item element. Parsing is one pass over pull events: START_DOCUMENT makes the list
 * bean, start tags fill either the list bean or the Validata being built, and the item end tag
 * appends that Validata to the list. The local v carries the current item between events and is
 * null outside an item.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.CartCheckListBean;
import com.calnodor.www.bean.Validata;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 购物车验证
 */
public class PullCartCheckService extends BasePullService {
    public CartCheckListBean getCartCheckListBean(InputStream is)
            throws XmlPullParserException, IOException {
        CartCheckListBean cartCheckListBean = null;
        parser.setInput(is, "UTF-8");
        int eventCode = parser.getEventType();
        Validata v = null;
        while (eventCode != XmlPullParser.END_DOCUMENT) {
            switch (eventCode) {
                case XmlPullParser.START_DOCUMENT:
                    cartCheckListBean = new CartCheckListBean();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if (cartCheckListBean != null) {
                        if ("state".equalsIgnoreCase(name)) {
                            cartCheckListBean.state = parser.nextText();
                        }
                        // state and code are checked by separate ifs with no break, so control
                        // goes on to the item checks; when the name is item, a fresh Validata is
                        // started.
                        if ("code".equalsIgnoreCase(name)) {
                            cartCheckListBean.code = parser.nextText();
                        } else if ("item".equalsIgnoreCase(name)) {
                            v = new Validata();
                        }
                        // stockid, quantity and price are only taken while an item is open, so the
                        // same tags outside an item are skipped.
                        if (v != null) {
                            if ("stockid".equalsIgnoreCase(name)) {
                                v.stockid = parser.nextText();
                                break;
                            }
                            if ("quantity".equalsIgnoreCase(name)) {
                                try {
                                    v.quantity = Integer.parseInt(parser
                                            .nextText());
                                } catch (Exception e) {
                                    // Text that Integer.parseInt rejects, such as "abc" or empty
                                    // text, gives a quantity of 0 instead of ending the parse.
                                    v.quantity = 0;
                                }
                                break;
                            }
                            if ("price".equalsIgnoreCase(name)) {

                                try {
                                    v.price = Float.parseFloat(parser
                                            .nextText());
                                } catch (Exception e) {
                                    // A price that does not parse becomes -1f, while "12.5" gives
                                    // 12.5f.
                                    v.price = -1f;
                                }

                                break;
                            }

                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Only a non-null Validata is appended, and v is cleared so later stockid,
                    // quantity or price tags cannot change an item already in the list.
                    if ("item".equalsIgnoreCase(parser.getName())) {
                        if (v != null) {
                            cartCheckListBean.list.add(v);
                        }
                        v = null;
                    }
                    break;

            }
            eventCode = parser.next();
        }
        return cartCheckListBean;

    }
}
