/*
 * Parses a notice list into an AfficheListBean: state and code on the list, and each item into an
 * Affiche with title and url. An item start tag opens a new Affiche, child tags fill it, and the
 * item end tag appends it to afficheList.afficheList and clears it. Names are matched ignoring
 * case.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.AfficheListBean;
import com.calnodor.www.databasebean.Affiche;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PullAfficheService  extends BasePullService {
	
	public AfficheListBean getAffiche(InputStream in) throws XmlPullParserException, IOException {
		
		AfficheListBean afficheList = null;
		int eventType = 0;
		
		parser.setInput(in, "UTF-8");
		eventType = parser.getEventType();
		// 不断地去解析每个标签
		
		String name = "";
		Affiche affiche = null;
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				afficheList = new AfficheListBean();
				break;
			case XmlPullParser.START_TAG://只有当遇到一个开始标签的时候，我们才会去截取这个标签
				// 获取解析起始标签的名字
				name = parser.getName();
				// State and code are read before the null check below, relying on START_DOCUMENT
				// having created the list bean.
				if ("state".equalsIgnoreCase(name)) {
					afficheList.state = parser.nextText();
				} 
				if ("code".equalsIgnoreCase(name)) {
					afficheList.code = parser.nextText();
				}
				if(afficheList != null){
					if ("item".equalsIgnoreCase(name)) {
						affiche = new Affiche();
					} 
					// Title and url are written to the Affiche opened by the most recent item
					// start tag.
					if ("title".equalsIgnoreCase(name)) {
						affiche.title = parser.nextText();
					} else if ("url".equalsIgnoreCase(name)) {
						affiche.url = parser.nextText();
					} 
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if ("item".equalsIgnoreCase(name)) {
					// Appends the finished Affiche and resets it to null for the next item.
					afficheList.afficheList.add(affiche);
					affiche = null;
				} 
				break;
			}
			
			eventType = parser.next();
		}
		
		// 返回解析到的数据
		return afficheList;
	}
}
