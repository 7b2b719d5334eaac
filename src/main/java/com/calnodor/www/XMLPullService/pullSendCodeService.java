/*
 * Parses a send-code XML reply into a SendMobileCode bean, copying the text of the state, code and
 * detail elements and ignoring every other tag.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.SendMobileCode;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class pullSendCodeService extends BasePullService {
	public SendMobileCode getSendCode(InputStream inStream) throws XmlPullParserException, IOException {
		SendMobileCode SendCodeBean = null;
		parser.setInput(inStream, "UTF-8");

		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				SendCodeBean = new SendMobileCode();
				break;
			case XmlPullParser.START_TAG:
				String tag = parser.getName();

				// Tag names match case-insensitively, and a repeated tag overwrites the earlier
				// value, so the last occurrence wins.
				if ("state".equalsIgnoreCase(tag)) {
					SendCodeBean.state = parser.nextText();
				} else if ("code".equalsIgnoreCase(tag)) {
					SendCodeBean.code = parser.nextText();
				} else if ("detail".equalsIgnoreCase(tag)) {
					SendCodeBean.detail = parser.nextText();
				}
				
				break;
			// End tags carry nothing to store; nextText has already consumed the end tag of each
			// matched element.
			case XmlPullParser.END_TAG:
				break;
			}
			eventType = parser.next();
		}
		return SendCodeBean;
	}
}
