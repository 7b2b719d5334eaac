/*
 * Runs a shake-to-win screen. On showing, it fetches the current event info and shows either an
 * event panel or the normal shake panel. Once a logged-in user presses start, StartAnimTask polls
 * a count of strong accelerometer readings kept by the sensor listener. A detected shake calls
 * switchAnim, which starts the frame animation, the bounce animation and a looping sound. It also
 * launches StopAnima to fetch a coupon while VibrateTask vibrates each second until the coupon
 * arrives, then ends the round and shows the coupon dialog. Tasks share state through fields such
 * as speed, curPlayGameBean and isShowCancel, and leaving the screen unregisters the listener and
 * flags the tasks to stop.
 */
package com.calnodor.www.handler;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnodor.www.BaseApp;
import com.calnodor.www.Consts;
import com.calnodor.www.MainActivity;
import com.calnodor.www.R;
import com.calnodor.www.bean.PlayGameCouponBean;
import com.calnodor.www.bean.PlayGameInfoBean;
import com.calnodor.www.userdefinedview.CommonCustomDialog;
import com.calnodor.www.userdefinedview.SimplePromptDialog;
import com.calnodor.www.util.ComUtils;
import com.calnodor.www.util.ScreenUtil;
import com.calnodor.www.webservice.GetBeanForWebService;
import com.calnodor.www.webservice.WebImageService;

public class YaoyaohuiHandler extends BaseHandler {
	/**
	 * Coupon result of the current round: set by StopAnima, polled by VibrateTask to end its wait,
	 * shown by promptGameResult and cleared in onReturnConvertView.
	 */
	PlayGameCouponBean curPlayGameBean;
	ImageView animImage;// 摇摇会动画图片
	ImageView mActionImg;
	AnimationDrawable animationDrawable;
	Button startButton;// 开始摇一摇按钮
	/**
	 * Set on each reading over the shake threshold and cleared only when the whole bounce chain
	 * ends.
	 */
	private boolean haveShaked = false;// 在两次摇一摇期间
	/**
	 * Each move of the bounce uses a tenth of this, 200 ms.
	 */
	private int mDownwardsDuration = 2 * 1000; // 上下移动画时间
	private int mNewInfoAnimationDuration = 300; // 新信息动画时间
	private TranslateAnimation mOriginalTranslateUpwards;// 上移的动画效果
	private TranslateAnimation mOriginalTranslateDownwards;// 下移的动画效果
	private AnimationSet mNewInfoAnimationSet;// 平移渐变的组合动画效果
	private int mUpwardsHeight;
	private int mDownwardsHeight;
	/**
	 * Dark background for the normal shake panel; color2 (white) goes with the event panel and is
	 * restored in onRemove.
	 */
	int color1 = Color.parseColor("#ff192123");
	int color2 = Color.parseColor("#ffffffff");
	/**
	 * Counts replays of the shake sound in the current round.
	 */
	int i = 0;
	private MediaPlayer mp;// 摇一摇声音
	private final int VIBRATOR_TIME = 300;// 手机振动时间
	private Button action_but;
	Button mNewStartBut;
	View yyhActionView;
	View yyhNormalView;
	private GetActionInfoTask getActionInfoTask;
	private boolean isAction;
	TextView mActionMsgText;

	public YaoyaohuiHandler(Context context, int handlerId) {
		super(context, handlerId);
		// The activity's parent layout, whose background this handler switches between color1 and
		// color2.
		view = MainActivity.mParentLinear;
	}

	@Override
	public View getConvertView() {
		super.getConvertView();
		// Each call starts a new GetActionInfoTask, so the event info is fetched again every time;
		// the returned view is filled in later by that task's onPostExecute.
		getActionInfoTask = new GetActionInfoTask();
		getActionInfoTask.execute();
		return mConvertView;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.back_image:
			ComUtils.jumpMine();
			break;
		case R.id.startAnima:
			// The Handler is made on the UI thread, so the delayed step runs there 100 ms later
			// and may show dialogs and change views.
			Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Without a login the dialog offers the login screen (right button) or the
					// screen from factory id 10 (left button) instead of starting the wait.
					if (BaseApp.mLoginBean == null) {
						final CommonCustomDialog loginDialog = new CommonCustomDialog(
								mContext);
						loginDialog.setDialogTitle(R.string.tishi_login);
						loginDialog.setDialogContent(R.string.favorite_login);
						loginDialog.setRightBtnText(R.string.dialog_button_ok);
						loginDialog
								.setLeftBtnText(R.string.dialog_button_cancel);
						loginDialog
								.setRightBtnListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Previous view 11 and isFormYYH tell the login handler
										// that it was opened from this screen.
										TXLoginHandler handler = (TXLoginHandler) MainActivity.mFactory
												.createHandler(4);
										handler.setPreviousView(11);
										handler.setTag(null);
										MainActivity.isFormYYH = true;
										MainActivity.removeContainerView();
										MainActivity.mContainerView
												.addView(handler
														.getConvertView());
										loginDialog.cancel();
									}
								});
						loginDialog
								.setLeftBtnListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										MainActivity.removeContainerView();
										BaseHandler handler = MainActivity.mFactory
												.createHandler(10);
										View convertView = handler
												.getConvertView();
										handler.setPreviousView(0);
										MainActivity.mContainerView
												.addView(convertView);
										loginDialog.cancel();
									}
								});
						loginDialog.show();
						loginDialog.getWindow().setLayout(
								mContext.getResources().getDimensionPixelSize(
										R.dimen.dimen_350_dip),
								ViewGroup.LayoutParams.WRAP_CONTENT);
					} else {
						// A hidden start button cannot be clicked again during the wait;
						// switchAnim and the sound's last play show it again.
						v.setVisibility(View.GONE);
						task = new StartAnimTask();
						task.execute();
					}
				}
			}, 100);
			break;
		case R.id.action_but:
			// type 1 makes the result dialog's OK button show the event panel again; performClick
			// runs the startAnima case at once, which itself waits 100 ms.
			type = 1;
			startButton.performClick();
			mNewStartBut.setVisibility(View.INVISIBLE);
			yyhActionView.setVisibility(View.INVISIBLE);
			yyhNormalView.setVisibility(View.VISIBLE);
			view.setBackgroundColor(color1);
			break;
		case R.id.new_star_but:
			// type 0 makes the result dialog's OK button click this button again, so one round
			// follows another without the event panel.
			type = 0;
			startButton.performClick();
			mNewStartBut.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	public void bringView() {
		mConvertView = viewInflater(R.layout.yaoyaohui_view);
		animImage = (ImageView) findViewById(R.id.imageView2);
		// The image's background must be an AnimationDrawable or this cast throws.
		animationDrawable = (AnimationDrawable) animImage.getBackground();
		startButton = (Button) findViewById(R.id.startAnima);
		donghua = (ImageView) findViewById(R.id.donghua);
		yyhActionView = findViewById(R.id.yyh_action);
		action_but = (Button) findViewById(R.id.action_but);
		action_but.setOnClickListener(this);
		mActionImg = (ImageView) findViewById(R.id.yyh_action_img);
		mNewStartBut = (Button) findViewById(R.id.new_star_but);
		mNewStartBut.setOnClickListener(this);

		yyhNormalView = findViewById(R.id.yyh_normal);
		mActionMsgText = (TextView) findViewById(R.id.action_msg);

		action_but.setOnClickListener(this);
		findViewById(R.id.back_image).setOnClickListener(this);
		startButton.setOnClickListener(this);
		// The sensor and listener are only created here; onInitInflater and onReturnConvertView
		// register them, onRemove and onKeyBack unregister them.
		sensor = BaseApp.sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		lsn = new SensorEventListener() {
			public void onSensorChanged(SensorEvent e) {
				float x = e.values[SensorManager.DATA_X];
				float y = e.values[SensorManager.DATA_Y];
				// A reading counts when acceleration on x or y is above 10 m/s², so gravity alone
				// on one axis (about 9.8) stays below it. Each count raises speed for
				// StartAnimTask and calls initAnimation.
				if (Math.abs(x) > 10 || Math.abs(y) > 10) {
					speed++;
					haveShaked = true;
					initAnimation();
				}
			}

			public void onAccuracyChanged(Sensor s, int accuracy) {
			}
		};
	}

	@Override
	public void onReturnConvertView() {
		// On return, a frame animation left running is stopped. If the view exists, the listener
		// is registered again and isShowCancel is cleared so the tasks can run, and
		// curPlayGameBean is cleared so the next round waits for a fresh coupon.
		if (animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
		if (mConvertView != null) {
			BaseApp.sensorMgr
					.registerListener(lsn, sensor, SensorManager.SENSOR_DELAY_UI);
			isShowCancel = false;
			curPlayGameBean = null;
		}
	}

	@Override
	public void onInitInflater() {
		BaseApp.sensorMgr
				.registerListener(lsn, sensor, SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@Override
	public void onRemove() {
		super.onRemove();
		// Gives the shared parent layout its white background back, since this screen may have
		// made it dark.
		MainActivity.mParentLinear.setBackgroundColor(color2);
		// Unregisters the shake listener, ends the wait for a shake and stops the animation and
		// any sound still playing.
		BaseApp.sensorMgr.unregisterListener(lsn, sensor);
		isShowCancel = true;
		if (task != null) {
			task.isCancel = true;
		}
		if (animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
		yyhActionView.setVisibility(View.INVISIBLE);
		yyhNormalView.setVisibility(View.INVISIBLE);
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
	}

	@Override
	public boolean onKeyBack() {
		// Unlike onRemove, all four tasks are flagged here; a flag only takes effect where that
		// task checks isCancel.
		BaseApp.sensorMgr.unregisterListener(lsn, sensor);
		isShowCancel = true;
		if (task != null) {
			task.isCancel = true;
		}
		if (stopTask != null) {
			stopTask.isCancel = true;
		}
		if (vibrateTask != null) {
			vibrateTask.isCancel = true;
		}
		if (getActionInfoTask != null) {
			getActionInfoTask.isCancel = true;
		}
		return super.onKeyBack();
	}

	int rightOrLeft;
	// 摇摇加速度
	int speed;
	private final int VIBRATOR_MIN = 10;// 摇摇加速度最小值
	private ImageView donghua;
	SensorEventListener lsn = null;
	Sensor sensor;
	StartAnimTask task;
	StopAnima stopTask;
	VibrateTask vibrateTask;

	// 切换摇一摇动画
	private void switchAnim() {
		// A running drawable means a round is on, so it is stopped with its sound; otherwise a
		// round starts. The stop branch expects mp to still hold the player made by the start
		// branch.
		if (animationDrawable.isRunning()) {// 如果正在进行声音震动动画
			animationDrawable.stop();
			startButton.setVisibility(View.VISIBLE);
			// 停止播放摇一摇声音
			mp.stop();
			mp.release();
			mp = null;
		} else {// 开始进行动画
			animationDrawable.start();
			// On the path from StartAnimTask this animation exists: speed above 3 means
			// initAnimation ran at least four times.
			donghua.startAnimation(mOriginalTranslateUpwards);// 图片向上动画
			// 播放摇一摇声音
			try {
				mp = MediaPlayer.create(mContext, R.raw.yaoyiyao);
				mp.start();
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// The sound plays once and is restarted five times as i goes from 0 to 4,
						// six plays in all; the sixth completion stops the round through
						// switchAnim and resets i and speed.
						if (i < 5) {
							i++;
							mp.start();
						} else {
							switchAnim();
							startButton.setVisibility(View.VISIBLE);
							i = 0;
							speed = 0;
						}
					}
				});
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			// 动画即将结束任务
			stopTask = new StopAnima();
			stopTask.execute();
		}
	}

	/*** 显示派发优惠券结果 */
	private void promptGameResult(PlayGameCouponBean result) {
		// With a null result nothing is shown.
		if (result != null) {
			SimplePromptDialog dialog = new SimplePromptDialog(mContext);
			View v = viewInflater(R.layout.yy_common_dialog_layout);
			TextView titleText = (TextView) v.findViewById(R.id.tvTitle);
			TextView msgText = (TextView) v.findViewById(R.id.tvContent);
			Button posButton = (Button) v.findViewById(R.id.btnRight);
			posButton.setText(R.string.ok);
			titleText.setText(R.string.yyh_title);
			msgText.setText(result.detail);
			dialog.addContentView(v, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			posButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					// type 0 clicks new_star_but, which starts the next wait; type 1 shows the
					// event panel on the white background instead.
					if (type == 0) {
						mNewStartBut.performClick();
						mNewStartBut.setVisibility(View.INVISIBLE);
					} else {
						yyhActionView.setVisibility(View.VISIBLE);
						yyhNormalView.setVisibility(View.INVISIBLE);
						mNewStartBut.setVisibility(View.INVISIBLE);
						view.setBackgroundColor(color2);
					}
				}
			});
			dialog.show();

			// The result sound plays once as the dialog opens.
			final MediaPlayer mediaPlayer = MediaPlayer.create(mContext,
					R.raw.yyresult);
			mediaPlayer.start();
			dialog.getWindow().setLayout(
					mContext.getResources().getDimensionPixelSize(
							R.dimen.dimen_350_dip), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	// 摇一摇任务
	class StartAnimTask extends AsyncTask<String, String, String> {
		boolean isCancel = false;

		public void cancel() {
			isCancel = true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Returns "true" when the shake listener raised speed above 3 within one 300 ms
			// window, that is at least four readings over the threshold. speed is reset at the
			// start of every window. Leaving the screen sets isShowCancel (and isCancel), which ends
			// the wait, also one that the start button's delayed step began after leaving.
			while (!isCancel && !isShowCancel) {
				try {
					speed = 0;
					Thread.sleep(300);
					if (speed > 3) {
						return "true";
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return "false";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only a real shake result starts the round; pattern {300, 300} waits 300 ms then
			// vibrates 300 ms, and -1 means no repeat.
			if (!isCancel && result.equals("true")) {
				switchAnim();
				// 手机振动
				BaseApp.vibrator.vibrate(pattern, -1);
			}
		}
	}

	/**
	 * Builds the three bounce animations once, sized from the screen at the first call. On a 1080
	 * x 1920 screen the image goes up 64 px in 200 ms, then from -64 to +64 in 200 ms, then slides
	 * in from (36, -64) while fading in over 300 ms. Later calls only set new listeners that chain
	 * up, down, then the set.
	 */
	private void initAnimation() {
		int[] viewLocation = new int[2];
		animImage.getLocationOnScreen(viewLocation);
		int[] screenWidthHeight = ScreenUtil.getScreenWidthHeight((Activity) mContext);
		mUpwardsHeight = screenWidthHeight[1]/30;
		mDownwardsHeight = screenWidthHeight[1]/30;

		if (mOriginalTranslateUpwards == null) {						//上移动画
			mOriginalTranslateUpwards = new TranslateAnimation(
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -mUpwardsHeight);
			mOriginalTranslateUpwards.setDuration(mDownwardsDuration/10);
			mOriginalTranslateUpwards.setFillBefore(true);
			mOriginalTranslateUpwards.setFillEnabled(true);
			mOriginalTranslateUpwards.setFillAfter(true);
			
		}
		if (mOriginalTranslateDownwards == null) {						//下移动画
			mOriginalTranslateDownwards = new TranslateAnimation(
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, -mUpwardsHeight, Animation.ABSOLUTE, mDownwardsHeight);
			mOriginalTranslateDownwards.setDuration(mDownwardsDuration/10);
			mOriginalTranslateUpwards.setFillBefore(true);
			mOriginalTranslateDownwards.setFillEnabled(true);
			mOriginalTranslateDownwards.setFillAfter(true);
		}
		if (mNewInfoAnimationSet == null) {							//平移渐变动画
			AlphaAnimation loopFadeIn = new AlphaAnimation(0.0f, 1.0f);
			loopFadeIn.setDuration(mNewInfoAnimationDuration);
			loopFadeIn.setFillAfter(true);
			TranslateAnimation transAnimation = new TranslateAnimation(
					Animation.ABSOLUTE, screenWidthHeight[0]/30, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, -screenWidthHeight[1]/30, Animation.ABSOLUTE, 0);
			transAnimation.setDuration(mNewInfoAnimationDuration);
			transAnimation.setFillAfter(true);
			mNewInfoAnimationSet = new AnimationSet(false);
			mNewInfoAnimationSet.addAnimation(loopFadeIn);
			mNewInfoAnimationSet.addAnimation(transAnimation);
			mNewInfoAnimationSet
					.setAnimationListener(new Animation.AnimationListener() {
						public void onAnimationEnd(Animation animation) {
							haveShaked = false;
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationStart(Animation animation) {
						}
					});
		}
		mOriginalTranslateUpwards
				.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
						donghua.startAnimation(mOriginalTranslateDownwards);
					}
				});

		mOriginalTranslateDownwards
				.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						donghua.startAnimation(mNewInfoAnimationSet);
					}
				});
	}

	/**
	 * True once the screen is left and false again on return; while true StartAnimTask stops
	 * waiting and VibrateTask stops vibrating.
	 */
	boolean isShowCancel = false;
	/**
	 * 0 or 1, chosen by the last panel button clicked; decides what the result dialog's OK button
	 * does.
	 */
	int type = 0;
	View view;
	class StopAnima extends AsyncTask<Integer, String, PlayGameCouponBean> {
		boolean isCancel = false;

		public void cancel() {
			isCancel = true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			vibrateTask = new VibrateTask();
			// VibrateTask waits for this task's result, so it runs beside it, not queued behind
			// it on the serial default executor.
			vibrateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

		@Override
		protected PlayGameCouponBean doInBackground(Integer... arg0) {
			// Runs on a worker thread; a null return means the request failed.
			return GetBeanForWebService.getPlayGameCoupon();
		}

		@Override
		protected void onPostExecute(PlayGameCouponBean result) {
			super.onPostExecute(result);
			if (!isCancel) {
				if (result == null) {
					BaseApp.showToast(R.string.load_fail);
					// Cancelling VibrateTask ends its wait, which would otherwise last until a
					// coupon arrives; its onPostExecute still stops the round but shows no dialog.
					vibrateTask.isCancel = true;
				} else {
					curPlayGameBean = result;
					if (result.isAccess()) {
						BaseApp.isUpdataCoupon = true;
					}
				}
			}
		}
	}

	class VibrateTask extends AsyncTask<String, String, String> {
		boolean isCancel = false;

		public void cancel() {
			isCancel = true;
			mProgressDialog.dismiss();
		}

		@Override
		protected String doInBackground(String... arg0) {
			int vibratorTime = 0;
			while (true) {
				// && binds tighter than ||, so this ends on cancel or on the third pass or later
				// with a coupon present. vibratorTime rises on every pass, so there are at least
				// two one-second waits and two vibrations first: a coupon arriving after 0.5 s
				// still ends the loop about 2 s in.
				if (++vibratorTime >= 3 && curPlayGameBean != null || isCancel) {
					break;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					continue;
				}
				// After the screen is left no vibration happens, though the loop keeps waiting.
				if (!isShowCancel) {
					publishProgress("");
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// 手机振动
			BaseApp.vibrator.vibrate(pattern, -1);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// This runs even when cancelled, and only stops the round: the sound's last play or
			// leaving the screen may have stopped the drawable already. The result dialog is shown
			// only when not cancelled.
			if (animationDrawable.isRunning()) {
				switchAnim();
			}
			if (!isCancel) {
				promptGameResult(curPlayGameBean);
			}
		}
	}

	/**
	 * Off and on times in ms for the vibrator.
	 */
	long[] pattern = { 300, 300 };

	class GetActionInfoTask extends
			AsyncTask<String, String, PlayGameInfoBean> {
		boolean isCancel = false;
		/**
		 * Stays null when no image was downloaded.
		 */
		String path;

		public void cancel() {
			isCancel = true;
			mProgressDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected PlayGameInfoBean doInBackground(String... arg0) {
			PlayGameInfoBean bean = GetBeanForWebService.getPlayGameInfo();
			// The image is downloaded only for an accessible event the user has not joined. The
			// cache path joins the cache version with the hash of the photo string, so a new photo
			// or version gives a new file.
			if (bean != null && bean.isAccess() && !bean.myjoined) {
				path = new StringBuilder(Consts.SHOW_DIR).append(Consts.TOKEN)
						.append(BaseApp.mCachVersion)
						.append(bean.photo.hashCode()).toString();
				WebImageService.downloadObj(bean.photo, path);
			}
			return bean;
		}

		@Override
		protected void onPostExecute(PlayGameInfoBean result) {
			super.onPostExecute(result);
			if (!isCancel) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				if (result == null) {
					BaseApp.showToast(R.string.load_fail);
				} else {
					if (result.isAccess()) {
						yyhActionView.setVisibility(View.VISIBLE);
						yyhNormalView.setVisibility(View.INVISIBLE);
						mActionMsgText.setText(result.info);
						// String.valueOf turns a null path into the text "null", so the loader
						// gets a string rather than null.
						Bitmap bm = BaseApp.imageLoader.loadAdapterBitmapByPath(String.valueOf(path));
						mActionImg.setImageBitmap(bm);
						view.setBackgroundColor(color2);
						isAction = false;
					} else {
						view.setBackgroundColor(color1);
						yyhActionView.setVisibility(View.INVISIBLE);
						yyhNormalView.setVisibility(View.VISIBLE);
						isAction = true;
					}
					// Both branches go through onClick: an accessible event clicks action_but
					// (type 1), otherwise new_star_but (type 0), and each then clicks startButton
					// so the wait begins after 100 ms. The action_but case also hides the event
					// panel and shows the normal one on the dark background, replacing what was
					// set above.
					if(!isAction){
						action_but.performClick();
					}else{
						mNewStartBut.performClick();
					}
					// Shown in both branches here, though the startAnima click above also hides it
					// again once its 100 ms delay passes with a user logged in.
					startButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
