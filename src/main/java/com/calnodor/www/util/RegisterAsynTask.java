/*
 * Runs registration and then login against the web service in background tasks, using credentials
 * read from TXLoginHandler's static fields. checkResgiterParams validates the input and starts
 * ThridRegisterTask. Any non-null registration result then leads to a LoginTask with the same uid
 * and password. LoginTask saves the credentials in BaseApp.shared, records which login path was
 * used, dismisses the matching dialog, and routes the main screen by flags on MainActivity. The
 * BaseHandler overrides are empty; the class serves as the outer instance the inner tasks need.
 */
package com.calnodor.www.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.calnodor.www.BaseApp;
import com.calnodor.www.MainActivity;
import com.calnodor.www.ProductDeatilActivity;
import com.calnodor.www.QQLogin;
import com.calnodor.www.R;
import com.calnodor.www.WeiXinLogin;
import com.calnodor.www.bean.LoginAndRegisterBean;
import com.calnodor.www.handler.BaseHandler;
import com.calnodor.www.handler.TXLoginHandler;
import com.calnodor.www.webservice.GetBeanForWebService;

public class RegisterAsynTask extends BaseHandler {

	String mCurUser = "";
	String mCurPassWord = "";
	LoginTask task;

	/**
	 * Accepts a user name of 4 to 30 characters and a password of 6 to 20 characters that differs
	 * from it. The first rule that fails shows its toast, and no task starts. Returns false on
	 * every path. Example: user "abc" fails the first check even with a valid password.
	 */
	public static boolean checkResgiterParams(String userStr, String passwordStr) {
		if (userStr.length() < 4 || userStr.length() > 30) {
			BaseApp.showToast(R.string.register_exception1);
		} else if (passwordStr.length() < 6 || passwordStr.length() > 20) {
			BaseApp.showToast(R.string.register_exception2);
		} else if (passwordStr.equals(userStr)) {
			BaseApp.showToast(R.string.register_exception4);
		} else {
			ThridRegisterTask thridRegisterTask = new RegisterAsynTask().new ThridRegisterTask();
			thridRegisterTask.execute(userStr, passwordStr);
			return false;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onInitInflater() {
	}

	@Override
	public void bringView() {
	}

	@Override
	public void onReturnConvertView() {
	}

	public class ThridRegisterTask extends AsyncTask<String, String, LoginAndRegisterBean> {

		boolean isCancel = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected LoginAndRegisterBean doInBackground(String... params) {
			String user = params[0];
			String password = params[1];
			return GetBeanForWebService.getLoginAndRegisterForWebService(user, password, false);
		}

		@Override
		protected void onPostExecute(LoginAndRegisterBean result) {
			super.onPostExecute(result);
			if (!isCancel) {
				// A null result means the call failed. The dialog closed is QQLogin's when
				// isThirdPart is 2, and TXLoginHandler's otherwise.
				if (result == null) {
					BaseApp.showToast(R.string.load_fail);
					(TXLoginHandler.isThirdPart == 2 ? QQLogin.dialog : TXLoginHandler.dialog).dismiss();
				} else if (result.state.equals(true + "")) {
					BaseApp.showToast(R.string.success_message);
					// The bean is stored and then cleared again, and auto-login is switched off.
					// Handler 5's view is destroyed, and then the same uid and password go through
					// checkLoginParams.
					BaseApp.mLoginBean = result;
					BaseApp.shared.isSaveUserName(true);
					BaseApp.shared.setUserName(TXLoginHandler.uid);
					BaseApp.mLoginBean = null;
					BaseApp.shared.isSaveLoadingStatus(false);
					BaseHandler registerHandler = MainActivity.mFactory.createHandler(5);
					registerHandler.destroyConvertView();
					checkLoginParams(TXLoginHandler.uid, TXLoginHandler.upassword);
				} else {
					// A state other than true still proceeds to log in with the same credentials,
					// without checkLoginParams's length checks.
					mCurUser = TXLoginHandler.uid;
					mCurPassWord = TXLoginHandler.upassword;
					task = new LoginTask();
					task.execute(TXLoginHandler.uid, TXLoginHandler.upassword);
				}
			}
		}

		/**
		 * Login rules are looser than registration: a user name of 1 to 30 characters and a
		 * password of 6 to 20 characters. Valid input starts a LoginTask, and false is always
		 * returned.
		 */
		private boolean checkLoginParams(String userStr, String passwordStr) {
			if (userStr.length() < 1 || userStr.length() > 30) {
				BaseApp.showToast(R.string.login_excption1);
			} else if (passwordStr.length() < 6 || passwordStr.length() > 20) {
				BaseApp.showToast(R.string.register_exception2);
			} else {
				mCurUser = userStr;
				mCurPassWord = passwordStr;
				task = new LoginTask();
				task.execute(userStr, passwordStr);
			}
			return false;
		}
	}

	public class LoginTask extends AsyncTask<String, Object, LoginAndRegisterBean> {

		boolean isCancel = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			BaseApp.mLoginBean = null;
			// The save and auto-login checkboxes are locked while the request runs and unlocked
			// again in onPostExecute.
			TXLoginHandler.savaUser.setClickable(false);
			TXLoginHandler.autoLogin.setClickable(false);
		}

		@Override
		protected LoginAndRegisterBean doInBackground(String... params) {
			String usr = params[0];
			String pwd = params[1];
			return GetBeanForWebService.getLoginAndRegisterForWebService(usr, pwd, true);
		}

		@Override
		protected void onPostExecute(LoginAndRegisterBean result) {
			super.onPostExecute(result);
			TXLoginHandler.savaUser.setClickable(true);
			TXLoginHandler.autoLogin.setClickable(true);
			// The user name is saved on every outcome. The password is saved only when save is
			// checked and the state is true; otherwise it is stored as an empty string.
			BaseApp.shared.isSaveUserName(TXLoginHandler.savaUser.isChecked());
			BaseApp.shared.setUserName(mCurUser);
			BaseApp.shared.setPassWord(TXLoginHandler.savaUser.isChecked() && result != null && result.state.equals(true + "") ? mCurPassWord : "");
			if (!isCancel) {
				if (result == null) {
					BaseApp.showToast(R.string.load_fail);
					(TXLoginHandler.isThirdPart == 2 ? QQLogin.dialog : TXLoginHandler.dialog).dismiss();
				} else if (result.state.equals(true + "")) {
					BaseApp.mLoginBean = result;
					BaseApp.showToast(R.string.login_success);
					BaseApp.shared.isSaveLoadingStatus(TXLoginHandler.autoLogin.isChecked());

					// Stores isThirdPart under KEY and dismisses the matching dialog: 2 uses
					// QQLogin's, 3 uses WeiXinLogin's, and 1 and 4 use TXLoginHandler's. Any other
					// value stores nothing.
					switch (TXLoginHandler.isThirdPart) {
					case 1:
						TXLoginHandler.edit.putInt("KEY", 1).commit();
						TXLoginHandler.dialog.dismiss();
						break;
					case 2:
						TXLoginHandler.edit.putInt("KEY", 2).commit();
						QQLogin.dialog.dismiss();
						break;
					case 3:
						TXLoginHandler.edit.putInt("KEY", 3).commit();
						WeiXinLogin.dialog.dismiss();
						break;
					case 4:
						TXLoginHandler.edit.putInt("KEY", 4).commit();
						TXLoginHandler.dialog.dismiss();
						break;
					default:
						break;
					}
					Object tag = MainActivity.getCurHandler().TXgetTag();
					Context mContext = MainActivity.getCurHandler().mContext;

					// A non-null tag on the current handler opens the product detail activity.
					// Otherwise the first origin flag that is set is cleared before its view is
					// shown, so a later login does not reuse it. With no flag set, the screen goes
					// to jumpMine.
					if (tag != null) {
						@SuppressWarnings("unused")
						BaseHandler productDetail_Handler = MainActivity.mFactory.createHandler(3);
						BaseApp.isLogingPDBlack = true;
						Log.e("mContext", mContext + "");
						mContext.startActivity(new Intent(mContext, ProductDeatilActivity.class));
					} else if (MainActivity.isFormCart) {
						MainActivity.isFormCart = false;
						BaseHandler payConfirm = MainActivity.mFactory.createHandler(9);
						MainActivity.removeContainerView();
						MainActivity.mContainerView.addView(payConfirm.getConvertView());
					} else if (MainActivity.isFormYYH) {
						MainActivity.isFormYYH = false;
						BaseHandler myOrderHandler = MainActivity.mFactory.createHandler(11);
						MainActivity.removeContainerView();
						MainActivity.mContainerView.addView(myOrderHandler.getConvertView());
					} else if (MainActivity.isFormShoppingCart) {
						MainActivity.isFormShoppingCart = false;
						ComUtils.jumpShopCat();
					} else {
						ComUtils.jumpMine();
					}
					BaseHandler loginHandler = MainActivity.mFactory.createHandler(4);
					loginHandler.destroyConvertView();
				} else {
					// A state other than true clears the login bean and auto-login and shows the
					// server's errmsg.
					BaseApp.mLoginBean = null;
					BaseApp.shared.isSaveLoadingStatus(false);
					BaseApp.showToast(result.errmsg);
					(TXLoginHandler.isThirdPart == 2 ? QQLogin.dialog : TXLoginHandler.dialog).dismiss();
				}
			}
		}
	}

}
