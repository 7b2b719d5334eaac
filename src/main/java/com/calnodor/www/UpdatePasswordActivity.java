/*
 * Lets a user set a new password after proving a mobile verification code. The expected code
 * arrives in the intent extra code and is replaced whenever FindPasswordAsynTask fetches a fresh
 * one. Typing a matching code reveals the new-password section. A Handler-driven countdown on
 * rec_getcode decides when another code may be requested. Touching the confirm field enables the
 * reset button once a new password exists. UpdatePasswordTask then submits phone, code and both
 * passwords. On failure a dialog offers either a service call or another code, depending on
 * getCodeTimes. On success the activity finishes and broadcasts the action finish.
 */
package com.calnodor.www;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calnodor.www.bean.SendMobileCode;
import com.calnodor.www.bean.UpdatePasswordBean;
import com.calnodor.www.userdefinedview.CommonCustomDialog;
import com.calnodor.www.webservice.GetBeanForWebService;

public class UpdatePasswordActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	private CheckBox showPasswordView;
	private EditText securitycode;
	private EditText newPassword;
	private EditText confirmPassword;
	private Button resetpassword_text;
	private LinearLayout set_newpassword;
	private Button rec_getcode;
	private CommonCustomDialog dialog1;
	/**
	 * Becomes 3 when the server's failure detail contains 三; from then on the failure dialog shows
	 * error_message3 and its right button dials callService instead of requesting a code.
	 */
	private int getCodeTimes;
	// 定义获取验证码时间 60s
	private int time;
	/**
	 * Runs every countdown tick on the main thread, so tick code may touch views directly.
	 */
	private Handler handler;
	private String phoneNumber;
	// 服务器返回的验证码
	private String code;
	private String confirm_password;
	private String new_password;
	// 用户输入的验证码
	private String verifyCode;
	// 判断是否需要显示 首次按钮不可点击并不可重新获取
	private boolean isTrue;

	/**
	 * Number dialed with ACTION_CALL from the failure dialog once getCodeTimes is 3.
	 */
	final String callService = "4000000000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password);
		Intent intent = getIntent();
		phoneNumber = intent.getStringExtra("username");
		code = intent.getStringExtra("code");
		findViewById(R.id.back_image).setOnClickListener(this);
		showPasswordView = (CheckBox) findViewById(R.id.checkBox1);
		securitycode = (EditText) findViewById(R.id.securitycode);
		newPassword = (EditText) findViewById(R.id.password1);
		confirmPassword = (EditText) findViewById(R.id.password2);
		resetpassword_text = (Button) findViewById(R.id.resetpassword_text);
		set_newpassword = (LinearLayout) findViewById(R.id.set_newpassword);
		rec_getcode = (Button) findViewById(R.id.rec_getcode);
		rec_getcode.setOnClickListener(this);
		resetpassword_text.setOnClickListener(this);
		// Must follow setOnClickListener, which makes a view clickable again; both buttons start
		// disabled until the countdown ends or a password is entered.
		rec_getcode.setClickable(false);
		resetpassword_text.setClickable(false);
		confirmPassword.setOnTouchListener(this);
		// 开启倒计时获取新验证码
		handler = new Handler();
		// Each tick decrements before displaying, so after one second the button reads (59), and
		// the countdown ends at 0 after 60 ticks.
		time = 60;
		setGetCodeTime();
		ShowPassWord();

		securitycode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The local name shadows the code field, hence the qualified
				// UpdatePasswordActivity.this.code for the server's value.
				String code = securitycode.getText().toString().trim();
				if (code.equals(UpdatePasswordActivity.this.code)) {
					set_newpassword.setVisibility(View.VISIBLE);
					// With time at 1 the next tick decrements to 0 and takes the isTrue branch,
					// stopping the countdown within a second.
					time = 1;
					isTrue = true;
					rec_getcode.setText("请继续完成下列操作");
					rec_getcode.setClickable(false);
				} else {
					// Any mismatching edit enables requesting a code, even while the countdown is
					// still running.
					rec_getcode.setClickable(true);
				}
			}
		});

	}

	/**
	 * 显示密码
	 */
	private void ShowPassWord() {
		showPasswordView
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// The visible-password variation shows characters in clear; unchecking
							// restores masked input for both fields.
							newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
							confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
					}
				});
	}

	/**
	 * 设置获取验证码的倒计时
	 */
	private void setGetCodeTime() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Only the first countdown uses this runnable; later countdowns use the one in
				// FindPasswordAsynTask, which has no isTrue branch.
				time--;
				rec_getcode.setText("重新获取验证码(" + time + ")");

				if (time == 0) {
					if (isTrue == true) {
						rec_getcode.setClickable(false);
						rec_getcode.setText("继续完成下列操作");
						rec_getcode.setBackgroundColor(getResources().getColor(
								R.color.black));
						// Cleared so the match state is consumed once by this countdown.
						isTrue = false;
					} else {
						rec_getcode.setClickable(true);
						rec_getcode.setText("重新获取");
						rec_getcode.setBackgroundColor(getResources().getColor(
								R.color.prodetail_addshopcat2));
					}
				} else {
					// Reposting this same runnable each second is what drives the loop; it stops
					// simply by not reposting at 0.
					handler.postDelayed(this, 1000);
				}
			}
		}, 1000);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.update_password, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			finish();
			break;
		case R.id.rec_getcode:
			// Requests a new code for the phone number passed in as extra username.
			new FindPasswordAsynTask().execute(phoneNumber);
			break;
		case R.id.resetpassword_text:
			new_password = newPassword.getText().toString().trim();
			confirm_password = confirmPassword.getText().toString().trim();
			verifyCode = securitycode.getText().toString().trim();
			// Only emptiness is checked here; whether the passwords agree and the code is right is
			// left to the server.
			if (new_password.length() == 0 || confirm_password.length() == 0) {
				BaseApp.showToast("请正确填写信息");
			} else {
				Log.e("phoneNumber", "" + phoneNumber);
				// The argument order phone, code, new password, confirm password is the order
				// UpdatePasswordTask forwards as params[0] to params[3].
				new UpdatePasswordTask().execute(phoneNumber, verifyCode,
						new_password, confirm_password);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 填写了新密码后启用重置按钮
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.password2:
			// Enables the reset button only if a new password was typed before the confirm field
			// is touched.
			if (newPassword.getText().toString().trim().length() != 0) {
				resetpassword_text.setClickable(true);
				resetpassword_text.setBackgroundColor(getResources().getColor(
						R.color.home_text_color));
			}
		default:
			break;
		}
		// Returning false leaves the touch unconsumed, so the EditText still gets focus and cursor
		// handling.
		return false;
	}

	/**
	 * 重置密码失败后弹出的对话框
	 */
	@SuppressLint("ResourceAsColor")
	public void showSelecrotDefinedDialog() {
		// Builds the dialog but leaves showing and sizing to the caller.
		dialog1 = new CommonCustomDialog(UpdatePasswordActivity.this);
		dialog1.setBtnSelector(R.color.white, R.color.white, R.color.moccasin);
		dialog1.setRightBtnText("拨打");
		dialog1.setLeftBtnListener(new MyLeftBtnClickListener(dialog1));
		dialog1.setRightBtnListener(new MyRightBtnClickListener(dialog1));
		dialog1.setDialogTitle(R.string.tishi);
		if (getCodeTimes == 3) {
			dialog1.setDialogContent(R.string.error_message3);
		} else {
			dialog1.setDialogContent(R.string.error_message2);
		}

	}

	/**
	 * 获得验证码异步
	 */
	class FindPasswordAsynTask extends AsyncTask<String, Void, SendMobileCode> {
		@Override
		protected SendMobileCode doInBackground(String... params) {
			// params[0] is the phone number.
			return GetBeanForWebService.getsendCodeForWebService2(params[0]);
		}

		@Override
		protected void onPostExecute(SendMobileCode result) {
			super.onPostExecute(result);
			if (result == null) {
				BaseApp.showToast(R.string.load_fail);
			} else if (result.state.equals("false")) {
				BaseApp.showToast("获取失败,请返回重新输入手机号码");
				if (result.detail.contains("三")) {
					getCodeTimes = 3;
				}
			} else {
				BaseApp.showToast("重新获取成功");
				code = result.code;
				handler.removeCallbacksAndMessages(null); // 新的倒计时取代还在走的那个
				// Restarts the countdown at 60 after the old runnables were removed above, so only
				// one countdown runs.
				time = 60;
				rec_getcode.setBackgroundColor(getResources().getColor(
						R.color.black));
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						time--;
						rec_getcode.setText("重新获取验证码(" + time + ")");
						if (time == 0) {
							rec_getcode.setClickable(true);
							rec_getcode.setText("重新获取");
							rec_getcode.setBackgroundColor(getResources()
									.getColor(R.color.prodetail_addshopcat2));
						} else {
							handler.postDelayed(this, 1000);
						}
					}
				}, 1000);
			}
		}
	}

	class UpdatePasswordTask extends
			AsyncTask<String, Void, UpdatePasswordBean> {
		@Override
		protected UpdatePasswordBean doInBackground(String... params) {
			return GetBeanForWebService.getUpdatePasswordForWebService(
					params[0], params[1], params[2], params[3]);
		}

		@Override
		protected void onPostExecute(UpdatePasswordBean result) {
			super.onPostExecute(result);
			Log.e("onPostExecute", "00" + result);
			if (result == null) {
				BaseApp.showToast(R.string.load_fail);
			} else if (result.state.equals("false")) {

				showSelecrotDefinedDialog();
				dialog1.show();
				// The window is sized after show() to the dimen_350_dip width and content height.
				dialog1.getWindow().setLayout(
						getResources().getDimensionPixelSize(
								R.dimen.dimen_350_dip),
						LinearLayout.LayoutParams.WRAP_CONTENT);
			} else {
				BaseApp.showToast("密码重置成功");
				finish();
				// Sent after finish() so any receiver registered for the action finish can close
				// itself as well.
				Intent intent = new Intent();
				intent.setAction("finish");
				sendBroadcast(intent);
			}
		}
	}

	/**
	 * 关闭对话框
	 */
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

	/**
	 * 拨打客服电话或再次获取验证码
	 */
	private class MyRightBtnClickListener implements View.OnClickListener {
		private CommonCustomDialog dialog;

		public MyRightBtnClickListener(CommonCustomDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// The same button either dials the service line after three failed fetches or requests
			// another code; the dialog is cancelled in both cases.
			if (getCodeTimes == 3) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + callService));
				startActivity(intent);

			} else {
				new FindPasswordAsynTask().execute(phoneNumber);
			}
			dialog.cancel();
		}
	}
}
