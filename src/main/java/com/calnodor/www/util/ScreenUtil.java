/*
 * Reads the default display's metrics through the activity's window manager and returns width and
 * height in pixels.
 */
package com.calnodor.www.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

	/** 返回{宽, 高}，单位像素 */
	public static int[] getScreenWidthHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
