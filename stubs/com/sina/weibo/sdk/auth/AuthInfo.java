/*
 * Stand-in for the Sina Weibo SDK's AuthInfo (the app key, redirect URL and scope of an
 * authorization): the real SDK can't be had here.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
	private final String mAppKey;
	private final String mRedirectUrl;

	/**
	 * Scope and context are dropped here; the real AuthInfo keeps the scope.
	 */
	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
		mAppKey = appKey;
		mRedirectUrl = redirectUrl;
	}

	public String getAppKey() {
		return mAppKey;
	}

	public String getRedirectUrl() {
		return mRedirectUrl;
	}
}
