/*
 * Reads the reply to an address change into a ModifyAddressBean with the parser inherited from
 * BasePullService. The loop builds the bean on START_DOCUMENT. For each start tag named state,
 * code or detail in any letter case, it stores the element's text in the matching field, stopping
 * at END_DOCUMENT.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.ModifyAddressBean;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 修改地址
 */
public class PullModifyAddressService extends BasePullService {
    public ModifyAddressBean getModifyAddress(InputStream is)
            throws XmlPullParserException, IOException {
        ModifyAddressBean modifyAddressBean = null;
        parser.setInput(is, "UTF-8");
        int eventCode = parser.getEventType();
        while (eventCode != XmlPullParser.END_DOCUMENT) {
            switch (eventCode) {
                case XmlPullParser.START_DOCUMENT:
                    modifyAddressBean = new ModifyAddressBean();
                    break;
                case XmlPullParser.START_TAG:
                    // nextText consumes the text and leaves the parser on the end tag; if such an
                    // element holds child elements instead of text, nextText throws
                    // XmlPullParserException out of this method.
                    String name = parser.getName();
                    if ("state".equalsIgnoreCase(name)) {
                        modifyAddressBean.state = parser.nextText();
                        break;
                    }
                    if ("code".equalsIgnoreCase(name)) {
                        modifyAddressBean.code = parser.nextText();
                        break;
                    }
                    if ("detail".equalsIgnoreCase(name)) {
                        modifyAddressBean.detail = parser.nextText();
                        break;
                    }
            }
            eventCode = parser.next();
        }
        return modifyAddressBean;
    }
}
