/*
 * Stand-in for the JPush SDK's JPushInterface: the real SDK and the push service can't be had
 * here. The calls only record what was asked: debug mode, the application that started push, and
 * whether an activity is in the foreground.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	static volatile boolean sDebugMode;
	static volatile Context sAppContext;
	static volatile String sResumed;

	private JPushInterface() {
	}

	public static void setDebugMode(boolean debug) {
		sDebugMode = debug;
	}

	public static void init(Context context) {
		sAppContext = context.getApplicationContext();
	}

	public static void onResume(Context context) {
		sResumed = context.getClass().getName();
	}

	public static void onPause(Context context) {
		sResumed = null;
	}
}
