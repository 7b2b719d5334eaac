/*
 * Shows one top-sales banner image and reacts to taps on it. onCreateView reads factory handler
 * 0's tag as the top-sales list and starts DownloadLargeBitmapTask. That task uses pos to pick an
 * entry, caches its picture and shows the cached file, or falls back to loading the URL. Tapping
 * an entry with target 1 runs ScaleProductListTask and swaps handler 22's view into MainActivity's
 * first container; any other target clicks the main activity's mYaoYaoButton. pos defaults to 0,
 * so setPos has to run before onCreateView to choose another entry.
 */
package com.calnodor.www.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calnodor.www.BaseApp;
import com.calnodor.www.Consts;
import com.calnodor.www.MainActivity;
import com.calnodor.www.R;
import com.calnodor.www.bean.SalesProductListBean;
import com.calnodor.www.bean.TopSalesListBean;
import com.calnodor.www.databasebean.TopSales;
import com.calnodor.www.handler.BaseHandler;
import com.calnodor.www.userdefinedview.MyProgressDialog;
import com.calnodor.www.util.UILUtils;
import com.calnodor.www.webservice.GetBeanForWebService;
import com.calnodor.www.webservice.WebImageService;

import java.io.File;

public class MyFragment extends BaseHandler implements View.OnClickListener{
	public ImageView mImageView;
	private Object tag;
	private TopSalesListBean topSalesListBean;
	private DownloadLargeBitmapTask task;
	/**
	 * Index into topSalesList, used by both the download and the tap handler.
	 */
	private int pos;
	private MyProgressDialog mProgressDialog;
	private ScaleProductListTask stask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.myfragment, null);
		mImageView = (ImageView) view.findViewById(R.id.imageView0);
		mImageView.setFocusable(true);
		mImageView.setFocusableInTouchMode(true);
		mImageView.requestFocus();
		mImageView.setOnClickListener(this);
		mProgressDialog = new MyProgressDialog(getActivity());
		BaseHandler handler = MainActivity.mFactory
				.createHandler(0);
		// This cast expects handler 0's tag to be a TopSalesListBean or null (as when the activity is
		// recreated). doInBackground skips the download when it is null or has no item at pos.
		tag = handler.TXgetTag();
		topSalesListBean = (TopSalesListBean) tag;
		task = new DownloadLargeBitmapTask();
		task.execute();
		return view;
	}

	class DownloadLargeBitmapTask extends AsyncTask<String, Object, String> {
		public boolean isCancel = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (Consts.DEBUG)
				Log.i("首页大图加载线程启动","......");
		}

		@Override
		protected String doInBackground(String... params) {
			String path = null;
			if (topSalesListBean != null && pos < topSalesListBean.topSalesList.size()) {
				String url = topSalesListBean.topSalesList.get(pos).picurl;
				// The cache name joins SHOW_DIR, TOKEN, the cache version and the URL's hashCode.
				// A new cache version therefore yields a new file for the same URL, and a negative
				// hash adds a minus sign to the name.
				String localPath = Consts.SHOW_DIR + Consts.TOKEN + BaseApp.mCachVersion 
						+ url.hashCode();
				// On a successful download the local path is returned, otherwise the remote URL.
				// onPostExecute tells the two apart by checking whether a file exists at that
				// path.
				if (WebImageService.downloadObj(url, localPath))
					path = localPath;
				else
					path = url;
			}
			return path;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (Consts.DEBUG)
				Log.i("首页大图加载线程结束","......");
			// Without a list, or past its end, the placeholder stays.
			if (result == null)
				return;
			// A remote URL does not exist as a local file, so it goes to UILUtils.displayImage
			// instead of the bitmap loader.
			File file = new File(result);
			if (file.exists()) {
				mImageView.setImageBitmap(BaseApp.imageLoader.loadAdapterBitmapByPath(result));
			}else{
				UILUtils.displayImage(result, mImageView);
			}
		}
	}

	public void setPos(int pos) {
		this.pos = pos;
	}
	/**
	 * The three BaseHandler callbacks do nothing in this class.
	 */
	@Override
	public void bringView() {
	}

	@Override
	public void onReturnConvertView() {
	}

	@Override
	public void onInitInflater() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView0:
			// Without a list, and at positions past its end, taps are ignored.
			if (topSalesListBean != null && pos < topSalesListBean.topSalesList.size()) {
				TopSales topSales = topSalesListBean.topSalesList.get(pos);
				// Target 1 opens the entry's sales product list; every other target value clicks
				// mYaoYaoButton instead.
				if (topSales.target == 1) {
					stask = new ScaleProductListTask();
					String id = topSales.id;
					String title = topSales.title;
					// Passes id then title; doInBackground keeps the title so it can be attached
					// to the result.
					stask.execute(new String[] { id, title });
				} else {
					MainActivity.mYaoYaoButton.performClick();
				}
			}
			break;
		default:
			break;
		}
	}

	class ScaleProductListTask extends
			AsyncTask<String, String, SalesProductListBean> {
		boolean isCancel = false;
		/**
		 * Written on the worker thread in doInBackground and read in onPostExecute.
		 */
		private String title = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected SalesProductListBean doInBackground(String... params) {
			title = params[1];
			return GetBeanForWebService.getSalesProductForWebService(params[0]);

		}

		@Override
		protected void onPostExecute(SalesProductListBean result) {
			super.onPostExecute(result);
			if (!isCancel) {
				mProgressDialog.dismiss();
				if (result == null) {
					BaseApp.showToast(R.string.load_fail);
				} else {
					// The state must equal "true" exactly; any other state, like a null result,
					// shows load_fail.
					if (!result.state.equals("true")) {
						BaseApp.showToast(R.string.load_fail);
					} else {
						result.title = title;
						BaseHandler handler = MainActivity.mFactory
								.createHandler(22);
						handler.setPreviousView(0);
						handler.setTag(result);
						// Removes focus from the banner image before the container contents are
						// replaced.
						mImageView.setFocusable(false);
						mImageView.setFocusableInTouchMode(false);
						mImageView.clearFocus();
						MainActivity.removeContainerView();
						MainActivity.mContainerView2.setVisibility(View.GONE);
						MainActivity.mContainerView.setVisibility(View.VISIBLE);
						MainActivity.mContainerView.addView(handler.getConvertView());
					}
				}
			}

		}
	}
}
