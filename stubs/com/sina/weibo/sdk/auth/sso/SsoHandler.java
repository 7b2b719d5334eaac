/*
 * Stand-in for the Sina Weibo SDK's SsoHandler (sign-in through the Weibo client or web page):
 * the real SDK and the Weibo service can't be had here. authorize answers at once through the
 * listener with an identity made from the app key and this device (ANDROID_ID, else the package
 * name), so the same Weibo user comes back on every login from this device; the token is new
 * on each call.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.security.MessageDigest;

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
		long uid = Long.parseLong(md5(seed).substring(0, 15), 16) % 9000000000L + 1000000000L;
		Bundle values = new Bundle();
		values.putString("uid", String.valueOf(uid));
		values.putString("access_token",
				"2.00" + md5(seed + "|" + System.currentTimeMillis() + "|" + (++sLogins)));
		values.putString("expires_in", String.valueOf(EXPIRES_IN));
		listener.onComplete(values);
	}

	/** authorize answers at once, so no Weibo client round trip is ever pending: nothing to do. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	private static String device(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return TextUtils.isEmpty(id) ? context.getPackageName() : id;
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
