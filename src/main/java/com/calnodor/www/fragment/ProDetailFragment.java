/*
 * Shows one large product image for the current colour and opens a full-screen pager when tapped.
 * initData reads the product detail from factory handler 3's tag and picks the colour at the
 * static index, which all instances share. It then copies that colour's large image URLs into
 * imageList, and pos chooses which one this fragment shows. DownloadLargeBitmapTask caches the
 * picture under LARGE_DIR and shows the file, or the remote URL if the download failed. A
 * "CHANGE_DATA" receiver can replace imageList and the index; onDestroy unregisters it if it was
 * set.
 */
package com.calnodor.www.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calnodor.www.BaseApp;
import com.calnodor.www.Consts;
import com.calnodor.www.MainActivity;
import com.calnodor.www.ProductDeatilActivity;
import com.calnodor.www.R;
import com.calnodor.www.ViewPagerActivity;
import com.calnodor.www.bean.ProductDetailListBean;
import com.calnodor.www.databasebean.Colour;
import com.calnodor.www.handler.BaseHandler;
import com.calnodor.www.userdefinedview.MyProgressDialog;
import com.calnodor.www.userdefinedview.ProgressView;
import com.calnodor.www.util.UILUtils;
import com.calnodor.www.webservice.WebImageService;

import java.io.File;
import java.util.ArrayList;

public class ProDetailFragment extends BaseHandler implements View.OnClickListener {
	private ArrayList<String> imageList = new ArrayList<String>();
	private ImageView mImageView;
	private MyProgressDialog mProgressDialog;
	/**
	 * Number of large URLs for the chosen colour, returned by getCount.
	 */
	private int countSize;
	private int pos;
	private boolean flang;
	/**
	 * Static, so setIndex changes the colour for every instance whose initData runs afterwards.
	 */
	private static int index;
	private DownloadLargeBitmapTask mTask;
	private ProgressView mProgressBar;
	private boolean isChose;
	Colour mCurColour;
	String mCurSize = "";
	String mCurStockid = "";
	private int defaultSeleted = -1;
	private Object tag;
	ProductDetailListBean mProductDetail;
	private DownloadLargeBitmapTask Task;
	private BroadcastReceiver receiver;
	private int item = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.detail_photo_fragment, null);
		mImageView = (ImageView) view.findViewById(R.id.detail_image);
		mImageView.setOnClickListener(this);
		mProgressDialog = new MyProgressDialog(getActivity());
		initData();
		// With no URLs the download is not started, since doInBackground reads imageList.get(pos).
		if (imageList.size() != 0) {
			mProgressDialog.dismiss();
			mTask = new DownloadLargeBitmapTask();
			mTask.execute();
		}
		flang = true;
		return view;
	}

	private void initBroadcastRecever() {
		IntentFilter filter = new IntentFilter("CHANGE_DATA");
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Both item and index come from the INDEX extra, which defaults to 0. The IMAGEURL
				// list contents replace imageList in place.
				item = intent.getIntExtra("INDEX", 0);
				ArrayList<String> List = intent.getStringArrayListExtra("IMAGEURL");
				index = intent.getIntExtra("INDEX", 0);
				imageList.clear();
				imageList.addAll(List);
			}
		};
		// Registered on the activity; onDestroy unregisters it through getActivity().
		getActivity().registerReceiver(receiver, filter);
	}

	private void initData() {
		BaseHandler Handler = MainActivity.mFactory.createHandler(3);
		tag = Handler.TXgetTag();
		mProductDetail = (ProductDetailListBean) tag;
		// colourList.get(index) throws if the static index is outside the colour list.
		mCurColour = mProductDetail.colourList.get(index);
		countSize = mCurColour.largeurl.size();
		imageList.clear();
		imageList.addAll(mCurColour.largeurl);
	}

	class DownloadLargeBitmapTask extends AsyncTask<Object, Object, String> {
		public boolean isCancel = false;

		public void cancel() {
			isCancel = true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(Object... params) {
			String path;
			// pos must be below imageList.size(); it defaults to 0.
			String url = imageList.get(pos);
			String localPath = Consts.LARGE_DIR + Consts.TOKEN + BaseApp.mCachVersion 
					+ imageList.get(pos).hashCode();
			if (WebImageService.downloadObj(url, localPath)) {
				path = localPath;
			} else {
				path = url;
			}
			return path;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed before the cancel check, so it closes even when the flag is
			// set.
			mProgressDialog.dismiss();
			if (!isCancel) {
				mImageView.setVisibility(View.VISIBLE);
				// Same test as the download: an existing file means the cached copy, otherwise the
				// value is the remote URL.
				File file = new File(result);
				if (file.exists()) {
					mImageView.setImageBitmap(BaseApp.imageLoader.loadAdapterBitmapByPath(result));
				} else {
					UILUtils.displayImage(result, mImageView);
				}
			}
		}
	}

	@Override
	public void bringView() {
	}

	@Override
	public void onReturnConvertView() {
	}

	@Override
	public void onInitInflater() {
	}

	public int getCount() {
		return countSize;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public static void setIndex(int index) {
		ProDetailFragment.index = index;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_image:
			// Sends the whole list and pos so the pager can open at this image.
			Intent intent = new Intent(getActivity(), ViewPagerActivity.class);
			intent.putStringArrayListExtra("IMAGEURL", imageList);
			intent.putExtra("pos", pos);
			ProductDeatilActivity act=(ProductDeatilActivity) getActivity();
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Copies into the existing list instead of keeping the argument, so later changes to the
	 * caller's list do not reach this fragment.
	 */
	public void setImageList(ArrayList<String> imageList) {
		this.imageList.clear();
		this.imageList.addAll(imageList);
	}

	public void setItem(int item) {
		this.item = item;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// receiver is only non-null after initBroadcastRecever has run, so unregistering happens
		// only when something was registered.
		if (receiver!=null) {
			getActivity().unregisterReceiver(receiver);
		}
	}
}
