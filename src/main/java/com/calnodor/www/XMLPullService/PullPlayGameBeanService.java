/*
 * Reads the reply of the coupon game into a PlayGameCouponBean with the pull parser inherited from
 * BasePullService. The bean is created at START_DOCUMENT. Any start tag named state, code or
 * detail, in any case, stores its text in the field of the same name until END_DOCUMENT ends the
 * loop.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.PlayGameCouponBean;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PullPlayGameBeanService extends BasePullService {
    public PlayGameCouponBean getPlayGameCouponBean(InputStream is)
            throws XmlPullParserException, IOException {
        PlayGameCouponBean playGameCouponBean = null;
        parser.setInput(is, "UTF-8");
        int eventCode = parser.getEventType();
        while (eventCode != XmlPullParser.END_DOCUMENT) {
            switch (eventCode) {
                case XmlPullParser.START_DOCUMENT:
                    playGameCouponBean = new PlayGameCouponBean();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // The three checks have no break of their own; only one name can match a tag,
                    // and the single break after them ends the case.
                    if ("state".equalsIgnoreCase(name)) {
                        playGameCouponBean.state = parser.nextText();
                    }
                    if ("code".equalsIgnoreCase(name)) {
                        playGameCouponBean.code = parser.nextText();
                    }
                    if ("detail".equalsIgnoreCase(name)) {
                        playGameCouponBean.detail = parser.nextText();
                    }
                    break;
            }
            eventCode = parser.next();
        }
        return playGameCouponBean;
    }
}
