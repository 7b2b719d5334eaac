/*
 * Handles the result of a QQ login through the Tencent SDK callback. A non-empty JSON response
 * gives an openid and access token, from which onComplete builds a user-info URL and derives an
 * account name and password from the first eight characters of the openid. It stores these on
 * TXLoginHandler, shows a progress dialog and passes them to RegisterAsynTask. The dialog uses the
 * static context, which only the one-argument constructor sets, so that constructor must have run
 * before a login completes.
 */
package com.calnodor.www;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.calnodor.www.handler.BaseHandler;
import com.calnodor.www.handler.TXLoginHandler;
import com.calnodor.www.util.RegisterAsynTask;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLogin extends BaseHandler implements IUiListener {
	public static Tencent mTencent;
	public static String url;
	private static Context context;
	public static ProgressDialog dialog;

	public static Context mcontext;

	public QQLogin(Context context) {
		QQLogin.context = context;
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		}
	}

	/**
	 * Sets neither the shared static context nor mTencent, so it relies on an earlier one-argument
	 * construction.
	 */
	public QQLogin(Context context, int handlerId) {
		super(context, handlerId);
	}

	@Override
	public void onError(UiError error) {

	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onComplete(Object response) {
		String openID;
		String accesstoken;

		if (response == null) {
			return;
		}
		// A non-JSONObject response would throw ClassCastException here, because only null is
		// screened out above.
		JSONObject jsonResponse = (JSONObject) response;
		// an empty response carries no login data
		if (jsonResponse != null && jsonResponse.length() == 0) {
		} else {
			try {
				openID = jsonResponse.getString("openid");
				accesstoken = jsonResponse.getString("access_token");
				// Worked example: openid ABCDEFGH123 gives uid ABCDEFGH, account ABCDEFGHqq and
				// password qqABCDEFGH; an openid shorter than eight characters makes substring
				// throw.
				String uid = openID.substring(0, 8);
				url = "https://graph.qq.com/user/get_user_info?access_token="
						+ accesstoken + "&oauth_consumer_key=YOUR_QQ_APP_ID&openid="
						+ openID;
				TXLoginHandler.uid = uid + "qq";
				TXLoginHandler.upassword = "qq" + uid;
				dialog = ProgressDialog.show(context, "", "正在登录……");
				RegisterAsynTask.checkResgiterParams(uid
						+ "qq", "qq" + uid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs even when parsing failed in the try block, so subclasses overriding doComplete
			// see every non-empty response.
			doComplete(jsonResponse);
		}
	}

	protected void doComplete(JSONObject values) {

	}

	private void checkResgiterParams(String uid, String upassword) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onReturnConvertView() {

	}

	@Override
	public void onInitInflater() {

	}

	@Override
	public void bringView() {

	}
}
