/*
 * Reads a receive-address reply into a PlayGameReceiveAddressBean, taking the state, code and
 * detail tags wherever they appear and ignoring every other tag.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.PlayGameReceiveAddressBean;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** 
 * @ClassName: PullReceiveAddressService 
 * @Description: 解析试玩实体游戏收发地址XML
 */ 
public class PullReceiveAddressService extends BasePullService {

	/**
	 * 解析试玩收发地址的XML
	 * @param is //执行的结果
	 * @return PlayGameReceiveAddressBean
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public PlayGameReceiveAddressBean getPlayGameReceiveAddressBean(InputStream is) throws XmlPullParserException,  
	IOException {
		PlayGameReceiveAddressBean playGameReceiveAddressBean = null;
	
		// setInput points the inherited parser at this stream, so one instance parses one stream
		// at a time.
		parser.setInput(is , "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT://文档开始事件,可以进行数据初始化处理
				// The bean is created before any tag event, so the assignments below always have a
				// target.
				playGameReceiveAddressBean = new PlayGameReceiveAddressBean();
				break;
			case XmlPullParser.START_TAG: //开始元素事件
				String name = parser.getName();
				if ("state".equalsIgnoreCase(name)) {
					playGameReceiveAddressBean.state = parser.nextText();
				}
				if ("code".equalsIgnoreCase(name)) {
					playGameReceiveAddressBean.code = parser.nextText();
				} 
				if ("detail".equalsIgnoreCase(name)) {
					// detail keeps the tag's raw text; an empty tag gives an empty string.
					playGameReceiveAddressBean.detail = parser.nextText();
				}
				break;
			
			}
			// After nextText the parser stands on the element's end tag, so next() moves past it
			// to the following event.
			eventType = parser.next(); //进入下一个元素并触发相应事件
		
		}
		return playGameReceiveAddressBean;

		
	}

}
