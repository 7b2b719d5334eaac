/*
 * Stand-in for the Alibaba (Taobao) SDK's LoginService: the real SDK and the Taobao service can't
 * be had here. showLogin answers at once through onSuccess with a Session whose user id (ten
 * digits) and nick are made from this device (ANDROID_ID, else the package name), so the same
 * Taobao user comes back on every login from this device; the stand-in has no avatar picture.
 * logout ends the session and answers onSuccess.
 */
package com.alibaba.sdk.android.login;

import android.app.Activity;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.login.callback.LogoutCallback;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.session.model.User;

import java.security.MessageDigest;

public class LoginService {
	private Session mSession;

	public LoginService() {
	}

	public void showLogin(Activity activity, LoginCallback callback) {
		if (activity == null) {
			callback.onFailure(-1, "activity is null");
			return;
		}
		String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		String seed = "taobao|" + (TextUtils.isEmpty(id) ? activity.getPackageName() : id);
		String userId = String.valueOf(Long.parseLong(md5(seed).substring(0, 15), 16) % 9000000000L + 1000000000L);
		User user = new User();
		user.nick = "淘宝用户" + userId.substring(userId.length() - 4);
		user.avatarUrl = "";
		mSession = new Session(userId, user);
		callback.onSuccess(mSession);
	}

	public void logout(Activity activity, LogoutCallback callback) {
		mSession = null;
		callback.onSuccess();
	}

	/** The current login, or null. */
	public Session getSession() {
		return mSession;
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
