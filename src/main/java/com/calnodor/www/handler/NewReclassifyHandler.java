/*
 * Shows a grid of subcategories and, when one is tapped, runs a product search in the background,
 * then swaps the main container to another handler carrying the result. bringView reads a saved
 * position from the "cate" shared preferences, asks a factory-made handler 31 for the tagged
 * object at that position and keeps it as bean, which drives the grid's count and cells.
 * onInitInflater and onReturnConvertView cast the same object into mCondition, which supplies
 * getItem and the click titles. onCancel flags running tasks so that their results are dropped.
 */
package com.calnodor.www.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnodor.www.BaseApp;
import com.calnodor.www.MainActivity;
import com.calnodor.www.R;
import com.calnodor.www.bean.GetCategoryListByCateIdBean;
import com.calnodor.www.bean.ProductListBean;
import com.calnodor.www.bean.SearchConditonListBean;
import com.calnodor.www.databasebean.ProductType;
import com.calnodor.www.util.UILUtils;
import com.calnodor.www.webservice.Filter;
import com.calnodor.www.webservice.GetBeanForWebService;

public class NewReclassifyHandler extends BaseHandler implements AdapterView.OnItemClickListener  {
	GridView mReclassifyList;
	MyAdapter adapter;
	GetCategoryListByCateIdBean mCondition;
	Button filter;
	TextView mTitleText;
	private GetCategoryListByCateIdBean bean;
	/**
	 * Static, so it holds the TextView from the most recent bringView call of any instance.
	 */
	public static TextView message;
	/**
	 * Object read in bringView; onInitInflater and onReturnConvertView cast it into mCondition.
	 */
	private Object tXgetTag;

	public NewReclassifyHandler(Context context, int id) {
		super(context, id);
	}

	@Override
	public void onClick(View v) {
		// Navigation runs 100 ms later on a Handler bound to the calling thread's looper, and does
		// nothing if mCondition was never set.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (mCondition != null) {
					BaseHandler handler = MainActivity.mFactory.createHandler(12);
					handler.setTag(mCondition);
					handler.setPreviousView(16);
					MainActivity.removeContainerView();
					MainActivity.mContainerView.addView(handler.getConvertView());
				}
			}
		}, 100L);
	}

	@Override
	public void bringView() {
		mConvertView = viewInflater(R.layout.reclassify_view);
		mReclassifyList = (GridView) findViewById(R.id.reclassify_list);
		message = (TextView) findViewById(R.id.message);
		BaseHandler handler = MainActivity.mFactory.createHandler(31);
		// Mode 0 is MODE_PRIVATE; if no "pos" was saved the position is -1, and that value is
		// still passed to TXgetTag.
		int position = mContext.getSharedPreferences("cate", 0).getInt("pos", -1);
		tXgetTag = handler.TXgetTag(position);
		bean = (GetCategoryListByCateIdBean) tXgetTag;
		adapter = new MyAdapter();
		adapter.notifyDataSetChanged();
		mReclassifyList.setAdapter(adapter);
		mReclassifyList.setOnItemClickListener(this);
		mReclassifyList.setSelector(R.drawable.touming_color);
		
	}

	SearchProductTask task;
	FilterTask filterTask;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from mCondition while the cell was drawn from bean; after onInitInflater
		// both refer to the same object, so the id and title belong to the tapped cell.
		ProductType tag = adapter.getItem(position);
		Filter filter = new Filter();
		filter.setCateid(tag.id);
		String title = mCondition.ProCateList.get(position).name;
		filter.setKeyTitle(title);
		// While the progress dialog is showing, taps start no new search; each task shows that
		// dialog in onPreExecute.
		if (!mProgressDialog.isShowing()) {
			task = new SearchProductTask();
			task.execute(filter);
		}
	}

	@Override
	public void onReturnConvertView() {
		if (mConvertView != null) {
			// Only the inherited tag field is tested; the value copied into mCondition is tXgetTag
			// from bringView, and the grid is then redrawn.
			if (tag != null ) {
				mCondition = (GetCategoryListByCateIdBean) tXgetTag;
				adapter.notifyDataSetChanged();
			} else {
				BaseApp.showToast(R.string.load_fail);
			}
		}

	}

	@Override
	public void onInitInflater() {
		// Same steps as onReturnConvertView without the mConvertView check, so adapter must
		// already exist from bringView.
		if (tag != null) {
			mCondition = (GetCategoryListByCateIdBean) tXgetTag;
			adapter.notifyDataSetChanged();
		} else {
			BaseApp.showToast(R.string.load_fail);
		}
	}
	
	@Override
	public boolean onKeyBack() {
		return super.onKeyBack();
	}
	
	@Override
	public void onRemove() {
		super.onRemove();
	}
	
	class HandlerView {
		ImageView mIcon;
		TextView mTitle;
	}

	/**
	 * Count and cell contents come from bean, while getItem reads mCondition; handler and cate are
	 * shared fields overwritten on every getView call.
	 */
	class MyAdapter extends BaseAdapter {

		HandlerView handler;
		ProductType cate;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			cate = getItem(position);
			if (convertView == null) {
				handler = new HandlerView();
				convertView = viewInflater(R.layout.reclassify_grid_item);
				handler.mIcon = (ImageView) convertView.findViewById(R.id.cate_item_image);
				handler.mTitle = (TextView) convertView.findViewById(R.id.cate_item_title);
				convertView.setTag(handler);
			} else {
				handler = (HandlerView) convertView.getTag();
			}
			// With bean null, getCount is 0, so no cells are requested.
			if (bean != null) {
				String id = bean.ProCateList.get(position).id;
				// The icon address is a fixed base URL followed by the category id and ".png"; for
				// example, id 12 gives an address ending in 12.png.
				String logo = "http://img.shoes.example/category/"+ id +".png";
				handler.mTitle.setText(bean.ProCateList.get(position).name);
				UILUtils.displayImage(logo, handler.mIcon);
			}
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public ProductType getItem(int position) {
			return mCondition.ProCateList.get(position);
		}

		@Override
		public int getCount() {
			return (bean != null ? bean.ProCateList.size() : 0);
		}
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		// Each task's own cancel() dismisses the dialog and sets its isCancel flag; the AsyncTask
		// keeps running, and only the work in onPostExecute is skipped.
		if (task != null) {
			task.cancel();
		}
		if (filterTask != null) {
			task.cancel();
		}
	}
	class SearchProductTask extends AsyncTask<Filter, Object, ProductListBean> {

		/**
		 * Read in onPostExecute; once true, the result is discarded and no navigation happens.
		 */
		private boolean isCancel = false;

		public void cancel() {
			mProgressDialog.dismiss();
			isCancel = true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected ProductListBean doInBackground(Filter... params) {
			// Network call on the background thread; a null result is handled in onPostExecute.
			return GetBeanForWebService.getProductListForWebService(params[0],0,null);
		}

		@Override
		protected void onPostExecute(ProductListBean result) {
			super.onPostExecute(result);
			if (!isCancel) {
				mProgressDialog.dismiss();
				// A null result shows load_fail, an empty productList shows load_null, and only a
				// non-empty list opens handler 2 with the result as its tag and 1 as its previous
				// view.
				if (result == null) {
					BaseApp.showToast(R.string.load_fail);
				} else {
					if (result.productList.size() == 0) {
						BaseApp.showToast(R.string.load_null);
					} else {
						if (result != null ) {
							BaseHandler handler = MainActivity.mFactory.createHandler(2);
							handler.setPreviousView(1);
							handler.tag = result;
							Log.e("PRODUCT",handler.mPreviousViewId + "");
							MainActivity.removeContainerView();
							MainActivity.mContainerView.addView(handler.getConvertView());
						}

					}
				}

			}
		}

	}

	/**
	 * Same cancel and progress-dialog pattern as SearchProductTask, but it fetches a
	 * search-condition list and, on success, opens handler 12 with previous view 31 after calling
	 * removeSearchContainerView and removeContainerView.
	 */
	class FilterTask extends AsyncTask<Filter, Object, Object> {
		boolean isCancel = false;
		public void cancel() {
			isCancel = true;
			mProgressDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		/**
		 * The declared Object result is narrowed to SearchConditonListBean, which Java allows as a
		 * covariant return type.
		 */
		@Override
		protected SearchConditonListBean doInBackground(Filter... params) {
			return GetBeanForWebService.getSearchConditonListForWebService(params[0]);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (!isCancel) {
				mProgressDialog.dismiss();
				if (result != null) {
					BaseHandler handler = MainActivity.mFactory.createHandler(12);
					handler.setTag(result);
					handler.setPreviousView(31);
					MainActivity.removeSearchContainerView();
					MainActivity.removeContainerView();
					MainActivity.mContainerView.addView(handler.getConvertView());
				} else {
					BaseApp.showToast(R.string.load_fail);
				}

			}
		}

	}
}
