/*
 * Tests strings for emptiness, counting whitespace-only strings as empty.
 */
package com.calnodor.www.util;

/**
 * 推送消息用的字符串判断
 */
public class ExampleUtil {

	/** null、空串或只有空白都视为空 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
