/*
 * Builds a category screen with three shortcut images (new, sale, hot), a filter button and a
 * fixed three-row list (men's, women's, brands), and turns each tap into a web request. Each
 * request runs in an AsyncTask: onPreExecute shows the shared progress dialog, doInBackground
 * calls a GetBeanForWebService method, and onPostExecute dismisses the dialog and either shows a
 * load_fail toast on a null result or swaps MainActivity's container to a factory-made handler
 * carrying the result, with previous view 1. mFliterTo is set just before a FilterTask starts and
 * is read when it finishes to choose the next screen. onCancel only raises flags on the latest
 * task of each kind, so their results are dropped.
 */
package com.calnodor.www.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnodor.www.BaseApp;
import com.calnodor.www.MainActivity;
import com.calnodor.www.R;
import com.calnodor.www.bean.ProductListBean;
import com.calnodor.www.bean.SearchConditonListBean;
import com.calnodor.www.webservice.Filter;
import com.calnodor.www.webservice.GetBeanForWebService;

public class CategoryHandler extends BaseHandler {
	ImageView mNewButton, mScaleButton, mFireButton;
	ListView mCateList;
	Button mFilter;
	SearchProductTask task;
	FilterTask mFilterTask;
	BrandListTask mBrandListTask;
	/**
	 * Target for the next FilterTask result: -1 until the first filter request, 0 for men, 1 for
	 * women, 2 for the filter button. With -1, or any value outside 0 to 2, the switch in
	 * FilterTask.onPostExecute matches no case and a non-null result leads nowhere.
	 */
	int mFliterTo = -1;
	public CategoryHandler(Context context, int handlerID) {
		super(context, handlerID);
	}

	@Override
	public void bringView() {
		mConvertView = viewInflater(R.layout.cate_view);
		mNewButton = (ImageView) findViewById(R.id.newProduct);
		mScaleButton = (ImageView) findViewById(R.id.scaleProduct);
		mFireButton = (ImageView) findViewById(R.id.hotProduct);
		mCateList = (ListView) findViewById(R.id.category_list);
		mFilter = (Button) findViewById(R.id.filter);

		// The adapter always reports three rows, and their positions 0 to 2 are the same ones the
		// item-click branches below test.
		mCateList.setAdapter(new ListAdapter());

		mNewButton.setOnClickListener(this);
		mScaleButton.setOnClickListener(this);
		mFireButton.setOnClickListener(this);
		mFilter.setOnClickListener(this);

		mCateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Rows 0 and 1 ask for search conditions narrowed by a sex string taken from
				// resources; row 2 skips the filter and loads the brand list instead.
				if (arg2 == 0) {
					Filter filter = new Filter();
					filter.setSex(mContext.getString(R.string.man));
					// Must be set before execute, because FilterTask.onPostExecute reads this
					// field rather than anything stored in the task.
					mFliterTo = 0;
					mFilterTask = new FilterTask();
					mFilterTask.execute(filter);
				} else if (arg2 == 1) {
					Filter filter = new Filter();
					filter.setSex(mContext.getString(R.string.woman));
					mFliterTo = 1;
					mFilterTask = new FilterTask();
					mFilterTask.execute(filter);
				} else if (arg2 == 2) {
					mBrandListTask = new BrandListTask();
					mBrandListTask.execute();
				}

			}
		});
	}

	@Override
	public void onReturnConvertView() {

	}

	@Override
	public void onClick(View v) {
		// The integers 1, 2 and 3 are decoded in SearchProductTask.doInBackground into the new,
		// special and hot flags.
		switch (v.getId()) {
		case R.id.newProduct:
			task = new SearchProductTask();
			task.execute(1);
			break;
		case R.id.scaleProduct:
			task = new SearchProductTask();
			task.execute(2);
			break;
		case R.id.hotProduct:
			task = new SearchProductTask();
			task.execute(3);
			break;

		case R.id.filter:
			// A blank Filter sets no sex, and the value 2 routes the result to factory id 12
			// instead of 16.
			mFliterTo = 2;
			mFilterTask = new FilterTask();
			mFilterTask.execute(new Filter());
			break;
		default:
			break;
		}

	}

	@Override
	public void onInitInflater() {

	}

	@Override
	public void onRemove() {
		super.onRemove();
	}

	public boolean onKeyBack() {
		return false;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Only flags are set: each web call still finishes, but onPostExecute then skips the
		// dialog dismissal and navigation. An earlier task replaced by a later tap is no longer
		// reachable here.
		if (task != null) {
			task.cancel();
		}

		if (mFilterTask != null) {
			mFilterTask.cancel();
		}
		if (mBrandListTask != null) {
			mBrandListTask.cancel();
		}
	}

	/**
	 * Takes one Integer code, 1 to 3, and fetches a product list for the matching shortcut image.
	 */
	class SearchProductTask extends AsyncTask<Integer, Object, ProductListBean> {
		protected boolean isCancel = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		public void cancel() {
			isCancel = true;
		}

		@Override
		protected ProductListBean doInBackground(Integer... params) {
			ProductListBean bean = null;
			Filter selectFilter = new Filter();
			// A null code leaves bean null, which onPostExecute reports as load_fail. An unknown
			// code such as 4 still queries, with a Filter that has no flag or title set.
			if (params[0] != null) {
				switch (params[0]) {
				case 1:
					selectFilter.setIsnew(true);
					selectFilter.setKeyTitle(mContext.getString(R.string.new_product));
					break;
				case 2:
					selectFilter.setIsspecial(true);
					selectFilter.setKeyTitle(mContext.getString(R.string.scale_product));
					break;
				case 3:
					selectFilter.setIshot(true);
					selectFilter.setKeyTitle(mContext.getString(R.string.hot_product));
					break;
				default:
					break;
				}
				bean = GetBeanForWebService.getProductListForWebService(
						selectFilter, 0, null);
			}

			return bean;
		}

		@Override
		protected void onPostExecute(ProductListBean result) {
			super.onPostExecute(result);
			if (isCancel == false) {
				mProgressDialog.dismiss();
				if (result == null) {
					BaseApp.showToast(R.string.load_fail);
				} else {
					// Factory id 2 gets the list through its tag field directly, where the other
					// tasks call setTag.
					BaseHandler handler = MainActivity.mFactory.createHandler(2);
					handler.setPreviousView(1);
					handler.tag = result;
					MainActivity.removeContainerView();
					MainActivity.mContainerView.addView(handler.getConvertView());
				}
			}

		}
	}

	/**
	 * Declared with an Object result, so doInBackground may narrow its return type to
	 * SearchConditonListBean.
	 */
	class FilterTask extends AsyncTask<Filter, Object, Object> {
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
		protected SearchConditonListBean doInBackground(Filter... params) {
			return GetBeanForWebService.getSearchConditonListForWebService(params[0]);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (isCancel == false) {
				mProgressDialog.dismiss();
				if (result != null) {
					BaseHandler handler;
					// Cases 0 and 1 both open factory id 16. The men's and women's results differ
					// only because the sex was already set in the Filter sent to the service. Case
					// 2 opens id 12.
					switch (mFliterTo) {
					case 0: //for man
						
						handler = MainActivity.mFactory.createHandler(16);
						handler.setTag(result);
						handler.setPreviousView(1);
						MainActivity.removeContainerView();
						MainActivity.mContainerView.addView(handler.getConvertView());
						break;
						
					case 1: //for woman
						
						handler = MainActivity.mFactory.createHandler(16);
						handler.setTag(result);
						handler.setPreviousView(1);
						MainActivity.removeContainerView();
						MainActivity.mContainerView.addView(handler.getConvertView());
						
						break;
	
					case 2: //	filter
						
						handler = MainActivity.mFactory.createHandler(12);
						handler.setTag(result);
						handler.setPreviousView(1);
						MainActivity.removeContainerView();
						MainActivity.mContainerView.addView(handler.getConvertView());
						break;
					}
				} else {

					BaseApp.showToast(R.string.load_fail);
				}
			}
		}
	}

	/**
	 * Takes no input, fetches the brand list and, if it is non-null, opens it in factory id 13.
	 */
	class BrandListTask extends AsyncTask<Object, Object, Object> {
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
		protected Object doInBackground(Object... params) {

			return GetBeanForWebService.getBrandListForWebService();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (isCancel == false) {
				mProgressDialog.dismiss();
				if (result != null) {
					BaseHandler handler = MainActivity.mFactory.createHandler(13);
					handler.setTag(result);
					handler.setPreviousView(1);
					MainActivity.removeContainerView();
					MainActivity.mContainerView.addView(handler.getConvertView());
				} else {

					BaseApp.showToast(R.string.load_fail);
				}
			}
		}
	}



	/**
	 * Fixed three-row menu, where getItem and getItemId both return the position itself.
	 */
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call and ignores the recycled convertView, so rows are
			// never reused. The null parent means the row is inflated without parent layout
			// params.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cate_item_view, null);
			ImageView icon = (ImageView) convertView.findViewById(R.id.cate_item_icon);
			TextView text = (TextView) convertView.findViewById(R.id.cate_item_title);

			switch (position) {
			case 0:
				icon.setImageDrawable(mContext.getResources().getDrawable( R.drawable.man));
				text.setText(mContext.getString(R.string.manshoes));
				break;
			case 1:
				icon.setImageDrawable(mContext.getResources().getDrawable( R.drawable.girl));
				text.setText(mContext.getString(R.string.wumanshoes));
				break;
			case 2:
				icon.setImageDrawable(mContext.getResources().getDrawable( R.drawable.brand));
				text.setText(mContext.getString(R.string.brand_main));
				break;
			// Reached only if getCount ever returns more than three, and then shows the brand row
			// again.
			default:
				icon.setImageDrawable(mContext.getResources().getDrawable( R.drawable.brand));
				text.setText(R.string.brand_main);
				break;
		}

		return convertView;
	}

}
}
