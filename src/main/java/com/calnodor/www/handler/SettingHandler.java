/*
 * Drives a settings screen: it inflates the layout, wires its views to one shared click handler,
 * and keeps the logout button's look in step with whether BaseApp holds a login. Cache work runs
 * on AsyncTasks that share the base handler's progress dialog: one measures the cache folder and
 * offers a confirm dialog, the other deletes and recreates it. The screen also checks for an app
 * upgrade, picks a default size from a reusable list dialog, and logs out of every signed-in
 * service before returning home. Some results go into BaseApp.shared preferences.
 */
package com.calnodor.www.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LogoutCallback;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.calnodor.www.AccessTokenKeeper;
import com.calnodor.www.BaseApp;
import com.calnodor.www.Consts;
import com.calnodor.www.QQLogin;
import com.calnodor.www.R;
import com.calnodor.www.adpater.ChosiceListAdapter;
import com.calnodor.www.databasebean.MaxVersion;
import com.calnodor.www.userdefinedview.CommonCustomDialog;
import com.calnodor.www.userdefinedview.ListDailog;
import com.calnodor.www.util.ComUtils;
import com.calnodor.www.util.FileUtils;
import com.calnodor.www.util.UpgradeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("ResourceAsColor")
public class SettingHandler extends BaseHandler{
	private String appVersion;
	private CommonCustomDialog dialog1;
	private String url="";
	LinearLayout showFileMsg;
	LinearLayout fileMsg;
	LinearLayout setSizeLinear;
	Button clearFileButton;
	TextView fileCount;
	TextView fileSize;
	LoadFilesMsgTask task;
	DeleteFileTask task1;
	private TextView mver;
	private int version;
	private TextView logout_text;	
	public SettingHandler(Context context, int handlerId) {
		super(context, handlerId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// A delete starts only while the shared progress dialog is hidden, so repeated taps
			// cannot start a second deletion while one is running.
			if(!mProgressDialog.isShowing()){
				task1=new DeleteFileTask();
				task1.execute();
			}
			break;
		case R.id.file:
			task=new LoadFilesMsgTask();
			task.execute();
			break;
		case R.id.upgrade_tv://升级
			PackageManager packageManager = mContext.getPackageManager();
			PackageInfo packInfo = null;
			try {
				packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
				// If the package lookup fails, appVersion keeps its earlier value, which is null
				// on the first tap.
				appVersion = packInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// BaseApp.mAppParamBean is null when it could not be loaded: say so. Once loaded, its maxVersion must be non-null.
			if (BaseApp.mAppParamBean == null) {
				BaseApp.showToast(R.string.load_fail);
				break;
			}
			String ver = BaseApp.mAppParamBean.maxVersion.ver;
			UpgradeUtils.checkUpgradeverson(appVersion,ver,mContext,BaseApp.mAppParamBean.maxVersion);
			// A dialog is shown only when UpgradeUtils has left one in its static field after the
			// version check; its width is applied after show().
			if (UpgradeUtils.dialog != null) {
				UpgradeUtils.dialog.setDialogTitle("升级");
				UpgradeUtils.dialog.setDialogContent(MaxVersion.feature);
				UpgradeUtils.dialog.show();
				UpgradeUtils.dialog.getWindow().setLayout(
						mContext.getResources().getDimensionPixelSize(
								R.dimen.dimen_330_dip), LayoutParams.WRAP_CONTENT);
			}
			break;
		case R.id.settingSize://设置自定义码数
			setMyProductSize();
			break;
		case R.id.logout_text:
			// Local sign-in state is cleared only if a login exists, but the Alibaba logout, the
			// preference reset and the jump home below run on every tap.
			if(BaseApp.mLoginBean != null){
				BaseApp.mLoginBean = null;
				BaseApp.shared.isSaveLoadingStatus(false);//保存登录状态
				BaseApp.shared.setLoadingStatus("");
				if (QQLogin.mTencent != null && QQLogin.mTencent.isSessionValid()) {
					QQLogin.mTencent.logout(TXMyCalnodorHandler.mcontext);
				}
				AccessTokenKeeper.clear(mContext.getApplicationContext());
				// mAccessToken is given an empty token before updateTokenView, because that method
				// formats the token's expiry time and would fail on null.
				mAccessToken = new Oauth2AccessToken();
				updateTokenView(false);
			}
			logout(v);
			SharedPreferences sp = mContext
					.getSharedPreferences(
							"2", 0);
			sp.edit().putInt("KEY", -1)
					.commit();
			AccessTokenKeeper.clear(mContext);
			ComUtils.jumpHome();
			break;
		default:
			break;
		}
	}

	private Oauth2AccessToken mAccessToken;
	/**
	 * Builds a text from the Weibo token and its expiry time, with an extra line in front when
	 * hasExisted is true.
	 */
	private void updateTokenView(boolean hasExisted) {
		String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
				.format(new Date(mAccessToken.getExpiresTime()));
		String format = mContext.getString(R.string.weibosdk_demo_token_to_string_format_1);
		String message = String.format(format, mAccessToken.getToken(), date);
		if (hasExisted) {
			message = mContext.getString(R.string.weibosdk_demo_token_has_existed) + "\n" + message;
		}
	}

	@SuppressLint("ResourceAsColor")
	public void showSelecrotDefinedDialog() {
		dialog1 = new CommonCustomDialog(mContext);
		dialog1.setTitleInCenter();
		dialog1.setBtnSelector(R.color.white,
				R.color.white,R.color.moccasin);
		dialog1.setLeftBtnListener(new MyLeftBtnClickListener(dialog1));
		dialog1.setRightBtnListener(new MyRightBtnClickListener(dialog1));
		dialog1.setDialogTitle(R.string.cleanfile_dialog_title);
	}

	private class MyLeftBtnClickListener implements View.OnClickListener {
		private CommonCustomDialog dialog;

		public MyLeftBtnClickListener(CommonCustomDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	// 确认清除缓存按钮
	private class MyRightBtnClickListener implements View.OnClickListener {
		private CommonCustomDialog dialog;

		public MyRightBtnClickListener(CommonCustomDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// The same progress-dialog guard as the direct delete button applies, and the dialog
			// closes whether or not a task started.
			if(!mProgressDialog.isShowing()){
				task1=new DeleteFileTask();
				task1.execute();
			}
			dialog.dismiss();
		}
	}

	@Override
	public void bringView() {
		// Must run before the other callbacks, since they use the views it binds here.
		mConvertView = viewInflater(R.layout.settings_view);
		mver = (TextView) findViewById(R.id.mver_tv);
		showFileMsg = (LinearLayout) findViewById(R.id.file);
		fileMsg = (LinearLayout) findViewById(R.id.loadFileMsg);
		clearFileButton=(Button)findViewById(R.id.button1);
		fileCount=(TextView)findViewById(R.id.fileCount);
		fileSize=(TextView)findViewById(R.id.fileSize);
		findViewById(R.id.upgrade_tv).setOnClickListener(this);
		setSizeLinear = (LinearLayout)findViewById(R.id.settingSize);
		sizeText = (TextView)findViewById(R.id.setting_size);
		setSizeLinear.setOnClickListener(this);
		showFileMsg.setOnClickListener(this);
		clearFileButton.setOnClickListener(this);
		LinearLayout layout=(LinearLayout) findViewById(R.id.loginout);
		logout_text = (TextView)findViewById(R.id.logout_text);
		logout_text.setOnClickListener(this);
		if(BaseApp.mAppParamBean != null){
			mver.setText("(当前版本：" + BaseApp.mAppParamBean.maxVersion.ver
					+ ")");
		}
		
		// setOnClickListener has already made logout_text clickable, so the logged-out branch must
		// switch that off after the listener is set.
		if(BaseApp.mLoginBean != null){
			logout_text.setBackgroundColor(mContext.getResources().getColor(R.color.home_text_color));
			logout_text.setTextColor(mContext.getResources().getColor(R.color.white));
		}else{
			logout_text.setBackgroundColor(mContext.getResources().getColor(R.color.black));
			logout_text.setTextColor(mContext.getResources().getColor(R.color.setting_out_btn));
			logout_text.setClickable(false);
		}
		findViewById(R.id.back_image).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: 
					ComUtils.jumpMine();
					break;
				default:
					break;
				}
				// Returning false leaves the touch unconsumed; the jump happens on press-down, not
				// on release.
				return false;
			}
		});
	}
	@Override
	public void onReturnConvertView() {
		if (mConvertView != null) {
			if(BaseApp.mLoginBean != null){
				logout_text.setBackgroundColor(mContext.getResources().getColor(R.color.home_text_color));
				logout_text.setTextColor(mContext.getResources().getColor(R.color.white));
				logout_text.setClickable(true);
			}else{
				logout_text.setBackgroundColor(mContext.getResources().getColor(R.color.black));
				logout_text.setTextColor(mContext.getResources().getColor(R.color.setting_out_btn));
				logout_text.setClickable(false);
			}
		}
	}
	@Override
	public void onInitInflater() {
		// A stored size of -1 means none. Each "0" in the template becomes "(size)", or is removed
		// when no size is set.
		if (BaseApp.mDefaultSize != -1) {
			sizeText.setText(mContext.getString(R.string.set_my_size).replaceAll("0", "(" + BaseApp.mDefaultSize + ")"));
		} else {
			sizeText.setText(mContext.getString(R.string.set_my_size).replaceAll("0", ""));
		}
		
	}
	
	@Override
	public boolean onKeyBack() {
		
		return false;
	}
	@Override
	public void onRemove() {
		super.onRemove();
		destroyConvertView();
	}
	ListDailog dialog;
	TextView sizeText;
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if(task1!=null){
			task1.isCancel=true;
		}
	}
	private void setMyProductSize() {
		// The list dialog is built once and reused, so later opens keep its adapter and last
		// marked choice.
		if (dialog == null) {
			// The 65 entries are: index 0 for no size, then 15.5 at index 1, 16.0 and 16.5 at
			// indexes 2 and 3, and so on up to 46.5 at index 63, with 47.0 filling index 64.
			String[] sizes = new String[65];
			for (int i = 0; i < 32; i++) {
				if (i == 0) {
					sizes[0] = mContext.getString(R.string.filter_null);
				} else {
					sizes[2 * i] = (15 + i) + ".0";
				}
				sizes[2 * i + 1] = (15 + i) + ".5";
			}
			sizes[64] = "47.0";
			dialog = new ListDailog(mContext);
			final ChosiceListAdapter adapter = new ChosiceListAdapter(mContext,
					sizes);
			dialog.setListAdapter(adapter);
			dialog.setTitleText(R.string.settings_my_size);
			dialog.setListItemClick(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position 0 stores -1, the same value onInitInflater reads as no size. Any
					// other position stores the parsed label, e.g. "16.5" gives 16.5f.
					if (position == 0) {
						BaseApp.shared.setMyDefaultSize(-1);
						sizeText.setText(mContext.getString(R.string.set_my_size).replaceAll("0", ""));
					} else {
						BaseApp.shared.setMyDefaultSize(Float.parseFloat(adapter.getItem(position)));
						sizeText.setText(mContext.getString(R.string.set_my_size).replaceAll("0", "(" + adapter.getItem(position)) + ")");
					}
					dialog.setListSeleted(position);
					// The dialog closes 100 ms after the click, leaving the new choice marked for
					// that moment.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							dialog.cancel();
						}
					}, 100);
				}
			});
			dialog.show();
		} else {
			dialog.show();
		}
	} 
	/**
	 * Clears the cache folder off the UI thread while the shared progress dialog is showing.
	 */
	class DeleteFileTask extends AsyncTask< String, String, String>{
		boolean isCancel=false;		
		public void cancel(){
			isCancel=true;
			mProgressDialog.dismiss();
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.setContentText(R.string.settings_chace_msg1);
			mProgressDialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			// The cache version counter is bumped before the files are removed.
			BaseApp.shared.addCachVersion();
			File file = new File(Consts.DIR);
			FileUtils.deleteFile(file);
			// The directories are recreated right after deletion so code that writes to Consts.DIR
			// finds them in place.
			Consts.mkDirs();
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(!isCancel){
				mProgressDialog.dismiss();
			}
		}
	}
	/**
	 * Measures the cache folder in the background, then hands the result to the UI thread through
	 * publishProgress.
	 */
	class LoadFilesMsgTask extends AsyncTask<String, String, String>{
		
		boolean isCancel=false;
		public void cancel(){
			mProgressDialog.dismiss();
			isCancel=true;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.setContentText(R.string.settings_chace_msg);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			File file=new File(Consts.DIR);
			long size=FileUtils.getFileSizes(file);
			long count= FileUtils.getFileCount(file);
			// values[1] carries the message for the dialog, and "1" fills values[0].
			publishProgress("1", "文件个数"+count+"\n文件大小"+ FileUtils.FormetFileSize(size));
			return null;
		}
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// Runs on the UI thread, so it can swap the progress dialog for a freshly built
			// confirm dialog showing the count and size.
			if(!isCancel){
				mProgressDialog.dismiss();
				showSelecrotDefinedDialog();
				dialog1.setDialogContent(values[1]);
				dialog1.show();
				dialog1.getWindow().setLayout(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_330_dip), LayoutParams.WRAP_CONTENT);
			}
		}
	}
	
	/**
	 * mContext must be an Activity, or the cast throws. Both callbacks are empty, so the outcome
	 * of the logout is ignored.
	 */
	public void logout(View view) {
		LoginService loginService = AlibabaSDK.getService(LoginService.class);//get the LoginService instance
		loginService.logout((Activity) mContext, new LogoutCallback() {
			@Override
			public void onSuccess() {
			}
			@Override
			public void onFailure(int code, String msg) {
			}
		});
	}
}
