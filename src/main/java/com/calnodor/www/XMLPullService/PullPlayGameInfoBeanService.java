/*
 * Parses the game page reply into a PlayGameInfoBean holding state, code, intro text, a photo
 * value and whether the user has joined. The bean is created at START_DOCUMENT, and each matching
 * start tag, compared ignoring case, copies its text into the bean until END_DOCUMENT.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.PlayGameInfoBean;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 优惠碰碰碰游戏页面的数据，info简介，photo图片信息，myjoined用户是否参加过
 */
public class PullPlayGameInfoBeanService extends BasePullService {
    public PlayGameInfoBean getPlayGameInfoBean(InputStream is)
            throws XmlPullParserException, IOException {
        PlayGameInfoBean playGameInfoBean = null;
        parser.setInput(is, "UTF-8");
        int eventCode = parser.getEventType();
        while (eventCode != XmlPullParser.END_DOCUMENT) {
            switch (eventCode) {
                case XmlPullParser.START_DOCUMENT:
                    playGameInfoBean = new PlayGameInfoBean();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if ("state".equalsIgnoreCase(name)) {
                        playGameInfoBean.state = parser.nextText();
                    }
                    if ("code".equalsIgnoreCase(name)) {
                        playGameInfoBean.code = parser.nextText();
                    }
                    // The intro element is stored in the field named info.
                    if ("intro".equalsIgnoreCase(name)) {
                        playGameInfoBean.info = parser.nextText();
                    }
                    if ("myjoined".equalsIgnoreCase(name)) {
                        // myjoined is true only for text exactly equal to "true"; "True", "1" or
                        // empty text give false.
                        playGameInfoBean.myjoined = parser.nextText().equals(
                                "true");
                    }
                    if ("photo".equalsIgnoreCase(name)) {
                        playGameInfoBean.photo = parser.nextText();
                    }
                    // Other events, such as end tags and text, are ignored, and the loop just
                    // advances.
                    break;
            }
            eventCode = parser.next();
        }
        return playGameInfoBean;
    }
}
