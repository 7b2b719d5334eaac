/*
 * Turns the reply to a password change into a ModifyPasswordBean using the inherited pull parser.
 * START_DOCUMENT, the first event after setInput, creates the bean. The state, code and detail
 * elements each fill the field of that name, and the bean is returned at END_DOCUMENT.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.ModifyPasswordBean;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 修改密码
 */
public class PullModifyPasswordService extends BasePullService {
    public ModifyPasswordBean getModifyPassword(InputStream is)
            throws XmlPullParserException, IOException {
        ModifyPasswordBean modifyPasswordBean = null;
        parser.setInput(is, "UTF-8");
        int eventCode = parser.getEventType();
        while (eventCode != XmlPullParser.END_DOCUMENT) {
            switch (eventCode) {
                case XmlPullParser.START_DOCUMENT:
                    modifyPasswordBean = new ModifyPasswordBean();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // Names are compared ignoring case and nesting is not checked, so a later
                    // element of the same name replaces the earlier text.
                    if ("state".equalsIgnoreCase(name)) {
                        modifyPasswordBean.state = parser.nextText();
                        break;
                    }
                    if ("code".equalsIgnoreCase(name)) {
                        modifyPasswordBean.code = parser.nextText();
                        break;
                    }
                    if ("detail".equalsIgnoreCase(name)) {
                        modifyPasswordBean.detail = parser.nextText();
                        break;
                    }

            }
            eventCode = parser.next();
        }
        return modifyPasswordBean;
    }
}
