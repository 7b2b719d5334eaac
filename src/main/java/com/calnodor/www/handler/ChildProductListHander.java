/*
 * Shows a grid of products, each with its picture and name, taken when the view is built from the
 * tag held by the factory's handler for 32. Tapping a cell loads that product's details in the
 * background behind the progress dialog. On success they become the tag of the factory's handler
 * for 3 and ProductDeatilActivity is started.
 */
package com.calnodor.www.handler;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnodor.www.BaseApp;
import com.calnodor.www.MainActivity;
import com.calnodor.www.ProductDeatilActivity;
import com.calnodor.www.R;
import com.calnodor.www.bean.ProductListBean;
import com.calnodor.www.util.UILUtils;
import com.calnodor.www.webservice.GetBeanForWebService;

public class ChildProductListHander extends BaseHandler {

	private GridView mgGridView;
	private GridAdapter gridAdapter;
	private ProductListBean childbean;
	private Object tXgetTag;
	private LoadProductDetailMessageTask detailTask;
	/**
	 * Kept from the constructor and used to start the detail activity.
	 */
	private Context mcontext;

	public ChildProductListHander(Context context, int viewId) {
		super(context, viewId);
		mcontext = context;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void bringView() {

		mConvertView = viewInflater(R.layout.child_list_grid);
		//获取布局中的GridView
		mgGridView = (GridView) findViewById(R.id.grid_list);
		//获取获取的处理器
		BaseHandler createHandler = MainActivity.mFactory
				.createHandler(32);
		//调用源数据
		tXgetTag = createHandler.TXgetTag();
		//源数据的数据类型
		childbean = (ProductListBean) tXgetTag;
		Log.e("", childbean + "");
		//实例化一个GridAdapter
		gridAdapter = new GridAdapter();
		mgGridView.setAdapter(gridAdapter);
		mgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//后台加载商品详情
				detailTask = new LoadProductDetailMessageTask();
				// Position indexes the same product list the adapter draws from, so GridAdapter's
				// getItem and getItemId are not needed here.
				detailTask.execute(childbean.getProductList().get(position).id);
			}

		});
	}

	@Override
	public void onReturnConvertView() {
		if (mConvertView == null)
			return;
		// A new adapter redraws the grid from the same childbean; the data is not fetched again.
		gridAdapter = new GridAdapter();
		mgGridView.setAdapter(gridAdapter);

	}

	@Override
	public void onInitInflater() {
	}

	class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return (childbean != null) ? childbean.getProductList().size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates a fresh cell on every call and never reuses convertView.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View inflate = LayoutInflater.from(mContext).inflate(
					R.layout.reclassify_grid_item, null);
			ImageView cateImage = (ImageView) inflate
					.findViewById(R.id.cate_item_image);
			TextView cateTitle = (TextView) inflate
					.findViewById(R.id.cate_item_title);
			// With a null bean getCount is zero, so this check matters only for direct calls.
			if (childbean != null) {
				UILUtils.displayImage(childbean.getProductList()
						.get(position).picurl, cateImage);
				cateTitle.setText(childbean.getProductList().get(position).name);
			}

			return inflate;
		}

	}
 
	class LoadProductDetailMessageTask extends
			AsyncTask<String, Object, Object> {

		boolean isCancel = false;

		public void cancel() {
			isCancel = true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected Object doInBackground(String... params) {
			// A null id skips the request, and the null result leads to the load_fail toast.
			return (params[0] == null) ? null : GetBeanForWebService
					.getProductDetailListForWebService(params[0]);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (!isCancel) {
				mProgressDialog.dismiss();
				if (result == null) {
					BaseApp.showToast(R.string.load_fail);
				} else {
					// Flags whatever task detailTask holds, which is this one unless a later tap
					// has replaced it.
					if (detailTask != null)
						detailTask.isCancel = true;
					BaseHandler handler = MainActivity.mFactory
							.createHandler(3);
					handler.setTag(result);
					handler.setPreviousView(2);
					mcontext.startActivity(new Intent(mcontext,
							ProductDeatilActivity.class));
				}
			}
		}

	}

}
