/*
 * Drives a product filter screen: the conditions bean handed in through tag supplies price, brand
 * and size lists, and tapping a row opens a single-choice dialog built from one of those lists. A
 * tap in a dialog stores the chosen index in mCurPriceFilter, mCurBrandFilter or mCurSizeFilter
 * and then cancels the dialog. The dialog's cancel listener sets the matching tag flag, writes the
 * label and calls updateStatus to redraw the arrows and rows. The search button copies the base
 * filter, applies the sex checkboxes and the chosen indexes, and runs SearchProductTask, which
 * shows the results in a new handler. onRemove clears every choice.
 */
package com.calnodor.www.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnodor.www.BaseApp;
import com.calnodor.www.MainActivity;
import com.calnodor.www.R;
import com.calnodor.www.adpater.ChosiceListAdapter;
import com.calnodor.www.bean.ProductListBean;
import com.calnodor.www.bean.SearchConditonListBean;
import com.calnodor.www.databasebean.Brand;
import com.calnodor.www.databasebean.Price;
import com.calnodor.www.databasebean.Size;
import com.calnodor.www.userdefinedview.ListDailog;
import com.calnodor.www.webservice.Filter;
import com.calnodor.www.webservice.GetBeanForWebService;

public class FilterHander extends BaseHandler {

	/**
	 * Cleared when a null tag arrives in onInitInflater or onReturnConvertView.
	 */
	boolean loadStatus = true;
	/**
	 * Supplies the three filter lists and the base filter, and stays null until a non-null tag is
	 * received; every click branch checks it before use.
	 */
	SearchConditonListBean mCondition;
	/**
	 * The last search task started, kept so that onCancel can flag it.
	 */
	SearchProductTask task;
	CheckBox mCheckBoy;
	CheckBox mCheckGril;

	LinearLayout mPriceFilter;
	LinearLayout mPriceShowHideFilter;
	TextView mPriceSpace;
	ImageView mPriceFilterTag;
	/**
	 * True once the price dialog has been closed with a choice recorded; together with
	 * mCurPriceFilter it decides the arrow icon and whether the chosen price row is shown.
	 */
	boolean mPriceTag = false;
	/**
	 * Index chosen in the price dialog: -1 when nothing has been picked yet, 0 for the leading
	 * no-filter entry, and i for priceList.get(i - 1).
	 */
	int mCurPriceFilter = -1;
	
	LinearLayout mBrandFilter;
	LinearLayout mBrandShowHideFilter;
	TextView mBrandName;
	ImageView mBrandFilterTag;
	/**
	 * Same meanings as the price flag and index, applied to brandList.
	 */
	boolean mBrandTag = false;
	int mCurBrandFilter = -1;
	
	LinearLayout mSizeFilter;
	LinearLayout mSizeShowHideFilter;
	TextView mSizeData;
	ImageView mSizeFilterTag;
	/**
	 * Same meanings as the price flag and index, applied to sizeList.
	 */
	boolean mSizeTag = false;
	int mCurSizeFilter = -1;
	
	Button mSearchButton;

	public FilterHander(Context context , int handler) {
		super(context , handler);
	}

	@Override
	public void bringView() {
		mConvertView = viewInflater(R.layout.filter_view);
		mCheckBoy = (CheckBox) findViewById(R.id.check_boy);
		mCheckGril = (CheckBox) findViewById(R.id.check_girl);
		mSearchButton = (Button) findViewById(R.id.yes);

		mPriceFilter = (LinearLayout) findViewById(R.id.priceLinear);
		mPriceShowHideFilter = (LinearLayout) findViewById(R.id.priceShowHide);
		mPriceSpace = (TextView) findViewById(R.id.price_space);
		mPriceFilterTag = (ImageView) findViewById(R.id.priceFilterTag);
		
		mBrandFilter = (LinearLayout) findViewById(R.id.brandLinear);
		mBrandShowHideFilter = (LinearLayout) findViewById(R.id.brandShowHide);
		mBrandName = (TextView) findViewById(R.id.brand_name);
		mBrandFilterTag = (ImageView) findViewById(R.id.brandFilterTag);
		
		mSizeFilter = (LinearLayout) findViewById(R.id.sizeLinear);
		mSizeShowHideFilter = (LinearLayout) findViewById(R.id.sizeShowHide);
		mSizeData = (TextView) findViewById(R.id.size_data);
		mSizeFilterTag = (ImageView) findViewById(R.id.sizeFilterTag);

		// The three rows and the search button all route their clicks to onClick below.
		mPriceFilter.setOnClickListener(this);
		mBrandFilter.setOnClickListener(this);
		mSizeFilter.setOnClickListener(this);
		mSearchButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 價格過濾
		case R.id.priceLinear:
			if(mCondition != null){
				// Row 0 is the no-filter label and row i shows priceList.get(i - 1), so a list of
				// 3 prices gives a 4-entry array whose index 2 means priceList.get(1).
				String[] pricedDate = new String[mCondition.priceList.size()+1];
				for(int i=0;i<pricedDate.length;i++){
					if(i == 0){
						pricedDate[0] = mContext.getString(R.string.filter_null);
					}else{
						pricedDate[i] = mCondition.priceList.get(i-1).name;
					}
				}
				// Preselects the previous choice, or the no-filter row when none has been made.
				int temp = 0;
				if(mCurPriceFilter != -1){
					temp = mCurPriceFilter;
				}
				showPriceDialog(pricedDate , temp); 
			}
			break;
		// 品牌過濾
		case R.id.brandLinear:
			if(mCondition != null){
				String[] brandData = new String[mCondition.brandList.size()+1];
				for(int i=0;i<brandData.length;i++){
					if(i == 0){
						brandData[0] = mContext.getString(R.string.filter_null);
					}else{
						Brand brand = mCondition.brandList.get(i-1);
						// Brand rows read as the English name, a slash, then the name.
						brandData[i] = brand.ename+"/"+brand.name;
					}
				}
				int temp = 0;
				if(mCurBrandFilter != -1){
					temp = mCurBrandFilter;
				}
				showBrandDialog(brandData , temp);
			}
			break;
		// 尺碼過濾
		case R.id.sizeLinear:
			if(mCondition != null){
				String[] sizeData = new String[mCondition.sizeList.size()+1];
				for(int i=0;i<sizeData.length;i++){
					if(i == 0){
						sizeData[0] = mContext.getString(R.string.filter_null);
					}else{
						Size size = mCondition.sizeList.get(i-1);
						sizeData[i] = size.name;
					}
				}
				int temp = 0;
				if(mCurSizeFilter != -1){
					temp = mCurSizeFilter;
				}else{
					// With no earlier pick the size dialog opens on the middle row: 5 sizes give a
					// 6-entry array and index 6 / 2 = 3, which is sizeList.get(2).
					temp = sizeData.length/2;
				}
				showSizeDialog(sizeData , temp);
			}
			break;
		case R.id.yes:
			// Like the rows above, the button does nothing while no conditions are loaded.
			if (mCondition == null) {
				break;
			}
			// onSearch runs on the main thread 100 ms after the click instead of inside the click
			// callback.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					onSearch();
				}
			}, 100);
			break;
			
		default:
			break;
		}
	}
	
	//更新状态
	private void updateStatus(){
		// Each of the three blocks follows one rule: the arrow switches to filter_arr1 and the
		// chosen row is shown only when the tag flag is set and an index has been picked;
		// otherwise the arrow is filter_arr2 and the row is hidden. onRemove relies on this to
		// hide all the rows after resetting the state.
		if(mPriceTag){
			mPriceFilterTag.setImageResource(R.drawable.filter_arr1);
			if(mCurPriceFilter == -1){
				mPriceShowHideFilter.setVisibility(View.INVISIBLE);
			}else{
				mPriceShowHideFilter.setVisibility(View.VISIBLE);
			}
		}else{
			mPriceFilterTag.setImageResource(R.drawable.filter_arr2);
			mPriceShowHideFilter.setVisibility(View.INVISIBLE);
		}
		
		if(mBrandTag){
			mBrandFilterTag.setImageResource(R.drawable.filter_arr1);
			if(mCurBrandFilter == -1){
				mBrandShowHideFilter.setVisibility(View.INVISIBLE);
			}else{
				mBrandShowHideFilter.setVisibility(View.VISIBLE);
			}
		}else{
			mBrandFilterTag.setImageResource(R.drawable.filter_arr2);
			mBrandShowHideFilter.setVisibility(View.INVISIBLE);
		}
		
		if(mSizeTag){
			mSizeFilterTag.setImageResource(R.drawable.filter_arr1);
			if(mCurSizeFilter == -1){
				mSizeShowHideFilter.setVisibility(View.INVISIBLE);
			}else{
				mSizeShowHideFilter.setVisibility(View.VISIBLE);
			}
		}else{
			mSizeFilterTag.setImageResource(R.drawable.filter_arr2);
			mSizeShowHideFilter.setVisibility(View.INVISIBLE);
		}
	}
	
	//查詢
	private void onSearch(){
		// The search edits the object returned by clone() rather than mCondition.filter, which
		// later searches start from again.
		Filter filter = mCondition.filter.clone();
		filter.setKeyTitle(mContext.getString(R.string.filter));
		//Sex
		if(mCheckBoy.isEnabled() && mCheckGril.isEnabled()){
			if(!mCheckBoy.isChecked() && mCheckGril.isChecked()){
				filter.setSex(mContext.getString(R.string.woman));
			}else{
				if(mCheckBoy.isChecked() && !mCheckGril.isChecked()){
					filter.setSex(mContext.getString(R.string.man));
				}
			}
		}
		//Price 
		if(mCurPriceFilter != -1 && mCurPriceFilter != 0){
			Price price = mCondition.priceList.get(mCurPriceFilter-1);
			filter.setPricestart(price.startprice);
			filter.setPriceend(price.endprice);
		}
		//Brand
		if(mCurBrandFilter != -1 && mCurBrandFilter != 0){
			Brand brand = mCondition.brandList.get(mCurBrandFilter-1);
			filter.setBrandid(brand.id);
		}
		//Size
		if(mCurSizeFilter != -1 && mCurSizeFilter != 0){
			Size  size = mCondition.sizeList.get(mCurSizeFilter-1);
			filter.setSizeid(size.id);
		}
		// A new task is made for each search because an AsyncTask instance can be executed only
		// once; keeping it in task lets onCancel flag it.
		task = new SearchProductTask();
		task.execute(filter);
	}

	@Override
	public void onReturnConvertView() {
		// Runs when an existing view is shown again; a null tag keeps mCondition as it was, so the
		// rows still work if an earlier bean was loaded.
		if (null != mConvertView) {
			if (tag == null) {
				loadStatus = false;
				BaseApp.showToast(R.string.load_fail);
			} else {
				mCondition = (SearchConditonListBean) tag;
				updataSexFilter();
			}
		}
	}

	@Override
	public void onInitInflater() {
		// If no bean has been loaded before, a null tag leaves every row and the search button
		// inert, because mCondition stays unset.
		if (tag == null) {
			loadStatus = false;
			BaseApp.showToast(R.string.load_fail);
		} else {
			mCondition = (SearchConditonListBean) tag;
			updataSexFilter();
		}
	}

	@Override
	public void onRemove() {
		super.onRemove();
		// Clears every pick and flag so the next visit starts with no filters; updateStatus then
		// hides all chosen rows and resets the arrows.
		mCurBrandFilter = -1;
		mCurPriceFilter = -1;
		mCurSizeFilter = -1;
		mBrandTag = false;
		mPriceTag = false;
		mSizeTag = false;

		mCheckBoy.setChecked(false);
		mCheckGril.setChecked(false);
		
		updateStatus();
	}

	@Override
	public boolean onKeyBack() {
		// Unchecks both sex boxes before the base class handles back, so leaving the screen keeps
		// no sex choice.
		mCheckBoy.setChecked(false);
		mCheckGril.setChecked(false);
		return super.onKeyBack();
	}

	// 取消事件
	@Override
	public void onCancel(DialogInterface dialog) {
		// Only sets the task's own flag: the web request still finishes, but onPostExecute then
		// skips dismissing the progress dialog and opening the results.
		if (null != task) {
			task.cancel();
		}
	}
	
	// 更新性別過濾
	private void updataSexFilter() {
		// Both boxes start hidden, and the box matching man or woman is then shown; if the sex
		// matched neither, both are shown. getSex() must not return null here.
		mCheckBoy.setVisibility(View.GONE);
		mCheckGril.setVisibility(View.GONE);
		if (mCondition.filter.getSex().equals(mContext.getString(R.string.man))) {
			mCheckBoy.setVisibility(View.VISIBLE);
			mCheckBoy.setSelected(true);
		}
		if (mCondition.filter.getSex().equals(mContext.getString(R.string.woman))) {
			mCheckGril.setVisibility(View.VISIBLE);
		}
		if(mCheckBoy.getVisibility() != View.VISIBLE && mCheckGril.getVisibility() != View.VISIBLE){
			mCheckBoy.setVisibility(View.VISIBLE);
			mCheckGril.setVisibility(View.VISIBLE);
		}
	}

	// 價格話框
	public void showPriceDialog(String[] resource, int defaultId) {
		// All three dialogs share one listAdapter, refilled with the current labels each time, so
		// the cancel listeners read the label from the list of the dialog just closed.
		if (listAdapter == null) {
			listAdapter = new ChosiceListAdapter(mContext, resource);
		} else {
			listAdapter.setResources(resource);
		}
		final ListDailog dialog = new ListDailog(mContext);
		dialog.setListAdapter(listAdapter);
		dialog.setTitleText(R.string.price);
		dialog.setListSeleted(defaultId);
		// This listener turns the stored index into the label shown in the price row.
		dialog.setOnCancelListener(cancelListener1);
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The tap records the index and marks it selected. The dialog is cancelled, not
				// dismissed, 100 ms later, so the cancel listener runs and publishes the choice.
				mCurPriceFilter = arg2;
				dialog.setListSeleted(arg2);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						dialog.cancel();
					}
				}, 100);
			}
			
		};
		dialog.setListItemClick(listener);

		dialog.show();
	}
	
	// 品牌話框
	private void showBrandDialog(String[] resource, int defaultId) {
		if (listAdapter == null) {
			listAdapter = new ChosiceListAdapter(mContext, resource);
		} else {
			listAdapter.setResources(resource);
		}
		final ListDailog dialog = new ListDailog(mContext);
		dialog.setListAdapter(listAdapter);
		dialog.setTitleText(R.string.brand);
		dialog.setListSeleted(defaultId);
		dialog.setOnCancelListener(cancelListener2);
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Same record-then-cancel sequence as in the price dialog.
				dialog.setListSeleted(arg2);
				mCurBrandFilter = arg2;
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						dialog.cancel();
					}
				}, 100);
			}
			
		};
		dialog.setListItemClick(listener);

		dialog.show();
	}
	
	// 尺碼話框
	private void showSizeDialog(String[] resource, int defaultId) {
		if (listAdapter == null) {
			listAdapter = new ChosiceListAdapter(mContext, resource);
		} else {
			listAdapter.setResources(resource);
		}
		final ListDailog dialog = new ListDailog(mContext);
		dialog.setListAdapter(listAdapter);
		dialog.setTitleText(R.string.size);
		dialog.setListSeleted(defaultId);
		dialog.setListSelection(defaultId);
		dialog.setOnCancelListener(cancelListener3);
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Same record-then-cancel sequence as in the price dialog.
				mCurSizeFilter = arg2;
				dialog.setListSeleted(arg2);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						dialog.cancel();
					}
				}, 100);
			}
			
		};
		dialog.setListItemClick(listener);
		dialog.show();
	}
	
	DialogInterface.OnCancelListener cancelListener1 = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface arg0) {
			// Cancelling without any tap leaves mCurPriceFilter at -1, so nothing is written and
			// updateStatus keeps the row hidden; a tap on the no-filter row (0) still shows its
			// label.
			if(mCurPriceFilter != -1){
				mPriceTag = true;
				mPriceShowHideFilter.setVisibility(View.VISIBLE);
				mPriceSpace.setText(listAdapter.getItem(mCurPriceFilter));
				mPriceTag = true;
			}
			updateStatus();
		}
	};
	
	DialogInterface.OnCancelListener cancelListener2 = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface arg0) {
			// Same rule as the price listener, for the brand row.
			if(mCurBrandFilter != -1){
				mBrandTag = true;
				mBrandShowHideFilter.setVisibility(View.VISIBLE);
				mBrandName.setText(listAdapter.getItem(mCurBrandFilter));
				mBrandTag = true;
			}
			updateStatus();
		}
	};
	
	DialogInterface.OnCancelListener cancelListener3 = new DialogInterface.OnCancelListener() {
		
		@Override
		public void onCancel(DialogInterface arg0) {
			// Same rule as the price listener, for the size row.
			if(mCurSizeFilter != -1){
				mSizeTag = true;
				mSizeShowHideFilter.setVisibility(View.VISIBLE);
				mSizeData.setText(listAdapter.getItem(mCurSizeFilter));
				mSizeTag = true;
			}
			updateStatus();
		}
	};
	
	/**
	 * Created by the first dialog shown and reused by all three.
	 */
	ChosiceListAdapter listAdapter;

	// 搜索產品的線程
	class SearchProductTask extends AsyncTask<Filter, Object, ProductListBean> {

		/**
		 * Set through cancel() and checked only in onPostExecute, so it does not stop the
		 * background request.
		 */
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
		protected ProductListBean doInBackground(Filter... params) {
			// Runs off the main thread; only the first filter passed to execute is used.
			return GetBeanForWebService.getProductListForWebService(params[0],0,null);
		}

		@Override
		protected void onPostExecute(ProductListBean result) {
			super.onPostExecute(result);
			if (!isCancel) {
				mProgressDialog.dismiss();
				// A null result and an empty product list both give the load_null toast. Otherwise
				// handler 2 is built with this screen as its previous view (1), receives the
				// result as tag, and replaces the container's content.
				if(result == null || result.productList.size() == 0){
					BaseApp.showToast(R.string.load_null);
				}else{
					BaseHandler handler = MainActivity.mFactory.createHandler(2);
					handler.setPreviousView(1);
					handler.tag = result;
					MainActivity.removeContainerView();
					MainActivity.mContainerView.addView(handler.getConvertView());
				}
			}
		}

	}
}
