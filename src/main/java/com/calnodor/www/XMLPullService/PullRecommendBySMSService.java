/*
 * Reads an SMS-invite reply into a RecommendBySMSBean, taking the state, code and detail tags
 * wherever they appear and ignoring every other tag.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.RecommendBySMSBean;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** 
 * @ClassName: PullRecommendBySMSService 
 * @Description: 解析短信邀请好友XML
 */
public class PullRecommendBySMSService extends BasePullService{
	
	/**
	 * 解析短信邀请好友的XML
	 * @param is //执行的结果
	 * @return RecommendBySMSBean
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public RecommendBySMSBean getRecommendBySMS(InputStream is) throws XmlPullParserException,  
	IOException {
		RecommendBySMSBean recommendBySMSBean = null;
	
		// setInput points the inherited parser at this stream, so one instance parses one stream
		// at a time.
		parser.setInput(is , "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT://文档开始事件,可以进行数据初始化处理
				// The bean is created at document start, before any tag, so the assignments below
				// always have a target.
				recommendBySMSBean = new RecommendBySMSBean();
				break;
			case XmlPullParser.START_TAG: //开始元素事件
				String name = parser.getName();
				if ("state".equalsIgnoreCase(name)) {
					recommendBySMSBean.state = parser.nextText();
				}
				if ("code".equalsIgnoreCase(name)) {
					recommendBySMSBean.code = parser.nextText();
				} 
				if ("detail".equalsIgnoreCase(name)) {
					recommendBySMSBean.detail = parser.nextText();
				}
				break;
			
			}
			// nextText leaves the parser on the end tag, so next() steps past it to the following
			// event.
			eventType = parser.next(); //进入下一个元素并触发相应事件
		
		}
		return recommendBySMSBean;
	}

}
