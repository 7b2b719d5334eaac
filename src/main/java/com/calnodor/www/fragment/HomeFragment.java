/*
 * Builds the home screen: a keyword box, a search icon, a scan button and a banner child fragment.
 * Tapping the search icon hides the keyboard, trims the typed text and, if it is not blank, runs
 * SearchProductTask. That task shows the progress dialog and queries the product list web service
 * off the main thread. Back on the main thread it either toasts a failure or an empty result, or
 * swaps in a view from factory handler 2 inside MainActivity's first container. The scan button
 * opens ScanActivity.
 */
package com.calnodor.www.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calnodor.www.BaseApp;
import com.calnodor.www.MainActivity;
import com.calnodor.www.R;
import com.calnodor.www.bean.ProductListBean;
import com.calnodor.www.handler.BaseHandler;
import com.calnodor.www.userdefinedview.MyProgressDialog;
import com.calnodor.www.webservice.Filter;
import com.calnodor.www.webservice.GetBeanForWebService;

import org.zensalor.tools.qr.ScanActivity;

public class HomeFragment extends Fragment implements View.OnClickListener {
	/**
	 * Created in onCreateView. The search task shows it before the query and dismisses it
	 * afterwards, so a search can only start after onCreateView has run.
	 */
	public MyProgressDialog mProgressDialog;
	private SearchProductTask task;
	private EditText homeEditText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout params from the container are not applied to the
		// root view.
		View view = inflater.inflate(R.layout.home_fragment, null);
		mProgressDialog = new MyProgressDialog(getActivity());
		homeEditText = (EditText) view.findViewById(R.id.home_keywordInput);
		view.findViewById(R.id.home_search_image).setOnClickListener(this);
		view.findViewById(R.id.sao_yi_sao).setOnClickListener(this);
		// Places BannerHomeFragmentUp in the home_fragment container of this layout through the
		// child fragment manager; the commit runs later, not immediately.
		addFragment();
		// These calls give the keyword box input focus as soon as the view is built.
		homeEditText.setFocusable(true);   
		homeEditText.setFocusableInTouchMode(true);
		homeEditText.requestFocus();
		homeEditText.findFocus();
		// The listener returns false, so the EditText still handles the touch itself. Its only
		// effects on ACTION_DOWN are showing the cursor and setting the banner's static isDrag
		// flag.
		homeEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					homeEditText.setCursorVisible(true);
					BannerHomeFragmentUp.isDrag = true;
					break;
				}
				return false;
			}
		});
		// Each stage of a text change is only logged; typing never starts a search.
		homeEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.e("onTextChanged", "onTextChanged");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				Log.e("beforeTextChanged", "beforeTextChanged");
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				Log.e("afterTextChanged", "afterTextChanged");
			}
		});
		return view;
	}

	private void addFragment() {
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.home_fragment, new BannerHomeFragmentUp());
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		// The keyword input and search image ids share one branch. onCreateView sets this listener
		// on the search image and the scan button.
		switch (v.getId()) {
		case R.id.home_keywordInput:
		case R.id.home_search_image:
			// Uses the tapped view's window token to hide the soft keyboard before the search
			// starts.
			BaseApp.imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			home_search();
			break;
		case R.id.sao_yi_sao:
			Intent openCameraIntent = new Intent(getActivity(),
					ScanActivity.class);
			// Starts ScanActivity with request code 0.
			startActivityForResult(openCameraIntent, 0);
			break;
		default:
			break;
		}
	}

	/* 搜索关键字 */
	private void home_search() {
		String temp = homeEditText.getText().toString();
		// Trimming first makes input of only spaces count as empty. For example, "  " becomes ""
		// and shows the please_input_keyword toast instead of searching.
		temp=temp.trim();
		if (!temp.equals("")) {
			task = new SearchProductTask();
			task.execute(new String[] { temp });
		} else {
			BaseApp.showToast(R.string.please_input_keyword);
		}
	}

	/* 搜索产品 */
	class SearchProductTask extends AsyncTask<String, Object, ProductListBean> {
		/**
		 * cancel() only sets this flag. The flag is checked before the web call and before any UI
		 * update in onPostExecute.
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
		protected ProductListBean doInBackground(String... params) {
			// Only the first parameter is read, and the same keyword fills both the title and
			// keyword fields of the filter.
			String keyword = params[0];
			Filter lFilter = new Filter();
			lFilter.setKeyTitle(keyword);
			lFilter.setKeyword(keyword);
			if (!isCancel) {
				return GetBeanForWebService.getProductListForWebService(lFilter, 0, null);
			} else {
				return null;
			}

		}

		@Override
		protected void onPostExecute(ProductListBean result) {
			super.onPostExecute(result);
			
			if (!isCancel) {
				mProgressDialog.dismiss();
				// A null result shows load_fail and an empty product list shows load_null. Only a
				// non-empty list replaces the container contents.
				if (result == null) {
					BaseApp.showToast(R.string.load_fail);
				} else {
					if (result.productList.size() == 0) {
						BaseApp.showToast(R.string.load_null);
					} else {
						// Clears the container, then builds handler 2 with previous view 0 and the
						// result as its tag. It then shows the first container, hides the second
						// and adds the handler's view.
						MainActivity.removeContainerView();
						BaseHandler handler = MainActivity.mFactory.createHandler(2);
						handler.setPreviousView(0);
						handler.tag = result;
						MainActivity.mContainerView.setVisibility(View.VISIBLE);
						MainActivity.mContainerView2.setVisibility(View.GONE);
						MainActivity.mContainerView.addView(handler.getConvertView());
					}
				}
			}
		}
	}
}
