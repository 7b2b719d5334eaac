/*
 * Holds the notice list returned by the notice-list call, together with the inherited state and
 * code; toString appends each Affiche's text in list order.
 */
package com.calnodor.www.bean;

import com.calnodor.www.databasebean.Affiche;

import java.util.ArrayList;
import java.util.List;

/**
 * 获得公告列表
 */
public class AfficheListBean extends BaseBean {

	public AfficheListBean() {
	}

	/**
	 * Starts as an empty ArrayList, so a reply with no notices prints only state and code.
	 */
	public List<Affiche> afficheList = new ArrayList<Affiche>();

	public static String method_name = "GetAfficheList";

	public static String soap_action = "http://api.calnodor.com/"
			+ "GetAfficheList";

	@Override
	public String toString() {

		String result = "";
		result += "state" + state;

		result += "code" + code;

		for (int i = 0; i < afficheList.size(); i++) {
			result += afficheList.get(i).toString();
		}

		return result;
	}

}
