/*
 * Parses the login reply into a LoginAndRegisterBean through the inherited pull parser. The bean
 * is created at START_DOCUMENT, the first event after setInput. Each later start tag whose name
 * matches one of the bean's fields, ignoring case, has its text copied into that field until
 * END_DOCUMENT, and the filled bean is returned.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.LoginAndRegisterBean;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 登陆的XML解析类
 */
public class PullLoginService extends BasePullService {
    public LoginAndRegisterBean getLoginInfo(InputStream is)
            throws XmlPullParserException, IOException {
        LoginAndRegisterBean loginAndRegisterBean = null;
        parser.setInput(is, "UTF-8");
        int eventCode = parser.getEventType();
        while (eventCode != XmlPullParser.END_DOCUMENT) {
            switch (eventCode) {
                case XmlPullParser.START_DOCUMENT:
                    loginAndRegisterBean = new LoginAndRegisterBean();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // The checks run in order and the first match breaks out of the switch, so at
                    // most one field is set per start tag; unmatched tags such as the root are
                    // skipped.
                    if ("state".equalsIgnoreCase(name)) {
                        loginAndRegisterBean.state = parser.nextText();
                        break;
                    }
                    if ("code".equalsIgnoreCase(name)) {
                        loginAndRegisterBean.code = parser.nextText();
                        break;
                    }
                    if ("usrid".equalsIgnoreCase(name)) {
                        loginAndRegisterBean.usrid = parser.nextText();
                        break;
                    }
                    if ("username".equalsIgnoreCase(name)) {
                        loginAndRegisterBean.username = parser.nextText();
                        break;
                    }
                    if ("sex".equalsIgnoreCase(name)) {
                        loginAndRegisterBean.sex = parser.nextText();
                        break;
                    }
                    if ("phone".equalsIgnoreCase(name)) {
                        loginAndRegisterBean.phone = parser.nextText();
                        break;
                    }
                    if ("email".equalsIgnoreCase(name)) {
                        loginAndRegisterBean.email = parser.nextText();
                        break;
                    }
                    // sessionid and errmsg are read the same way as the profile fields, and all
                    // values stay as strings; a tag that never appears leaves its field untouched.
                    if ("sessionid".equalsIgnoreCase(name)) {
                        loginAndRegisterBean.sessionid = parser.nextText();
                        break;
                    }
                    if ("errmsg".equalsIgnoreCase(name)) {
                        loginAndRegisterBean.errmsg = parser.nextText();
                        break;
                    }
            }
            eventCode = parser.next();
        }
        return loginAndRegisterBean;
    }
}
