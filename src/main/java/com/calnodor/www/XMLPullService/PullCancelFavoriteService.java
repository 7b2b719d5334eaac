/*
 * Reads a cancel-favorite reply from an input stream into a CancelFavoriteBean with the pull
 * parser inherited from BasePullService. The parser walks the document event by event. The bean is
 * made on START_DOCUMENT, each state, code or detail element fills the field of that name, and the
 * bean is returned once END_DOCUMENT is reached.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.CancelFavoriteBean;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PullCancelFavoriteService extends BasePullService {
    public CancelFavoriteBean getCancelFavorite(InputStream is)
            throws XmlPullParserException, IOException {
        CancelFavoriteBean cancelFavoriteBean = null;
        parser.setInput(is, "UTF-8");
        int eventCode = parser.getEventType();
        while (eventCode != XmlPullParser.END_DOCUMENT) {
            switch (eventCode) {
                case XmlPullParser.START_DOCUMENT:
                    cancelFavoriteBean = new CancelFavoriteBean();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // Names match ignoring case and at any depth, so if an element repeats, its
                    // last text wins.
                    if ("state".equalsIgnoreCase(name)) {
                        cancelFavoriteBean.state = parser.nextText();
                        break;
                    }
                    if ("code".equalsIgnoreCase(name)) {
                        cancelFavoriteBean.code = parser.nextText();
                        break;
                    }
                    if ("detail".equalsIgnoreCase(name)) {
                        cancelFavoriteBean.detail = parser.nextText();
                        break;
                    }
            }
            eventCode = parser.next();
        }
        return cancelFavoriteBean;
    }
}
