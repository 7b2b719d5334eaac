/*
 * Stand-in for the Tencent QQ SDK's Tencent (QQ sign-in and its session): the real SDK and the
 * QQ service can't be had here. login answers at once through the listener with a JSONObject
 * (ret, openid, access_token, expires_in) and makes the session valid; the openid is made from
 * the app id and this device (ANDROID_ID, else the package name), so the same QQ user comes back
 * on every login from this device; the token is new on each call. logout ends the session.
 */
package com.tencent.tauth;

import static signin.Identity.device;
import static signin.Identity.md5;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class Tencent {
	/** Lifetime of a token, in seconds (90 days, as QQ gives). */
	private static final long EXPIRES_IN = 7776000L;
	private static int sLogins;
	private final String mAppId;
	private String mOpenId;
	private String mAccessToken;
	private long mExpiresAt;

	private Tencent(String appId) {
		mAppId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		if (TextUtils.isEmpty(appId) || context == null) {
			return null;
		}
		return new Tencent(appId);
	}

	public boolean isSessionValid() {
		return mOpenId != null && mAccessToken != null && System.currentTimeMillis() < mExpiresAt;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		if (activity == null || listener == null) {
			return -1;
		}
		String seed = "qq|" + mAppId + "|" + device(activity);
		mOpenId = md5(seed).toUpperCase(Locale.US);
		mAccessToken = md5(seed + "|" + System.currentTimeMillis() + "|" + (++sLogins)).toUpperCase(Locale.US);
		mExpiresAt = System.currentTimeMillis() + EXPIRES_IN * 1000L;
		// The real reply also holds fields such as pay_token, pf and pfkey, which are left out
		// here.
		JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			response.put("openid", mOpenId);
			response.put("access_token", mAccessToken);
			response.put("expires_in", String.valueOf(EXPIRES_IN));
		} catch (JSONException e) {
			logout(activity);
			listener.onError(new UiError(-4, e.getMessage(), null));
			return -1;
		}
		listener.onComplete(response);
		return 0;
	}

	public void logout(Context context) {
		mOpenId = null;
		mAccessToken = null;
		mExpiresAt = 0;
	}


}
