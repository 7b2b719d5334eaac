/*
 * Shows a list of products taken from a SalesProductListBean handed in through the handler's tag,
 * with title, prices, sales count and picture per row. initValue reads the tag, refreshes the
 * adapter and, for a non-null bean, starts DownloadBitmapTask, which downloads each picture in
 * list order and refreshes the list after every successful download so rows pick up newly cached
 * images. Clicking a row starts LoadProductDetailMessageTask with that product's id; its result is
 * stored as the tag of the factory's handler 3 before ProductDeatilActivity is started. Cancelling
 * the progress dialog flags the detail task so its late result is ignored.
 */
package com.calnodor.www.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnodor.www.BaseApp;
import com.calnodor.www.Consts;
import com.calnodor.www.MainActivity;
import com.calnodor.www.ProductDeatilActivity;
import com.calnodor.www.R;
import com.calnodor.www.bean.SalesProductListBean;
import com.calnodor.www.databasebean.SalesProduct;
import com.calnodor.www.util.ComUtils;
import com.calnodor.www.webservice.GetBeanForWebService;
import com.calnodor.www.webservice.WebImageService;

import java.io.File;

/**
 * 橱窗产品列表界面的Handler控制类
 */
public class ScaleProductListHandler extends BaseHandler implements
		AdapterView.OnItemClickListener {
	ListView mListView;

	MyListAdapter adapter;

	SalesProductListBean productListBean;

	TextView titleView;

	LoadProductDetailMessageTask detailTask;
	DownloadBitmapTask bitmapTask;

	public ScaleProductListHandler(Context mContext, int corresPondView) {
		super(mContext, corresPondView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backimage:
			ComUtils.BACK_BTN(0);
			break;
		}

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Only the detail task is flagged; a running picture download continues.
		if (detailTask != null) {
			detailTask.isCancel = true;
		}
	}

	@Override
	public void bringView() {
		mConvertView = viewInflater(R.layout.home_scale_view);
		mListView = (ListView) findViewById(R.id.scaleList);
		adapter = new MyListAdapter();
		mListView.setAdapter(adapter);
		titleView = (TextView) findViewById(R.id.title);
		findViewById(R.id.backimage).setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onReturnConvertView() {
		if (mConvertView != null) {
			// initValue needs the views from bringView, so it runs here only once a view exists.
			initValue();
		}
	}

	@Override
	public void onInitInflater() {
		initValue();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		detailTask = new LoadProductDetailMessageTask();
		// The row position indexes salesProduct directly, the same list the adapter draws from.
		detailTask.execute(productListBean.salesProduct.get(position).id);
	}

	@Override
	public void onRemove() {
		super.onRemove();
	}

	private void initValue() {
		// A null tag gives an empty list and an empty title, and no download starts.
		productListBean = (SalesProductListBean) tag;
		adapter.notifyDataSetChanged();
		if (productListBean != null) {
			titleView.setText(productListBean.title);
			bitmapTask = new DownloadBitmapTask();
			bitmapTask.execute();
		} else {
			titleView.setText("");
		}
	}

	class MyListAdapter extends BaseAdapter {
		/**
		 * product and handler are reused by every getView call rather than kept per row.
		 */
		SalesProduct product;
		ViewHandler handler;

		File file;

		@Override
		public int getCount() {
			// Returns 0 while no bean is set, so getItem is not called on a null bean.
			return productListBean != null ? productListBean.salesProduct
					.size() : 0;
		}

		@Override
		public SalesProduct getItem(int position) {
			return productListBean.salesProduct.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			product = getItem(position);
			// New rows look up their child views once and keep them in the tag; recycled rows
			// reuse that holder.
			if (convertView == null) {
				handler = new ViewHandler();

				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.product_list_item, null);
				handler.sales = (TextView) convertView
						.findViewById(R.id.textView6);
				handler.name = (TextView) convertView
						.findViewById(R.id.textView1);
				handler.price = (TextView) convertView
						.findViewById(R.id.textView3);
				handler.mkprice = (TextView) convertView
						.findViewById(R.id.salesNumber);
				handler.productImage = (ImageView) convertView
						.findViewById(R.id.product_img);
				convertView.setTag(handler);
			} else {
				handler = (ViewHandler) convertView.getTag();
			}
			handler.sales.setText(product.sales + "");
			handler.name.setText(product.name);
			handler.mkprice.setText(product.mkprice);
			handler.price.setText(product.price);
			// Looked up on every bind, so a refresh after a download shows pictures cached since
			// the row was first drawn.
			handler.productImage.setImageBitmap(BaseApp.imageLoader
					.loadBitmapByUrl(product.picurl));
			return convertView;
		}

		class ViewHandler {
			TextView sales;
			TextView name;
			TextView price;
			TextView mkprice;
			ImageView productImage;

		}

	}

	class DownloadBitmapTask extends AsyncTask<Object, Object, Object> {
		public boolean isCancel = false;

		/**
		 * Filled in onPreExecute on the UI thread, so the background loop works from this array
		 * rather than the bean's list.
		 */
		private String[] urlList = null;

		public boolean isStop = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setPicUrl();
		}

		public void setPicUrl() {
			if (productListBean == null) {
				urlList = new String[0];
			}
			int len = productListBean.salesProduct.size();
			urlList = new String[len];
			for (int i = 0; i < len; i++) {
				urlList[i] = productListBean.salesProduct.get(i).picurl;
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			if (Consts.DEBUG) {
				Log.i("图片加载进程", "刚刚启动...");
			}
			boolean temp;
			int len = urlList.length;
			// Downloads run one after another; once isCancel is true the loop stops before the
			// next URL.
			for (int i = 0; i < len; i++) {
				if (!isCancel) {
					if (Consts.DEBUG) {
						Log.i("图片加载进程" + i, urlList[i]);
					}
					temp = WebImageService
							.downloadAndRoundedCornerBitmap(urlList[i]);
					if (temp) {
						// Runs only for a successful download and triggers onProgressUpdate on the
						// UI thread, which redraws the list.
						publishProgress();
					}
				} else {
					break;
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			adapter.notifyDataSetChanged();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Set once the loop ends, whether by finishing or by cancellation.
			isStop = true;
			if (Consts.DEBUG) {
				Log.i("图片加载进程", "我已经跑完咯...");
			}
		}

	}

	class LoadProductDetailMessageTask extends AsyncTask<String, Object, Object> {
		boolean isCancel = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected Object doInBackground(String... params) {
			// A null id skips the request and returns null, which onPostExecute reports as a load
			// failure.
			if (params[0] != null) {
				return GetBeanForWebService.getProductDetailListForWebService(params[0]);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (!isCancel) {
				mProgressDialog.dismiss();
				if (result == null) {
					BaseApp.showToast(R.string.load_fail);
				} else {
					BaseHandler handler = MainActivity.mFactory
							.createHandler(3);
					// The detail result reaches the next screen only through handler 3's tag, with
					// 22 recorded as its previous view, before the activity starts.
					handler.setTag(result);
					handler.setPreviousView(22);
					mContext.startActivity(new Intent(mContext, ProductDeatilActivity.class));
				}
			}
		}

	}

}
