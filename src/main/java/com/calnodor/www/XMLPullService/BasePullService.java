/*
 * Each service instance gets its own pull parser, which subclasses reuse.
 */
package com.calnodor.www.XMLPullService;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

public class BasePullService {
	/**
	 * 使用pull解析xml
	 */
	public XmlPullParser parser = Xml.newPullParser();

}
