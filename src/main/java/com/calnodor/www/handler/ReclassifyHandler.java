/*
 * Shows a grid of categories taken from a SearchConditonListBean passed in through the tag.
 * Tapping a category writes its id and name into the bean's shared Filter and runs a product
 * search. A non-empty result opens handler 2 with the results as its tag. Any click sent to
 * onClick reopens handler 12 with the current conditions. Each task shows the progress dialog, and
 * onCancel flags the running search so its result is dropped.
 */
package com.calnodor.www.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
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
import com.calnodor.www.bean.ProductListBean;
import com.calnodor.www.bean.SearchConditonListBean;
import com.calnodor.www.databasebean.Cate;
import com.calnodor.www.webservice.Filter;
import com.calnodor.www.webservice.GetBeanForWebService;

public class ReclassifyHandler extends BaseHandler implements AdapterView.OnItemClickListener{
    GridView mReclassifyList;
    TextView mTitleText;
    MyAdapter adapter;
    SearchConditonListBean mCondition;
    Button filter;
    SearchProductTask task;
    FilterTask filterTask;

	public ReclassifyHandler(Context context, int handlerId) {
		super(context, handlerId);
	}

	@Override
	public void onClick(View v) {
		// The switch happens 100 ms after the click. If mCondition is still null by then, nothing
		// happens.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(mCondition != null){
					BaseHandler handler = MainActivity.mFactory.createHandler(12);
					handler.setTag(mCondition);
					handler.setPreviousView(16);
					MainActivity.removeContainerView();
					MainActivity.mContainerView.addView(handler.getConvertView());
				}
				
			}
		}, 100);
	}

	@Override
	public void bringView() {
		mConvertView = viewInflater(R.layout.reclassify_view);
		mReclassifyList = (GridView)findViewById(R.id.reclassify_list);
		
		adapter = new MyAdapter();
		mReclassifyList.setAdapter(adapter);
		mReclassifyList.setOnItemClickListener(this);
		mReclassifyList.setSelector(R.drawable.touming_color);
	}
	
	class MyAdapter extends BaseAdapter{
		Cate cate;
        /**
         * cate and handler are adapter fields that each getView call overwrites. They hold nothing
         * between calls.
         */
        HandlerView handler;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			cate = getItem(position);
			if(convertView == null){
		          handler = new HandlerView();
		          convertView = viewInflater(R.layout.reclassify_grid_item);
		          handler.mTitle = (TextView)convertView.findViewById(R.id.cate_item_title);
		          convertView.setTag(handler);
			}else{
				handler = (HandlerView)convertView.getTag();
			}
			handler.mTitle.setText(cate.name);
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Cate getItem(int position) {
			return mCondition.cateList.get(position);
		}

		@Override
		public int getCount() {
			// A count of 0 while mCondition is null keeps the grid from calling getItem and
			// getView before a tag has arrived.
			return  mCondition!=null?mCondition.cateList.size():0;
		}
		
		class HandlerView{
			TextView mTitle;
			ImageView mIcon;
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Cate cate = adapter.getItem(position);
		// This is the Filter object held in mCondition, not a copy, so the chosen category stays
		// on it for later searches and for handler 12.
		Filter filter = mCondition.filter;
		filter.setCateid(cate.id);
		filter.setKeyTitle(mCondition.cateList.get(position).name);
		// While the dialog is showing, a search is already running, so the tap is ignored and
		// searches never overlap.
		if(!mProgressDialog.isShowing()){
			task = new SearchProductTask();
            task.execute(filter);
		}
	}

	@Override
	public void onReturnConvertView() {
		if(mConvertView != null){
			if(tag != null){
               // The tag is read again on return, so a condition set by another screen replaces
               // the grid contents.
               mCondition = (SearchConditonListBean)tag;
               adapter.notifyDataSetChanged();
		    }else
			 BaseApp.showToast(R.string.load_fail);
		}
	}

	@Override
	public void onInitInflater() {
		if(tag != null){
			mCondition = (SearchConditonListBean)tag;
			adapter.notifyDataSetChanged();
		}else
			BaseApp.showToast(R.string.load_fail);
	}

	
	class SearchProductTask extends AsyncTask<Filter, Object, ProductListBean>{
		
		private boolean isCancel = false;
		/**
		 * Dismisses the dialog here because onPostExecute returns early once the flag is set and
		 * never reaches its own dismiss.
		 */
		public void cancel(){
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
			// Asks for the first page (0) of products matching the filter.
			return GetBeanForWebService.getProductListForWebService(params[0], 0, null);
		}
		
		@Override
		protected void onPostExecute(ProductListBean result) {
			super.onPostExecute(result);
			if(isCancel)
				return;
			mProgressDialog.dismiss();
			if(result == null){
				BaseApp.showToast(R.string.load_fail);
			}else{
				// An empty list only shows a toast and stays on this screen. Only a non-empty
				// result opens the product list.
				if(result.productList.size() == 0)
					BaseApp.showToast(R.string.load_null);
				else{
			    	BaseHandler handler = MainActivity.mFactory.createHandler(2);
			    	handler.setPreviousView(16);
			    	handler.tag = result;
			    	MainActivity.removeContainerView();
			    	MainActivity.mContainerView.addView(handler.getConvertView());
				}
			}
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
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if(task != null)
			task.cancel();
		if(filterTask != null)
			task.cancel();
	}
	
	/**
	 * Fetches search conditions for a filter and, on success, opens handler 12 with them, after
	 * clearing both the search container and the main container.
	 */
	class FilterTask extends AsyncTask<Filter, Object, Object>{
        boolean isCancel = false;
        public void cancel(){
        	isCancel = true;
        	mProgressDialog.dismiss();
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
			if(isCancel)
				return;
			mProgressDialog.dismiss();
			if(result != null){
				BaseHandler handler = MainActivity.mFactory.createHandler(12);
								handler.setTag(result);
								handler.setPreviousView(16);
								MainActivity.removeSearchContainerView();
								MainActivity.removeContainerView();
						    	MainActivity.mContainerView.addView(handler.getConvertView());
			}else
				BaseApp.showToast(R.string.load_fail);
		}
		
	}
}
