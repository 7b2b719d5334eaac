/*
 * First step of password recovery. It checks the entered phone number, asks the web service for a
 * verification code in a background task and, on success, opens UpdatePasswordActivity with the
 * phone and the returned code. A receiver registered in onCreate and removed in onDestroy closes
 * this screen when a "finish" broadcast arrives, so the whole flow can be closed once the reset is
 * done.
 */
package com.calnodor.www;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.calnodor.www.bean.SendMobileCode;
import com.calnodor.www.userdefinedview.MyProgressDialog;
import com.calnodor.www.util.RegexValidateUtil;
import com.calnodor.www.webservice.GetBeanForWebService;

/**
 * 找回密码第一步：输入手机号获取验证码，成功后进入UpdatePasswordActivity；密码重置成功后收到"finish"广播关闭
 */
public class FindPasswordActivity extends Activity implements View.OnClickListener {
	private EditText phoneNumber;
	private MyProgressDialog mProgressDialog;
	/**
	 * Kept in a field so onPostExecute passes on the same trimmed number that was validated and
	 * sent.
	 */
	private String phone;

	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		phoneNumber = (EditText) findViewById(R.id.phone_number);
		findViewById(R.id.back_image).setOnClickListener(this);
		findViewById(R.id.get_code).setOnClickListener(this);
		mProgressDialog = new MyProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		// Must stay paired with unregisterReceiver in onDestroy, or the receiver outlives the
		// activity.
		registerReceiver(finishReceiver, new IntentFilter("finish"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			finish();
			break;
		case R.id.get_code:
			phone = phoneNumber.getText().toString().trim();
			// Validation runs before any network call; an invalid number only shows a toast.
			if (!RegexValidateUtil.checkMobileNumber(phone)) {
				BaseApp.showToast(R.string.tel_exception);
			} else {
				new SendCodeTask().execute(phone);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	/**
	 * 获得验证码异步
	 */
	class SendCodeTask extends AsyncTask<String, Void, SendMobileCode> {
		@Override
		protected void onPreExecute() {
			mProgressDialog.show();
		}

		@Override
		protected SendMobileCode doInBackground(String... params) {
			return GetBeanForWebService.getsendCodeForWebService2(params[0]);
		}

		@Override
		protected void onPostExecute(SendMobileCode result) {
			mProgressDialog.dismiss();
			// Null means the request or parsing failed. A refused result shows the server's detail
			// text when it is non-empty and the generic failure message otherwise.
			if (result == null) {
				BaseApp.showToast(R.string.load_fail);
			} else if (!result.isAccess()) {
				if (result.detail != null && result.detail.length() != 0) {
					BaseApp.showToast(result.detail);
				} else {
					BaseApp.showToast(R.string.load_fail);
				}
			} else {
				Intent intent = new Intent(FindPasswordActivity.this, UpdatePasswordActivity.class);
				intent.putExtra("username", phone);
				intent.putExtra("code", result.code);
				startActivity(intent);
			}
		}
	}
}
