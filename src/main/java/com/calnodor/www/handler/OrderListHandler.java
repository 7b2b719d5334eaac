/*
 * Shows the signed-in user's orders in a paged list with a "load more" footer, and lets the user
 * cancel unpaid orders, pay, pick a payment method, view shipping details, open a product, rate an
 * item or hide an order locally. GetOrderListTask fetches one page at a time into orderListBean,
 * which OrderListAdapter renders and which every other task reads or edits. When a page arrives,
 * DownloadBitmapTask caches any missing product thumbnails and refreshes the list so rows pick
 * them up. The isClearData flag decides whether returning to this screen reloads from page zero or
 * keeps the list it has.
 */
package com.calnodor.www.handler;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnodor.www.BaseApp;
import com.calnodor.www.Consts;
import com.calnodor.www.MainActivity;
import com.calnodor.www.PayActivity;
import com.calnodor.www.ProductDeatilActivity;
import com.calnodor.www.R;
import com.calnodor.www.alipay.AlixActivity;
import com.calnodor.www.bean.CancelUsrOrderByIDBean;
import com.calnodor.www.bean.UsrOrderByIDListBean;
import com.calnodor.www.bean.UsrOrderListBean;
import com.calnodor.www.bean.UsrOrderOneListBean;
import com.calnodor.www.databasebean.UsrOrder;
import com.calnodor.www.userdefinedview.CommonCustomDialog;
import com.calnodor.www.userdefinedview.SimplePromptDialog;
import com.calnodor.www.util.ComUtils;
import com.calnodor.www.webservice.GetBeanForWebService;
import com.calnodor.www.webservice.WebImageService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen handler for the order list; it also receives long presses on list rows, which hide an
 * order locally after confirmation.
 */
public class OrderListHandler extends BaseHandler implements AdapterView.OnItemLongClickListener{
	ListView orderListView;
	OrderListAdapter listAdapter;
	private TextView no_order;
	LoadProductDetailMessageTask detailTask;
	GetOrderListTask orderTask;
	DownloadBitmapTask bitmapTask;
	GetLogisTask getLogisTask;
	CancelOrderTask cancelOrderTask;
	Button footerButtonView;
	TextView logisName;
	TextView logisNO;
	SimplePromptDialog dialog;
	TextView msgText;
	View footerView;
	private ImageView payImg1;
	private ImageView payImg3;
	/**
	 * When true, returning to or leaving this screen drops the loaded orders;
	 * LoadProductDetailMessageTask clears it so that coming back from a product keeps the list.
	 */
	public boolean isClearData = true;
	/**
	 * Sent to the order-list service with every page request, so all pages loaded into one list
	 * share the same filter.
	 */
	public int orderType = 0;
	private View windownView;
	/**
	 * Logistics name, number and trace from the last successful GetLogisTask, read by
	 * showLogisDialog.
	 */
	String name,no,content;
	/**
	 * Payment choice shared by all instances: 1 routes "go pay" to AlixActivity and any other
	 * value to PayActivity; it is loaded from and saved to the "paymodel" preference.
	 */
	public static int payChose;
	Context mcontext;
	public OrderListHandler(Context context, int handlerId){
		super(context, handlerId);
		mcontext=context;
	}
	public UsrOrderListBean orderListBean;
	
	@Override
	public void onClick(View v) {
		// The logistics dialog is closed on every click; its confirm button also routes here, and
		// since no case matches its id, closing is all that button does.
		dialog.cancel();
		switch(v.getId()) {
		// Back tears this screen down and mounts a fresh handler from the factory in the
		// container.
		case R.id.back_image:{
			MainActivity.removeContainerView();
			destroyConvertView();
			BaseHandler createHandler=MainActivity.mFactory.createHandler(29);
			createHandler.setPreviousView(10);
			MainActivity.mContainerView.addView(createHandler.getConvertView());
			break;
		}}
	}
	private void setChoseNormalbg(){
		payImg3.setImageResource(R.drawable.cart_check_box);
		payImg1.setImageResource(R.drawable.cart_check_box);
	}
	/**
	 * Flags any list or logistics request still running so its onPostExecute skips its result, and
	 * restores the footer text so the user can request the page again.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		if(orderTask != null ) {
			orderTask.isCancel = true;
			footerButtonView.setText(R.string.load_more);
		}
		if(getLogisTask != null) {
			getLogisTask.isCancel = true;
		}
	}
	@Override
	public void bringView() {
		// Builds the list, its load-more footer and the logistics dialog once; the order data
		// itself comes later from GetOrderListTask.
		mConvertView = viewInflater(R.layout.myorder_new_view);
		no_order = (TextView)findViewById(R.id.no_order);
		orderListView = (ListView)findViewById(R.id.orderListView);
		
		findViewById(R.id.back_image).setOnClickListener(this);
		listAdapter= new OrderListAdapter();
		footerView = LayoutInflater.from(mContext).inflate(R.layout.order_more_view,null);
		footerButtonView = (Button)footerView.findViewById(R.id.more_button);
		// The footer starts out showing "loading" text, which the click handler below treats as
		// busy, so clicks do nothing until the first page's result resets it.
		footerButtonView.setText(R.string.loading_more);
		footerButtonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A footer reading "loading" means a request is in flight, so the click is ignored
				// to avoid fetching the same page twice.
				if(!footerButtonView.getText().toString().equals(mContext.getString(R.string.loading_more) )){
					// With no data yet (for example after a failed first load), the next request
					// starts again at page zero.
					if(orderListBean == null) {
						orderTask = new GetOrderListTask();
						orderTask.execute();
					}else {
						// pages hold 5 orders each; countPage is the last zero-based page index
						int countPage = 0;
						// Example: total 12 gives 12 % 5 = 2, so countPage = 2 (pages 0 to 2);
						// total 10 gives 10 % 5 = 0, so countPage = 1 (pages 0 and 1).
						if(orderListBean.total % 5 > 0) {
							countPage = orderListBean.total / 5;
						}else {
							countPage = (orderListBean.total / 5) -1;
						}
						// A new page is requested only while the last loaded page index is below
						// the final page.
						if(orderListBean!= null && orderListBean.pageindex < countPage){
							orderTask = new GetOrderListTask();
							orderTask.execute();
							footerButtonView.setText(R.string.loading_more);
						}
					}
				}
				
			}
		});
		orderListView.addFooterView(footerView);
		orderListView.setAdapter(listAdapter);
		orderListView.setOnItemLongClickListener(this);
		// One logistics dialog is built here and reused, with new text filled in by
		// showLogisDialog each time.
		dialog = new SimplePromptDialog(mContext);
		View v= viewInflater(R.layout.logistics_common_dialog_layout);
		((TextView)v.findViewById(R.id.titleText)).setText(R.string.logisMsg);
		msgText = (TextView) v.findViewById(R.id.msgText);
		Button button = (Button) v.findViewById(R.id.posButton);
		logisName = (TextView) v.findViewById(R.id.logisName);
		logisNO = (TextView) v.findViewById(R.id.logisNO);
		button.setOnClickListener(this);
		dialog.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onReturnConvertView() {
		// The stored payment choice is reread each time the screen comes back, defaulting to 1
		// when none is saved.
		payChose=mContext.getSharedPreferences("coling_model", 0).getInt("paymodel", 1);
		if(mConvertView != null) {
			// Reload from page zero by clearing the list first, since GetOrderListTask only
			// appends when orderListBean is non-null.
			if(isClearData) {
				orderListBean = null;
				orderTask = new GetOrderListTask();
				orderTask.execute();
				Log.e("onReturnConvertView",orderType+"");
			}else {
				// A skipped reload applies once; the flag goes back to true so the next return
				// reloads again.
				isClearData = true;
			}
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onInitInflater() {
		payChose=mContext.getSharedPreferences("coling_model", 0).getInt("paymodel", 1);
		orderTask = new GetOrderListTask();
		orderTask.execute();
	}

	/**
	 * Unless a product screen asked to keep it, the loaded list is dropped when this screen is
	 * removed, so the adapter shows nothing until the next load.
	 */
	@Override
	public void onRemove() {
		Log.e("onRemove","onRemove");
		if(isClearData) {
			orderListBean = null;
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyBack() {
		Log.e("onKeyBack","onKeyBack");
		if(isClearData) {
			orderListBean = null;
			listAdapter.notifyDataSetChanged();
		}
		return super.onKeyBack();
	}



	/**
	 * Renders one row per order in orderListBean; with no data it reports zero rows.
	 */
	class OrderListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if(orderListBean != null) {
				if(orderListBean.usrOrderOneListBeanList.size()==0) {
					no_order.setVisibility(View.VISIBLE);
				}else {
					no_order.setVisibility(View.GONE);
				}
				return orderListBean.usrOrderOneListBeanList.size();
			}
			return 0;
		}

		@Override
		public UsrOrderOneListBean getItem(int arg0) {
			return orderListBean.usrOrderOneListBeanList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		/**
		 * bean and handler hold the row most recently bound by getView; each call overwrites them.
		 */
		protected AlertDialog dialogPay;
		HandlerView handler;
		UsrOrderOneListBean bean;
		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			bean = getItem(arg0);
			if(convertView == null) {
				handler = new HandlerView();
				convertView = viewInflater(R.layout.order_item_view);
				handler.statusLinear1 = (LinearLayout) convertView.findViewById(R.id.statusLinear1);
				handler.statusLinear2 = (LinearLayout) convertView.findViewById(R.id.statusLinear2);
				
				handler.orderIdText = (TextView) convertView.findViewById(R.id.orderId);
				handler.orderLogsi = (ImageView) convertView.findViewById(R.id.orderLogsi);
				handler.countPriceText = (TextView) convertView.findViewById(R.id.countPrice);
				handler.payTypeText = (TextView) convertView.findViewById(R.id.payType);
				handler.orderTimeText = (TextView) convertView.findViewById(R.id.orderTime);
				
				handler.statusText1 = (TextView) convertView.findViewById(R.id.status1);
				handler.statusText2 = (TextView) convertView.findViewById(R.id.status2);
				
				handler.orderAddrText = (TextView) convertView.findViewById(R.id.orderAddr);
				handler.orderNameText = (TextView) convertView.findViewById(R.id.orderName);
				handler.orderContactText = (TextView) convertView.findViewById(R.id.orderContact);
				handler.cancelOrderButton = (TextView) convertView.findViewById(R.id.cancelOrder);
				handler.productListView = (LinearLayout) convertView.findViewById(R.id.productList);
				handler.productCountText = (TextView) convertView.findViewById(R.id.product_number);
				handler.goPay = (TextView) convertView.findViewById(R.id.goPay);
				handler.closing_message=(TextView)convertView.findViewById(R.id.closing_message);
				convertView.setTag(handler);
			}else {
				handler = (HandlerView)convertView.getTag();
			}
			// Orders with status 3 or 5 show the logistics icon and the second status layout; all
			// others show the first status layout.
			if(bean.status == 3|| bean.status == 5 ){
				handler.orderLogsi.setVisibility(View.VISIBLE);
				handler.statusLinear2.setVisibility(View.VISIBLE);
				handler.statusLinear1.setVisibility(View.GONE);
			}else{
				handler.orderLogsi.setVisibility(View.GONE);
				handler.statusLinear2.setVisibility(View.GONE);
				handler.statusLinear1.setVisibility(View.VISIBLE);
			}
			handler.orderIdText.setText(bean.orderno);
			handler.countPriceText.setText(bean.realpay + "");
			handler.orderTimeText.setText(bean.time);
			handler.statusText1.setText(bean.getStatusMsg());
			handler.statusText2.setText(bean.getStatusMsg());
			handler.orderAddrText.setText(bean.address);
			handler.orderNameText.setText(bean.consignee);
			handler.payTypeText.setText("(" + mContext.getString(bean.getPayType()) + ")");
			handler.orderContactText.setText(bean.tel);
			handler.closing_message.setText("留言&备注："+bean.message);
			// The row position goes into the tags of every clickable child so the shared listener
			// can find its order with getItem.
			handler.orderLogsi.setTag(arg0);
			handler.payTypeText.setTag(arg0);
			handler.orderLogsi.setOnClickListener(listener);
			handler.payTypeText.setOnClickListener(listener);
			// Product rows are rebuilt on every bind and the old ones removed first, because a
			// recycled row still holds the products of the order it showed before.
			View[] views = getProductViewList(bean.usrOrderByIDList,bean.status);
			int length = views.length;
			handler.productListView.removeAllViews();
			for(int i = 0; i < length; i++) {
				handler.productListView.addView(views[i], i);
			}
			// Only status 1 orders show the cancel button, and among them only paytype 1 or 2 show
			// "go pay".
			if(bean.status==1){
				handler.cancelOrderButton.setVisibility(View.VISIBLE);
				handler.cancelOrderButton.setTag(arg0);
				handler.cancelOrderButton.setOnClickListener(listener);
				if(bean.paytype==1||bean.paytype==2){
					handler.goPay.setTag(arg0);
					handler.goPay.setOnClickListener(listener);
					handler.goPay.setVisibility(View.VISIBLE);
				}else{
					// Listeners are cleared on hidden buttons because recycled rows would
					// otherwise keep the listener from an earlier order.
					handler.goPay.setOnClickListener(null);
					handler.goPay.setVisibility(View.GONE);
				}
			}else{
				handler.cancelOrderButton.setVisibility(View.INVISIBLE);
				handler.cancelOrderButton.setOnClickListener(null);
				handler.goPay.setOnClickListener(null);
				handler.goPay.setVisibility(View.GONE);
			}
			return convertView;
		}
		/**
		 * One listener serves all rows: it reads the row position from the clicked view's tag and
		 * branches on the view id; the final else branch handles the "go pay" button.
		 */
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int itemId = (Integer)arg0.getTag();
				UsrOrderOneListBean orderBean = getItem(itemId);
				if(arg0.getId() == R.id.orderLogsi) {
					getLogisTask = new GetLogisTask();
					// Shipping details are fetched by order id and shown in the logistics dialog
					// when they arrive.
					getLogisTask.execute(orderBean.id);
				}else if(arg0.getId() == R.id.cancelOrder) {
					cancelOrderTask = new CancelOrderTask();
					cancelOrderTask.execute(orderBean);
				
				}else if(arg0.getId() == R.id.payType){
					// Builds a fresh payment-method dialog on each click; payImg1 and payImg3
					// point at this dialog's check marks for setChoseNormalbg.
					windownView=LayoutInflater.from(mContext).inflate(R.layout.chose_paytype, null);
					payImg1=(ImageView)windownView.findViewById(R.id.paychose1);
					payImg3=(ImageView)windownView.findViewById(R.id.paychose3);
					dialogPay=new AlertDialog.Builder(mContext).create();
					Window window=dialogPay.getWindow();
					window.getAttributes().gravity=Gravity.CENTER_VERTICAL;
					// Width and content are set after show(), since the dialog window applies its
					// own layout when it is shown.
					dialogPay.show();
					dialogPay.getWindow().setLayout(mContext.getResources()
							.getDimensionPixelSize(R.dimen.dimen_330_dip), ViewGroup.LayoutParams.WRAP_CONTENT);
					window.setContentView(windownView);
					window.setWindowAnimations(R.style.AnimationPop);
					//支付宝支付选择
					LinearLayout paychose1=(LinearLayout)windownView.findViewById(R.id.payLayout1);
					paychose1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Choosing a method clears both check marks, checks this one, saves
							// the choice to preferences and closes the dialog; later "go pay"
							// clicks use it.
							setChoseNormalbg();
							payImg1.setImageResource(R.drawable.cart_check_box_checked);
							payChose=1;
							SharedPreferences sp=mContext.getSharedPreferences("coling_model", 0);
							sp.edit().putInt("paymodel", 1).commit();
							listAdapter.setPayType("支付宝");
							dialogPay.dismiss();
						}
					});
					//微信支付选择
					LinearLayout paychose3=(LinearLayout)windownView.findViewById(R.id.payLayout3);
					paychose3.setOnClickListener(new View.OnClickListener() {
					
						@Override
						public void onClick(View v) {
							setChoseNormalbg();
							payImg3.setImageResource(R.drawable.cart_check_box_checked);
							payChose=2;
							SharedPreferences sp=mContext.getSharedPreferences("coling_model", 0);
							sp.edit().putInt("paymodel", 2).commit();
							listAdapter.setPayType("微信支付");
							dialogPay.dismiss();
						}
					});				
				}else{
					// Hands the order number and amount to the payment screen chosen by payChose,
					// then calls ComUtils.jumpHome.
					if(payChose==1){
						Intent intent = new Intent(mContext, AlixActivity.class);
						intent.putExtra("title", "淘鞋网, 淘你喜欢的鞋");
						intent.putExtra("orderId", orderBean.orderno);
						intent.putExtra("countPrice", orderBean.realpay);
						mContext.startActivity(intent);
						ComUtils.jumpHome();
					}else{
						Intent intent = new Intent(mContext, PayActivity.class);
						intent.putExtra("title", "淘鞋网, 淘你喜欢的鞋");
						intent.putExtra("orderId", orderBean.orderno);
						intent.putExtra("countPrice", orderBean.realpay);
						mContext.startActivity(intent);
						ComUtils.jumpHome();
					}
				}
				
			}
		};
		/**
		 * Writes the label into the holder of the last row bound, then refreshes the list, which
		 * rebinds every row and sets payTypeText again from each order's own pay type.
		 */
		public void setPayType(String paytype){
			handler.payTypeText.setText(paytype);
			listAdapter.notifyDataSetChanged();
		}
		/**
		 * View holder kept in each row's tag so rebinding skips the lookups.
		 */
		class HandlerView {
			LinearLayout statusLinear1;
			LinearLayout statusLinear2;
			
			TextView orderIdText;
			ImageView orderLogsi;
			TextView countPriceText;
			TextView payTypeText;
			TextView orderTimeText;
			
			TextView statusText1;
			TextView statusText2;
			
			TextView orderAddrText;
			TextView orderNameText;
			TextView orderContactText;
			TextView cancelOrderButton;
			LinearLayout productListView;
			
			TextView productCountText;
			TextView goPay;
			TextView closing_message;
		}
	}

	/**
	 * Inflates one view per product of an order; the order's status decides whether the rate
	 * button is active.
	 */
	private View[] getProductViewList(final List<UsrOrder> list,int status){
		int len = list.size();
		View[] views = new View[len];
		for(int i = 0; i < len; i++) {
			UsrOrder usrOrder = list.get(i);
			views[i] = viewInflater(R.layout.orderproduct_list_item);
			ImageView img = (ImageView)views[i].findViewById(R.id.logo);
			// Thumbnails come from the shared image loader; once DownloadBitmapTask caches new
			// files and refreshes the list, this runs again and picks them up.
			img.setImageBitmap(BaseApp.imageLoader.loadBitmapByUrl(usrOrder.picurl));
			TextView title = (TextView)views[i].findViewById(R.id.product_title);
			Button button = (Button)views[i].findViewById(R.id.button1);
			title.setText(usrOrder.name);
			TextView price = (TextView)views[i].findViewById(R.id.product_price);
			price.setText(usrOrder.price+mContext.getString(R.string.yuan));
			TextView size = (TextView)views[i].findViewById(R.id.product_size);
			size.setText(usrOrder.size);
			TextView color = (TextView)views[i].findViewById(R.id.product_color);
			color.setText(usrOrder.colour);
			// The index is stored as a string tag and parsed back on click to find the product in
			// the list captured by this method.
			views[i].setTag("" + i);
			views[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int id = Integer.parseInt((String)v.getTag());
					UsrOrder temp = list.get(id);
					// Only products whose onsale field equals "1" open the detail screen; others
					// just show a toast.
					if(temp.onsale.equals("1")){
						detailTask = new LoadProductDetailMessageTask();
						detailTask.execute(temp.commodityid);
					}else{
						BaseApp.showToast("对不起，该商品已经下架.");
					}
				}
			});
			// A product that is not yet rated (isgrade 0) in a status 5 order gets the rate
			// button, which passes the product to a new handler through setTag.
			if(usrOrder.isgrade==0&&status==5){
				button.setText(R.string.eva_click);
				button.setTag(usrOrder);
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						BaseHandler handler = MainActivity.mFactory.createHandler(27);
						handler.setPreviousView(20);
						handler.setTag(arg0.getTag());
						MainActivity.removeContainerView();
						MainActivity.mContainerView.addView(handler.getConvertView());
					}
				});
			}else
			{
				// Otherwise the button takes no clicks; the inflated layout's own label stays.
				button.setClickable(false);
			}

		}
		return views;
	}
	/**
	 * Fills the shared logistics dialog from the fields GetLogisTask set, then sizes it after
	 * show() so the width sticks.
	 */
	private void showLogisDialog() {
		msgText.setText(content);
		logisName.setText(name);
		logisNO.setText(no);
		dialog.show();
		dialog.getWindow().setLayout(mContext.getResources().getDimensionPixelSize(R.dimen.x535), ViewGroup.LayoutParams.WRAP_CONTENT);
	}


	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int arg2,long arg3) {
		final CommonCustomDialog dialog=new CommonCustomDialog(mContext);
		dialog.setDialogTitle(R.string.tishi);
		dialog.setDialogContent(R.string.aresuredelete);
		dialog.setRightBtnText(R.string.ok);
		dialog.setLeftBtnText(R.string.cancel);
		View.OnClickListener listener=new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				// The bounds check skips the footer row, whose position equals getCount().
				if(orderListBean != null && arg2 < listAdapter.getCount()) {
					UsrOrderOneListBean orderBean = listAdapter.getItem(arg2);
					// Removes the order only from the local list; no server call is made, and the
					// running total of hidden orders is increased and saved to preferences.
					orderListBean.usrOrderOneListBeanList.remove(orderBean);
					BaseApp.CancelOrderNum++;
					mContext.getSharedPreferences("cancelOrdernum", 0).edit().putInt("cancelOrdernum", BaseApp.CancelOrderNum).commit();
					listAdapter.notifyDataSetChanged();
				}
				dialog.cancel();
			}
		};
		dialog.setRightBtnListener(listener);
		View.OnClickListener listener2=new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		};
		dialog.setLeftBtnListener(listener2);
		dialog.show();
		dialog.getWindow().setLayout(mContext.getResources().getDimensionPixelSize(R.dimen.x535), ViewGroup.LayoutParams.WRAP_CONTENT);
		return true;
	}
	/**
	 * Fetches shipping details for one order id on a background thread, then shows them in the
	 * logistics dialog.
	 */
	class GetLogisTask extends AsyncTask<String, String, UsrOrderByIDListBean>{
		public boolean isCancel = false;
		@Override
		 protected void onPreExecute() { 
			super.onPreExecute();
			mProgressDialog.show();
		}
		@Override
		protected UsrOrderByIDListBean doInBackground(String... arg0) {
			return GetBeanForWebService.getUsrOrderByIDList(arg0[0]);
		}
		@Override
		protected void onPostExecute(UsrOrderByIDListBean result) {
			super.onPostExecute(result);
			// If the user cancelled the progress dialog, onCancel already set isCancel and the
			// result is dropped.
			if(!isCancel){
				mProgressDialog.dismiss();
				if(result == null) {
					BaseApp.showToast(R.string.load_fail);
				}else if(!result.isAccess()){
					BaseApp.showToast(R.string.load_fail);
				}else{
					name = result.logisticsName;
					no = result.logisticsNo;
					content = result.logisticsTrace;
					showLogisDialog();
				}
			}
		}
	}


	/**
	 * Cancels one order on the server; on a non-null result the same bean object is removed from
	 * the list and the server's detail message is shown.
	 */
	class CancelOrderTask extends AsyncTask<UsrOrderOneListBean, String, CancelUsrOrderByIDBean> {
		/**
		 * Kept from doInBackground so onPostExecute removes the exact object that was passed in.
		 */
		UsrOrderOneListBean bean;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected CancelUsrOrderByIDBean doInBackground(UsrOrderOneListBean... params) {
			bean = params[0];
			if(bean!= null ) {
				return GetBeanForWebService.GetCancelUsrOrderByID(bean.id);
			}else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(CancelUsrOrderByIDBean result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			if(result == null){
				BaseApp.showToast(R.string.load_fail);
			}else{
				orderListBean.usrOrderOneListBeanList.remove(bean);
				listAdapter.notifyDataSetChanged();
				BaseApp.showToast(result.detail);
			}
		}

	}
	/**
	 * Loads the next page of orders: page 0 when orderListBean is null, otherwise the page after
	 * the last one loaded.
	 */
	class GetOrderListTask extends AsyncTask<Integer, String, UsrOrderListBean> {
		boolean isCancel = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog appears only for a first load; later pages rely on the footer's
			// "loading" text.
			if(orderListBean == null) {
				mProgressDialog.show();
			}
		}

		@Override
		protected UsrOrderListBean doInBackground(Integer... params) {
			// -1 + 1 makes the first request ask for page 0.
			int pageIndex = -1;
			if(orderListBean != null) {
				pageIndex = orderListBean.pageindex;
			}
			return GetBeanForWebService.getUsrOrderList(pageIndex + 1,orderType);
		}

		@Override
		protected void onPostExecute(UsrOrderListBean result) {
			super.onPostExecute(result);
			Log.e("UsrOrderListBean",""+(result == null ? 0 : result.usrOrderOneListBeanList.size()));
			if(!isCancel){
				mProgressDialog.dismiss();
				// A failure resets the footer to "load more" so the user can retry the same page.
				if(result == null || !result.isAccess()){
					BaseApp.showToast(R.string.load_fail);
					footerButtonView.setText(R.string.load_more);
				}else{
					
					// A first page becomes the list; later pages are merged into the list with
					// addValues, which the page arithmetic below reads again.
					if(orderListBean == null) {
						orderListBean = result;
					}else {
						orderListBean.addValues(result);
					}
					listAdapter.notifyDataSetChanged();
					int countPage = 0;
					if(orderListBean.total % 5 > 0) {
						countPage = orderListBean.total / 5;
					}else {
						countPage = (orderListBean.total / 5) - 1;
					}
					// Example: total 7 gives countPage 1, so after page 0 the footer stays and
					// after page 1 it hides.
					if(countPage> orderListBean.pageindex) {
						footerButtonView.setText(R.string.load_more);
						footerButtonView.setVisibility(View.VISIBLE);
					}else {

						footerButtonView.setVisibility(View.GONE);
					}

					// Any running thumbnail download is flagged to stop before a new one starts
					// over the whole enlarged list.
					if(bitmapTask != null)
						bitmapTask.isCancel =true;
					bitmapTask = new DownloadBitmapTask();
					bitmapTask.execute();
				}

			}
		}
	}
	/**
	 * Downloads thumbnails that are missing from the cache and refreshes the list after each one
	 * that succeeds.
	 */
	class DownloadBitmapTask extends AsyncTask<Object, Object, Object> {
		public boolean isCancel = false;
		private List<String> urlList = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setPicUrl();
		}
		/**
		 * Collects every product image URL of every loaded order; it runs in onPreExecute on the
		 * UI thread, so the list is read before the background loop starts.
		 */
		public void setPicUrl(){
			if(orderListBean  != null){
				urlList = new ArrayList<>();
				int len = orderListBean.usrOrderOneListBeanList.size();
				for(int i = 0;i< len; i++){
					int size = orderListBean.usrOrderOneListBeanList.get(i).usrOrderByIDList.size();
					for(int j = 0; j< size; j++){
						urlList.add(orderListBean.usrOrderOneListBeanList.get(i).usrOrderByIDList.get(j).picurl);
					}
				}
			}
		}
		@Override
		protected Object doInBackground(Object... params) {
			if(orderListBean  != null){
				boolean temp;
				if(Consts.DEBUG) Log.i("图片加载进程", "刚刚启动...");
				int len = urlList.size();
				// The loop checks isCancel before each URL, so a newer task can stop this one
				// between downloads.
				for(int i = 0; i < len && !isCancel; i++){
					if(Consts.DEBUG) Log.i("图片加载进程"+i,urlList.get(i));
					
					// Cache file name is the thumb directory, token, cache version and the URL's
					// hashCode, so a file that already exists is not fetched again.
					String path = new StringBuilder().append(Consts.THUMB_DIR)
							.append(Consts.TOKEN).append(BaseApp.mCachVersion).append(urlList.get(i).hashCode()).toString();
					File file = new File(path);

					if(!file.exists()){
						temp = WebImageService.downloadAndRoundedCornerBitmap(urlList.get(i));
						if(temp){
							// Each saved file triggers onProgressUpdate, which refreshes the list
							// so rows reload images from the cache.
							publishProgress();
						}
					}
				}
			}

			return null;
		}


		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			listAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(Consts.DEBUG) Log.i("图片加载进程", "我已经跑完咯...");
		}

	}

	/**
	 * Fetches a product's details and, on success, opens the product detail screen.
	 */
	class LoadProductDetailMessageTask extends AsyncTask<String, Object, Object> {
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
		protected Object doInBackground(String...params) {

			// A null product id skips the request and is reported as a load failure.
			return params[0] == null ? null : GetBeanForWebService.getProductDetailListForWebService(params[0]);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(!isCancel) {
				mProgressDialog.dismiss();
				if(result != null )	{
					// Keeps the current order list when this screen comes back from the product
					// screen, instead of reloading from page zero.
					isClearData = false;
					// The details are passed to a new handler through setTag before the detail
					// activity is started.
					BaseHandler handler = MainActivity.mFactory.createHandler(3);
					handler.setTag(result);
					handler.setPreviousView(20);
					mContext.startActivity(new Intent(mContext,ProductDeatilActivity.class));
				}else{
					BaseApp.showToast(R.string.load_fail);
				}
			}

		}
	}
}
