/*
 * Lists the user's game log entries, each with a prize photo, a date and either a bound delivery
 * address or a button for binding one. Each call to getConvertView starts GetUserPlayGameLogTask.
 * On success that task sets a new MyAdapter and starts DownloadBitmapTask, which downloads each
 * photo and refreshes the list after every successful download. The myAdapter and mTask fields
 * link the tasks to onReturnConvertView, which cancels the downloads and clears the list.
 */
package com.calnodor.www.handler;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnodor.www.BaseApp;
import com.calnodor.www.Consts;
import com.calnodor.www.MainActivity;
import com.calnodor.www.R;
import com.calnodor.www.bean.PlayGameLogBean;
import com.calnodor.www.databasebean.PlayGameLogData;
import com.calnodor.www.util.ComUtils;
import com.calnodor.www.webservice.GetBeanForWebService;
import com.calnodor.www.webservice.WebImageService;

public class PlayGameHandler extends BaseHandler{
	ListView mListView;
	private TextView no_playgame;
	/**
	 * Public so the value set here on a click can still be read after the view switches to the
	 * address list.
	 */
	public String mCurItemId;//点击绑定地址锁存的logId
	
	MyAdapter myAdapter;
	DownloadBitmapTask mTask;

	public PlayGameHandler(Context context, int handlerId) {
		super(context, handlerId);
	}

	@Override
	public void onClick(View v) {
		// For a bind button this is the logid set in getView. For the back image it is whatever
		// tag that view has.
		mCurItemId = (String)v.getTag();
		AddrListHandler addrList = (AddrListHandler) MainActivity.mFactory.createHandler(25);
		addrList.setPreviousView(30);
		MainActivity.removeContainerView();
		MainActivity.mContainerView.addView(addrList.getConvertView());
		
		// Every click first opens the address list. A click on the back image then also calls
		// ComUtils.jumpMine.
		if(v.getId() == R.id.back_image)
		   ComUtils.jumpMine();
	}
	
	@Override
	public View getConvertView() {
		View view = super.getConvertView();
		
		// The log is fetched again each time the view is requested, not only on first inflation,
		// which is why onInitInflater is empty.
		GetUserPlayGameLogTask task = new GetUserPlayGameLogTask();
		task.execute();
		
		return view;
	}
	
	@Override
	public void bringView() {
		mConvertView = viewInflater(R.layout.play_game_view);
		mListView = (ListView)findViewById(R.id.play_game_list);
		findViewById(R.id.back_image).setOnClickListener(this);
		no_playgame = (TextView)findViewById(R.id.no_playgame);
	}

	@Override
	public void onReturnConvertView() {
		// Drops the old rows so stale data is not shown until the new fetch sets a new adapter, and
		// ends the old photo downloads, which refreshed those rows.
		if(mTask != null)
			mTask.isCancel = true;
		myAdapter = null;
		mListView.setAdapter(myAdapter);
	}

	@Override
	public void onInitInflater() {
		
	}
	
	class MyAdapter extends BaseAdapter{
		PlayGameLogBean bean;
		
		public MyAdapter(PlayGameLogBean bean){
			this.bean = bean;
		}
		@Override
		public int getCount() {
            // Besides counting rows, this sets the "no play game" message: shown for a null bean
            // or an empty list, hidden otherwise.
            int count = 0;
			if(bean == null)
               no_playgame.setVisibility(View.VISIBLE);
			else{
				if(bean.list.size() == 0)
					no_playgame.setVisibility(View.VISIBLE);
				else
					no_playgame.setVisibility(View.GONE);
				count = bean.list.size();
			}
			return count;
		}

		@Override
		public PlayGameLogData getItem(int position) {
			return bean.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, because rows are found by position through getItem.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if(convertView == null){
				// The holder keeps the row's child views, so a recycled row is bound again without
				// new findViewById calls.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.play_game_item, null);
				holder = new Holder();
				
				holder.mTitle = (TextView)convertView.findViewById(R.id.title);
				holder.mAddr = (TextView)convertView.findViewById(R.id.game_addr);
				holder.mPersion = (TextView)convertView.findViewById(R.id.game_persion);
				holder.mPhone = (TextView)convertView.findViewById(R.id.game_phone);
				holder.mImageView = (ImageView)convertView.findViewById(R.id.game_img);
				holder.mDate = (TextView)convertView.findViewById(R.id.game_date);
				holder.mBringBut = (TextView)convertView.findViewById(R.id.bring_but);
				// All bind buttons share the handler's onClick, which tells rows apart only by the
				// logid tag set below.
				holder.mBringBut.setOnClickListener(PlayGameHandler.this);
				holder.mAddrView = convertView.findViewById(R.id.addr_view);
				
				convertView.setTag(holder);
			}else{
				holder = (Holder)convertView.getTag();
			}
			PlayGameLogData data = getItem(position);
			if(data.isBindAddr){//已经绑定了地址
				holder.mAddrView.setVisibility(View.VISIBLE);
				holder.mBringBut.setVisibility(View.INVISIBLE);
				holder.mTitle.setText(data.awardname);
				holder.mAddr.setText(data.addr);
				holder.mPersion.setText(data.persion);
				holder.mPhone.setText(data.phone);
			}else{
				holder.mAddrView.setVisibility(View.INVISIBLE);
				holder.mBringBut.setVisibility(View.VISIBLE);
				holder.mBringBut.setTag(data.logid);//锁存logid
			}
			// The bitmap comes from BaseApp.imageLoader by URL. Rows are redrawn after each
			// download, so a photo appears once DownloadBitmapTask has fetched it.
			holder.mImageView.setImageBitmap(BaseApp.imageLoader.loadBitmapByUrl(data.photo));
			holder.mDate.setText(data.addtime);
			return convertView;
		}
		
		class Holder{
			TextView mAddr;
			TextView mDate;
			TextView mBringBut;
			TextView mPersion;
			TextView mPhone;
			ImageView mImageView;
			TextView mTitle;
			
			View mAddrView;
		}
	}

	class GetUserPlayGameLogTask extends AsyncTask<String, String, PlayGameLogBean>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}
		
		@Override
		protected PlayGameLogBean doInBackground(String... params) {
			return GetBeanForWebService.getUserPlayGameLog();
		}
		
		@Override
		protected void onPostExecute(PlayGameLogBean result) {
			super.onPostExecute(result);
			// The isShowing check keeps dismiss from running on a dialog that is already closed.
			if(mProgressDialog.isShowing())
			    mProgressDialog.dismiss();
			if(result == null)
				BaseApp.showToast(R.string.net_exception);
			else{
				myAdapter = new MyAdapter(result);
				mListView.setAdapter(myAdapter);
				
				// The task is kept in mTask so onReturnConvertView can stop it.
				mTask = new DownloadBitmapTask();
		    	mTask.execute(result);
			}
		}
	}
	
	class DownloadBitmapTask extends AsyncTask<PlayGameLogBean, Object, Object>{
        public boolean isCancel = false;
        private PlayGameLogBean bean;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		
		}
		
		@Override
		protected Object doInBackground(PlayGameLogBean... params) {
			bean = params[0];
			// Downloads run only when BaseApp.sdEnable is set. Otherwise the task ends without
			// refreshing the list.
			if(bean != null && BaseApp.sdEnable){
				if(Consts.DEBUG)
				   Log.i("图片加载进程", "刚刚启动...");
				int len = bean.list.size();
				for(int i = 0; i < len; i++){
					// The flag is read before each photo, so a cancel takes effect after the
					// current download finishes.
					if(isCancel)
						break;
					if(Consts.DEBUG)
					   Log.i("图片加载进程"+i, bean.list.get(i).photo);
					boolean temp = WebImageService.downloadAndRoundedCornerBitmap(bean.list.get(i).photo);
					// A failed download skips the refresh. Later photos are still tried.
					if(temp)
						publishProgress();
					
				}
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			// After a cancel, the list has been cleared and myAdapter set to null, so the refresh
			// is skipped.
			if(!isCancel)
				myAdapter.notifyDataSetChanged();
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(Consts.DEBUG)
			   Log.i("图片加载进程", "我已经跑完咯...");
		}
		
	}
}
