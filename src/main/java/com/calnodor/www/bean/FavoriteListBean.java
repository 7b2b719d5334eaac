/*
 * Holds the favorites returned by the favorite-list call; the list is created empty and filled by
 * the caller, and toString appends each Favorite's text after state and code.
 */
package com.calnodor.www.bean;

import com.calnodor.www.databasebean.Favorite;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品收藏列表
 */
public class FavoriteListBean extends BaseBean {

	public FavoriteListBean() {
	}

	/**
	 * Never null after construction, so callers may add and iterate without checks.
	 */
	public List<Favorite> favoriteList = new ArrayList<Favorite>();

	public static String method_name = "GetFavoriteList";

	public static String soap_action = "http://api.calnodor.com/"
			+ "GetFavoriteList";

	@Override
	public String toString() {

		String result = "";
		result += "state" + state;

		result += "code" + code;

		for (int i = 0; i < favoriteList.size(); i++) {
			result += favoriteList.get(i).toString();
		}

		return result;
	}

}
