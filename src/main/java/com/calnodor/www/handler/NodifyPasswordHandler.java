/*
 * Lets a user change their password. The modify button checks the three fields and starts
 * ModifyPasswordTask, which sends the old and new password to the web service and shows the
 * outcome in a toast. A checkbox switches the two new-password fields between hidden and visible
 * text. Showing the view with no login bean only shows a toast; the form stays usable.
 */
package com.calnodor.www.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.calnodor.www.BaseApp;
import com.calnodor.www.MainActivity;
import com.calnodor.www.R;
import com.calnodor.www.bean.ModifyPasswordBean;
import com.calnodor.www.webservice.GetBeanForWebService;

public class NodifyPasswordHandler extends BaseHandler implements
		CompoundButton.OnCheckedChangeListener {
	EditText mOutPassword;
	EditText mNewPassword;
	EditText mReNewPassword;
	CheckBox mCheckBox;
	TextView mModify;

	ModifyPasswordTask task;

	public NodifyPasswordHandler(Context context, int handlerId) {
		super(context, handlerId);
	}

	/**
	 * Back creates the handler with id 10, sets its previous view to 21 and swaps its view into
	 * the container.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			BaseHandler mShearchFragment2 = MainActivity.mFactory.createHandler(10);
			mShearchFragment2.setPreviousView(21);
			MainActivity.removeContainerView();
			MainActivity.mContainerView.addView(mShearchFragment2
					.getConvertView());
			break;
		case R.id.modify:
			checkResgiterParams();
			break;
		}
	}

	@Override
	public void bringView() {
		mConvertView = viewInflater(R.layout.modify_password_view);
		mOutPassword = (EditText) findViewById(R.id.curPassword);
		mNewPassword = (EditText) findViewById(R.id.password1);
		mReNewPassword = (EditText) findViewById(R.id.password2);
		mCheckBox = (CheckBox) findViewById(R.id.checkBox1);
		mModify = (TextView) findViewById(R.id.modify);

		mModify.setOnClickListener(this);
		mCheckBox.setOnCheckedChangeListener(this);
		findViewById(R.id.back_image).setOnClickListener(this);
	}

	@Override
	public void onReturnConvertView() {
		if (mConvertView != null && BaseApp.mLoginBean == null) {
			// 没有登陆
			BaseApp.showToast(R.string.modify_msg2);
		}

	}

	@Override
	public void onInitInflater() {
		if (BaseApp.mLoginBean == null) {
			// 没有登陆
			BaseApp.showToast(R.string.modify_msg2);
		}
	}

	/**
	 * 验证参数 成功返回true，失败返回false
	 */
	private boolean checkResgiterParams() {
		// Old and new passwords must each be 6 to 20 characters, the new one must differ from the
		// old, and the repeat must equal the new. Example: old "abc123" and new "abc123" gives
		// modify_msg1; new "abcdef1" with repeat "abcdef2" gives register_excepiton3; an old
		// password of 5 characters gives register_exception2.
		boolean valid;
		String outPassword = mOutPassword.getText().toString();
		String newPassword1 = mNewPassword.getText().toString();
		String newPassword2 = mReNewPassword.getText().toString();
		// 验证密码的长度，6-20位，新旧密码不一致，两次密码一致
		if (outPassword.length() >= 6 && outPassword.length() <= 20
				&& newPassword1.length() >= 6 && newPassword1.length() <= 20) {
			if (outPassword.equals(newPassword1)) {
				BaseApp.showToast(R.string.modify_msg1);
				valid = false;
			}else if (!newPassword1.equals(newPassword2)) {
				BaseApp.showToast(R.string.register_excepiton3);
				valid = false;
			}else{
				task = new ModifyPasswordTask();
				task.execute(outPassword,newPassword1);
				valid = true;
			}
		} else {
			BaseApp.showToast(R.string.register_exception2);
			valid = false;
		}
		return valid;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the new and repeat fields are toggled; the current-password field keeps its layout
		// input type. Each type joins TYPE_CLASS_TEXT with a visible or hidden password variation.
		if (isChecked) {
			mNewPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
			mReNewPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
		} else {
			mNewPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
			mReNewPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
		}
	}
	
	/**
	 * Has no cancel flag, so onPostExecute runs even if the user has left the view.
	 */
	class ModifyPasswordTask extends
			AsyncTask<String, String, ModifyPasswordBean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected ModifyPasswordBean doInBackground(String... params) {
			return GetBeanForWebService.getModifyPasswordForWebService(
					params[0], params[1]);
		}

		@Override
		protected void onPostExecute(ModifyPasswordBean result) {
			super.onPostExecute(result);
			// The progress dialog is dismissed before the result is checked, so it closes on
			// success, on an error state and on a null result alike.
			mProgressDialog.dismiss();
			if (result != null) {
				// 错误信息返回
				if (result.state.equals("true")) {
					BaseApp.showToast(R.string.modify_success);
				}else{
					BaseApp.showToast(result.detail);
				}
			} else {
				BaseApp.showToast(R.string.load_fail);
			}

		}
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		
	}
}
