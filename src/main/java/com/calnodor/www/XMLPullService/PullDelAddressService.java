/*
 * Parses the reply to a delete-address request into a DelAddressBean, using the pull parser from
 * BasePullService. The bean is made when the first event, START_DOCUMENT, is seen. Every state,
 * code or detail start tag, matched ignoring case, writes its text into the same-named field, and
 * parsing ends at END_DOCUMENT.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.DelAddressBean;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 删除地址
 */
public class PullDelAddressService extends BasePullService {
    public DelAddressBean getDelAddress(InputStream is)
            throws XmlPullParserException, IOException {
        DelAddressBean delAddressBean = null;
        parser.setInput(is, "UTF-8");
        int eventCode = parser.getEventType();
        while (eventCode != XmlPullParser.END_DOCUMENT) {
            switch (eventCode) {
                case XmlPullParser.START_DOCUMENT:
                    delAddressBean = new DelAddressBean();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if ("state".equalsIgnoreCase(name)) {
                        delAddressBean.state = parser.nextText();
                        break;
                    }
                    if ("code".equalsIgnoreCase(name)) {
                        delAddressBean.code = parser.nextText();
                        break;
                    }
                    if ("detail".equalsIgnoreCase(name)) {
                        delAddressBean.detail = parser.nextText();
                        break;
                    }
            }
            // Each pass advances one event; after nextText the parser already sits on the end tag,
            // so this step moves past it.
            eventCode = parser.next();
        }
        return delAddressBean;
    }

}
