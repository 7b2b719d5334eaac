/*
 * Parses a JSON string into an instance of the given class using a new Gson.
 */
package com.calnodor.www.util;

import com.google.gson.Gson;

/**
 * JSON解析
 */
public class GsonUtils {

	public static <T> T parseJSON(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}
}
