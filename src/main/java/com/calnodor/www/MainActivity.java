/*
 * Runs the app's single main screen: a bottom tab bar over two stacked containers, where
 * mContainerView holds one page view built by HandlerFactory (its root view tagged with the
 * handler id) and mContainerView2 holds a HomeFragment. Startup runs two threads: CheckingThread
 * animates loading dots every 500 ms until its isCancel flag is set, while LoadRunParamsThread
 * fetches app parameters and top sales and reports to the UI Handler with messages 0, 1 or -1.
 * Message 1 validates the data and version; it either shows an update dialog or cancels
 * CheckingThread, whose final message 3 hides the loading view and runs runnable to show the home
 * page. Navigation reads the current page through getCurHandler and walks back through each
 * handler's previous-view id. Many views and flags are public static so other classes can switch
 * pages and set flags that onResume and the login tasks read. A third-party login chain runs
 * getWeiXinInfo, then checkResgiterParams, then RegisterTask, then LoginTask.
 */
package com.calnodor.www;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.callback.CallbackContext;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.calnodor.www.adpater.ChosiceListAdapter;
import com.calnodor.www.bean.LoginAndRegisterBean;
import com.calnodor.www.bean.ProductListBean;
import com.calnodor.www.bean.ShoppingCart;
import com.calnodor.www.bean.TopSalesListBean;
import com.calnodor.www.databasebean.MaxVersion;
import com.calnodor.www.fragment.HomeFragment;
import com.calnodor.www.guide.GuideActivity;
import com.calnodor.www.handler.BaseHandler;
import com.calnodor.www.handler.TXCategoryHandler;
import com.calnodor.www.handler.TXLoginHandler;
import com.calnodor.www.userdefinedview.CommonCustomDialog;
import com.calnodor.www.userdefinedview.ListDailog;
import com.calnodor.www.userdefinedview.MyProgressDialog;
import com.calnodor.www.userdefinedview.SimplePromptDialog;
import com.calnodor.www.userdefinedview.UmengActivity;
import com.calnodor.www.util.ComUtils;
import com.calnodor.www.util.ExampleUtil;
import com.calnodor.www.util.ShortcutUtil;
import com.calnodor.www.util.Tools;
import com.calnodor.www.webservice.Filter;
import com.calnodor.www.webservice.GetBeanForWebService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主窗口
 * 
 */
@SuppressLint("ResourceAsColor")
public class MainActivity extends UmengActivity implements View.OnClickListener,
		View.OnTouchListener {

	// 判断程序是否在前台
	public static boolean isForeground = false;

	/**
	 * Read from the "ISGUIDE" preferences in onCreate; true only until the guide page has been
	 * launched once.
	 */
	private boolean isfirst;//取得APP引导是否是第一次启动值

	/**
	 * Assigned in prepareView; the progress and prompt dialogs are built from it, so prepareView
	 * must run before any of them is created.
	 */
	public static Context mContext;

	RelativeLayout mLoadingView;
	/**
	 * Ends its loop only when isCancel is set, either by handler message 1 or by any way of
	 * leaving the optional-update dialog.
	 */
	CheckingThread thread;
	TextView mCheckingText;
	TextView mCheckingTitleText;

	/**
	 * Tab bar row; onKeyDown and updateShoppingCartNumber force it visible again.
	 */
	public static LinearLayout mParentLinear;

	public static LinearLayout mGoneLinear;
	/**
	 * Holds at most one handler page view at a time; getCurHandler reads the Integer tag of its
	 * first child to find the current page.
	 */
	public static FrameLayout mContainerView;
	/**
	 * Fragment host for HomeFragment; it and mContainerView are toggled so that exactly one of
	 * them is visible.
	 */
	public static FrameLayout mContainerView2;
	// 各按钮View实例
	public static ImageView mCategoryButton;
	public static LinearLayout linear_home;
	public static LinearLayout linear_cate;
	public static LinearLayout linear_mine;
	public static LinearLayout linear_shopcat;
	public static LinearLayout linear_search;
	public static ImageButton mCallServiceButton;
	public static ImageButton mCalnodorButton;
	public static LinearLayout mGoneLinear2;

	// 判断是否处于首页
	public static boolean isHome = true;
	public static int MENU_ITEM1 = 0;
	private CommonCustomDialog dialog1;
	public static ImageButton mYaoYaoButton;
	public static ImageButton mShareButton;
	public static ImageButton mMoreButton;
	public static ImageView mVisbilitiButton;
	private String user;
	private String password;
	public static ImageView mHomeButton;

	public static TextView home_text_home, home_text_cate, home_text_mine,
			home_text_search, home_text_shopcat;

	public static int ischose;
	public static ImageView mShoppingCarButton;
	public static ImageView mSearchButton;
	public static FrameLayout mCalnodorLinear;
	public static FrameLayout mtaoxieLayout;

	/**
	 * Badge over the cart tab; it is hidden whenever the cart list is null or empty.
	 */
	public static TextView mShoppingCartNumberText;

	/**
	 * File name under the external storage root from which the camera result is read before
	 * cropping.
	 */
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";
	/**
	 * Request codes 0 to 2 send results to the image branch of onActivityResult; speech
	 * recognition uses 3, so it lands in the other branch.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	public static ImageView Image;
	public static FrameLayout taoxiebar;

	/**
	 * When set before onResume, onResume exchanges it for an access token; getWeiXinInfo clears it
	 * once the token response parses.
	 */
	public static String code;
	/**
	 * Set by getWeiXinInfo to the user-info request address built from the returned access token
	 * and openid.
	 */
	public static String url;

	private String accessToken;
	private String refresh_openId;
	/**
	 * One-shot flag: the next onResume starts a hot-product SearchProductTask and resets it to
	 * false.
	 */
	public static boolean isContinueShoping = false;
	/**
	 * Reset to false on every onResume.
	 */
	public static boolean isTached;
	private boolean isGone;

	public static boolean isFormCart = false; // 购物车跳转到登陆界面

	public static boolean isFormYYH = false; // 摇摇乎跳转登陆界面

	public static boolean isFormShoppingCart = false;

	/**
	 * Created in onCreate and shared statically; every page switch goes through createHandler with
	 * a numeric handler id.
	 */
	public static HandlerFactory mFactory;
	/**
	 * Read in onResume after a login return: 2 rebuilds the product list page from
	 * mProductListBean, anything else jumps home; it is reset to 0 in both cases.
	 */
	public static int TouchWhere;
	/**
	 * Progress dialog opened in getWeiXinInfo and dismissed by RegisterTask or LoginTask when
	 * their request ends.
	 */
	public static ProgressDialog dialog;
	/**
	 * Tag given to the product list page that onResume rebuilds when TouchWhere is 2.
	 */
	public static ProductListBean mProductListBean;
	boolean isAnimOver = true;
	boolean isOpenMoreBut = false;
	/**
	 * Written by LoadRunParamsThread off the UI thread, then read on the UI thread after message 1
	 * and by runnable.
	 */
	TopSalesListBean topSales = null;

	/**
	 * Credentials of the login in progress; LoginTask.onPostExecute reads them to save the user
	 * name and, when allowed, the password.
	 */
	String mCurUser = "";
	String mCurPassWord = "";
	
	Fragment fragment;
	private FragmentTransaction ft;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or the window feature cannot be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_activity);
		SharedPreferences sharedPreferences = getSharedPreferences(
				"ISGUIDE", 0);//SharedPreferences存储判断是否为第一次打开主页	
		isfirst=sharedPreferences.getBoolean("ISFIRST1", true);//如果为空则默认为true
		if (isfirst) {// 第一次启动时显示引导页，并记下已显示
			// The flag is committed before the guide starts, so later launches skip the guide even
			// if this one is interrupted.
			sharedPreferences.edit().putBoolean("ISFIRST1", false).commit();
			startActivity(new Intent(this, GuideActivity.class));
		}
		ShortcutUtil.createShortCut(this, R.drawable.icon, R.string.app_name);
		//初始化并获取屏幕密度
		DisplayMetrics dm = new DisplayMetrics();
		// Stores the screen density in BaseApp for shared use elsewhere.
		BaseApp.desity = getResources().getDisplayMetrics().density;

		//得到屏幕尺寸
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		

		//隐藏状态栏和标题栏
		setFullScreen();
		//初始化控件 并且在layout配置文件中把布局和控件绑定
		prepareView();
		//设置显示图标
		setbtnbg();

		//将首页图标设为选中状态
		mHomeButton.setBackgroundResource(R.drawable.home_select3);
		home_text_home.setTextColor(getResources().getColor(
				R.color.home_text_color));
		// The factory is created after prepareView and setbtnbg, which only touch views and the
		// cart list, and before the loaders that post messages needing it.
		mFactory = new HandlerFactory(this);

		//启动进度条监视线程
		thread = new CheckingThread();
		// The dots animation starts at once and keeps running until the parameter load finishes or
		// an update prompt is dismissed.
		thread.start();
		//加载完成后初始化首页视图
		runnable = new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread from handler message 3, so the loading view is already
				// hidden when the home page is built.
				mContainerView.setVisibility(View.GONE);
				mContainerView2.setVisibility(View.VISIBLE);

				// Home handler 0 gets the downloaded top-sales data and its view goes into the
				// hidden container, so getCurHandler and the back key have a current page even
				// while the fragment is shown.
				BaseHandler handler = mFactory.createHandler(0);
				handler.setTag(topSales);
				View convertView = handler.getConvertView();
				mContainerView.addView(convertView);

				// The HomeFragment replaces whatever is in the fragment container; this is the
				// first fragment the activity shows.
				FragmentManager fm = getSupportFragmentManager();
				ft = fm.beginTransaction();
				fragment = new HomeFragment();
				ft.replace(R.id.container_view_gone, fragment);
				ft.commit();
			}
		};
		// Parameter loading runs in parallel with the dots animation; its result reaches the UI
		// only through handler messages.
		new LoadRunParamsThread().start();
		// Registers the storage-state receiver that onDestroy and the exit-confirm listener later
		// unregister.
		checkSDStatus();

		// 注册推送消息监听器
		registerMessageReceiver();

		// Uses mContext, which prepareView has already set; later tapping outside does not dismiss
		// it.
		mProgressDialog = new MyProgressDialog(mContext);
		mProgressDialog.setCanceledOnTouchOutside(false);
	}

	//设置菜单选项
	@Override
	public boolean onCreateOptionsMenu(Menu menu) { 
		// Item ids 0 to 5 here are the cases handled in onMenuItemSelected.
		menu.add(0, 0, 0, getString(R.string.menu_home));
		menu.add(0, 1, 1, getString(R.string.menu_search));
		menu.add(0, 2, 2, getString(R.string.menu_swtich_accounts));
		menu.add(0, 3, 3,
				getString(R.string.menu_browser_history));
		menu.add(0, 4, 4, getString(R.string.menu_settings));
		menu.add(0, 5, 5, getString(R.string.menu_exit));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// 判断是否在加载程序启动数据
		if (getCurHandler() == null) {
			// No handler page is current, for example while only the home fragment is shown, so
			// pages opened here record 0 as their previous view.
			switch (item.getItemId()) {
			case 0:
				// 跳转回主页
				ComUtils.jumpHome();
				break;
			case 1:
				// 跳转至查找页面
				ComUtils.jumpSearch();
				break;
			case 2:
				// 我的淘鞋
				mContainerView.setVisibility(View.VISIBLE);
				mContainerView2.setVisibility(View.GONE);
				BaseHandler handler = mFactory
						.createHandler(4);
				handler.setPreviousView(0);
				removeContainerView();
				mContainerView.addView(handler.getConvertView());
				break;
			case 3:
				// 浏览历史
				mContainerView.setVisibility(View.VISIBLE);
				mContainerView2.setVisibility(View.GONE);
				int historyParent = 0; // nothing is shown but the home page

				// History page 28 is built with the home page as its parent.
				BaseHandler histroyHandler = mFactory
						.createHandler(28);
				if (historyParent != 28)
					histroyHandler.setPreviousView(historyParent);
				removeContainerView();
				mContainerView.addView(histroyHandler.getConvertView());
				break;
			case 4:
				// 设置
				mContainerView.setVisibility(View.VISIBLE);
				mContainerView2.setVisibility(View.GONE);
				BaseHandler settingHandler = mFactory
						.createHandler(19);
				settingHandler.setPreviousView(0);
				removeContainerView();
				mContainerView.addView(settingHandler.getConvertView());
				break;
			case 5:
				onExit();
				break;
			default:
				break;
			}
			return true;
		}
		// 获取当前显示的页面状态
		BaseHandler baseHandler = getCurHandler();
		// Id of the page now shown; pages opened below store it as their previous view, so the
		// back key returns here.
		int curState = baseHandler.mHandlerId;

		// 记录当前显示的页面
		int previous = curState;

		switch (item.getItemId()) {
		case 0:
			// 跳转回主页
			ComUtils.jumpHome();
			break;
		case 1:
			// 跳转至查找页面
			ComUtils.jumpSearch();
			break;
		case 2:
			// 我的淘鞋
			mContainerView.setVisibility(View.VISIBLE);
			mContainerView2.setVisibility(View.GONE);
			BaseHandler mineHandler = mFactory
					.createHandler(4);
			mineHandler.setPreviousView(previous);
			removeContainerView();
			mContainerView.addView(mineHandler.getConvertView());
			break;
		case 3:
			// 浏览历史
			mContainerView.setVisibility(View.VISIBLE);
			mContainerView2.setVisibility(View.GONE);
			// Taken from the factory's current id; when history is already the current page, its
			// previous view is left as is so it never points back to itself.
			int historyParent = mFactory.mCurHandlerId;

			BaseHandler histroyHandler = mFactory
					.createHandler(28);
			if (historyParent != 28)
				histroyHandler.setPreviousView(historyParent);
			removeContainerView();
			mContainerView.addView(histroyHandler.getConvertView());
			break;
		case 4:
			// 设置
			mContainerView.setVisibility(View.VISIBLE);
			mContainerView2.setVisibility(View.GONE);
			BaseHandler settingHandler = mFactory
					.createHandler(19);
			settingHandler.setPreviousView(previous);
			removeContainerView();
			mContainerView.addView(settingHandler.getConvertView());
			break;
		case 5:
			onExit();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//淘宝登录
		if (BaseApp.isTBLogingBack) {
			// A pending third-party login return is passed to CallbackContext and the flag is
			// cleared, so this result skips the image and speech handling below.
			CallbackContext.onActivityResult(requestCode, resultCode, data);
			BaseApp.isTBLogingBack = false;
			return;
		}
				// Cancelled picker, camera or crop results are ignored; the tab-restore branch
				// below still runs for them.
				if (resultCode != RESULT_CANCELED) {
				switch (requestCode) {
				case IMAGE_REQUEST_CODE:
					// A gallery pick returns the image URI in data, which goes straight to the
					// cropper.
					startPhotoZoom(data.getData());
					break;
				case CAMERA_REQUEST_CODE:
					if (Tools.hasSdcard()) {
						// The camera stores its photo at a fixed path on external storage, so that
						// file is cropped; without a card the user only sees a toast.
						File tempFile = new File(
								Environment.getExternalStorageDirectory() + "/"
										+ IMAGE_FILE_NAME);
						startPhotoZoom(Uri.fromFile(tempFile));
					} else {
						Toast.makeText(MainActivity.this, "未找到存储卡，无法存储照片！",
								Toast.LENGTH_LONG).show();
					}

					break;
				// The crop result carries the bitmap inside its extras; getImageToView reads it.
				case RESULT_REQUEST_CODE:
					if (data != null) {
						getImageToView(data);
					}
					break;
				}
				}

				// 语音识别结果
				if (requestCode != IMAGE_REQUEST_CODE && requestCode != CAMERA_REQUEST_CODE && requestCode != RESULT_REQUEST_CODE && !BaseApp.isTBLogingBack) {
					// Reached for request code 3 from speechRecognition, and for any other code
					// outside the image codes; without recognizer results nothing happens.
					if (data != null && data.hasExtra(RecognizerIntent.EXTRA_RESULTS)) {
								ArrayList<String> results = data
										.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
								// The recognized phrases are copied into an array because
								// ChosiceListAdapter is built from one.
								final String[] data1 = new String[results.size()];
								for (int i = 0; i < results.size(); i++) {
									data1[i] = results.get(i);
								}
								// Both views belong to the search page, which
								// prepareSpeechRecognition requires to be the current page when
								// recognition starts.
								final EditText editText = (EditText) mContainerView
										.findViewById(R.id.keywordInput);
								final TextView search = (TextView) mContainerView
										.findViewById(R.id.search);
								final ListDailog dialog = new ListDailog(
										MainActivity.this);
								ChosiceListAdapter adapter = new ChosiceListAdapter(
										mContext, data1);
								dialog.setListAdapter(adapter);
								dialog.setTitleText(R.string.video_result);
								dialog.setListItemClick(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										// Choosing a phrase marks the row, copies the text into
										// the keyword box and clicks search; the dialog closes 100
										// ms later on a new Handler.
										dialog.setListSeleted(position);
										editText.setText(data1[position]);
										search.performClick();
										new Handler().postDelayed(
												new Runnable() {
													@Override
													public void run() {
														dialog.cancel();
													}
												}, 100);
									}
								});
								dialog.show();
					}

				} else {

					// After an image request, the tab that matches the current page's root is
					// highlighted again; with no current page there is nothing to restore.
					BaseHandler curHandler = getCurHandler();
					if (curHandler == null) {
						return;
					}

					// 获取隐藏了的上层页面
					int temp;
					// Follows previous-view links to the root page, stopping at -1 or after 10
					// steps so a cycle of links cannot loop forever.
					for (int i = 0; i < 10; i++) {
						if (curHandler.mPreviousViewId == -1) {
							break;
						}
						temp = curHandler.mPreviousViewId;
						curHandler = mFactory.createHandler(temp);
					}

					// Only the root ids listed below map to a button; for any other id no tab
					// state changes.
					int handlerId = curHandler.mHandlerId;
					View view = null;
					switch (handlerId) {
					// 首页
					case 0:
						view = mHomeButton;
						break;
					// 商品分类
					case 1:
						view = mCategoryButton;
						break;
					// 购物车
					case 6:
						view = mShoppingCarButton;
						break;
					// 客服咨询
					case 7:
						view = mCallServiceButton;
						break;
					// 搜索
					case 8:
						view = mSearchButton;
						break;
					case 11:
						view = mCalnodorButton;
						break;
					case 12:
						view = mYaoYaoButton;
						break;
					case 18:
						view = mMoreButton;
						break;
					}

					// 设置图标选中状态
					if (view != null) {
						seletor(view);
					}
				}
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		// Consumes every trackball event, so none reaches the views.
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	// 处理手机物理按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any hardware key shows the tab bar and top bar again, whatever page hid them.
		mParentLinear.setVisibility(View.VISIBLE);
		taoxiebar.setVisibility(View.VISIBLE);

		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 判断ContainerView没有任何内容时退出程序
			if (mContainerView.getChildCount() == 0) {
				onExit();
				return ret;
			}

			BaseHandler curHandler = getCurHandler();
			// A page that handles back itself, for example by closing an inner panel, stops
			// further handling here.
			if (curHandler != null && curHandler.onKeyBack()) {
				return ret;
			}

				// 获取上一页
				int previousId = curHandler.getPreviousView();

				// A previous id of -1 means a root page: from a non-home tab back goes home, from
				// home it asks to exit.
				if (previousId == -1) {
					if (!isHome) {
						ComUtils.jumpHome();
					} else {
						onExit();
					}
					return ret;
				}
				
				// 设置按钮状态
				if (previousId == 0) {
					// Going back to page 0 also resets the tab bar through jumpHome before the
					// page view is rebuilt below.
					ComUtils.jumpHome();
				}
				
				// 移除界面
					mContainerView.removeAllViews();

					// The previous page is built first, but its view is used only in the last
					// branch; ids 16, 13 and 3 go elsewhere.
					BaseHandler previousHander = mFactory
							.createHandler(previousId);
					// 是否跳转到分类
					if (previousId == 16
							|| previousId == 13) {

						// Pages 16 and 13 go back to category page 1 instead of their own recorded
						// parent.
						BaseHandler createHandler = mFactory
								.createHandler(1);
						mContainerView.addView(createHandler.getConvertView());
					} else if (previousId == 3) {
						// Page 3 is shown by ProductDeatilActivity, so back opens that activity
						// and leaves the container empty.
						Intent intent = new Intent(this,
								ProductDeatilActivity.class);
						startActivity(intent);
					} else {
						// A pending filter return shows product list page 2 instead of the
						// recorded parent and clears the flag so it applies once.
						if (BaseApp.isFilteBack) {
							mContainerView.setVisibility(View.VISIBLE);
							mContainerView2.setVisibility(View.GONE);
							BaseApp.isFilteBack = false;
									
							BaseHandler FilterBackhandler = mFactory
									.createHandler(2);
							
							mContainerView.addView(FilterBackhandler
									.getConvertView());
						} else {
							// Clears BaseApp.isTeMai before showing the recorded previous page.
							BaseApp.isTeMai = false;
							mContainerView.addView(previousHander
									.getConvertView());
						}

					}
		} else if (keyCode == KeyEvent.KEYCODE_MENU
				&& event.getRepeatCount() == 0) {
			// While the loading view is up the menu key is swallowed, so the options menu cannot
			// open before startup data exists.
			if (mLoadingView.getVisibility() == View.VISIBLE)
				ret = true;
			else 
				ret = super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH
				&& event.getRepeatCount() == 0) {
			// The search key always opens the search page, on any screen.
			ComUtils.jumpSearch();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	// 点击事件处理类
	@Override
	public void onClick(View view) {
		// 处理用户是否在等待加载页面
		if (mLoadingView.getVisibility() == View.VISIBLE) {
			// Clicks are ignored while the loading view is visible, because the page handlers need
			// the startup data.
			return;
		}
		// Only the shake button is handled here: it opens page 11 and highlights itself; other
		// buttons registered with this listener do nothing here.
		if (view == mYaoYaoButton) {
			seletor(view);
			mContainerView2.setVisibility(View.GONE);
			mContainerView.setVisibility(View.VISIBLE);
			removeContainerView();
			mContainerView.addView(mFactory.createHandler(11).getConvertView());
		}
	}

	// 删除中央区域所有子节点
	public static void removeContainerView() {
		// The current handler is told through onRemove before its view is detached, then the
		// container is emptied.
		BaseHandler lastHandler = getCurHandler();
		if (lastHandler != null) {
			lastHandler.onRemove();
		}
		mContainerView.removeAllViews();
	}

	public static void removeSearchContainerView() {
		BaseHandler lastHandler = getCurHandler();
		// Empties the search container owned by TXCategoryHandler; the main container is left as
		// is.
		TXCategoryHandler.searsh_mContainerView.removeAllViews();
	}

	/**
	 * 刷新购物车按钮上的商品数量
	 */
	public static void updateShoppingCartNumber() {
		// A null or empty cart hides the badge instead of showing 0.
		if (BaseApp.mShoppingCartList == null
				|| BaseApp.mShoppingCartList.size() == 0) {
			mShoppingCartNumberText.setVisibility(View.INVISIBLE);
			return;
		}

		int temp = 0;
		List<ShoppingCart> temListShoppingCarts = BaseApp.mShoppingCartList;
		// The badge shows total item quantity, not the number of lines: two entries with counts 2
		// and 3 show "5".
		for (int i = 0, size = temListShoppingCarts.size(); i < size; i++) {
			temp += temListShoppingCarts.get(i).count;
		}

		mShoppingCartNumberText.setVisibility(View.VISIBLE);
		// Showing a count also forces the tab bar visible.
		mParentLinear.setVisibility(View.VISIBLE);
		mShoppingCartNumberText.setText(temp + "");
	}

	@SuppressLint("ResourceAsColor")
	public void seletor(View v) {
		// 设置按钮状态
		isHome = false;
		// setbtnbg also refreshes the cart badge, so every tab switch updates the count.
		setbtnbg();
		if (v.getId() == R.id.linear_home) {
			mHomeButton.setBackgroundResource(R.drawable.home_select3);
			home_text_home.setTextColor(getResources().getColor(
					R.color.home_text_color));
			isHome = true;
		} else if (v.getId() == R.id.linear_search) {
			mSearchButton.setBackgroundResource(R.drawable.home_select2);
			home_text_search.setTextColor(getResources().getColor(
					R.color.home_text_color));
			isHome = false;
		} else if (v.getId() == R.id.linear_cate) {
			mCategoryButton.setBackgroundResource(R.drawable.home_select1);
			home_text_cate.setTextColor(getResources().getColor(
					R.color.home_text_color));
			isHome = false;
		} else if (v.getId() == R.id.linear_shopcat) {
			mShoppingCarButton.setBackgroundResource(R.drawable.home_select4);
			home_text_shopcat.setTextColor(getResources().getColor(
					R.color.home_text_color));
			isHome = false;
		} else if (v.getId() == R.id.linear_mine) {
			// The mine tab branch leaves isHome false from the reset above.
			mVisbilitiButton.setBackgroundResource(R.drawable.home_select5);
			home_text_mine.setTextColor(getResources().getColor(
					R.color.home_text_color));
		}

	}

	public void setbtnbg() {

		// Resets every tab icon to its normal image and every label to black; seletor relies on
		// this before it highlights one tab.
		updateShoppingCartNumber();
		mHomeButton.setBackgroundResource(R.drawable.home_normal3);
		mCategoryButton.setBackgroundResource(R.drawable.home_normal1);
		mVisbilitiButton.setBackgroundResource(R.drawable.home_normal5);
		mShoppingCarButton.setBackgroundResource(R.drawable.home_normal4);
		mSearchButton.setBackgroundResource(R.drawable.home_normal2);
		home_text_cate.setTextColor(getResources().getColor(R.color.black));
		home_text_home.setTextColor(getResources().getColor(R.color.black));
		home_text_search.setTextColor(getResources().getColor(R.color.black));
		home_text_mine.setTextColor(getResources().getColor(R.color.black));
		home_text_shopcat.setTextColor(getResources().getColor(R.color.black));

	}

	public void speechRecognition() {
		try {
			// Request code 3 is not one of the image codes, so onActivityResult routes the result
			// to the phrase-choice dialog.
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

			// 语言模式和语言/语言包的可选项 这里使用了自由式
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

			// 提示用户说话的字符串
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "\u5bee\ufffd\u6fee\u5b2d\ue1e2\u95ca\ufffd");

			// 开始执行我们的Intent、语音识别
			startActivityForResult(intent, 3);
		} catch (ActivityNotFoundException a) {
			// A device with no speech recognizer throws here; the user gets a toast instead of a
			// crash.
			BaseApp.showToast(R.string.void_input_exc);
		}
	}

	Runnable runnable;

	// 准备View
	private void prepareView() {

		// Must be set first: onCreate later builds MyProgressDialog from it, and all dialogs use
		// it.
		mContext = MainActivity.this;

		mCheckingText = (TextView) findViewById(R.id.checkApn);
		mLoadingView = (RelativeLayout) findViewById(R.id.loading_view);

		mContainerView = (FrameLayout) findViewById(R.id.container_view);
		mContainerView2 = (FrameLayout) findViewById(R.id.container_view_gone);

		mParentLinear = (LinearLayout) findViewById(R.id.parentLinear);

		mGoneLinear = (LinearLayout) findViewById(R.id.goneLinear);

		mCategoryButton = (ImageView) findViewById(R.id.imageButton01);
		mVisbilitiButton = (ImageView) findViewById(R.id.imageButton05);
		mHomeButton = (ImageView) findViewById(R.id.imageButton03);
		mShoppingCarButton = (ImageView) findViewById(R.id.imageButton04);
		mCallServiceButton = (ImageButton) findViewById(R.id.imageButton07);
		mSearchButton = (ImageView) findViewById(R.id.imageButton02);
		mCalnodorButton = (ImageButton) findViewById(R.id.imageButton06);
		mYaoYaoButton = (ImageButton) findViewById(R.id.imageButton08);
		mShareButton = (ImageButton) findViewById(R.id.imageButton09);
		// mCalnodorLinear and taoxiebar below are the same view, looked up twice.
		mCalnodorLinear = (FrameLayout) findViewById(R.id.taoxiebar);
		mtaoxieLayout = (FrameLayout) findViewById(R.id.frameLayout1);
		mCalnodorLinear.setVisibility(View.VISIBLE);
		mMoreButton = (ImageButton) findViewById(R.id.imageButton10);
		mCheckingTitleText = (TextView) findViewById(R.id.login_msg);
		mShoppingCartNumberText = (TextView) findViewById(R.id.aa);

		mGoneLinear2 = (LinearLayout) findViewById(R.id.linearLayout2);

		home_text_cate = (TextView) findViewById(R.id.home_text_cate);
		home_text_home = (TextView) findViewById(R.id.home_text_home);
		home_text_shopcat = (TextView) findViewById(R.id.home_text_shopcat);
		home_text_search = (TextView) findViewById(R.id.home_text_search);
		home_text_mine = (TextView) findViewById(R.id.home_text_mine);
		taoxiebar = (FrameLayout) findViewById(R.id.taoxiebar);

		// The bottom buttons use click handling; the five tabs below use touch handling through
		// onTouch.
		mCallServiceButton.setOnClickListener(this);
		mCalnodorButton.setOnClickListener(this);
		mYaoYaoButton.setOnClickListener(this);
		mShareButton.setOnClickListener(this);
		mMoreButton.setOnClickListener(this);

		linear_cate = (LinearLayout) findViewById(R.id.linear_cate);
		// Tabs switch pages on touch-down rather than on click; onTouch performs the switch.
		linear_cate.setOnTouchListener(this);

		linear_home = (LinearLayout) findViewById(R.id.linear_home);
		linear_home.setOnTouchListener(this);

		linear_search = (LinearLayout) findViewById(R.id.linear_search);
		linear_search.setOnTouchListener(this);

		linear_shopcat = (LinearLayout) findViewById(R.id.linear_shopcat);
		linear_shopcat.setOnTouchListener(this);
		linear_mine = (LinearLayout) findViewById(R.id.linear_mine);
		linear_mine.setOnTouchListener(this);

		// 更新购物车数量文本
		updateShoppingCartNumber();
		
		((FrameLayout) findViewById(R.id.taoxiebar))
				.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						// The top bar consumes every touch so taps on it never reach the views
						// underneath.
						return true;
					}
				});
		// Startup state: the fragment container is shown and the handler container is hidden until
		// a page is chosen.
		mContainerView.setVisibility(View.GONE);
		mContainerView2.setVisibility(View.VISIBLE);
	}

	//设置成全屏
	private void setFullScreen() {
		// Fullscreen plus no-limits layout hides the status bar during the loading screen.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	private void exitFullScreen() {
		// Clears both flags set by setFullScreen; handler message 3 calls it when loading ends.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(lp);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}
	

	/**
	 * 准备语音识别控件，设置其点击时启动语音识别的功能
	 */
	public void prepareSpeechRecognition() {
		// Must run after the search page view is added to mContainerView, since the voice button
		// is looked up there.
		ImageView speechButton = (ImageView) mContainerView
				.findViewById(R.id.voiceInput);
		speechButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 转入语音识加载程序
				speechRecognition();
			}
		});
	}

	// 获取容器中最上层的Handler
	public static BaseHandler getCurHandler() {
		// Returns null when the container has no child or the first child's tag is not an Integer;
		// the exception is caught and only logged in debug builds.
		BaseHandler handler = null;
		int handlerId = 0;
		try {
			handlerId = (Integer) mContainerView.getChildAt(0)
					.getTag();
			// The tag holds the id the factory builds pages by, so the page's handler is looked up
			// again by that id.
			handler = mFactory.createHandler(handlerId);
		} catch (Exception e) {
			if (Consts.DEBUG)
				Log.i("\u947e\u5cf0\u5f47\u8930\u64b3\u58a0handlerId\u5bee\u509a\u7236",
						"tag \u675e\ufffd Int \u6fb6\u8fab\u89e6");
		}

		return handler;
	}

	private void promptUpdata(final MaxVersion ver) { 

		// Message lists the installed version name and the offered version from MaxVersion.ver.
		final String msg = getString(R.string.cur_app_version)
				+ BaseApp.mAppVersionName + "\n"
				+ getString(R.string.update_app_version) + ver.ver;
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.common_dialog_layout, null);

		TextView titleText = (TextView) v.findViewById(R.id.tvTitle);
		TextView msgText = (TextView) v.findViewById(R.id.tvContent);
		Button posButton = (Button) v.findViewById(R.id.btnRight);
		Button negButton = (Button) v.findViewById(R.id.btnLeft);
		titleText.setText(R.string.update_title);
		msgText.setText(msg);
		posButton.setText(R.string.update_button);
		negButton.setText(R.string.cancel);
		posButton.setBackgroundResource(R.drawable.dialog_bottom_right);
		negButton.setBackgroundResource(R.drawable.dialog_bottom_left);

		// Optional update: the user may skip it, and the app then continues to the home page.
		final SimplePromptDialog dialog = new SimplePromptDialog(mContext);
		dialog.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		posButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(ver.url));
				startActivity(intent);
				// Every way out of this dialog (update, cancel or back) sets isCancel, which ends
				// CheckingThread so message 3 hides the loading screen; without this the app would
				// stay on the loading screen.
				thread.isCancel = true;
				dialog.cancel();
			}
		});

		negButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				thread.isCancel = true;
				dialog.cancel();
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				thread.isCancel = true;
			}
		});
		dialog.show();
		// The width is fixed from a dimension resource and the height wraps content; it is applied
		// after show() on the dialog's window.
		dialog.getWindow()
				.setLayout(
						mContext.getResources().getDimensionPixelSize(
								R.dimen.dimen_350_dip),
						ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public static void destroyConvertView(int mHandlerId) {
		// Drops the factory's entry for this id in its mHandler array and requests garbage
		// collection.
		mFactory.mHandler[mHandlerId] = null;
		Runtime.getRuntime().gc();

	}

	/**
	 * Forced update: every way out of this dialog kills the process, and CheckingThread is never
	 * cancelled, so the app cannot go on without updating.
	 */
	private void promptForceUpdata(final MaxVersion ver) {

		final String msg = getString(R.string.cur_app_version)
				+ BaseApp.mAppVersionName + "\n"
				+ getString(R.string.update_app_version) + ver.ver;
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.common_dialog_layout, null);

		TextView titleText = (TextView) v.findViewById(R.id.tvTitle);
		TextView msgText = (TextView) v.findViewById(R.id.tvContent);
		Button posButton = (Button) v.findViewById(R.id.btnRight);
		Button negButton = (Button) v.findViewById(R.id.btnLeft);
		titleText.setText(R.string.update_force_title);
		msgText.setText(msg);
		posButton.setText(R.string.update_button);
		negButton.setText(R.string.cancel);
		posButton.setBackgroundResource(R.drawable.dialog_bottom_right);
		negButton.setBackgroundResource(R.drawable.dialog_bottom_left);

		posButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(ver.url));
				startActivity(intent);

				// The store page opens first, then the app process ends.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		negButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		final SimplePromptDialog dialog = new SimplePromptDialog(mContext);
		dialog.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		dialog.show();
		dialog.getWindow()
				.setLayout(
						mContext.getResources().getDimensionPixelSize(
								R.dimen.dimen_350_dip),
						ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	// 退出程序
	private void onExit() {

		// The exit dialog is built on first use and then reused.
		if (dialog1 == null) {
			showSelecrotDefinedDialog();
		}
		dialog1.show();
		dialog1.getWindow()
				.setLayout(
						mContext.getResources().getDimensionPixelSize(
								R.dimen.dimen_350_dip),
						ViewGroup.LayoutParams.WRAP_CONTENT);

	}

	private void netException() {
		// Shown when startup data is missing or the parameter request failed.
		final CommonCustomDialog dialog = new CommonCustomDialog(mContext);
		dialog.setDialogTitle(R.string.exit_title);
		dialog.setDialogContent(R.string.net_exception);
		dialog.setRightBtnText(R.string.exit_ok);
		dialog.setLeftBtnText(R.string.reload);
		dialog.setRightBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		dialog.setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reload shows the network-check title and starts a new LoadRunParamsThread;
				// CheckingThread keeps running because nothing cancelled it.
				mCheckingTitleText.setText(R.string.check_network);
				new LoadRunParamsThread().start();
				dialog.dismiss();
			}
		});
		dialog.show();
		dialog.getWindow()
				.setLayout(
						mContext.getResources().getDimensionPixelSize(
								R.dimen.dimen_350_dip),
						ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private void checkSDStatus() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		// Storage broadcasts carry a file-scheme URI, so the filter needs this scheme to match
		// them.
		intentFilter.addDataScheme("file");
		registerReceiver(receiver, intentFilter);
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Any ejected, badly removed or unmounted volume marks storage unavailable in
			// BaseApp.sdEnable.
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
				// 卸载
				BaseApp.sdEnable = false;

			} else if (action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
				// 丢失
				BaseApp.sdEnable = false;

			} else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
				// 卸载
				BaseApp.sdEnable = false;
			} else if (action.equals(Intent.ACTION_MEDIA_REMOVED)) {
				BaseApp.sdEnable = false;
			} else {
				// 挂载
				BaseApp.sdEnable = true;
				// With the actions registered, this branch is reached for ACTION_MEDIA_MOUNTED:
				// directories are created again and the home handler is built.
				Consts.mkDirs();
				mFactory.createHandler(0);
			}

		}
	};

	@Override
	protected void onDestroy() {
		// Both receivers registered in onCreate are unregistered here.
		unregisterReceiver(receiver);//注销SD卡状态广播
		if (Consts.DEBUG)
			Log.i("shop.example", "onDestroy");
		// 取消注册推送服务广播
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	@SuppressLint("ResourceAsColor")
	public void showSelecrotDefinedDialog() {

		// The left button only closes the dialog; the right one clears saved state and ends the
		// process.
		dialog1 = new CommonCustomDialog(mContext);
		dialog1.setBtnSelector(R.color.white, R.color.white, R.color.moccasin);
		// 把事件监听作为参数传递进去
		dialog1.setLeftBtnListener(new MyLeftBtnClickListener(dialog1));
		dialog1.setRightBtnListener(new MyRightBtnClickListener(dialog1));
		dialog1.setDialogTitle(R.string.exit_title);
		dialog1.setDialogContent(R.string.exit);
	}

	private void setCostomMsg(String msg) {

	}

	@Override
	protected void onResume() {
		isTached = false;
		// Set by LoginTask before it opens the product detail page, so returning from there
		// rebuilds the right page once.
		if (BaseApp.isLogingPDBlack) {

			BaseApp.isLogingPDBlack = false;
			if (TouchWhere == 2) {
				TouchWhere = 0;
				mContainerView.setVisibility(View.VISIBLE);
				mContainerView2.setVisibility(View.GONE);

				removeContainerView();
				BaseHandler Backhandler = mFactory
						.createHandler(2);
				Backhandler.setPreviousView(0);
				Backhandler.setTag(mProductListBean);
				mContainerView.addView(Backhandler.getConvertView());
			} else {
				ComUtils.jumpHome();
				TouchWhere = 0;
			}
		}
		// JPush onResume and onPause pair with the foreground flag that other classes read.
		JPushInterface.onResume(this);
		isForeground = true;
		Log.e("BaseHandler.isContinueShoping", "" + isContinueShoping);

		// A code set while the activity was in the background is exchanged now.
		if (code != null) {
			getWeiXinInfo(code);
		}

		// The flag is cleared right after the task starts, so a later resume does not repeat the
		// search.
		if (isContinueShoping) {
			SearchProductTask hotTask = new SearchProductTask();
			hotTask.execute(3);
			isContinueShoping = false;
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		isForeground = false;
		super.onPause();
	}

	// for receive customer msg from jpush server
	private MessageReceiver mMessageReceiver;
	private MyProgressDialog mProgressDialog;

	public static final String MESSAGE_RECEIVED_ACTION = "com.calnodor.www.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Registered at high priority for the app's own message action.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Builds "message : <text>" plus an extras line only when extras are not empty.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
				setCostomMsg(showMsg.toString());
			}
		}
	}

	private class MyLeftBtnClickListener implements android.view.View.OnClickListener {
		private CommonCustomDialog dialog;

		public MyLeftBtnClickListener(CommonCustomDialog dialog) {
			super();
			this.dialog = dialog;
		}

		/**
		 * Dismisses only; nothing else changes.
		 */
		@Override
		public void onClick(View v) {
			// 点击关闭按钮，对话框消失
			dialog.dismiss();
		}
	}

	private class MyRightBtnClickListener implements android.view.View.OnClickListener {
		private CommonCustomDialog dialog;

		public MyRightBtnClickListener(CommonCustomDialog dialog) {
			super();
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// After 300 ms the storage receiver is unregistered, three preference files are
			// cleared and the process is killed; onDestroy does not run, so cleanup happens here.
			// The dialog closes at once.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					unregisterReceiver(receiver);
					SharedPreferences preferences = getSharedPreferences(
							"base64", Context.MODE_PRIVATE);
					preferences.edit().clear().commit();

					SharedPreferences sp = getSharedPreferences("filter",
							Context.MODE_PRIVATE);
					sp.edit().clear().commit();
					SharedPreferences filtersp = getSharedPreferences(
							"FILTER_LIST_SELECT", Context.MODE_PRIVATE);
					filtersp.edit().clear().commit();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}, 300);
			dialog.cancel();
		}
	}

	public void getWeiXinInfo(final String code) {
		Log.d("wxlogin", "getWeiXinOpenId------------------------");
		// Exchanges the authorization code for an access token and openid through the OAuth
		// access_token endpoint.
		String getWeiXinOpenIdUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?"
				+ "appid="
				+ "YOUR_WEIXIN_APP_ID"
				+ "&secret="
				+ "YOUR_WEIXIN_APP_SECRET"
				+ "&code="
				+ code
				+ "&grant_type=authorization_code";
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(getWeiXinOpenIdUrl, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// AsyncHttpClient delivers this callback on the thread that started the request,
				// the UI thread here, so views and dialogs can be used.
				String result = new String(responseBody);
				Log.d("wxlogin", "result----------getWeiXinOpenId------------");
				JSONObject object;
				try {
					object = new JSONObject(result);
					// A missing field throws JSONException, which shows a failure toast and leaves
					// code set, so the next onResume tries again.
					String openId = object.getString("openid");
					String refreshToken = object.getString("refresh_token");
					String access_token = object.getString("access_token");

					String s = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid="
							+ openId
							+ "&grant_type="
							+ refreshToken
							+ "&refresh_token=REFRESH_TOKEN";

					Log.d("wxlogin", "WeiXinLogin,openId:" + openId
							+ ",accessToken:" + accessToken);

					url = "https://api.weixin.qq.com/sns/userinfo?access_token="
							+ access_token + "&openid=" + openId;
					// Shown while the account is registered and logged in; RegisterTask or
					// LoginTask dismisses it.
					dialog = ProgressDialog.show(mContext, "",
							"\u59dd\uff45\u6e6a\u9427\u8bf2\u7d8d\u9225\ufe39\ufffd\ufffd");
					// Account credentials come from the first 8 openid characters: openid
					// "abcdefgh…" gives user "WX1abcdefgh" and password "abcdefghtx1", 11
					// characters each, inside the limits checkResgiterParams enforces.
					String uid = openId.substring(0, 8);
					BaseApp.showToast(uid + "");
					user = "WX1" + uid;
					password = uid + "tx1";

					// Cleared before registering so a later onResume does not start this exchange
					// again.
					MainActivity.code = null;
					checkResgiterParams(user, password);

				} catch (JSONException e) {
					BaseApp.showToast("\u5bf0\ue1bb\u4fca\u9427\u8bf2\u7d8d\u6fb6\u8fab\u89e6");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Log.d("wxlogin",
						"result---------------------failure------------");
			}
		});

	}

	public boolean checkResgiterParams(String user, String password) {

		// User name must be 4 to 30 characters, password 6 to 20, and they must differ; each
		// failure shows its own toast.
		if (user.length() < 4 || user.length() > 30) {
			BaseApp.showToast(R.string.register_exception1);
			return false;
		} else if (password.length() < 6 || password.length() > 20) {
			BaseApp.showToast(R.string.register_exception2);
			return false;
		} else if (password.equals(user)) {
			BaseApp.showToast(R.string.register_exception4);
			return false;
		} else {
			// 第三方登陆

			RegisterTask thridRegisterTask = new RegisterTask();
			thridRegisterTask.execute(user, password);
		}

		// Returns false on every path; success or failure is reported by RegisterTask, not by this
		// value.
		return false;
	}
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages: 0 loaded parameters, 1 loaded top sales, 2 a dot tick from CheckingThread,
			// 3 CheckingThread finished, -1 parameter request failed.
			switch (msg.what) {
			case 0:
				mCheckingTitleText.setText(getString(R.string.load_base_data));
				break;
			case 1:

				// Both beans must exist and report state "true"; otherwise the network dialog
				// offers reload or exit.
				if (BaseApp.mAppParamBean == null || topSales == null
						|| !BaseApp.mAppParamBean.state.equals("true")
						|| !topSales.state.equals("true")) {
					netException();
					return;
				}
				int status = MaxVersion.VERSION_STATUS_NO_UPDATA;
 
				// A version comparison that throws is treated as "no update", so a bad version
				// field never blocks startup.
				try {
					status = BaseApp.mAppParamBean.maxVersion.comparisonVersion();
				} catch (Exception e) {
					status = MaxVersion.VERSION_STATUS_NO_UPDATA;
				}
				if (status == MaxVersion.VERSION_STATUS_UPDATA) {
					promptUpdata(BaseApp.mAppParamBean.maxVersion);
					return;
				} else if(status == MaxVersion.VERSION_STATUS_FORCE_UPDATA){
					promptForceUpdata(BaseApp.mAppParamBean.maxVersion);
					
					return;
				}
				// With no update pending, stopping CheckingThread leads to message 3, which
				// reveals the home page.
				thread.isCancel = true;
				break;
			case 2:
				// The dot string grows by one and wraps after three: "" to "." to ".." to "..."
				// then back to "".
				int len = mCheckingText.getText().toString().length();
				if (len < 3) {
					len++;
				} else {
					len = 0;
				}
				String temp = "";
				for (int i = len; i > 0; i--) {
					temp += ".";
				}
				mCheckingText.setText(temp);
				break;
			case 3:
				// Order matters: the loading view goes, fullscreen ends, then the home page is
				// built by runnable.
				mLoadingView.setVisibility(View.GONE);
				exitFullScreen();
				runnable.run();
				break;
			// 提示网络异常
			case -1:
				netException();
				break;
			}
		};
	};

	class CheckingThread extends Thread {

		/**
		 * Set from the UI thread and read by this thread's loop.
		 */
		boolean isCancel = false;

		public CheckingThread() {
			super("chenkingThread");
		}

		@Override
		public void run() {
			super.run();

			// One tick every 500 ms until cancelled; an interrupt only cuts one sleep short.
			while (!isCancel) {
				handler.sendEmptyMessage(2);

				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					if (Consts.DEBUG)
						e.printStackTrace();
				}
			}
			// Sent once after the loop ends, so the loading screen closes only after cancellation.
			handler.sendEmptyMessage(3);

		}

	}
	/**
	 * Latest login task, replaced each time a login starts from RegisterTask.
	 */
	public LoginTask task;
	// 加载初始化参数
	class LoadRunParamsThread extends Thread {

		public LoadRunParamsThread() {
			super("loadRunParams");
		}

		@Override
		public void run() {
			super.run();

			// Network calls run here off the UI thread; results reach the UI only through handler
			// messages.
			BaseApp.mAppParamBean = GetBeanForWebService
					.getAppParmForWebService(BaseApp.mAppVersionName, "" + BaseApp.mSysVersionCode, BaseApp.imei);
			if (BaseApp.mAppParamBean == null) {// 网络异常
				handler.sendEmptyMessage(-1);
			} else {
				handler.sendEmptyMessage(0);
				// Top sales are fetched only after parameters arrive; message 1 then checks both.
				topSales = GetBeanForWebService.getTopSalesListForWebService();
				handler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 设置选中页面
		seletor(v);
		switch (v.getId()) {
		case R.id.linear_cate:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mContainerView2.setVisibility(View.GONE);
				mContainerView.setVisibility(View.VISIBLE);
				removeContainerView();
				BaseHandler createHandler = mFactory
								.createHandler(1);
				 View cateView = createHandler.getConvertView();
				mContainerView.addView(cateView);
			}
			break;
		case R.id.linear_search:
			// The voice button is wired only after the search view is in the container.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mContainerView2.setVisibility(View.GONE);
				mContainerView.setVisibility(View.VISIBLE);
				removeContainerView();
				BaseHandler createHandler = mFactory
						.createHandler(8);
				 View searchView = createHandler.getConvertView();
				mContainerView.addView(searchView);
				// 初始化语音识别控件
				prepareSpeechRecognition();
			}
			break;

		case R.id.linear_home:
			// Home swaps back to the fragment container and clears the handler page after
			// notifying it through onRemove.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mContainerView.setVisibility(View.GONE);
				mContainerView2.setVisibility(View.VISIBLE);
				
				FragmentManager fm = getSupportFragmentManager();
				ft = fm.beginTransaction();
				fragment = new HomeFragment();
				removeContainerView();
			}
			break;
		case R.id.linear_shopcat:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mContainerView.setVisibility(View.VISIBLE);
				mContainerView2.setVisibility(View.GONE);
				removeContainerView();
				BaseHandler createHandler = mFactory
						.createHandler(6);
				View shoppingCarView = createHandler.getConvertView();
				mContainerView.addView(shoppingCarView);
			}
			break;
		case R.id.linear_mine:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mContainerView.setVisibility(View.VISIBLE);
				mContainerView2.setVisibility(View.GONE);
				removeContainerView();
				BaseHandler createHandler = mFactory
						.createHandler(10);
				View calnodorHandler = createHandler.getConvertView();
				mContainerView.addView(calnodorHandler);
			}
			break;

		}
		// Returning false leaves the event unconsumed, so the tab views still get their normal
		// touch handling.
		return false;
	}

	/**
	 * 
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Requests a 1:1 crop scaled to 320 by 320 pixels, returned as a bitmap in the result
		// extras; the result comes back with RESULT_REQUEST_CODE.
		Intent intent = new Intent("com.android.camera.action.CROP");//裁剪图片的Action
		intent.setDataAndType(uri, "image/*"); //设置数据和类型
		//把该intent的MIME类型设置为“image/*”，并打开uri所指向的资源,这个uri返回的是图片在数据库中存储的绝对路径
		// 设置裁剪
		intent.putExtra("crop", "true"); // 设置要裁剪
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1); // 裁剪框比例
		intent.putExtra("aspectY", 1);  //
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320); // 输出图片大小
		intent.putExtra("outputY", 320); //这样所获得的就是经过缩放后的图片
		intent.putExtra("return-data", true); //返回经过裁剪后的图片(数据是Bitmap,所以返回的类型也应该是Bitmap对象)
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	// 裁剪后返回方法
	private void getImageToView(Intent data) {
		//调用Intent.getExtras方法，读取出从获得剪切图片过程返回出的数据
		Bundle extras = data.getExtras();
		//从数据中，读取出数据关键字为“data”的值，并将它转换为位图（Bitmap）类型。
		if (extras != null) {
			// The cropper puts the bitmap under the "data" key because return-data was requested.
			Bitmap photo = extras.getParcelable("data");
			Image.setImageDrawable(new BitmapDrawable(photo));
		}
	}

	
	
	// 按条件加载商品列表
	class SearchProductTask extends AsyncTask<Integer, Object, ProductListBean> {
		/**
		 * Set through the no-argument cancel(), which is separate from AsyncTask's own
		 * cancel(boolean).
		 */
		protected boolean isCancel = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// mProgressDialog was created in onCreate, so this task must start after onCreate.
			mProgressDialog.show();
		}

		public void cancel() {
			isCancel = true;
		}

		@Override
		protected ProductListBean doInBackground(Integer... params) {
			ProductListBean productListBean = null;
			Filter filter = new Filter();
			// A null argument skips the request and returns null, which ends in the load-fail
			// toast.
			if(params[0] != null){
			switch (params[0]) {
			// Case 1 filters new products, 2 special offers and 3 hot products; any other value
			// searches with an empty filter.
			case 1:
				filter.setIsnew(true);
				filter.setKeyTitle(mContext.getString(R.string.new_product));
				break;
			case 2:
				filter.setIsspecial(true);
				filter.setKeyTitle(mContext.getString(R.string.scale_product));
				break;
			case 3:
				filter.setIshot(true);
				filter.setKeyTitle(mContext.getString(R.string.hot_product));
				break;
			default:
				break;
			}
			// Requests the first page, index 0, with no extra argument.
			productListBean = GetBeanForWebService
					.getProductListForWebService(filter,
							0, null);
			}
			return productListBean;
		}

		@Override
		protected void onPostExecute(ProductListBean result) {
			super.onPostExecute(result);
			if (isCancel)
				return;
			mProgressDialog.dismiss();
			if (result == null) {
				BaseApp.showToast(R.string.load_fail);
				return;
			}

			// Results open product list page 2 with category page 1 as its back target.
			BaseHandler handler = mFactory
					.createHandler(2);
			handler.setPreviousView(1);
			handler.tag = result;
			mParentLinear.setVisibility(View.VISIBLE);
			removeContainerView();
			mContainerView.addView(handler.getConvertView());
		}
	}

	public class RegisterTask extends
			AsyncTask<String, String, LoginAndRegisterBean> {
		boolean isCancel = false;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected LoginAndRegisterBean doInBackground(String... params) {

			// Arguments are user name then password, as passed by checkResgiterParams.
			String user = params[0];
			String password = params[1];

			// Calls the same service as LoginTask, with false where LoginTask passes true.
			return GetBeanForWebService.getLoginAndRegisterForWebService(user,
					password, false);
		}

		@Override
		protected void onPostExecute(LoginAndRegisterBean result) {
			super.onPostExecute(result);
			if (isCancel)
				return;

			// The progress dialog from getWeiXinInfo is dismissed only on failure here; a
			// successful path leaves it for LoginTask.
			if (result == null) {
				BaseApp.showToast(R.string.load_fail);
				dialog.dismiss();
			} else {
				// 加载成功
				if (result.state.equals("true")) {
					// On successful registration the user name is saved and auto-login is turned
					// off, then a normal login follows.
					BaseApp.showToast(R.string.success_message);
				
					BaseApp.mLoginBean = result;
					BaseApp.shared.isSaveUserName(true);
					// user and password here are the activity's fields set by getWeiXinInfo, not
					// this task's arguments.
					BaseApp.shared.setUserName(user);
					
					BaseApp.mLoginBean = null;
					BaseApp.shared.isSaveLoadingStatus(false);
					
					BaseHandler registerHandler = mFactory
							.createHandler(5);
					registerHandler.destroyConvertView();
					checkLoginParams(user,password);
				} else { 
					// Any state other than "true" falls back to logging in with the same generated
					// credentials.
					mCurUser = user;
					mCurPassWord = password;
					task = new LoginTask();
					task.execute(user, password);
				}
			}
		}

		private boolean checkLoginParams(String user, String password) {

			// Login limits: user 1 to 30 characters, password 6 to 20; a valid pair starts a new
			// LoginTask.
			if (user.length() < 1 || user.length() > 30) {
				BaseApp.showToast(R.string.login_excption1);
				return false;
			} else if (password.length() < 6 || password.length() > 20) {
				BaseApp.showToast(R.string.register_exception2);
				return false;
			} else {
				mCurUser = user;
				mCurPassWord = password;

				task = new LoginTask();
				task.execute(user, password);
			}
			return false;
		}
	}
	public class LoginTask extends
	AsyncTask<String, Object, LoginAndRegisterBean> {
boolean isCancel = false;

@Override
protected void onPreExecute() {
	super.onPreExecute();

	// The login bean is cleared and the login page's two checkboxes are locked while the request
	// runs; this relies on TXLoginHandler's static checkboxes having been set.
	BaseApp.mLoginBean = null;
	//初始化控件是否可用
	TXLoginHandler.savaUser.setClickable(false);
	TXLoginHandler.autoLogin.setClickable(false);
	
}

@Override
protected LoginAndRegisterBean doInBackground(String... params) {
	String usr = params[0];
	String pwd = params[1];

	// Passes true, where RegisterTask passes false for the same service call.
	return GetBeanForWebService.getLoginAndRegisterForWebService(usr,
			pwd, true);
}

@Override
protected void onPostExecute(LoginAndRegisterBean result) {
	super.onPostExecute(result);
	TXLoginHandler.savaUser.setClickable(true);
	TXLoginHandler.autoLogin.setClickable(true);
	// The user name is always stored; the password is stored only when "save user" is checked and
	// the login succeeded, otherwise an empty string replaces it.
	BaseApp.shared.isSaveUserName(TXLoginHandler.savaUser.isChecked());
	BaseApp.shared.setUserName(mCurUser);
	BaseApp.shared.setPassWord(TXLoginHandler.savaUser.isChecked() && result != null && result.state.equals("true") ? mCurPassWord : "");
	if (isCancel)
		return;

	if (result == null) {
		BaseApp.showToast(R.string.load_fail);
		dialog.dismiss();
	} else if (result.state.equals("true")) {
		// Success stores the login bean and remembers the auto-login choice.
		BaseApp.mLoginBean = result;
		BaseApp.showToast(R.string.login_success);
		BaseApp.shared.isSaveLoadingStatus(TXLoginHandler.autoLogin
				.isChecked());

		SharedPreferences sp = getSharedPreferences("2",
				Context.MODE_PRIVATE);
		sp.edit().putInt("KEY", 3).commit();

		dialog.dismiss();

		// Where to go after login depends on the current page: a tagged page opens product detail
		// and sets isLogingPDBlack so onResume rebuilds the page; otherwise the cart, shake or
		// shopping-cart flags decide, and the mine page is the default.
		BaseHandler curHandler = getCurHandler();
		Object curTag = curHandler.tag;
		if (curTag != null) {
			BaseHandler handler = mFactory
					.createHandler(3);
			BaseApp.isLogingPDBlack = true;
			startActivity(new Intent(MainActivity.this, ProductDeatilActivity.class));

		} else if (isFormCart) {
			BaseHandler handler = mFactory
					.createHandler(9);
			removeContainerView();
			mContainerView.addView(handler.getConvertView());
		} else if (isFormYYH) {
			// The shake flag is cleared so later logins do not return to the shake page.
			isFormYYH = false;
			BaseHandler handler = mFactory
					.createHandler(11);
			removeContainerView();
			mContainerView.addView(handler.getConvertView());

		} else if (isFormShoppingCart) {
			isFormCart = false;
			ComUtils.jumpShopCat();

		} else {
			ComUtils.jumpMine();
		}

		BaseHandler loginHandler = mFactory
				.createHandler(4);
		// After leaving the page, handler 4's view is dropped so it is built again next time.
		loginHandler.destroyConvertView();
	} else {
		// A rejected login clears the bean, turns off auto-login and shows the server's error
		// text.
		BaseApp.mLoginBean = null;
		BaseApp.shared.isSaveLoadingStatus(false);
		BaseApp.showToast("" + result.errmsg);
		dialog.dismiss();
	}

}
}
}
