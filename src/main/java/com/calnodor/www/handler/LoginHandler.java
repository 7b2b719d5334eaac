/*
 * Drives a login form: taps are posted 100 ms later, then either validate the fields and start
 * LoginTask, or open the registration screen (factory id 5). LoginTask clears the current login,
 * locks both checkboxes, sends the credentials on a background thread and, when it finishes, saves
 * the save-user-name choice and the submitted name whatever the outcome. On success it stores the
 * bean in BaseApp and chooses the next screen from tag and the isForm* flags. Those flags are
 * cleared on back and on removal, except for the one removal that leads to registration.
 */
package com.calnodor.www.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.calnodor.www.BaseApp;
import com.calnodor.www.MainActivity;
import com.calnodor.www.R;
import com.calnodor.www.bean.LoginAndRegisterBean;
import com.calnodor.www.webservice.GetBeanForWebService;

public class LoginHandler extends BaseHandler {
	ImageButton login, mRegisterBut;
	EditText userName, password;
	/**
	 * Set when validation passes, so the name saved after the request is the one actually sent,
	 * even if the field is edited while the request is running.
	 */
	String mCurUser = "";
	LoginTask task;
	CheckBox savaUser, autoLogin;
	/**
	 * The three isForm* flags are public and only ever cleared in this class; they pick where a
	 * successful login leads.
	 */
	public boolean isFormCart = false;
	public boolean isFormYYH = false;
	public boolean isFormShoppingCart = false;
	/**
	 * Turned false only when leaving for registration, so the next onRemove keeps the isForm*
	 * flags and then resets this to true.
	 */
	boolean isClearFormTag = true; 
	public LoginHandler(Context context, int handlerID) {
		super(context, handlerID);
	}

	@Override
	public void onClick(View v) {
		final View view = v;
		// The click is posted 100 ms later on a new main-thread Handler; view is copied to a final
		// local so the Runnable can read it.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				switch (view.getId()) {
				case R.id.login:
					checkLoginParams();
					break;
				case R.id.register_but:
					BaseHandler handler = MainActivity.mFactory.createHandler(5);
					handler.setPreviousView(4);
					// Must be cleared before the container view is swapped, so that this handler's
					// removal keeps the caller's isForm* flags.
					isClearFormTag = false;
					MainActivity.removeContainerView();
					MainActivity.mContainerView.addView(handler.getConvertView());			
					break;
				default:
					break;
				}
			}
		}, 100);

	}

	@Override
	public void bringView() {
		mConvertView = viewInflater(R.layout.login_view);
		mRegisterBut = (ImageButton) findViewById(R.id.register_but);
		userName = (EditText) findViewById(R.id.loginName);
		password = (EditText) findViewById(R.id.password1);
		savaUser = (CheckBox) findViewById(R.id.checkBox1);
		autoLogin = (CheckBox) findViewById(R.id.checkBox2);
		login = (ImageButton) findViewById(R.id.login);
		login.setOnClickListener(this);
		mRegisterBut.setOnClickListener(this);
	}

	/**
	 * Re-fills the saved user name and ticks the checkboxes from BaseApp flags, as onInitInflater
	 * does, but only once a view exists.
	 */
	@Override
	public void onReturnConvertView() {
		if (mConvertView != null) {
			if (BaseApp.isSaveUserName) {
				String userNameStr = BaseApp.shared.getSharedStringData(
						"user_name", "");
				userName.setText(userNameStr);
				savaUser.setChecked(true);
			}
			
			if (BaseApp.isSaveLoadingStatus) {
				autoLogin.setChecked(true);
			}
		}
	}

	@Override
	public void onInitInflater() {
		if (BaseApp.isSaveUserName) {
			String userNameStr = BaseApp.shared.getSharedStringData(
					"user_name", "");
			userName.setText(userNameStr);
			savaUser.setChecked(true);
		}
		
		if (BaseApp.isSaveLoadingStatus) {
			autoLogin.setChecked(true);
		}
	}

	private boolean checkLoginParams() {
		boolean isSucess = true;
		String userStr = userName.getText().toString();
		String passwordStr = password.getText().toString();
		// The user name needs 1 to 30 characters and the password 6 to 20, both inclusive. For
		// example, a 5-character password shows register_exception2 and sends nothing. onClick
		// ignores the returned boolean.
		if (userStr.length() < 1 || userStr.length() > 30) {
			isSucess = false;
			BaseApp.showToast(R.string.login_excption1);
		} else if (passwordStr.length() < 6 || passwordStr.length() > 20) {
			isSucess = false;
			BaseApp.showToast(R.string.register_exception2);
		}else {
			isSucess = true;
			mCurUser = userStr;
			task = new LoginTask();
			task.execute(userStr, passwordStr);
		}
		return isSucess;
	}

	class LoginTask extends AsyncTask<String, Object, LoginAndRegisterBean> {
		boolean isCancel = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
			// The login bean is cleared before the request, so the app counts as logged out until
			// a success arrives.
			BaseApp.mLoginBean = null;
			savaUser.setClickable(false);
			autoLogin.setClickable(false);
			

		}

		@Override
		protected LoginAndRegisterBean doInBackground(String... params) {
			String usr = params[0];
			String pwd = params[1];
			return GetBeanForWebService.getLoginAndRegisterForWebService(usr,
					pwd, true);
		}

		@Override
		protected void onPostExecute(LoginAndRegisterBean result) {
			super.onPostExecute(result);
			savaUser.setClickable(true);
			autoLogin.setClickable(true);
			// These preferences are written before the cancel check, so even a cancelled or failed
			// attempt records the name and the save-user-name choice.
			BaseApp.shared.isSaveUserName(savaUser.isChecked());
			BaseApp.shared.setUserName(mCurUser);
			if (isCancel == false) {
				mProgressDialog.dismiss();
				// Success is the literal string "true" in state; no answer at all is a network failure.
				if (result == null) {
					BaseApp.showToast(R.string.load_fail);
				} else if (result.state.equals("true")) {
					BaseApp.mLoginBean = result;

					BaseApp.showToast(R.string.login_success);
					BaseApp.shared.isSaveLoadingStatus(autoLogin.isChecked());
					BaseHandler handler;
					// Order matters: a non-null tag wins and opens factory id 3. Otherwise
					// isFormCart opens id 9, isFormYYH clears itself and clicks the shake button,
					// isFormShoppingCart clicks the cart button, and the home button is the
					// fallback.
					if(tag != null){
						handler = MainActivity.mFactory.createHandler(3);
						MainActivity.removeContainerView();
						MainActivity.mContainerView.addView(handler.getConvertView());
					}else if (isFormCart) {
						handler = MainActivity.mFactory.createHandler(9);
					    MainActivity.removeContainerView();
						MainActivity.mContainerView.addView(handler.getConvertView());
					} else if (isFormYYH) {
						isFormYYH = false;
						MainActivity.mYaoYaoButton.performClick();
					} else if (isFormShoppingCart){
						isFormCart = false;
						MainActivity.mShoppingCarButton.performClick();
					}else{
						MainActivity.mHomeButton.performClick();
					}
					//this is for the clear obj for login handler
					handler = MainActivity.mFactory.createHandler(4);
					handler.destroyConvertView();
					
				} else {
					// A rejected login also turns off saved auto-login and shows the server's
					// errmsg text.
					BaseApp.mLoginBean = null;
					BaseApp.shared.isSaveLoadingStatus(false);
					BaseApp.showToast(result.errmsg);
				}
			}
		}
	}

	@Override
	public boolean onKeyBack() {
		// Always returns false; with a tag set it first opens factory id 3, then drops every
		// isForm* flag.
		if (tag != null) {
			BaseHandler handler = MainActivity.mFactory.createHandler(3);
			MainActivity.removeContainerView();
			MainActivity.mContainerView.addView(handler.getConvertView());	
		} 
		isFormCart = false;
		isFormYYH = false;
		isFormShoppingCart = false;
		return false;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (task != null) {
			// Only marks the task, so the request still completes and its preference writes still
			// happen.
			task.isCancel = true;
		}
	}

	@Override
	public void onRemove() {
		if(isClearFormTag){
			isFormCart = false;
			isFormYYH = false;
			isFormShoppingCart = false;
		}else{
			isClearFormTag = true;
		}
		super.onRemove();
	}

}
