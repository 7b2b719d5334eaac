/*
 * Builds the registration screen, checks the typed phone number, username and passwords, and
 * registers the account on a background task. A register click first checks the phone format in
 * onClick, then checkResgiterParams applies length and equality rules and starts RegisterTask only
 * when every rule passes. The field userStr is shared: validation writes it and the task's
 * onPostExecute saves it as the remembered username. On success the handler the factory returns
 * for 5 drops its view and the factory's handler 4 is shown in the main container.
 */
package com.calnodor.www.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.calnodor.www.BaseApp;
import com.calnodor.www.HandlerFactory;
import com.calnodor.www.MainActivity;
import com.calnodor.www.R;
import com.calnodor.www.bean.LoginAndRegisterBean;
import com.calnodor.www.fragment.BannerHomeFragmentUp;
import com.calnodor.www.util.ComUtils;
import com.calnodor.www.util.RegexValidateUtil;
import com.calnodor.www.webservice.GetBeanForWebService;

/**
 * 注册界面的Handler控制类
 */
public class RegisterHandler extends BaseHandler implements View.OnTouchListener {
	CheckBox showPasswordView;

	// 用户名
	EditText userName;

	// 密码
	EditText password;

	// 确认密码
	EditText definePassword;

	// 注册
	Button registerButton;

	// 注册任务
	RegisterTask task;

	String userStr;

	public RegisterHandler(Context mContext, int corresPondView) {
		super(mContext, corresPondView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			// The handler's recorded previous view is passed to ComUtils.BACK_BTN, so back returns
			// to whatever screen set it.
			BaseHandler registerHandler = MainActivity.mFactory.createHandler(5);
			int previous = registerHandler.getPreviousView();
			ComUtils.BACK_BTN(previous);
			break;
		case R.id.registerButton:
			String phone = userName.getText().toString().trim();
			if (!RegexValidateUtil.checkMobileNumber(phone)) {
				BaseApp.showToast("请输入正确的手机号码");
				// An invalid number stops here, so no length checks or request run.
				break;
			}
			checkResgiterParams();
			break;
		case R.id.jumplogin:
			BaseHandler loginHandler = MainActivity.mFactory.createHandler(4);
			// Records 10 as the login screen's previous view before it replaces the container
			// content.
			loginHandler.setPreviousView(10);
			MainActivity.removeContainerView();
			MainActivity.mContainerView.addView(loginHandler.getConvertView());
			break;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@Override
	public void bringView() {
		mConvertView = viewInflater(R.layout.calnodor_register_view);
		showPasswordView = (CheckBox) findViewById(R.id.showPassword);

		userName = (EditText) findViewById(R.id.username);

		password = (EditText) findViewById(R.id.password1);

		definePassword = (EditText) findViewById(R.id.password2);

		registerButton = (Button) findViewById(R.id.registerButton);
		registerButton.setOnClickListener(this);

		findViewById(R.id.jumplogin).setOnClickListener(this);
		findViewById(R.id.back_image).setOnClickListener(this);
		showPasswordView
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Both password fields switch together, so they always share the same
						// visibility.
						if (isChecked) {
							password.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							definePassword
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							password.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							definePassword
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
					}
				});

		// All three inputs share onTouch, which flags BannerHomeFragmentUp.isDrag on each press.
		userName.setOnTouchListener(this);
		password.setOnTouchListener(this);
		definePassword.setOnTouchListener(this);
	}

	@Override
	public void onReturnConvertView() {

	}

	@Override
	public void onInitInflater() {

	}

	@Override
	public boolean onKeyBack() {
		return false;
	}

	/*
	 * 检验注册参数
	 */
	private boolean checkResgiterParams() {
		userStr = userName.getText().toString();
		// Removes every space, not just the ends, so "138 0013 8000" is checked and sent as
		// "13800138000"; onClick only trimmed the ends.
		userStr = userStr.replaceAll(" ", "");
		String passwordStr = password.getText().toString();
		String deStri = definePassword.getText().toString();

		// Rules are tried in order and only the first failing one shows its toast; for example a
		// 5-character password passes the username rule but fails here at the second check.
		if (userStr.length() < 4 || userStr.length() > 30) {
			BaseApp.showToast(R.string.register_exception1);
		} else if (passwordStr.length() < 6 || passwordStr.length() > 20) {
			BaseApp.showToast(R.string.register_exception2);
		} else if (passwordStr.equals(userStr)) {
			BaseApp.showToast(R.string.register_exception4);
		} else if (!passwordStr.equals(deStri)) {
			BaseApp.showToast(R.string.register_excepiton3);
		} else {
			task = new RegisterTask();
			// The request gets the space-free username, the same value later saved on success.
			task.execute(userStr, passwordStr);
		}
		return false;
	}

	/*
	 * 注册请求服务器
	 */
	class RegisterTask extends AsyncTask<String, String, LoginAndRegisterBean> {
		/**
		 * When true, onPostExecute leaves the progress dialog up and ignores the result.
		 */
		boolean isCancel = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected LoginAndRegisterBean doInBackground(String... params) {
			String user = params[0];
			String password = params[1];
			// Runs off the UI thread; a null return is reported as a load failure.
			return GetBeanForWebService.getLoginAndRegisterForWebService(user,
					password, false);
		}

		@Override
		protected void onPostExecute(LoginAndRegisterBean result) {
			super.onPostExecute(result);
			if (!isCancel) {
				mProgressDialog.dismiss();
				if (result == null) {
					BaseApp.showToast(R.string.load_fail);
				} else if (result.state.equals("true")) {
					BaseApp.showToast(R.string.success_message);
					BaseApp.mLoginBean = result;
					// 保存当前注册的用户名
					BaseApp.shared.isSaveUserName(true);
					// userStr holds the value from the latest checkResgiterParams call, not a copy
					// taken when the task started.
					BaseApp.shared.setUserName(userStr);
					HandlerFactory mFactory = MainActivity.mFactory;
					// The bean set above is cleared and the loading status saved as false before
					// the login screen is shown.
					BaseApp.mLoginBean = null;
					
					BaseApp.shared.isSaveLoadingStatus(false);
					BaseHandler registerHandler = mFactory.createHandler(5);
					registerHandler.destroyConvertView();
					BaseHandler loginHandler = mFactory.createHandler(4);
					loginHandler.setPreviousView(0);
					MainActivity.removeContainerView();
					MainActivity.mContainerView.addView(loginHandler
							.getConvertView());

				} else {
					BaseApp.showToast(result.errmsg);
				}
			}
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			BannerHomeFragmentUp.isDrag = true;
			break;
		}
		// Returning false leaves the event unconsumed, so the field still focuses and edits
		// normally.
		return false;
	}
}
