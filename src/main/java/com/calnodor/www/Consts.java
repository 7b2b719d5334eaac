/*
 * Holds app-wide constants (debug flag, request parameter keys, page size, log messages) and the
 * image cache directories under external storage, which mkDirs creates.
 */
package com.calnodor.www;

import android.os.Environment;

import java.io.File;

/**
 * 全局常量
 */
public class Consts {
	/**
	 * Follows the build type through the generated BuildConfig.
	 */
	public static final boolean DEBUG = BuildConfig.DEBUG;
	// 请求参数的键
	public static final String PARAMS_NAME = "name";
	public static final String PARAMS_VALUE = "value";
	// 每页商品数
	public static final int DEFAULT_PAGE_SIZE = 20;
	// 异常日志
	public static final String XML_EXCTPTION = "XML解析异常";
	public static final String WEBSERVICE_EXCTPTION = "WebService请求异常";
	public static final String IMAGE_EXCEPTION = "图片加载异常";
	// 图片缓存目录
	public static final String DIR = Environment.getExternalStorageDirectory() + "/calnodor/";
	public static final String THUMB_DIR = DIR + "thumb/";
	public static final String LARGE_DIR = DIR + "large/";
	public static final String SHOW_DIR = DIR + "show/";
	public static final String BRAND_THUMB_DIR = DIR + "brand/";
	// 缓存文件名前缀
	public static final String TOKEN = "cd_";
	public static final String TXWEIBO_APP_KEY = "YOUR_TXWEIBO_APP_KEY";

	/** 创建缓存目录 */
	public static void mkDirs() {
		for (String dir : new String[] { THUMB_DIR, LARGE_DIR, SHOW_DIR, BRAND_THUMB_DIR }) {
			// mkdirs also creates missing parents such as DIR itself; its result is ignored, so a
			// directory that already exists is not treated as an error.
			new File(dir).mkdirs();
		}
	}
}
