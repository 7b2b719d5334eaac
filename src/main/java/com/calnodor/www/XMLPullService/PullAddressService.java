/*
 * Parses an address list. State and code go on the AddressListBean, and each item element becomes
 * an Address. The current Address is held across events: an item start tag opens it, child tags
 * fill it, and the item end tag appends it to addressList.addressList and clears it. Tag names
 * match ignoring case.
 */
package com.calnodor.www.XMLPullService;

import com.calnodor.www.bean.AddressListBean;
import com.calnodor.www.databasebean.Address;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PullAddressService extends BasePullService {

	
	public AddressListBean getAddress(InputStream in) throws XmlPullParserException, IOException {
		
		AddressListBean addressList = null;
		int eventType = 0;
		
		parser.setInput(in, "UTF-8");
		eventType = parser.getEventType();
		// 不断地去解析每个标签
		
		String name = "";
		Address address = null;
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				addressList = new AddressListBean();
				break;
			case XmlPullParser.START_TAG://只有当遇到一个开始标签的时候，我们才会去截取这个标签
				// 获取解析起始标签的名字
				name = parser.getName();
				
				
				if(addressList != null){
					if ("state".equalsIgnoreCase(name)) {
						addressList.state = parser.nextText();
					} 
					// This is a separate if rather than an else-if of the state check. After
					// state's nextText the name is still "state", so neither branch here fires. An
					// item start tag creates a fresh Address.
					if ("code".equalsIgnoreCase(name)) {
						addressList.code = parser.nextText();
					} else if ("item".equalsIgnoreCase(name)) {
						address = new Address();
					}
					// Child fields are only written while an item is open. For example,
					// <item><id>7</id><name>Home</name></item> yields an Address with id "7" and
					// name "Home". Such tags outside an item are skipped.
					if(address != null){
						if ("id".equalsIgnoreCase(name)) {
							address.id = parser.nextText();
						} else if ("name".equalsIgnoreCase(name)) {
							address.name = parser.nextText();
						} else if ("province".equalsIgnoreCase(name)) {
							address.province = parser.nextText();
						} else if ("city".equalsIgnoreCase(name)) {
							address.city = parser.nextText();
						} else if ("county".equalsIgnoreCase(name)) {
							address.county = parser.nextText();
						} else if ("address".equalsIgnoreCase(name)) {
							address.address = parser.nextText();
						} else if ("phone".equalsIgnoreCase(name)) {
							address.phone = parser.nextText();
						} else if ("tel".equalsIgnoreCase(name)) {
							address.tel = parser.nextText();
						} 
					}
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if ("item".equalsIgnoreCase(name)) {
					// Appends the Address built since the matching item start tag. It is then
					// reset so later tags cannot write into it.
					addressList.addressList.add(address);
					address = null;
				} 
				break;
			}
			
			eventType = parser.next();
		}
		
		// 返回解析到的数据
		return addressList;
	}
}
