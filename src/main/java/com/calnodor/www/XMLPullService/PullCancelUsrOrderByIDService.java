/*
 * Turns the reply to a cancel-order-by-ID request into a CancelUsrOrderByIDBean, using the parser
 * held by BasePullService. getCancelUsrOrderByID makes the bean on the first event,
 * START_DOCUMENT, then copies the text of state, code and detail elements into it until
 * END_DOCUMENT.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.CancelUsrOrderByIDBean;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 取消订单
 */
public class PullCancelUsrOrderByIDService extends BasePullService {
    public CancelUsrOrderByIDBean getCancelUsrOrderByID(InputStream is)
            throws XmlPullParserException, IOException {
        CancelUsrOrderByIDBean bean = null;
        parser.setInput(is, "UTF-8");
        int eventCode = parser.getEventType();
        while (eventCode != XmlPullParser.END_DOCUMENT) {
            switch (eventCode) {
                case XmlPullParser.START_DOCUMENT:
                    bean = new CancelUsrOrderByIDBean();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // nextText reads the element's text and stops on its end tag, so the next()
                    // call at the foot of the loop moves past that element; a match on any one
                    // name breaks out of the switch.
                    if ("state".equalsIgnoreCase(name)) {
                        bean.state = parser.nextText();
                        break;
                    }
                    if ("code".equalsIgnoreCase(name)) {
                        bean.code = parser.nextText();
                        break;
                    }
                    if ("detail".equalsIgnoreCase(name)) {
                        bean.detail = parser.nextText();
                        break;
                    }
            }
            eventCode = parser.next();
        }
        return bean;
    }
}
