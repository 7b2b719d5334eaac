/*
 * Parses an order-count reply into an OrderClassNumberBean holding state, code and five integer
 * counts, number1 to number5. The bean is made before parsing starts instead of on START_DOCUMENT,
 * so a non-null bean comes back even when none of these tags appear. Each matching start tag
 * copies its text into the field, and the count tags are converted with Integer.parseInt.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.OrderClassNumberBean;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PullOrderClassNumService extends BasePullService {
    public OrderClassNumberBean getOrderClassNumBean(InputStream is)
            throws XmlPullParserException, IOException {
        // Fields whose tags never appear keep whatever value the bean starts with.
        OrderClassNumberBean orderClassNumberBean = new OrderClassNumberBean();

        parser.setInput(is, "UTF-8");
        int eventCode = parser.getEventType();

        while (eventCode != XmlPullParser.END_DOCUMENT) {
            switch (eventCode) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // The first matching name breaks out of the switch; root and unknown tags pass
                    // through without effect.
                    if ("state".equalsIgnoreCase(name)) {
                        orderClassNumberBean.state = parser.nextText();
                        break;
                    }
                    if ("code".equalsIgnoreCase(name)) {
                        orderClassNumberBean.code = parser.nextText();
                        break;
                    }
                    if ("number1".equalsIgnoreCase(name)) {
                        // Text such as "3" sets number1 to 3; empty or non-numeric text makes
                        // Integer.parseInt throw NumberFormatException, which leaves this method
                        // without returning a bean.
                        orderClassNumberBean.number1 = Integer.parseInt(parser
                                .nextText());
                        break;
                    }
                    if ("number2".equalsIgnoreCase(name)) {
                        orderClassNumberBean.number2 = Integer.parseInt(parser
                                .nextText());
                        break;
                    }
                    if ("number3".equalsIgnoreCase(name)) {
                        orderClassNumberBean.number3 = Integer.parseInt(parser
                                .nextText());
                        break;
                    }
                    if ("number4".equalsIgnoreCase(name)) {
                        orderClassNumberBean.number4 = Integer.parseInt(parser
                                .nextText());
                        break;
                    }
                    if ("number5".equalsIgnoreCase(name)) {
                        orderClassNumberBean.number5 = Integer.parseInt(parser
                                .nextText());
                        break;
                    }
            }
            eventCode = parser.next();
        }
        return orderClassNumberBean;
    }
}
