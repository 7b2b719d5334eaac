/*
 * Keeps a list of recently viewed products, oldest first. updateHistory inserts or refreshes one
 * entry and drops the front entry once ten or more are held, and parseXML serialises the list
 * inside a history element by calling each entry's own parseXML.
 */
package com.calnodor.www.bean;

import com.calnodor.www.databasebean.BrowserHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理浏览历史列表
 *
 */
public class BrowserHistoryListBean extends BaseBean{

	public BrowserHistoryListBean() {
	}
	
	public List<BrowserHistory> browserHistoryList = new ArrayList<BrowserHistory>();

	/**
	 * Looks up b by productId: a match with an equal or later date is removed and b is appended at
	 * the end, while an older b is dropped. A new product is appended, first removing index 0 when
	 * ten or more entries exist, so ten entries plus a new product still leave ten, the oldest
	 * gone. b and its productId must be non-null when the list is not empty.
	 */
	public void updateHistory(BrowserHistory b) {
		if (browserHistoryList.size() == 0) {
			//如果当前列表没有数据,那么就添加第一条数据。
			browserHistoryList.add(b);
			return;
		} 

		int len = browserHistoryList.size();
		BrowserHistory temp;
		int i;
		for (i = 0; i < len; i++) {
			temp = browserHistoryList.get(i);
			if (temp != null && b.productId.equals(temp.productId)) {
				//当前列表有此条数据的时候
				if (b.getDate() >= temp.getDate()) {
					//当前时间大于未修改时间
					browserHistoryList.remove(i);
					browserHistoryList.add(b);
				}
				break;
			}
		}
		// i reaches len only when the loop finished without break, meaning no entry had the same
		// productId.
		if (i == len) {
			//整个列表里面没有同类产品
			if (len >= 10) {
				browserHistoryList.remove(0);
			}
			browserHistoryList.add(b);
		}

	}
	
	public String parseXML() {
		String result = "<history>";
		for (int i = 0; i < browserHistoryList.size(); i++) {
			result += browserHistoryList.get(i).parseXML(); 
		}
		result += "</history>";
		return result;
	}

	


	@Override
	public String toString() {
		String result = "";
		for (int i = 0; i < browserHistoryList.size(); i++) {
			result += browserHistoryList.get(i).toString();
		}
		return result;
	}
}
