/*
 * Parses a password-change XML reply into an UpdatePasswordBean, keeping the text of state, code
 * and detail and skipping every other element.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.UpdatePasswordBean;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class pullUpdatePasswordService extends BasePullService{
	public UpdatePasswordBean getUpdatePassWord(InputStream inStream) throws XmlPullParserException, IOException {
		// Stays null until the START_DOCUMENT event, which the parser reports first after
		// setInput, so the bean exists before any start tag writes to it.
		UpdatePasswordBean updatePasswordBean = null;
		parser.setInput(inStream, "UTF-8");
		
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				updatePasswordBean = new UpdatePasswordBean();
				break;
			case XmlPullParser.START_TAG:
				String tag = parser.getName();
				// Only text-only elements fit here, since nextText throws XmlPullParserException
				// when a matched element holds child tags.
				if ("state".equalsIgnoreCase(tag)) {
					updatePasswordBean.state = parser.nextText();
				} else if ("code".equalsIgnoreCase(tag)) {
					updatePasswordBean.code = parser.nextText();
				} else if ("detail".equalsIgnoreCase(tag)) {
					updatePasswordBean.detail = parser.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			eventType = parser.next();
		}
		return updatePasswordBean;
	}
}
