/*
 * Drives the home screen: a carousel of top-sales items taken from tag, title and content texts
 * that follow the current item, and either a register button or a user button depending on login
 * state. onInitInflater fills the carousel with placeholder images. When storage is available,
 * DownloadLargeBitmapTask fetches each item's picture to a cache path and swaps the paths in.
 * Tapping an item with target 1 runs ScaleProductListTask, which loads that sale's products and
 * opens handler 22; other targets switch to the YaoYao tab. onCancel flags the running task so
 * that its result is ignored.
 */
package com.calnodor.www.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calnodor.www.BaseApp;
import com.calnodor.www.Consts;
import com.calnodor.www.MainActivity;
import com.calnodor.www.R;
import com.calnodor.www.animationview.AnimationView;
import com.calnodor.www.animationview.OnAnimationViewClickListener;
import com.calnodor.www.animationview.OnItemChangeListener;
import com.calnodor.www.bean.AfficheListBean;
import com.calnodor.www.bean.SalesProductListBean;
import com.calnodor.www.bean.TopSalesListBean;
import com.calnodor.www.databasebean.Affiche;
import com.calnodor.www.databasebean.TopSales;
import com.calnodor.www.webservice.GetBeanForWebService;
import com.calnodor.www.webservice.WebImageService;

//首頁的handler
public class HomeHandler extends BaseHandler{

	ImageButton mUserButton;
	
	ImageButton mUserImageButton;
	
	Button mRegisterView;
	
	TextView mTitleView;
	
	TextView mContentView;
	
	AfficheListBean afficheListBean;
	
	TopSalesListBean topSalesListBean;
	
	AnimationView mAniamtionView;
	
	Affiche mCurAffiche;
	
	ScaleProductListTask task;
	
	public HomeHandler(Context context, int handler) {
		super(context, handler);
	}

	@Override
	public void bringView() {
		mConvertView = this.viewInflater(R.layout.home_view);
		((MainActivity) mContext).seletor(MainActivity.mHomeButton);
		mAniamtionView = (AnimationView) findViewById(R.id.animationView);
		mTitleView = (TextView) findViewById(R.id.home_title);
		mContentView = (TextView) findViewById(R.id.home_content);
		mRegisterView = (Button) findViewById(R.id.home_register);
		mRegisterView.setOnClickListener(this);
		// Both fields are looked up by R.id.imageButton1, so they hold the same view; visibility
		// changes and clicks apply to that one button.
		mUserButton = (ImageButton) findViewById(R.id.imageButton1);
		mUserImageButton = (ImageButton) findViewById(R.id.imageButton1);
		mUserImageButton.setOnClickListener(this);
		mAniamtionView.setAnimationOnclickListener(new OnAnimationViewClickListener() {
			
			@Override
			public void onClick(int position) {
				// topSalesListBean is set in onInitInflater, and positions past the list are
				// ignored. Target 1 opens the sale's products, passing id then title, which
				// ScaleProductListTask reads as params[0] and params[1].
				if(position < topSalesListBean.topSalesList.size()){
					TopSales sales = topSalesListBean.topSalesList.get(position);
					if(sales.target == 1){
						task = new ScaleProductListTask();
						String id = sales.id;
						String title = sales.title;
						task.execute(new String[]{id,title});
					}else{
						//跳轉到摇摇
						MainActivity.mYaoYaoButton.performClick();
					}
					
				}
			}
		});
		mAniamtionView.setOnItemChangeListener(new OnItemChangeListener() {
			
			@Override
			public void OnChange(int position) {
				// Positions beyond the list blank both texts.
				if(position< topSalesListBean.topSalesList.size()){
					mTitleView.setText(topSalesListBean.topSalesList.get(position).title);
					mContentView.setText(topSalesListBean.topSalesList.get(position).content);
				}else{
					mTitleView.setText("");
					mContentView.setText("");
				}
				
			}
		});
	}
	
	@Override
	public void onReturnConvertView() {
		if(mConvertView != null){
			// Logged in means the register button is hidden and the user button shown; logged out
			// is the reverse. This repeats on each return, so a login made elsewhere takes effect.
			if(BaseApp.mLoginBean != null){
				mRegisterView.setVisibility(View.GONE);
				mUserButton.setVisibility(View.VISIBLE);
			}else{
				mRegisterView.setVisibility(View.VISIBLE);
				mUserButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onInitInflater() {
		if(BaseApp.mLoginBean != null){
			mRegisterView.setVisibility(View.GONE);
			mUserButton.setVisibility(View.VISIBLE);
		}else{
			mRegisterView.setVisibility(View.VISIBLE);
			mUserButton.setVisibility(View.GONE);
		}
		
		// The tag must hold a TopSalesListBean; it is kept for the listeners and the download
		// task.
		topSalesListBean = (TopSalesListBean) tag;
		
		if(topSalesListBean != null && topSalesListBean.topSalesList.size() > 0){
			int len = topSalesListBean.topSalesList.size();
			// One placeholder per item keeps the carousel length equal to the list length before
			// any real picture exists; for example, 4 items give 4 home_img_defaut entries.
			int[] defaultResources = new int[len];
			for(int i=0;i<len;i++){
				defaultResources[i] = R.drawable.home_img_defaut;
			}
			mAniamtionView.setResources(defaultResources);
			mAniamtionView.startAnim();
			mTitleView.setText(topSalesListBean.topSalesList.get(0).title);
			mContentView.setText(topSalesListBean.topSalesList.get(0).content);
		}else{
			// A null tag or an empty list stops here: no texts set and no download started.
			return;
		}
		// Pictures are downloaded only when BaseApp.sdEnable is set; otherwise the placeholders
		// stay.
		if(BaseApp.sdEnable){
			new DownloadLargeBitmapTask().execute();
		}
	}
	
	/**
	 * Starts the download without the sdEnable check, and expects topSalesListBean to already hold
	 * a non-empty list.
	 */
	public void reloadLargeBitmap(){
		new DownloadLargeBitmapTask().execute();
	}
	
	class DownloadLargeBitmapTask extends AsyncTask<String, Object, String[]>{
		public boolean isCancel = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(Consts.DEBUG){
				Log.i("首页大图加载线程启动", "......");
			}
		}
		@Override
		protected String[] doInBackground(String... params) {
			// Runs off the main thread. Path i belongs to item i, so the returned array lines up
			// with the carousel positions. The cache version in the path keeps files from
			// different versions apart, and the URL's hashCode tells the items apart.
			int len = topSalesListBean.topSalesList.size();
			String[] paths = new String[len];
			for(int i=0;i<len;i++){
				String url = topSalesListBean.topSalesList.get(i).picurl;
				String path = Consts.SHOW_DIR+Consts.TOKEN+BaseApp.mCachVersion+url.hashCode();
				paths[i] = path;
				WebImageService.downloadObj(url, path);
			}
			return paths;
		}
		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			if(Consts.DEBUG){
				Log.i("首页大图加载线程结束", "......");
			}
			// Replaces the placeholders with the file paths, then redraws.
			mAniamtionView.setResources(result);
			mAniamtionView.invalidate();
		}
		
	}
	
	//取消事件
	@Override
	public void onCancel(DialogInterface dialog) {
		// Only flags the task: the request still completes, and onPostExecute then neither
		// dismisses the progress dialog nor opens the product screen.
		if(null != task){
			task.isCancel = true;
		}
	}
	
	//按钮点击时间
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_register:
			// Handler 4 opens 100 ms after the tap, with home (0) as its previous view, replacing
			// the container's content.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					BaseHandler handler = MainActivity.mFactory.createHandler(4);
					handler.setPreviousView(0);
					MainActivity.removeContainerView();
					MainActivity.mContainerView.addView(handler.getConvertView());
				}
			}, 100);
			break;
		case R.id.imageButton1:
			// The user button passes its click on to the Calnodor tab's button.
			MainActivity.mCalnodorButton.performClick();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void handlerEvent() {
		super.handlerEvent();
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
	}
	
	class ScaleProductListTask extends AsyncTask<String, String, SalesProductListBean>{
		private String title = "";
		boolean isCancel = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}
		@Override
		protected SalesProductListBean doInBackground(String... params) {
			// title is saved here and read in onPostExecute, which AsyncTask runs after
			// doInBackground returns.
			title = params[1];
			return GetBeanForWebService.getSalesProductForWebService(params[0]);
		}
		@Override
		protected void onPostExecute(SalesProductListBean result) {
			super.onPostExecute(result);
			if(!isCancel){
				mProgressDialog.dismiss();
				// Failure covers a null result and any state other than the string "true". On
				// success the saved title is put onto the result before handler 22 receives it
				// through setTag.
				if(result == null){
					BaseApp.showToast(R.string.load_fail);
				}else if(!result.state.equals("true")){
					BaseApp.showToast(R.string.load_fail);
				}else{
					result.title = title;
					BaseHandler handler = MainActivity.mFactory.createHandler(22);
					handler.setPreviousView(0);
					handler.setTag(result);
					MainActivity.removeContainerView();
					MainActivity.mContainerView.addView(handler.getConvertView());
				}
			}
		}
	}
}
