/*
 * Shows the login screen and signs the user in, either with a username and password or through
 * Weibo, QQ, WeChat or Taobao. A password login runs LoginTask, which stores the result in
 * BaseApp, saves the remember-user and auto-login choices, and then opens the screen chosen by the
 * MainActivity "isForm" flags. Weibo and Taobao logins build an account name and password from the
 * provider's user id and start a registration task with them. Many fields are public and static,
 * so each call to bringView replaces the shared checkboxes and preferences editor. bringView must
 * run before onInitInflater, onReturnConvertView or any click, because those use the views and the
 * api it creates.
 */
package com.calnodor.www.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.CallbackContext;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.taobao.tae.sdk.ui.support.WebViewActivitySupport;
import com.calnodor.www.AccessTokenKeeper;
import com.calnodor.www.BaseApp;
import com.calnodor.www.FindPasswordActivity;
import com.calnodor.www.MainActivity;
import com.calnodor.www.ProductDeatilActivity;
import com.calnodor.www.QQLogin;
import com.calnodor.www.R;
import com.calnodor.www.bean.LoginAndRegisterBean;
import com.calnodor.www.fragment.BannerHomeFragmentUp;
import com.calnodor.www.util.ComUtils;
import com.calnodor.www.util.RegisterAsynTask;
import com.calnodor.www.webservice.GetBeanForWebService;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 用户登录处理器
 */
public class TXLoginHandler extends BaseHandler implements View.OnTouchListener {
	/** 自动登录状态配置变量 */
	public static SharedPreferences.Editor edit;
	/** 密码和用户名的编辑文本 */
	private EditText userName, password;
	/** 登录按钮，注册按钮 */
	private Button login_btn;
	private TextView register;
	/** 保存密码复选框 */
	public static CheckBox savaUser;
	/** 自动登录复选框 */
	public static CheckBox autoLogin;
	/**
	 * 当前登录用户，登录密码
	 */
	String mCurUser = "", mCurPassWord = "";
	public RegisterHandler.RegisterTask Task;
	/**
	 * Account name and password built from a third-party user id, set by the Weibo and Taobao
	 * callbacks before registration starts.
	 */
	public static String uid, upassword;
	public static String wxCode;
	/** 登录方式：0 普通，1 新浪微博，2 QQ，3 微信，4 淘宝 */
	public static int isThirdPart;
	/**
	 * Progress dialog shown by the Weibo and Taobao flows, kept in a static field so it can be
	 * reached without this handler.
	 */
	public static ProgressDialog dialog;
	Context context;
	/**
	 * Holds the most recent password-login task; each valid press of the login button replaces it
	 * with a new one.
	 */
	LoginTask task;
	
	/**
	 * Read by onRemove: while it is false, the next removal leaves the source flags alone once and
	 * then sets it back to true.
	 */
	boolean isClearFormTag = true;

	public TXLoginHandler(Context context, int id) {
		super(context, id);
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register: // 跳转到注册界面
			BaseHandler handler = MainActivity.mFactory.createHandler(5);
			handler.setPreviousView(4);
			// Cleared before this view is removed, so the cart, YYH and shopping-cart source flags
			// survive the switch to registration and can still be used after the user registers.
			isClearFormTag = false;
			MainActivity.removeContainerView();
			MainActivity.mContainerView.addView(handler.getConvertView());
			break;
		case R.id.back_btn: // 返回按钮
			// When tag is set, the product detail activity is reopened with isLogingPDBlack
			// raised; otherwise the app goes to the "mine" page.
			if (tag != null) {
				BaseHandler hand = MainActivity.mFactory.createHandler(3);
				hand.setPreviousView(0);
				MainActivity.removeContainerView();// 销毁加入到right_convert中的view
				BaseApp.isLogingPDBlack = true;
				mContext.startActivity(new Intent(mContext, ProductDeatilActivity.class));
			} else {
				ComUtils.jumpMine();
			}
			// All three source flags are cleared on every back press, so a later login never
			// returns to a screen the user has already left.
			MainActivity.isFormCart = false;
			MainActivity.isFormYYH = false;
			MainActivity.isFormShoppingCart = false;
			break;
		case R.id.btn_login:
			// isThirdPart is set to 0 whatever the validation result; the network call itself
			// finishes later in LoginTask.
			checkLoginParams();
			isThirdPart = 0;
			break;
		case R.id.sina_weibo: // 新浪微博授权登录
			// The app key, redirect URL and scope list are passed as given; the result comes back
			// through onActivityResult, which forwards it to mSsoHandler and so to AuthListener.
			mAuthInfo = new AuthInfo(mContext, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			// The cast means this handler must be created with a MainActivity context, or a
			// ClassCastException is thrown here.
			mSsoHandler = new SsoHandler((MainActivity) mContext, mAuthInfo);
			mSsoHandler.authorize(new AuthListener()); // 在其回调中调取WeiBoAPI
			isThirdPart = 1;
			break;
		case R.id.taobao_login: // 淘宝授权登录
			showLogin(v);
			isThirdPart = 4;
			// Raised before the Taobao login page opens; onActivityResult lowers it once a result
			// with non-null data arrives.
			BaseApp.isTBLogingBack = true;
			break;
		case R.id.weixin_login: // 微信授权登录
			isThirdPart = 3;
			// send oauth request
			final SendAuth.Req req = new SendAuth.Req();
			// Asks WeChat for user-info scope. The reply is not handled in this class, so only
			// isThirdPart and BaseApp.isWXLoging record that the request was sent.
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo";
			api.sendReq(req);
			BaseApp.isWXLoging = true;
			break;
		case R.id.login_qq:
			qqLogin = new QQLogin(mContext);
			// The QQ login is started only when there is no valid session; if one already exists,
			// this case only sets isThirdPart to 2.
			if (!QQLogin.mTencent.isSessionValid()) {
				QQLogin.mTencent.login((Activity) mContext, "all", qqLogin);
			}
			
			isThirdPart = 2;
			break;
		case R.id.find_password:
			mContext.startActivity(new Intent(mContext, FindPasswordActivity.class));
			break;
		default:
			break;
		}

	}

	/* ************************************新浪微博登录*************************************** */
	/** 微博Web授权类，提供登录等功能 */
	private AuthInfo mAuthInfo;
	/** 注意：SsoHandler 仅当sdk支持sso时有效， */
	private SsoHandler mSsoHandler;
	/** 封装了 "access_token"，"expires_in"，"refresh_token"，并提供了他们的管理功能 */
	private Oauth2AccessToken mAccessToken;
	private ImageView taobao_login, sina_login, weixin_login;
	private QQLogin qqLogin;
	private IWXAPI api;

	@SuppressLint("SimpleDateFormat")
	public void updateTokenView(boolean hasExisted) {
		String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(mAccessToken.getExpiresTime()));
		String format = mContext.getResources().getString(R.string.weibosdk_demo_token_to_string_format_1);
		String message = String.format(format, mAccessToken.getToken(), date);
		if (hasExisted) {
			message = mContext.getString(R.string.weibosdk_demo_token_has_existed) + "\n" + message;
		}
	}

	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// An invalid token sends the code to the else branch, where any returned "code" is
			// added to the failure toast.
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) { // 完整访问令牌
				updateTokenView(false);
				AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);
				// For example, Weibo uid 12345 gives the account "12345w" (6 characters) and the
				// password "12345wwb" (8 characters). Both pass checkResgiterParams, and they can
				// never be equal because the password is the account plus "wb".
				uid = mAccessToken.getUid() + "w";
				upassword = uid + "wb";
				checkResgiterParams(uid, upassword);
				// The dialog appears after the registration task has been started, and it appears
				// even when validation rejects the values.
				dialog = ProgressDialog.show(context, "", "正在登录……");
			} else {
				String code = values.getString("code");
				String message = mContext.getString(R.string.weibosdk_demo_toast_auth_failed);
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
			}
		}

		/** 检查注册参数是否合法，合法则进行第三方注册 */
		public boolean checkResgiterParams(String userStr, String passwordStr) {
			// The account must be 4 to 30 characters and the password 6 to 20 characters, and the
			// two must differ. The checks run in that order and stop at the first failure, for
			// example a 3-character account shows only register_exception1.
			if (userStr.length() < 4 || userStr.length() > 30) {
				BaseApp.showToast(R.string.register_exception1);
			} else if (passwordStr.length() < 6 || passwordStr.length() > 20) {
				BaseApp.showToast(R.string.register_exception2);
			} else if (passwordStr.equals(userStr)) {
				BaseApp.showToast(R.string.register_exception4);
			} else {
				RegisterAsynTask registerAsynTask = new RegisterAsynTask();
				RegisterAsynTask.ThridRegisterTask task = registerAsynTask.new ThridRegisterTask();
				task.execute(userStr, passwordStr);
			}
			return false;
		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(mContext, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/* * 初始化界面 */
	@Override
	public void bringView() {
		// Inflates the layout and caches the form views. The click listeners must be attached
		// here, because onClick dispatches on these view ids.
		mConvertView = viewInflater(R.layout.takeout_fragment_login);
		login_btn = (Button) findViewById(R.id.btn_login);
		findViewById(R.id.register).setOnClickListener(this);
		findViewById(R.id.login_qq).setOnClickListener(this);
		taobao_login = (ImageView) findViewById(R.id.taobao_login);
		taobao_login.setOnClickListener(this);
		sina_login = (ImageView) findViewById(R.id.sina_weibo);
		weixin_login = (ImageView) findViewById(R.id.weixin_login);
		userName = (EditText) findViewById(R.id.edit_username);
		password = (EditText) findViewById(R.id.edit_password);
		savaUser = (CheckBox) findViewById(R.id.check1);
		autoLogin = (CheckBox) findViewById(R.id.check2);

		login_btn.setOnClickListener(this);
		sina_login.setOnClickListener(this);
		weixin_login.setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		// Stored in the static edit field; LoginTask later writes "KEY" to it on a successful
		// login.
		SharedPreferences sp = mContext.getSharedPreferences("2", Context.MODE_PRIVATE);
		edit = sp.edit();
		// The WeChat API has to be created and registered here, because the weixin_login click
		// sends its request through api.
		api = WXAPIFactory.createWXAPI(mContext, "YOUR_WEIXIN_APP_ID", false);
		api.registerApp("YOUR_WEIXIN_APP_ID");
		MainActivity.mParentLinear.setVisibility(View.VISIBLE);
		findViewById(R.id.find_password).setOnClickListener(this);

		// Pressing in either text box raises the banner drag flag (see onTouch).
		userName.setOnTouchListener(this);
		password.setOnTouchListener(this);
	}

	@Override
	public void onReturnConvertView() {
		MainActivity.mParentLinear.setVisibility(View.VISIBLE);
		// Returns without change until bringView has inflated the view. Only the username is
		// restored here, unlike onInitInflater, which also fills in the saved password.
		if (mConvertView != null) {
			if (BaseApp.isSaveUserName) {
				String username = BaseApp.shared.getSharedStringData("user_name", "");
				userName.setText(username);
				savaUser.setChecked(true);
				userName.clearFocus();
				password.clearFocus();
			}
			if (BaseApp.isSaveLoadingStatus) {
				autoLogin.setChecked(true);
			}
		}
	}

	@Override
	public void onInitInflater() {
		// Fills in both the saved username and the saved password when remember-user is on. It
		// needs the views from bringView, or it throws a NullPointerException.
		if (BaseApp.isSaveUserName) {
			String username = BaseApp.shared.getSharedStringData("user_name", "");
			String passwordstr = BaseApp.shared.getSharedStringData("save_password", "");
			userName.setText(username);
			password.setText(passwordstr);
			savaUser.setChecked(true);
		}
		if (BaseApp.isSaveLoadingStatus) {
			autoLogin.setChecked(true);
		}
	}

	/** 检测用户登录输入内容的合法性 */
	private boolean checkLoginParams() {
		boolean b = true;
		String userStr = userName.getText().toString();
		String passwordStr = password.getText().toString();
		// The username must be 1 to 30 characters and the password 6 to 20. For example, "ab" with
		// "12345" fails on the password and shows register_exception2, and no task starts.
		if (userStr.length() < 1 || userStr.length() > 30) {
			BaseApp.showToast(R.string.login_excption1);
			b = false;
		} else if (passwordStr.length() < 6 || passwordStr.length() > 20) {
			BaseApp.showToast(R.string.register_exception2);
			b = false;
		} else {
			// The values are copied before the task starts, so onPostExecute saves what was
			// submitted even if the text boxes change in the meantime.
			mCurUser = userStr;
			mCurPassWord = passwordStr;
			// 登录线程
			task = new LoginTask();
			task.execute(userStr, passwordStr);
		}
		return b;
	}

	/** 登录的异步任务 */
	class LoginTask extends AsyncTask<String, Object, LoginAndRegisterBean> {
		boolean isCancel = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clears the old login bean so nothing reads a stale session while the request runs,
			// and locks both checkboxes so their state can't change before onPostExecute reads it.
			mProgressDialog.show();
			BaseApp.mLoginBean = null;
			savaUser.setClickable(false);
			autoLogin.setClickable(false);
		}

		@Override
		protected LoginAndRegisterBean doInBackground(String... params) {
			String usr = params[0];
			String pwd = params[1];
			// Runs off the UI thread and takes the username and password in the order
			// checkLoginParams passed them.
			return GetBeanForWebService.getLoginAndRegisterForWebService(usr, pwd, true);

		}

		@Override
		protected void onPostExecute(LoginAndRegisterBean result) {
			super.onPostExecute(result);
			savaUser.setClickable(true);
			autoLogin.setClickable(true);
			// The remember-user choice and the username are saved for every outcome, including a
			// null result.
			BaseApp.shared.isSaveUserName(savaUser.isChecked()); // 记录保留用户名运行状态值
			BaseApp.shared.setUserName(mCurUser);
			// The password is saved only when the box is checked and the state is "true". For
			// example, a checked box with a failed login saves "", which overwrites any password
			// saved before.
			BaseApp.shared.setPassWord(savaUser.isChecked() && result != null && result.state.equals("true") ? mCurPassWord : ""); // 勾选记住密码且登录成功才保存密码
			if (!isCancel) {
				mProgressDialog.dismiss();
				// A null result means the request produced no bean and shows load_fail. Any state
				// other than "true" is treated as a rejected login.
				if (result == null) {
					BaseApp.showToast(R.string.load_fail);
				} else if (result.state.equals("true")) {
					BaseApp.mLoginBean = result; // 登录成功，登录信息bean类
					BaseApp.showToast(R.string.login_success);
					edit.putInt("KEY", 0);
					edit.commit();
					BaseApp.shared.isSaveLoadingStatus(autoLogin.isChecked());
					// Checks in this order: tag, cart, YYH, then shopping cart, with "mine" as the
					// fallback. Each flag is cleared when it is used, so it only steers one login.
					if (tag != null) {
						BaseHandler hand = MainActivity.mFactory.createHandler(4);
						hand.setPreviousView(0);
						BaseApp.isLogingPDBlack = true;
						mContext.startActivity(new Intent(mContext, ProductDeatilActivity.class));
					} else if (MainActivity.isFormCart) {
						MainActivity.isFormCart = false;
						BaseHandler rightHandler = MainActivity.mFactory.createHandler(9);
						MainActivity.removeContainerView();
						MainActivity.mContainerView.addView(rightHandler.getConvertView());
					} else if (MainActivity.isFormYYH) {
						MainActivity.isFormYYH = false;
						BaseHandler yyhHandler = MainActivity.mFactory.createHandler(11);
						MainActivity.removeContainerView();
						MainActivity.mContainerView.addView(yyhHandler.getConvertView());
					} else if (MainActivity.isFormShoppingCart) {
						MainActivity.isFormShoppingCart = false;
						ComUtils.jumpShopCat();
					} else {
						ComUtils.jumpMine();
					}
						
					// After routing, the view of handler 4 from the factory is destroyed,
					// whichever screen was opened.
					BaseHandler handler = MainActivity.mFactory.createHandler(4);
					handler.destroyConvertView();
				} else {
					BaseApp.mLoginBean = null;
					// A rejected login also turns auto-login off, so a bad saved state is not
					// retried at startup.
					BaseApp.shared.isSaveLoadingStatus(false);
					BaseApp.showToast(result.errmsg);
				}
			}
		}
	}

	/** 移除界面时重置来源标记 */
	@Override
	public void onRemove() {
		// The source flags are cleared on every removal except the one right after the register
		// click set isClearFormTag to false.
		if(isClearFormTag){
			MainActivity.isFormCart = false;
			MainActivity.isFormYYH = false;
			MainActivity.isFormShoppingCart = false;
		}else{
			isClearFormTag = true;
		}
		super.onRemove();
	}

	@Override
	public boolean onKeyBack() {
		// Does the same as the back button in onClick: the same route choice and the same flag
		// reset.
		if (tag != null) {
			BaseHandler hand = MainActivity.mFactory.createHandler(3);
			hand.setPreviousView(0);
			MainActivity.removeContainerView();// 销毁加入到right_convert中的view
			BaseApp.isLogingPDBlack = true;
			mContext.startActivity(new Intent(mContext, ProductDeatilActivity.class));
		} else {
			ComUtils.jumpMine();
		}
		MainActivity.isFormCart = false;
		MainActivity.isFormYYH = false;
		MainActivity.isFormShoppingCart = false;
		return false;
	}

	/************************* 淘宝登录 ************************************/
	public void showLogin(View view) {
		LoginService loginService = AlibabaSDK.getService(LoginService.class);
		loginService.showLogin((Activity) mContext, new LoginCallback() {
			@Override
			public void onSuccess(Session session) {
				// getUserId must have at least six characters, or substring throws. For example,
				// id "98765432" gives the account "tb987654" and the password "987654tb", both 8
				// characters and different, so validation passes.
				uid = "tb" + session.getUserId().substring(0, 6);
				upassword = session.getUserId().substring(0, 6) + "tb";
				TBimageUrl = session.getUser().avatarUrl;
				nikName = session.getUser().nick; // 淘宝昵称
				// Unlike the Weibo flow, the dialog here appears before validation and
				// registration.
				dialog = ProgressDialog.show(context, "", "正在登录……");
				checkResgiterParams(uid, upassword); // 拿前六位用作注册账号和密码
				
				// Copies every cookie value from the Taobao web view support into the system
				// CookieManager under its key. A key with several values gets several setCookie
				// calls.
				Map<String, String[]> m = WebViewActivitySupport.getInstance().getCookies();
				for(Map.Entry<String, String[]> e : m.entrySet()){
					for(String s : e.getValue()){
						CookieManager.getInstance().setCookie(e.getKey(), s);
						System.out.println("key: " + e.getKey());
					}
				}
			}

			/** 检查注册参数是否合法,拿前六位用作注册账号和密码 */
			public boolean checkResgiterParams(String userStr, String passwordStr) {
				if (userStr.length() < 4 || userStr.length() > 30) {
					BaseApp.showToast(R.string.register_exception1);
				} else if (passwordStr.length() < 6 || passwordStr.length() > 20) {
					BaseApp.showToast(R.string.register_exception2);
				} else if (passwordStr.equals(userStr)) {
					BaseApp.showToast(R.string.register_exception4);
				} else {
					RegisterAsynTask registerAsynTask = new RegisterAsynTask();
					RegisterAsynTask.ThridRegisterTask task = registerAsynTask.new ThridRegisterTask();
					task.execute(userStr, passwordStr);
				}
				return false;
			}

			@Override
			public void onFailure(int code, String msg) {
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
        if (mSsoHandler != null) {
            // mSsoHandler only exists after a Weibo click, so other activity results skip this
            // step.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        
		// Results with null data skip this step and leave isTBLogingBack raised.
		if(data != null){
			// 必须调用CallbackContext.onActivityResult(requestCode, resultCode, data)
			// 否则无法同步电商SDK内部的登录状态
			CallbackContext.onActivityResult(requestCode, resultCode, data);
			BaseApp.isTBLogingBack = false;
			Log.e("CallbackContext", "CallbackContext");
		}
	}
	
	/** 输入框按下时设置轮播图拖动标记 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Only ACTION_DOWN sets the flag, and nothing in this class sets it back to false.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			BannerHomeFragmentUp.isDrag = true;
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the text box still gets focus and opens
		// the keyboard.
		return false;
	}

}
