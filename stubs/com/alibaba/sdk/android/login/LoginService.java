/*
 * Stand-in for the Alibaba (Taobao) SDK's LoginService: the real SDK and the Taobao service can't
 * be had here. showLogin answers at once through onSuccess with a Session whose user id (ten
 * digits) and nick are made from this device (ANDROID_ID, else the package name), so the same
 * Taobao user comes back on every login from this device; the stand-in has no avatar picture.
 * logout ends the session and answers onSuccess.
 */
package com.alibaba.sdk.android.login;

import static signin.Identity.device;
import static signin.Identity.digits;

import android.app.Activity;

import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.login.callback.LogoutCallback;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.session.model.User;


public class LoginService {
	private Session mSession;

	public LoginService() {
	}

	public void showLogin(Activity activity, LoginCallback callback) {
		if (activity == null) {
			callback.onFailure(-1, "activity is null");
			return;
		}
		String userId = digits("taobao|" + device(activity));
		User user = new User();
		// The nick is made here from the id's last four digits, where the real service gives the
		// account's own nick.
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

}
