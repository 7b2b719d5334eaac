/*
 * Drives the shopping-cart screen by inflating the cart layout, listing the shared
 * BaseApp.mShoppingCartList through MyAdapter, and recomputing item count and total price in
 * upCountDate whenever a quantity or price changes. Row buttons and the checkout button start
 * AsyncTasks that call GetBeanForWebService off the main thread. Back on the main thread, those
 * tasks write stock quantities and prices into the same shared list, save it through
 * BaseApp.shared and refresh the view. A passed check either shows a login prompt or swaps
 * MainActivity's container to the checkout handler. bringView must run first, since it finds the
 * views and registers the receiver that onDestroyView unregisters.
 */
package com.calnodor.www.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calnodor.www.BaseApp;
import com.calnodor.www.Consts;
import com.calnodor.www.MainActivity;
import com.calnodor.www.ProductDeatilActivity;
import com.calnodor.www.R;
import com.calnodor.www.bean.CartCheckListBean;
import com.calnodor.www.bean.ProductListBean;
import com.calnodor.www.bean.ShoppingCart;
import com.calnodor.www.bean.StockByStockIDBean;
import com.calnodor.www.userdefinedview.CommonCustomDialog;
import com.calnodor.www.userdefinedview.SimplePromptDialog;
import com.calnodor.www.util.ComUtils;
import com.calnodor.www.webservice.Filter;
import com.calnodor.www.webservice.GetBeanForWebService;
import com.calnodor.www.webservice.WebImageService;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCarHandler extends BaseHandler {

	/**
	 * Scratch quantity shared by the minus branch of the row listener and GetStockTask; the dialog
	 * in setProductNumber declares locals of the same name, so this field is not touched there.
	 */
	private int curNumber;
	ListView mProductListView;
	MyAdapter mAdapter;
	LinearLayout mClosingLayout, mLinear, mTotalLinear;
	TextView mGoShoppingBut;
	ImageView mDivider;

	Button mClosingButton;

	/**
	 * Latest product-detail task; onCancel sets its flag so a late result neither dismisses the
	 * progress dialog nor opens the detail screen.
	 */
	LoadProductDetailMessageTask mLoadTask;
	/**
	 * Built lazily by showLoginDialog and reused; upCountDate drops it once a login bean exists,
	 * so the next prompt is built fresh.
	 */
	CommonCustomDialog mLoginDialog;

	/**
	 * Kept so that onDestroyView unregisters the same instance that initBroadcastRecever
	 * registered.
	 */
	private BroadcastReceiver receiver;

	public ShoppingCarHandler(Context context, int handlerId) {
		super(context, handlerId);
	}

	@Override
	public void bringView() {
		// Registered before inflating, so a broadcast can set the last cart entry's count as soon
		// as the screen exists.
		initBroadcastRecever();
		mConvertView = viewInflater(R.layout.shopping_car);
		mProductListView = (ListView) findViewById(R.id.shopping_list);
		mClosingButton = (Button) findViewById(R.id.closing_button);
		countView = (TextView) findViewById(R.id.productCount);
		priceView = (TextView) findViewById(R.id.priceCount);
		mDivider = (ImageView) findViewById(R.id.imageView3);
		mClosingLayout = (LinearLayout) findViewById(R.id.closingLayout);
		mShoppingImg = (LinearLayout) findViewById(R.id.linearLayout5);
		frameLayout1 = (FrameLayout) findViewById(R.id.frameLayout1);
		frameLayout2 = (LinearLayout) findViewById(R.id.frameLayout2);
		mClosingButton.setOnClickListener(this);

		mTotalLinear = (LinearLayout) findViewById(R.id.linearLayout3);

		mAdapter = new MyAdapter();
		mProductListView.setAdapter(mAdapter);
		mLinear = (LinearLayout) findViewById(R.id.linearLayout4);
		mGoShoppingBut = (TextView) findViewById(R.id.goShopping);
		mGoShoppingBut.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mGoShoppingBut.setOnClickListener(this);
		// Acts on ACTION_DOWN only and returns false so the touch is not consumed; if the handler
		// the factory returns for 3 reports 3 as its previous view, ProductDeatilActivity is
		// started, otherwise ComUtils.jumpHome is called.
		findViewById(R.id.back_image).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					BaseHandler createHandler = MainActivity.mFactory.createHandler(3);
					if (createHandler.getPreviousView() == 3) {
						mContext.startActivity(new Intent(mContext, ProductDeatilActivity.class));
					} else {
						Log.e("linear_home", "linear_home");
						ComUtils.jumpHome();
					}
					break;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		final View v = arg0;
		// The click is handled 100 ms later through a Handler on the current looper; goShopping
		// runs SearchProductTask with mode 3, the hot-product filter, and closing_button runs
		// CheckValidataTask.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				switch (v.getId()) {
				case R.id.goShopping:
					hotTask = new SearchProductTask();
					hotTask.execute(3);
					break;
				case R.id.closing_button:
					checkTask = new CheckValidataTask();
					checkTask.execute();
					break;
				}
			}
		}, 100);
	}

	@Override
	public void onReturnConvertView() {
		// Refreshes only after bringView has inflated the layout, because upCountDate writes to
		// the views found there.
		if (null != mConvertView) {
			upCountDate();
		}
	}

	@Override
	public void onInitInflater() {
		// Calls upCountDate unconditionally, so the views from bringView must already exist.
		upCountDate();
	}

	/**
	 * Switches between the empty-cart views and the list views, then sums the cart; e.g. entries
	 * of count 2 at price 10.5 and count 1 at price 4 give a count of 3 and a total of 25.0 after
	 * the rmb prefix. It ends by flagging any running DownloadBitmapTask and starting a new one
	 * for the current URLs.
	 */
	private void upCountDate() {
		// Once a login bean exists the cached dialog is discarded, so showLoginDialog builds a new
		// one.
		if (null != BaseApp.mLoginBean) {
			mLoginDialog = null;
		}
		int pro = 0;
		if (BaseApp.mShoppingCartList.size() == 0) {
			mShoppingImg.setVisibility(LinearLayout.VISIBLE);
			mLinear.setVisibility(LinearLayout.VISIBLE);
			frameLayout2.setVisibility(LinearLayout.VISIBLE);

			mTotalLinear.setVisibility(LinearLayout.GONE);
			frameLayout1.setVisibility(LinearLayout.GONE);
			mClosingLayout.setVisibility(LinearLayout.GONE);
			mDivider.setVisibility(LinearLayout.GONE);

			MainActivity.mParentLinear.setVisibility(LinearLayout.VISIBLE);
		} else {
			mShoppingImg.setVisibility(LinearLayout.GONE);
			frameLayout2.setVisibility(LinearLayout.GONE);

			MainActivity.mParentLinear.setVisibility(LinearLayout.GONE);
			mLinear.setVisibility(LinearLayout.GONE);
			mTotalLinear.setVisibility(LinearLayout.VISIBLE);
			mClosingLayout.setVisibility(LinearLayout.VISIBLE);
			frameLayout1.setVisibility(LinearLayout.VISIBLE);
			mDivider.setVisibility(LinearLayout.VISIBLE);
		}
		mAdapter.notifyDataSetChanged();

		List<ShoppingCart> list = BaseApp.mShoppingCartList;
		float totalPrice = 0;
		int len = list.size();
		for (int i = 0; i < len; i++) {
			int count = list.get(i).count;
			pro += count;
			float price = count * list.get(i).price;
			totalPrice += price;
		}
		countView.setText(pro + "");
		priceView.setText(mContext.getString(R.string.rmb) + totalPrice);
		mAdapter.notifyDataSetChanged();
		// The old task is only flagged; its loop checks isCancel before each URL, so a download
		// already under way still completes.
		if (null != bitmapTask) {
			bitmapTask.isCancel = true;
		}
		bitmapTask = new DownloadBitmapTask();
		bitmapTask.execute();
	}

	/**
	 * count is the upper limit for this entry and id its index in the cart. With a limit of 0 the
	 * entry is zeroed. Otherwise a dialog maps a SeekBar of 0 to 10000 onto 0 to count; with count
	 * 4 one unit is a step of 2500.
	 */
	private void setProductNumber(final int count, final int id) {
		if (count == 0) {
			// With no stock the entry's count becomes 0 and only the adapter is refreshed; the
			// list is not saved here.
			BaseApp.mShoppingCartList.get(id).count = 0;
			mAdapter.notifyDataSetChanged();
			BaseApp.showToast(R.string.shoppingcart_msg4);
		} else {
			View v = viewInflater(R.layout.product_number_dialog_view);
			final TextView number = (TextView) v.findViewById(R.id.number);
			Button add = (Button) v.findViewById(R.id.add);
			Button less = (Button) v.findViewById(R.id.less);
			Button posButton = (Button) v.findViewById(R.id.posButton);
			posButton.setText(R.string.ok);

			final SeekBar bar = (SeekBar) v.findViewById(R.id.countProgree);
			bar.setMax(10000);

			int curNumber = BaseApp.mShoppingCartList.get(id).count;
			// A stored count above the limit is clamped in the shared list before the dialog
			// opens.
			if (curNumber > count) {
				BaseApp.mShoppingCartList.get(id).count = count;
				curNumber = count;
			}
			number.setText(curNumber + "");
			// Progress is the per-unit step times the current count; e.g. count 4 and current 3
			// give 2500 * 3 = 7500.
			bar.setProgress(Math.round((10000.0f / count)) * curNumber);
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Plus and minus move progress by one step of 10000 / count using integer
					// division; e.g. count 3 gives 3333. SeekBar keeps the progress within 0 to
					// max.
					int temp = bar.getProgress();
					float temp1 = 10000 / count;
					if (v.getId() == R.id.add) {
						temp += (int) temp1;
					} else {
						temp -= (int) temp1;
					}
					bar.setProgress(temp);
				}
			};
			bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Rounds count times the fraction back to a quantity. A result of 0 pushes the
					// bar to one step, which re-enters this listener; e.g. count 3 at progress
					// 1000 rounds to 0, so the bar moves to 3333 and the number shows 1.
					float temp = progress / 10000.0f;
					int curNumber = Math.round(count * temp);
					if (curNumber == 0) {
						bar.setProgress(Math.round(10000.0f / count));
					} else {
						number.setText(curNumber + "");
					}
				}
			});
			add.setOnClickListener(listener);
			less.setOnClickListener(listener);
			final SimplePromptDialog dialog = new SimplePromptDialog(mContext);
			dialog.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			posButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// Reads the quantity back from the number text, saves the whole list through
					// BaseApp.shared and recomputes the totals before closing.
					BaseApp.mShoppingCartList.get(id).count = Integer.parseInt(number.getText().toString());
					BaseApp.shared.setAllShoppingCarDate(BaseApp.mShoppingCartList);
					upCountDate();
					dialog.cancel();
				}
			});
			dialog.show();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Runs when the progress dialog is cancelled; it flags each task that may be pending so
		// that its onPostExecute skips its work.
		if (null != mLoadTask) {
			mLoadTask.isCancel = true;
		}
		if (null != stockTask) {
			stockTask.onCancel();
		}
		if (null != checkTask) {
			checkTask.cancel();
		}
	}

	/**
	 * After confirmation, copies every entry except index id into a new list and passes it to
	 * setAllShoppingCarDate. The refreshes that follow read BaseApp.mShoppingCartList, so the
	 * shown rows depend on what that call does with the list.
	 */
	private void deleteProduct(final int id) {
		final CommonCustomDialog dialog = new CommonCustomDialog(mContext);
		dialog.setDialogContent(R.string.shoppingcart_msg6);
		dialog.setDialogTitle(R.string.tishi);
		dialog.setRightBtnText(R.string.are_sure_ok);
		dialog.setRightBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				{
					List<ShoppingCart> list = new ArrayList<ShoppingCart>();
					for (int i = 0; i < BaseApp.mShoppingCartList.size(); i++) {
						if (i != id) {
							list.add(BaseApp.mShoppingCartList.get(i));
						}
					}
					BaseApp.shared.setAllShoppingCarDate(list);
				}
				mAdapter.notifyDataSetChanged();
				upCountDate();
				// Lets MainActivity refresh its cart count after the removal.
				MainActivity.updateShoppingCartNumber();

				MainActivity.mParentLinear.setVisibility(LinearLayout.VISIBLE);

				dialog.cancel();

			}
		});
		dialog.setLeftBtnText(R.string.are_sure_cancel);
		dialog.setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
		dialog.show();
		// The window is sized after show(), to a fixed width of dimen_350_dip and a wrapped
		// height.
		dialog.getWindow().setLayout(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_350_dip), ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	CheckValidataTask checkTask;

	/**
	 * Sends every barcode and count as two comma-joined strings in cart order, so barcodes A and B
	 * with counts 2 and 1 become "A,B" and "2,1". The result list is then matched to the cart by
	 * index. pass starts true and is cleared by any entry whose count exceeds its stock.
	 */
	class CheckValidataTask extends AsyncTask<String, String, CartCheckListBean> {

		boolean isCancel = false;
		boolean pass = true;

		public void cancel() {
			isCancel = true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// values[0] is a cart index and values[1] a price; the price is written into that
			// entry and the totals are recomputed.
			int which = Integer.parseInt(values[0]);
			float price = Float.parseFloat(values[1]);
			ShoppingCart cart = BaseApp.mShoppingCartList.get(which);
			cart.price = price;
			mAdapter.notifyDataSetChanged();
			upCountDate();
		}

		@Override
		protected CartCheckListBean doInBackground(String... params) {
			int len = BaseApp.mShoppingCartList.size();
			StringBuffer stockids = new StringBuffer();
			StringBuffer counts = new StringBuffer();
			for (int i = 0; i < len; i++) {
				ShoppingCart cart = BaseApp.mShoppingCartList.get(i);
				counts.append(cart.count);
				stockids.append(cart.barcode);
				// Separators go only between entries, so n entries give n-1 commas; an empty cart
				// sends two empty strings.
				if (i < len - 1) {
					stockids.append(",");
					counts.append(",");
				}
			}
			return GetBeanForWebService.CheckAndAddShoppingCartByStockIDs(stockids.toString(), counts.toString());
		}

		@Override
		protected void onPostExecute(CartCheckListBean result) {
			super.onPostExecute(result);
			// A cancelled check leaves the progress dialog alone and skips all handling.
			if (!isCancel) {
				mProgressDialog.dismiss();
				mAdapter.notifyDataSetChanged();
				// An empty cart is reported before the result is examined.
				if (mAdapter.getCount() == 0) {
					BaseApp.showToast(R.string.shoppingcart_msg1);
					return;
				} else if (result == null) {
					BaseApp.showToast(R.string.load_fail);
				} else {
					int len = BaseApp.mShoppingCartList.size();
					// A result whose length differs from the cart is ignored, with no message and
					// pass unchanged.
					if (len != result.list.size()) {
						return;
					}
					for (int i = 0; i < len; i++) {
						ShoppingCart shoppingCart = BaseApp.mShoppingCartList.get(i);
						// Server stock and price replace the local values. A count above stock is
						// clamped; e.g. count 5 with stock 3 becomes 3 with shoppingcart_msg7, and
						// stock 0 gives 0 with shoppingcart_msg3. Either case stops this checkout.
						shoppingCart.maxCount = result.list.get(i).quantity;
						shoppingCart.price = result.list.get(i).price;
						int count = shoppingCart.count;
						if (count > shoppingCart.maxCount) {
							shoppingCart.count = shoppingCart.maxCount;
							if (shoppingCart.maxCount != 0) {
								BaseApp.showToast(R.string.shoppingcart_msg7);
								shoppingCart.count = shoppingCart.maxCount;
								pass = false;
							} else if (shoppingCart.maxCount == 0) {
								BaseApp.showToast(R.string.shoppingcart_msg3);
								pass = false;
							}
						}
					}

					mAdapter.notifyDataSetChanged();
					upCountDate();
					// With every entry within stock, a user without a login bean gets the login
					// prompt. Otherwise the checkout handler gets mOrderCoupon cleared and
					// previous view 6, and replaces the emptied container content.
					if (pass) {
						if (null == BaseApp.mLoginBean) {
							showLoginDialog();
						} else {
							ClosingHandler handler = (ClosingHandler) MainActivity.mFactory.createHandler(9);
							handler.mOrderCoupon = null;
							handler.setPreviousView(6);
							MainActivity.removeContainerView();
							MainActivity.mContainerView.addView(handler.getConvertView());
						}
					}
				}
			}
		}
	}

	/**
	 * Loads product details for one productid; a null id skips the network and ends in load_fail.
	 * On success the result becomes the tag of the handler the factory returns for 3, and
	 * ProductDeatilActivity is started.
	 */
	class LoadProductDetailMessageTask extends AsyncTask<String, Object, Object> {
		private boolean isCancel = false;

		public void onCancel() {
			isCancel = true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();

		}

		@Override
		protected Object doInBackground(String... params) {
			return (params[0] == null ? null : GetBeanForWebService.getProductDetailListForWebService(params[0]));
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (!isCancel) {
				mProgressDialog.dismiss();
				if (result == null) {
					BaseApp.showToast(R.string.load_fail);
					return;
				} else {
					BaseHandler handler = MainActivity.mFactory.createHandler(3);
					handler.setTag(result);
					handler.setPreviousView(6);
					mContext.startActivity(new Intent(mContext, ProductDeatilActivity.class));
				}
			}
		}
	}

	private void showLoginDialog() {
		// A cached dialog is shown again as it is. A first build wires both buttons: the right one
		// clears the preference file named "2", opens TXLoginHandler and sets isFormShoppingCart;
		// the left one opens the checkout handler without a login.
		if (null != mLoginDialog) {
			mLoginDialog.show();
		} else {
			mLoginDialog = new CommonCustomDialog(mContext);
			mLoginDialog.setDialogContent(R.string.shopping_login_msg);
			mLoginDialog.setDialogTitle(R.string.tishi);
			mLoginDialog.setRightBtnText(R.string.shopping_login_ok);
			mLoginDialog.setLeftBtnText(R.string.shopping_login_cancel);
			mLoginDialog.setBtnSelector(R.color.white, R.color.white, R.color.moccasin);
			mLoginDialog.setRightBtnListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					SharedPreferences sp = mContext.getSharedPreferences("2", Context.MODE_PRIVATE);
					sp.edit().clear().commit();
					TXLoginHandler handler = (TXLoginHandler) MainActivity.mFactory.createHandler(4);
					handler.setPreviousView(6);
					MainActivity.isFormShoppingCart = true;
					MainActivity.isFormShoppingCart = true;
					MainActivity.removeContainerView();
					MainActivity.mContainerView.addView(handler.getConvertView());
					mLoginDialog.cancel();
				}
			});
			mLoginDialog.setLeftBtnListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					BaseHandler closingHandler = MainActivity.mFactory.createHandler(9);
					closingHandler.setPreviousView(6);
					MainActivity.removeContainerView();
					MainActivity.mContainerView.addView(closingHandler.getConvertView());
					mLoginDialog.cancel();
				}
			});
			mLoginDialog.show();
			// The width is set only on the first build; a reused dialog keeps its window layout.
			mLoginDialog.getWindow().setLayout(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_350_dip), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * The parameter picks the filter: 1 for new, 2 for special and 3 for hot. Any other number
	 * still queries with an empty filter, while a null parameter returns null and shows load_fail.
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
			Filter filter = new Filter();
			if (params[0] != null) {
				switch (params[0]) {
				case 1:
					filter.setIsnew(true);
					filter.setKeyTitle(mContext.getString(R.string.new_product));
					break;
				case 2:
					filter.setIsspecial(true);
					filter.setKeyTitle(mContext.getString(R.string.scale_product));
					break;
				case 3:
					filter.setIshot(true);
					filter.setKeyTitle(mContext.getString(R.string.hot_product));
					break;
				}
				bean = GetBeanForWebService.getProductListForWebService(filter, 0, null);
			}
			return bean;
		}

		@Override
		protected void onPostExecute(ProductListBean result) {
			super.onPostExecute(result);
			if (!isCancel) {
				mProgressDialog.dismiss();
				if (result == null) {
					BaseApp.showToast(R.string.load_fail);
				} else {
					// On success the list handler from the factory gets the bean as its tag and
					// previous view 6, then replaces the container content.
					BaseHandler handler = MainActivity.mFactory.createHandler(2);
					handler.setPreviousView(6);
					handler.tag = result;
					MainActivity.removeContainerView();
					MainActivity.mContainerView.addView(handler.getConvertView());
				}
			}
		}
	}

	/**
	 * Holds one row's views and is stored as the row's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	class ShoppingViewHandler {
		ImageView mLogo, mDivier;
		TextView mTitle, mPrice, mColor, mSize, mNumber, mDelete;
		TextView add, jian;
		RelativeLayout mLayout;
	}

	/**
	 * Reads BaseApp.mShoppingCartList directly, so adapter positions are indexes into that shared
	 * list.
	 */
	class MyAdapter extends BaseAdapter {
		ShoppingViewHandler handlerView;

		private ShoppingCart shoppingCart = null;

		/**
		 * One listener serves all rows, and each view's tag holds the position set in getView.
		 * Delete runs 100 ms later. Minus and plus change the count. The number view is also a
		 * TextView but matches no case. The layout and logo fall to the last branch and open
		 * product detail.
		 */
		View.OnClickListener listener = new View.OnClickListener() {

			private int sum;

			@Override
			public void onClick(View v) {

				final int id = (Integer) v.getTag();// 获取这次返回的tag对象的值
				if (v.getId() == R.id.closing_delete) {
					Log.e("instanceof", "instanceof");
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							deleteProduct(id);
						}
					}, 100);
				} else if (v instanceof TextView) {

					TextView text = (TextView) findViewById(R.id.product_number);

					switch (v.getId()) {
					case R.id.product_jian:
						curNumber = BaseApp.mShoppingCartList.get(id).count;
						// The count never drops below 1 here; e.g. 3 becomes 2, and 1 stays 1.
						if (curNumber != 1) {
							curNumber--;
						}
						BaseApp.mShoppingCartList.get(id).count = curNumber;
						BaseApp.shared.setAllShoppingCarDate(BaseApp.mShoppingCartList);
						upCountDate();
						break;
					case R.id.product_add:
						String barcode = BaseApp.mShoppingCartList.get(id).barcode;
						stockTask = new GetStockTask(text);
						// Passes barcode, index and count as strings; GetStockTask reads only the
						// index and takes the barcode from the cart entry.
						stockTask.execute(barcode, id + "", BaseApp.mShoppingCartList.get(id).count + "");
						break;
					}
				} else {

					mLoadTask = new LoadProductDetailMessageTask();
					mLoadTask.execute(BaseApp.mShoppingCartList.get(id).productid);
				}
			}
		};

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Every bind resets texts, background, divider and tags, because a recycled row may
			// have shown another position. Rows with maxCount 0 get the shopping_exception
			// background, and the last row hides its divider.
			shoppingCart = getItem(position);

			if (convertView == null) {
				handlerView = new ShoppingViewHandler();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.closing_list_item, null);

				handlerView.mLogo = (ImageView) convertView.findViewById(R.id.logo);
				handlerView.mDivier = (ImageView) convertView.findViewById(R.id.shoppingListDivider);
				handlerView.mDelete = (TextView) convertView.findViewById(R.id.closing_delete);
				handlerView.mTitle = (TextView) convertView.findViewById(R.id.product_title);
				handlerView.mPrice = (TextView) convertView.findViewById(R.id.product_price);
				handlerView.mColor = (TextView) convertView.findViewById(R.id.product_color);
				handlerView.mSize = (TextView) convertView.findViewById(R.id.product_size);
				handlerView.mNumber = (TextView) convertView.findViewById(R.id.product_number);
				handlerView.mLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
				handlerView.add = (TextView) convertView.findViewById(R.id.product_add);
				handlerView.jian = (TextView) convertView.findViewById(R.id.product_jian);

				convertView.setTag(handlerView);

				handlerView.mLayout.setOnClickListener(listener);
				handlerView.mDelete.setOnClickListener(listener);
				handlerView.mLogo.setOnClickListener(listener);
				handlerView.mNumber.setOnClickListener(listener);
				handlerView.add.setOnClickListener(listener);
				handlerView.jian.setOnClickListener(listener);
			} else {
				handlerView = (ShoppingViewHandler) convertView.getTag();

			}

			handlerView.mTitle.setText(shoppingCart.title);
			handlerView.mPrice.setText(shoppingCart.price + "");
			handlerView.mColor.setText(shoppingCart.colourname);
			handlerView.mSize.setText(shoppingCart.size);

			handlerView.mNumber.setText(shoppingCart.count + "");
			if (shoppingCart.maxCount == 0) {
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.shopping_exception));
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);

			}
			if (position == getCount() - 1) {
				handlerView.mDivier.setVisibility(ImageView.INVISIBLE);
			} else {
				handlerView.mDivier.setVisibility(ImageView.VISIBLE);
			}
			// DownloadBitmapTask refreshes the adapter after each finished download, so rows bind
			// again and pick up the loaded image.
			handlerView.mLogo.setImageBitmap(BaseApp.imageLoader.loadBitmapByUrl(shoppingCart.url));

			handlerView.mDelete.setTag(position);
			handlerView.mLogo.setTag(position);
			handlerView.mNumber.setTag(position);
			handlerView.add.setTag(position);
			handlerView.jian.setTag(position);
			handlerView.mLayout.setTag(position);
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public ShoppingCart getItem(int arg0) {
			return BaseApp.mShoppingCartList.get(arg0);
		}

		@Override
		public int getCount() {
			return BaseApp.mShoppingCartList.size();
		}
	}

	TextView countView, priceView;
	/**
	 * Static, so the latest bringView call sets it for every instance.
	 */
	public static LinearLayout mShoppingImg;
	private FrameLayout frameLayout1;
	LinearLayout frameLayout2;

	GetStockTask stockTask;

	SearchProductTask hotTask;

	/**
	 * Adds one unit to a single entry after a stock lookup. A changed price is stored first. A
	 * stock of 0 zeroes the count. Otherwise the count rises by one but is capped at stock, so
	 * count 3 with stock 3 goes to 4 and back to 3 with a toast. The list is then saved, and the
	 * new count is written to the given view.
	 */
	class GetStockTask extends AsyncTask<String, String, StockByStockIDBean> {

		private boolean isCancel = false;
		private TextView number;
		private int which = -1;

		public GetStockTask(TextView number) {
			this.number = number;
		}

		public void onCancel() {
			isCancel = true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected StockByStockIDBean doInBackground(String... params) {
			// which is set in the background and read in onPostExecute; AsyncTask runs the two in
			// that order.
			which = Integer.parseInt(params[1]);
			ShoppingCart cart = BaseApp.mShoppingCartList.get(which);
			return GetBeanForWebService.getGetStockByStockID(cart.barcode);
		}

		@Override
		protected void onPostExecute(StockByStockIDBean result) {
			super.onPostExecute(result);
			if (!isCancel) {
				// A null result, or a state other than "true", ends in load_fail with nothing
				// changed.
				if (result == null || !result.state.equals("true")) {
					BaseApp.showToast(R.string.load_fail);
				} else {
					// state为true，则数据无异常
					if (result.state.equals("true")) {
						ShoppingCart cart = BaseApp.mShoppingCartList.get(which);
						if (cart.price != result.price) {
							cart.price = result.price;
							upCountDate();
							mAdapter.notifyDataSetChanged();
						}
						if (result.quantity == 0) {
							BaseApp.mShoppingCartList.get(which).count = 0;
							mAdapter.notifyDataSetChanged();
							BaseApp.showToast(R.string.shoppingcart_msg4);
						} else {
							curNumber = BaseApp.mShoppingCartList.get(which).count;
							curNumber++;
							BaseApp.mShoppingCartList.get(which).count = curNumber;
							if (curNumber > result.quantity) {
								BaseApp.mShoppingCartList.get(which).count = result.quantity;
								curNumber = result.quantity;
								BaseApp.showToast("库存只有" + result.quantity + "哦~");
							}
							BaseApp.shared.setAllShoppingCarDate(BaseApp.mShoppingCartList);
							upCountDate();
							number.setText(curNumber + "");
						}
					} else {
						BaseApp.showToast("数据异常");
					}
				}
			}
		}
	}

	DownloadBitmapTask bitmapTask;

	/**
	 * URLs are copied on the main thread in onPreExecute, so the background loop does not read the
	 * shared list. Each successful download publishes progress, which redraws the rows. isCancel
	 * is checked before each URL.
	 */
	class DownloadBitmapTask extends AsyncTask<Object, Object, Object> {
		public boolean isCancel = false;
		private List<String> urlLis = new ArrayList<String>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			List<ShoppingCart> list = BaseApp.mShoppingCartList;
			for (int i = 0; i < list.size(); i++) {
				urlLis.add(list.get(i).url);
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			if (Consts.DEBUG) {
				Log.i("图片加载进程", "刚刚启动...");
			}
			for (int i = 0; i < urlLis.size(); i++) {
				Log.i("加载图片" + i, urlLis.get(i));
				if (isCancel) {
					break;
				} else {
					boolean temp = WebImageService.downloadAndRoundedCornerBitmap(urlLis.get(i));
					if (temp) {
						publishProgress();
					}
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Object... arg1) {
			super.onProgressUpdate(arg1);
			mAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (Consts.DEBUG) {
				Log.i("图片加载进程", "我已经跑完咯...");
			}
		}
	}

	private void initBroadcastRecever() {
		// For action "0", the int extra "1" (default 1) becomes the count of the last cart entry;
		// on an empty cart, get(-1) throws IndexOutOfBoundsException.
		IntentFilter filter = new IntentFilter("0");
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent data) {

				int number = data.getIntExtra("1", 1);
				BaseApp.mShoppingCartList.get(BaseApp.mShoppingCartList.size() - 1).count = number;
				mAdapter.notifyDataSetChanged();

			}
		};
		// From API 33 a context-registered receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(receiver, filter);
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Requires that bringView has registered the receiver; unregistering one that is not
		// registered throws IllegalArgumentException.
		mContext.unregisterReceiver(receiver);
	}
}
