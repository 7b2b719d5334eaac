/*
 * Switches the main screen's content area between tabs by driving static views and flags on
 * MainActivity. Each jump first calls setbtnbg to reset all five tab buttons and labels, then
 * highlights its own tab. It then either clears mContainerView and adds a view built by
 * MainActivity.mFactory, or, for home, swaps to mContainerView2. BACK_BTN maps a previous-view id
 * to the matching jump. Everything here touches views, so calls belong on the UI thread, after
 * MainActivity has set mFactory and mContext.
 */
package com.calnodor.www.util;

import android.app.Fragment;
import android.content.Context;
import android.view.View;

import com.calnodor.www.MainActivity;
import com.calnodor.www.R;
import com.calnodor.www.handler.BaseHandler;

public class ComUtils extends Fragment {
	
	/**
	 * These static initializers run when the class is first loaded, so MainActivity.mFactory and
	 * mContext must already be set or class initialization fails.
	 */
	public static BaseHandler handler = MainActivity.mFactory.createHandler(4);
	public static MainActivity mainActivity = (MainActivity) MainActivity.mContext;
	/**
	 * Ids follow the factory handler ids the jumps use: 1 is category, 8 is search, 10 is the view
	 * from jumpMine, and 0 is home. Any other id leaves the screen unchanged.
	 */
	public static void BACK_BTN(int PreviousViewId){
		switch (PreviousViewId) {
		case 4:
			// Case 4 builds handler 4 directly, records 5 as its previous view, and places its
			// view in the container.
			BaseHandler handler = MainActivity.mFactory.createHandler(4);
			handler.setPreviousView(5);
			MainActivity.removeContainerView();
			MainActivity.mContainerView.addView(handler.getConvertView());
			break;
		case 1:
			ComUtils.jumpCate();//cate
			break;
		case 0:
			ComUtils.jumpHome();
			break;
		case 8:
			ComUtils.jumpSearch();//search
			break;
		case 10:
			ComUtils.jumpMine();
			// Records 10 on the static handler 4, which is the id BACK_BTN maps back to jumpMine.
			ComUtils.handler.setPreviousView(10);
			
			break;
		default:
			break;
		}
	}

	public static void jumpHome() {
		MainActivity mm = (MainActivity) MainActivity.mContext;
		ComUtils.setbtnbg(mm.mContext);
		mm.mHomeButton.setBackgroundResource(R.drawable.home_select3);
		mm.home_text_home.setTextColor(mm.mContext.getResources().getColor(R.color.home_text_color));
		mm.isHome = true;
		// Home keeps its content in mContainerView2, so the shared container is emptied and hidden
		// instead of receiving a new view.
		mm.removeContainerView();
		mm.mContainerView.setVisibility(View.GONE);
		mm.mContainerView2.setVisibility(View.VISIBLE);
	}

	public static void jumpCate() {
		ComUtils.setbtnbg(MainActivity.mContext);
		MainActivity.mCategoryButton.setBackgroundResource(R.drawable.home_select1);
		MainActivity.home_text_cate.setTextColor(MainActivity.mContext.getResources().getColor(R.color.home_text_color));
		MainActivity.isHome = false;

		MainActivity.mContainerView2.setVisibility(View.GONE);
		MainActivity.mContainerView.setVisibility(View.VISIBLE);
		MainActivity.removeContainerView();
		
		View cateView = MainActivity.mFactory.createHandler(1).getConvertView();
		MainActivity.mContainerView.addView(cateView);
	}

	public static void jumpSearch() {
		MainActivity.mContainerView2.setVisibility(View.GONE);
		MainActivity.mContainerView.setVisibility(View.VISIBLE);
		setbtnbg(MainActivity.mContext);
		MainActivity.mSearchButton.setBackgroundResource(R.drawable.home_select2);
		MainActivity.home_text_search.setTextColor(MainActivity.mContext.getResources().getColor(R.color.home_text_color));
		MainActivity.isHome = false;

		MainActivity.mContainerView2.setVisibility(View.GONE);
		MainActivity.mContainerView.setVisibility(View.VISIBLE);
		MainActivity.removeContainerView();
		
		View searchView = MainActivity.mFactory.createHandler(8).getConvertView();
		MainActivity.mContainerView.addView(searchView);
		
		MainActivity mm = (MainActivity) MainActivity.mContext;
		// Speech recognition is prepared only after the search view is already in the container.
		mm.prepareSpeechRecognition();
	}
	
	public static void jumpShopCat() {
		setbtnbg(MainActivity.mContext);
		MainActivity.mShoppingCarButton.setBackgroundResource(R.drawable.home_select4);
		MainActivity.home_text_shopcat.setTextColor(MainActivity.mContext.getResources().getColor(R.color.home_text_color));
		MainActivity.isHome = false;

		MainActivity.mContainerView.setVisibility(View.VISIBLE);
		MainActivity.mContainerView2.setVisibility(View.GONE);
		MainActivity.removeContainerView();
		
		View shoppingCarView = MainActivity.mFactory.createHandler(6).getConvertView();
		MainActivity.mContainerView.addView(shoppingCarView);
	}

	public static void jumpMine() {
		setbtnbg(MainActivity.mContext);
		MainActivity.mVisbilitiButton.setBackgroundResource(R.drawable.home_select5);
		MainActivity.home_text_mine.setTextColor(MainActivity.mContext.getResources().getColor(R.color.home_text_color));

		MainActivity.mContainerView.setVisibility(View.VISIBLE);
		MainActivity.mContainerView2.setVisibility(View.GONE);
		MainActivity.removeContainerView();
		
		BaseHandler	createHandler = MainActivity.mFactory.createHandler(10);
		
		View calnodorHandler = createHandler.getConvertView();
		MainActivity.mContainerView.addView(calnodorHandler);
	}

	/**
	 * Must run before a jump highlights its tab, or this reset would overwrite the highlight. It
	 * also refreshes the shopping cart count on every tab change.
	 */
	public static void setbtnbg(Context context) {
		MainActivity.updateShoppingCartNumber();
		MainActivity.mHomeButton.setBackgroundResource(R.drawable.home_normal3);
		MainActivity.mCategoryButton.setBackgroundResource(R.drawable.home_normal1);
		MainActivity.mVisbilitiButton.setBackgroundResource(R.drawable.home_normal5);
		MainActivity.mShoppingCarButton.setBackgroundResource(R.drawable.home_normal4);
		MainActivity.mSearchButton.setBackgroundResource(R.drawable.home_normal2);
		
		MainActivity.home_text_cate.setTextColor(context.getResources().getColor(R.color.black));
		MainActivity.home_text_home.setTextColor(context.getResources().getColor(R.color.black));
		MainActivity.home_text_search.setTextColor(context.getResources().getColor(R.color.black));
		MainActivity.home_text_mine.setTextColor(context.getResources().getColor(R.color.black));
		MainActivity.home_text_shopcat.setTextColor(context.getResources().getColor(R.color.black));
	}

}
