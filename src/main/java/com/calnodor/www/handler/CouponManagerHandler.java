/*
 * Shows the signed-in user's coupons in a list and lets them bind a new coupon code. A typed code
 * goes to the web service through BindCouponTask, and any non-null reply starts GetAllCouponTask,
 * which refetches the list into allCouponListBean. MyAdapter reads that field on every call. The
 * list is fetched when the view is first inflated, and again on return when none is loaded, the
 * login has changed or BaseApp.isUpdataCoupon is set. An empty list swaps the ListView for a view
 * whose button opens another screen.
 */
package com.calnodor.www.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnodor.www.BaseApp;
import com.calnodor.www.MainActivity;
import com.calnodor.www.R;
import com.calnodor.www.bean.AllCouponListBean;
import com.calnodor.www.bean.BindCouponBean;
import com.calnodor.www.databasebean.OrderCoupon;
import com.calnodor.www.util.ComUtils;
import com.calnodor.www.webservice.GetBeanForWebService;

public class CouponManagerHandler extends BaseHandler {


	public CouponManagerHandler(Context context, int viewId) {
		super(context, viewId);
	}

	TextView mGoYYHBut;
	View mGoYYHView;
	ListView couponList;
	MyAdapter adapter;
	BindCouponTask bindTask;
	GetAllCouponTask allCouponTask;
	/**
	 * Holds the last accepted list reply. It is null until one arrives and is reset to null before
	 * each reload, which makes MyAdapter report zero rows.
	 */
	AllCouponListBean allCouponListBean;
	EditText editText;
	TextView bindButton;
	/**
	 * Holds the username the current list was fetched for; onReturnConvertView compares it to the
	 * current login to spot a user switch.
	 */
	String userName = "";

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.coupon_ok) {
			String coupon = editText.getText().toString();
			coupon = coupon.trim();
			// Input that is blank or only whitespace never reaches the service; the user gets a
			// prompt toast instead.
			if (!coupon.equals("")) {
				// A new bind starts only if none has run yet or the last one has finished. A tap
				// while a bind is running is ignored, so the same code is not sent twice in
				// parallel. Both branches of onPostExecute set isStop.
				if (bindTask == null || (bindTask != null && bindTask.isStop)) {
					bindTask = new BindCouponTask();
					bindTask.execute(coupon);
				}
			} else {
				BaseApp.showToast(R.string.input_coupon_id);
			}
		}else if (v.getId() == R.id.go_yyh) {
			// Replaces the container's content with the view of factory handler 11.
			MainActivity.removeContainerView();
			BaseHandler createHandler = MainActivity.mFactory.createHandler(11);
			MainActivity.mContainerView.addView(createHandler.getConvertView());
		}else if (v.getId() == R.id.back_image) {
			ComUtils.jumpMine();
		}
	}

	class BindCouponTask extends AsyncTask<String, String, BindCouponBean> {
		boolean isStop = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected BindCouponBean doInBackground(String... params) {
			return GetBeanForWebService.bindCoupon(params[0]);
		}

		@Override
		protected void onPostExecute(BindCouponBean result) {
			super.onPostExecute(result);

			if (result == null) {
				BaseApp.showToast(R.string.load_fail);
				mProgressDialog.dismiss();
				isStop = true;
			} else {
				// Any non-null reply, accepted or not, clears the input and shows the server's
				// detail text. The progress dialog stays up here; the follow-on list reload shows
				// it again and dismisses it in its own onPostExecute.
				editText.setText("");
				BaseApp.showToast(result.detail);
				isStop = true;

				allCouponTask = new GetAllCouponTask();
				allCouponTask.execute();
			}
		}
	}

	class GetAllCouponTask extends AsyncTask<String, String, AllCouponListBean> {
		boolean isCancel = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected AllCouponListBean doInBackground(String... params) {
			return GetBeanForWebService.getAllCouponListBeanForWebService();
		}

		@Override
		protected void onPostExecute(AllCouponListBean result) {
			super.onPostExecute(result);
			if (!isCancel) {

				mProgressDialog.dismiss();
				if (result == null) {
					BaseApp.showToast(R.string.load_fail);
				} else {

					// state is compared as the string "true". Any other value is a failure and
					// leaves allCouponListBean as it was, which may be null after a reset.
					if (!result.state.equals("true")) {
						BaseApp.showToast(R.string.load_fail);
					} else {
						allCouponListBean = result;
						// An empty list hides the ListView and shows the go view in its place.
						if (allCouponListBean.orderCouponList.size() == 0) {
							couponList.setVisibility(View.GONE);
							mGoYYHView.setVisibility(View.VISIBLE);
						}else{
							adapter.notifyDataSetChanged();
							couponList.setVisibility(View.VISIBLE);
							mGoYYHView.setVisibility(View.GONE);
						}
					}
				}
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	@Override
	public void bringView() {

		mConvertView = viewInflater(R.layout.coupon__manage_view);
		couponList = (ListView) findViewById(R.id.coupon_list);
		
		mGoYYHView = findViewById(R.id.go_yyh_view);
		mGoYYHBut = (TextView) findViewById(R.id.go_yyh);
		mGoYYHBut.setOnClickListener(this);
		
		adapter = new MyAdapter();
		couponList.setAdapter(adapter);

		editText = (EditText) findViewById(R.id.input_coupon);
		bindButton = (TextView) findViewById(R.id.coupon_ok);
		bindButton.setOnClickListener(this);

		findViewById(R.id.back_image).setOnClickListener(this);

		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Any editor action, such as the keyboard's done key, runs the same path as
				// tapping the bind button. Returning false lets the default handling go on.
				bindButton.performClick();
				return false;
			}
		});
	}

	@Override
	public void onReturnConvertView() {
		// mConvertView is null until bringView has run, so no reload is tried before the views
		// exist.
		if (mConvertView != null
				&& (allCouponListBean == null || !userName.equals(BaseApp.mLoginBean.username) || BaseApp.isUpdataCoupon)) {
			// Appending "" keeps userName non-null even when the login has no username.
			userName = BaseApp.mLoginBean.username + "";
			// Clearing the list before the fetch makes the adapter show no rows rather than a
			// previous user's coupons.
			allCouponListBean = null;
			adapter.notifyDataSetChanged();
			allCouponTask = new GetAllCouponTask();
			allCouponTask.execute();
		}
	}

	@Override
	public void onInitInflater() {
		allCouponTask = new GetAllCouponTask();
		allCouponTask.execute();
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports zero rows while no list is loaded, so getItem and getView are never asked
			// for a position in a null list.
			return allCouponListBean !=null? allCouponListBean.orderCouponList.size():0;
		}

		@Override
		public OrderCoupon getItem(int position) {
			return allCouponListBean.orderCouponList.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final OrderCoupon orderCoupon = getItem(position);
			ViewHandler mViewHandler;
			// A recycled row keeps its two TextViews in its tag, so lookups only happen when a new
			// row is inflated.
			if (convertView == null) {
				convertView = viewInflater(R.layout.coupon_manager_list_item);
				mViewHandler = new ViewHandler();
				mViewHandler.titleText = (TextView) convertView
						.findViewById(R.id.couponTitle);
				mViewHandler.validataText = (TextView) convertView
						.findViewById(R.id.validata);
				convertView.setTag(mViewHandler);
			} else {
				mViewHandler = (ViewHandler) convertView.getTag();
			}
			mViewHandler.titleText.setText(orderCoupon.title);
			mViewHandler.validataText.setText(orderCoupon.endtime);
			return convertView;
		}

		class ViewHandler {
			TextView titleText, validataText;
		}
	}

}
