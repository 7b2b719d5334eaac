/*
 * Shows the order's coupons as a checkable list and hands the chosen one to the order-closing
 * handler. GetAllValidataCouponTask loads the coupons from the web service into
 * orderCouponListBean, which MyListAdapter reads for both count and rows. A row tap records its
 * position in seletedId and warns about coupons with status 0 or 2. The OK and back buttons both
 * schedule a delayed hand-off that passes the selected coupon, only when its status is 1, to the
 * handler from createHandler(9) and shows that handler's view.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnodor.www.BaseApp;
import com.calnodor.www.MainActivity;
import com.calnodor.www.R;
import com.calnodor.www.bean.OrderCouponListBean;
import com.calnodor.www.databasebean.OrderCoupon;
import com.calnodor.www.webservice.GetBeanForWebService;

public class SeletedCouponHandler extends BaseHandler{
    ListView mListView;
    TextView addCouponButton;
    
    MyListAdapter adapter;
    GetAllValidataCouponTask allCouponTask;
    OrderCouponListBean orderCouponListBean;
    
    /**
     * One Toast is reused so successive warnings replace its text instead of queuing up.
     */
    Toast toast;
    public SeletedCouponHandler(Context context, int postionType){
        super(context, postionType);
    }
    
    @Override
    public void onClick(View v){
        // Every click, the back button included, schedules this hand-off 100 ms later; the
        // factory's handler is cast to ClosingHandler and given the coupon only when one is
        // selected and its status is 1, otherwise null.
        new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ClosingHandler closingHandler=(ClosingHandler) MainActivity.mFactory.createHandler(9);
				if(adapter.getCount()!=0&&adapter.seletedId!=-1){
					OrderCoupon orderCoupon=adapter.getItem(adapter.seletedId);
					if(orderCoupon.status==1){
						closingHandler.mOrderCoupon=adapter.getItem(adapter.seletedId);
					}else
						closingHandler.mOrderCoupon=null;
					// Selection is cleared after the hand-off so a later visit starts with nothing
					// checked.
					adapter.seletedId=-1;
				}else
					closingHandler.mOrderCoupon=null;
				MainActivity.removeContainerView();
				MainActivity.mContainerView.addView(closingHandler.getConvertView());
			}
		}, 100);
        
        // The back button also swaps views at once; the posted hand-off then swaps again when it
        // runs.
        if(v.getId() == R.id.back_btn){
        	MainActivity.removeContainerView();
			BaseHandler createHandler = MainActivity.mFactory.createHandler(9);
			MainActivity.mContainerView.addView(createHandler.getConvertView());
        }
    }
    
    @Override
    public void bringView(){
        mConvertView=viewInflater(R.layout.closing_coupon_view);
        mListView=(ListView) findViewById(R.id.coupon_list);
        addCouponButton = (TextView)findViewById(R.id.coupon_ok);
        adapter=new MyListAdapter();
        mListView.setAdapter(adapter);
        addCouponButton.setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        mListView.setOnItemClickListener(itemClick);
    }
    @Override
    public void onReturnConvertView(){

        allCouponTask = new GetAllValidataCouponTask();
        allCouponTask.execute();
    }
    
    @Override
    public void onInitInflater(){
        allCouponTask = new GetAllValidataCouponTask();
        allCouponTask.execute();
    }
    
    @Override
    public void onCancel(DialogInterface dialog){
    }
    
    @Override
    public boolean onKeyBack(){
        // Clearing the bean makes getCount return 0, so the list empties before leaving.
        orderCouponListBean = null;
        adapter.notifyDataSetChanged();
        return super.onKeyBack();
    }
    
    @Override
    public void onRemove(){
        super.onRemove();
        orderCouponListBean = null;
        adapter.notifyDataSetChanged();
    }
    
    class GetAllValidataCouponTask extends AsyncTask<Object, Object, OrderCouponListBean>{
        boolean isCancel;
        
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            mProgressDialog.show();
        }
        
        @Override
        protected OrderCouponListBean doInBackground(Object... params){
            return GetBeanForWebService.getOrderCouponListForWebService();
        }
        
        @Override
        protected void onPostExecute(OrderCouponListBean result){
            super.onPostExecute(result);
            if(!isCancel){
            	mProgressDialog.dismiss();
                // A null result or one whose isAccess() is false both count as a failed load and
                // leave the previous list in place.
                if(result==null||!result.isAccess()){
                    BaseApp.showToast(R.string.load_fail);
                }else{
                	orderCouponListBean = result;
                	// Selection is reset because a position from the old list may not match the
                	// new one.
                	adapter.seletedId = -1;
                	adapter.notifyDataSetChanged();
                }
            }
        }
    }
    
    class MyListAdapter extends BaseAdapter{
    	/**
    	 * Row position of the checked coupon, -1 for none; set by row taps and reset on each load
    	 * and after the hand-off.
    	 */
    	int seletedId = -1;
        HandlerView handler;
        OrderCoupon orderCoupon;
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            // Row views are recycled: a new row gets its widget holder stored as its tag, a reused
            // row gets it back from there.
            if(convertView==null){
                convertView=viewInflater(R.layout.coupon_list_item);
                handler = new HandlerView();
                handler.mTagImage = (ImageView)convertView.findViewById(R.id.tagImage);
                handler.mCounponTile = (TextView)convertView.findViewById(R.id.couponTitle);
                handler.endTime = (TextView)convertView.findViewById(R.id.validata);
                convertView.setTag(handler);
            }else{
                handler = (HandlerView)convertView.getTag();
            }
            orderCoupon = getItem(position);
            if(position != seletedId){
                handler.mTagImage.setImageResource(R.drawable.checkbox_normal);
            }else{
                handler.mTagImage.setImageResource(R.drawable.checkbox_seleted);
            }
            handler.mCounponTile.setText(orderCoupon.title);
            handler.endTime.setText(orderCoupon.endtime);
            return convertView;
        }
        
        @Override
        public long getItemId(int position){
            return position;
        }
        
        @Override
        public OrderCoupon getItem(int position){
            // Reads the bean directly; the list only asks for rows below getCount, which is 0
            // while the bean is null.
            return orderCouponListBean.orderCouponList.get(position);
        }
        
        @Override
        public int getCount(){
            return orderCouponListBean != null ? orderCouponListBean.orderCouponList.size() : 0;
        }
        
        class HandlerView{
            ImageView mTagImage;
            TextView endTime;
            TextView mCounponTile;
        }
    }
    
    AdapterView.OnItemClickListener itemClick=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The row is marked selected whatever its status; status 0 and 2 only add a warning,
			// and such a coupon is handed off later as null.
			adapter.seletedId = arg2;
			OrderCoupon item = adapter.getItem(arg2);
			if(item.status == 0){
        		if(toast == null){
        			toast = Toast.makeText(mContext, R.string.selete_coupon_exc, Toast.LENGTH_SHORT);
        		} else {
        			toast.setText(R.string.selete_coupon_exc);
        		}
        		toast.show();
        	} else if(item.status == 2) {
        		if(toast == null){
        			toast = Toast.makeText(mContext, "童鞋，您选购了特价商品，不可用本优惠券", Toast.LENGTH_SHORT);
        		} else {
        			toast.setText("童鞋，您选购了特价商品，不可用本优惠券");
        		}
        		toast.show();
        	}
        	adapter.notifyDataSetChanged();
		}
	};
}
