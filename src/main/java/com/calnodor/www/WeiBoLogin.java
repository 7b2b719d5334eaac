/*
 * Turns the result of a Weibo OAuth2 authorization into a third-party registration with the app's
 * own server. The constructor stores the context in a static field and builds the SsoHandler. The
 * Weibo SDK then calls back onComplete, onCancel or onWeiboException. On a valid token the uid is
 * saved, turned into a login id and password, and copied into TXLoginHandler's static fields. It
 * is then passed to checkResgiterParams, which starts RegisterAsynTask.ThridRegisterTask only when
 * every length rule passes.
 */
package com.calnodor.www;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.calnodor.www.handler.TXLoginHandler;
import com.calnodor.www.util.RegisterAsynTask;
import com.calnodor.www.wxapi.WXEntryActivity;

public class WeiBoLogin implements WeiboAuthListener {

    @Override
    public void onComplete(Bundle values) {
        // parseAccessToken reads the token fields from the Bundle the SDK returns. Session
        // validity then picks between the login path and the failure toast.
        mAccessToken =Oauth2AccessToken.parseAccessToken(values);
         if (mAccessToken.isSessionValid()) {
             AccessTokenKeeper.writeAccessToken(context, mAccessToken);
             Log.d("devlog", "WeiBoLogin,KEY_UID:"+mAccessToken.getUid());
             Toast.makeText(context, 
                     R.string.auth_success, Toast.LENGTH_SHORT).show();  

             Toast.makeText(context, 
                     "WeiBoLogin,KEY_UID:"+mAccessToken.getUid(), Toast.LENGTH_SHORT).show();
        	// Derived credentials: a uid of 12345 gives the login id "weib12345" and the password
        	// "12345wb". Both are written to TXLoginHandler before registration starts.
        	String getuid = mAccessToken.getUid();
        	String upid=getuid+"wb";
        	TXLoginHandler.uid="weib"+getuid;
        	TXLoginHandler.upassword=upid;
            String uid_regis="weib"+getuid;
        	checkResgiterParams(uid_regis, upid);
        	// The dialog is shown after the task has been started and kept in the static field;
        	// nothing in this class dismisses it.
        	dialog = ProgressDialog.show(context, "", "正在登录……");
         } else {
             // 授权失败时提示返回的 code
             String code = values.getString("code");
             String message = context.getString(R.string.auth_failure);
             // The code from the Bundle is appended only when it is non-empty.
             if (!TextUtils.isEmpty(code)) {
                 message = message + "\ncode: " + code;
             }
             Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
         }
    }

    /**
     * Static, so the context of the most recently constructed instance is the one every callback
     * uses.
     */
    public static Context context;
	
	public static SsoHandler mSsoHandler;

	public static ProgressDialog dialog;

	private AuthInfo mAuthInfo;

	private Oauth2AccessToken mAccessToken;
  /**
   * Checks run in order: uid length 4 to 30, then password length 6 to 20, then the password must
   * differ from the uid. The first rule that fails shows its toast, and no task starts. For
   * example, "weib12345" (9 chars) with "12345wb" (7 chars) passes all three. The method returns
   * false in every case.
   */
  public boolean checkResgiterParams(String uid, String upssword) {
            if (uid.length() < 4 || uid.length() > 30) {
        		BaseApp.showToast(R.string.register_exception1);
            } else if (upssword.length() < 6 || upssword.length() > 20) {
        		BaseApp.showToast(R.string.register_exception2);
            } 
            else if(upssword.equals(uid)){
        		BaseApp.showToast(R.string.register_exception4);
            }
            else {
                RegisterAsynTask registerAsynTask = new RegisterAsynTask();
                RegisterAsynTask.ThridRegisterTask thridRegisterTask = registerAsynTask.new ThridRegisterTask();
                thridRegisterTask.execute(uid, upssword);
            }
        return false;
        }

	public WeiBoLogin(Context context) {
		this.context = context;
		// 初始化微博对象
		 mAuthInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY",
	                "https://api.weibo.com/oauth2/default.html",
	                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
	        // The cast makes the constructor throw ClassCastException unless the context is a
	        // WXEntryActivity.
	        mSsoHandler = new SsoHandler((WXEntryActivity)context, mAuthInfo);
	}

@Override
public void onCancel() {
Toast.makeText(context, 
R.string.auth_cancel, Toast.LENGTH_SHORT).show();
}

@Override
public void onWeiboException(WeiboException e) {
Toast.makeText(context,R.string.auth_failure, Toast.LENGTH_SHORT).show();
}

}
