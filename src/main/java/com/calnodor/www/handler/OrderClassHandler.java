/*
 * Shows a screen of five order categories, each labelled with how many orders it holds, and opens
 * the matching order list when one is tapped. GetOrderClassNumTask fetches all five counts in one
 * web call behind the progress dialog, and fills them into the labels when it finishes. It runs on
 * first inflation and again whenever the view is returned to. The task field is shared with
 * onCancel, so cancelling the dialog makes the pending result be ignored.
 */
package com.calnodor.www.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.calnodor.www.BaseApp;
import com.calnodor.www.MainActivity;
import com.calnodor.www.R;
import com.calnodor.www.bean.OrderClassNumberBean;
import com.calnodor.www.util.ComUtils;
import com.calnodor.www.webservice.GetBeanForWebService;

public class OrderClassHandler extends BaseHandler{
	GetOrderClassNumTask task;
	TextView orderClass1, orderClass2, orderClass3, orderClass4, orderClass5;

	public OrderClassHandler(Context context, int handlerId) {
		super(context, handlerId);
	}

	@Override
	public void onClick(View v) {
		// Only the five category labels use this listener, and the back button has its own, so one
		// of the cases below always replaces the -1.
		int ordertype = -1;
		
		switch (v.getId()) {
		case R.id.class1:
			ordertype = OrderClassNumberBean.CLASS1;
			break;
		case R.id.class2:
			ordertype = OrderClassNumberBean.CLASS2;
			break;
		case R.id.class3:
			ordertype = OrderClassNumberBean.CLASS3;
			break;
		case R.id.class4:
			ordertype = OrderClassNumberBean.CLASS4;
			break;
		case R.id.class5:
			ordertype = OrderClassNumberBean.CLASS5;
			break;

		}
		
		// The order list handler is built fresh on each tap, so the chosen type is set on it
		// before its view is added to the container.
		OrderListHandler orderList = (OrderListHandler)MainActivity.mFactory.createHandler(20);
		orderList.setPreviousView(29);
		orderList.orderType = ordertype;
		MainActivity.removeContainerView();
		MainActivity.mContainerView.addView(orderList.getConvertView());
	}

	@Override
	public void bringView() {
		mConvertView = viewInflater(R.layout.myorder_class_view);
		orderClass1 = (TextView)findViewById(R.id.class1);
		orderClass2 = (TextView)findViewById(R.id.class2);
		orderClass3 = (TextView)findViewById(R.id.class3);
		orderClass4 = (TextView)findViewById(R.id.class4);
		orderClass5 = (TextView)findViewById(R.id.class5);
		
		orderClass1.setOnClickListener(this);
		orderClass2.setOnClickListener(this);
		orderClass3.setOnClickListener(this);
		orderClass4.setOnClickListener(this);
		orderClass5.setOnClickListener(this);
		
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ComUtils.jumpMine();
			}
		});
	}

	@Override
	public void onReturnConvertView() {
		// The guard skips the fetch until bringView has inflated the layout, because onPostExecute
		// writes into the label fields.
		if(mConvertView != null){
			task = new GetOrderClassNumTask();
			task.execute();
		}
	}

	@Override
	public void onInitInflater() {
		task = new GetOrderClassNumTask();
		task.execute();
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if(task != null)
			task.isCancel = true;
	}
	
	/**
	 * Runs one web call off the UI thread and shows its counts in the five labels. A null result
	 * or one whose isAccess() is false shows the same load-failure toast.
	 */
	class GetOrderClassNumTask extends AsyncTask<String, String, OrderClassNumberBean>{
		boolean isCancel = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}
		
		@Override
		protected OrderClassNumberBean doInBackground(String... params) {
			return GetBeanForWebService.getOrderClassNum();
		}

		@Override
		protected void onPostExecute(OrderClassNumberBean result) {
			super.onPostExecute(result);
			// After a cancel the method returns before dismiss, so it does not touch the dialog or
			// the labels.
			if(isCancel)
				return;
			mProgressDialog.dismiss();
			if(result == null){
				BaseApp.showToast(R.string.load_fail);
			}else{
				if(!result.isAccess()){
					BaseApp.showToast(R.string.load_fail);
				}else{
					String string = mContext.getString(R.string.order_class1);
			    	// replaceAll swaps every "0" character in the resource text for the count. For
			    	// example, with number1 = 12, each "0" becomes "12".
			    	orderClass1.setText(string.replaceAll("0", result.number1+""));
			    	
			    	string = mContext.getString(R.string.order_class2);
			    	orderClass2.setText(string.replaceAll("0", result.number2+""));
			    	
			    	string = mContext.getString(R.string.order_class3);
			    	orderClass3.setText(string.replaceAll("0", result.number3+""));
			    	
			    	string = mContext.getString(R.string.order_class4);
			    	// Unlike the other four, the fourth count is reduced by BaseApp.CancelOrderNum
			    	// before display. For example, 7 with 2 cancelled shows 5.
			    	int number = result.number4 - BaseApp.CancelOrderNum;
			    	orderClass4.setText(string.replaceAll("0", number+""));
			    	
			    	string = mContext.getString(R.string.order_class5);
			    	orderClass5.setText(string.replaceAll("0", result.number5+""));
				}
			}
		}
	}
}
