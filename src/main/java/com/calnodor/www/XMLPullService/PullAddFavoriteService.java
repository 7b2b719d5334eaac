/*
 * Reads a state/code/detail response into an AddFavoriteBean with the shared parser. The bean is
 * built on START_DOCUMENT. Each start tag named state, code or detail, in any letter case, fills
 * one field from its text content. Other tags are ignored.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.AddFavoriteBean;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PullAddFavoriteService  extends BasePullService {

	
	public AddFavoriteBean getAddFavorite(InputStream in) throws XmlPullParserException, IOException {
		AddFavoriteBean addFavorite = null;
		int eventType = 0;
		
		parser.setInput(in, "UTF-8");
		eventType = parser.getEventType();
		// 不断地去解析每个标签
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				addFavorite = new AddFavoriteBean();
				break;
			case XmlPullParser.START_TAG://只有当遇到一个开始标签的时候，我们才会去截取这个标签
				// 获取解析起始标签的名字
				String name = parser.getName();
				
				if(null != addFavorite){
					if ("state".equalsIgnoreCase(name)) {
						addFavorite.state = parser.nextText();
					} else if ("code".equalsIgnoreCase(name)) {
						addFavorite.code = parser.nextText();
					} else if ("detail".equalsIgnoreCase(name)) {
						addFavorite.detail = parser.nextText();
					} 
				}
		
				break;
			}
			
			// Advances to the next event; after nextText this step starts from the element's
			// END_TAG.
			eventType = parser.next();
		}
		
		// 返回解析到的数据
		return addFavorite;
	}
}
