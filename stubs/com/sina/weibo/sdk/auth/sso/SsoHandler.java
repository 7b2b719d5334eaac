/*
 * Stand-in for the Sina Weibo SDK's SsoHandler (sign-in through the Weibo client or web page):
 * the real SDK and the Weibo service can't be had here. authorize answers at once through the
 * listener with an identity made from the app key and this device (ANDROID_ID, else the package
 * name), so the same Weibo user comes back on every login from this device; the token is new
 * on each call.
 */
package com.sina.weibo.sdk.auth.sso;

import static signin.Identity.device;
import static signin.Identity.digits;
import static signin.Identity.md5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;


public class SsoHandler {
	/** Lifetime of a token, in seconds (five years, as Weibo gives to a client login). */
	private static final long EXPIRES_IN = 157679999L;
	private static int sLogins;
	private final Activity mActivity;
	private final AuthInfo mAuthInfo;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		mActivity = activity;
		mAuthInfo = authInfo;
	}

	public void authorize(WeiboAuthListener listener) {
		if (mActivity == null || mAuthInfo == null || TextUtils.isEmpty(mAuthInfo.getAppKey())
				|| TextUtils.isEmpty(mAuthInfo.getRedirectUrl())) {
			listener.onWeiboException(new WeiboException("app key or redirect url is missing"));
			return;
		}
		String seed = "weibo|" + mAuthInfo.getAppKey() + "|" + device(mActivity);
		Bundle values = new Bundle();
		values.putString("uid", digits(seed));
		values.putString("access_token",
				"2.00" + md5(seed + "|" + System.currentTimeMillis() + "|" + (++sLogins)));
		values.putString("expires_in", String.valueOf(EXPIRES_IN));
		listener.onComplete(values);
	}

	/** authorize answers at once, so no Weibo client round trip is ever pending: nothing to do. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}


}
