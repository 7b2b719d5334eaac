/*
 * Turns a play-log XML response into a PlayGameLogBean by walking pull-parser events on the
 * inherited parser. The bean is created at document start, and state and code are read wherever
 * they appear. Each item element becomes a PlayGameLogData that its child tags fill; it is
 * appended to the bean's list when the item closes.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.PlayGameLogBean;
import com.calnodor.www.databasebean.PlayGameLogData;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * @Description: 解析试玩记录的XML
 * 
 */

public class PullPlayGameLogBeanService extends BasePullService {

	public PlayGameLogBean getPlayGameLogBean(InputStream is) throws XmlPullParserException, IOException {
		PlayGameLogBean playGameLogBean = null;
		PlayGameLogData item = null;
		// setInput points the inherited parser at this stream, so one instance can parse only one
		// stream at a time.
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				playGameLogBean = new PlayGameLogBean();
				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				if ("state".equalsIgnoreCase(name)) {
					playGameLogBean.state = parser.nextText();
				}
				if ("code".equalsIgnoreCase(name)) {
					playGameLogBean.code = parser.nextText();
				}
				if ("item".equalsIgnoreCase(name)) {
					item = new PlayGameLogData();
				}
				// Item fields are read only between an item's start and end tags, so a logid
				// outside any item is skipped.
				if (item != null) {
					if ("logid".equalsIgnoreCase(name)) {
						item.logid = parser.nextText();
					}
					if ("awardname".equalsIgnoreCase(name)) {
						item.awardname = parser.nextText();
					}
					if ("isBindAddr".equalsIgnoreCase(name)) {
						// Only the exact text "1" gives true; "0", "true" or padded text such as "
						// 1" give false.
						item.isBindAddr = parser.nextText().equals("1");
					}
					if ("addtime".equalsIgnoreCase(name)) {
						item.addtime = parser.nextText();
					}
					if ("photo".equalsIgnoreCase(name)) {
						item.photo = parser.nextText();
					}
					if ("receiveAddress".equalsIgnoreCase(name)) {
						// 格式: 收货人|地址|电话
						String[] arrStr = parser.nextText().split("\\|");
						// For "A|B|C" the three parts go to persion, addr and phone; text that
						// splits into any other number of parts leaves all three unset.
						if (arrStr.length == 3) {
							item.persion = arrStr[0];
							item.addr = arrStr[1];
							item.phone = arrStr[2];
						}
					}

				}
				break;
			case XmlPullParser.END_TAG:
				if ("item".equalsIgnoreCase(parser.getName())) {
					// Clearing item makes later tags outside an item be ignored instead of
					// overwriting the entry just added.
					playGameLogBean.list.add(item);
					item = null;
				}
				break;
			}
			eventType = parser.next();
		}
		return playGameLogBean;
	}
}
