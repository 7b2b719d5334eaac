/*
 * Shows the user's favourite products, loads their thumbnails and opens a product's detail page on
 * tap. A favourite can be removed through a confirm dialog on long press, or at once with the
 * row's delete button. GetAllFavoriteTask fetches the list into favoriteListBean, which
 * MyListAdapter reads. A non-empty list starts DownloadBitmapTask, whose progress updates redraw
 * the rows so each one rechecks its cached thumbnail file. CancelFavoriteTask removes a row by its
 * position once the server accepts. Cancelling the progress dialog flags the list, image and
 * detail tasks so their later results leave the UI alone.
 */
package com.calnodor.www.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnodor.www.BaseApp;
import com.calnodor.www.Consts;
import com.calnodor.www.MainActivity;
import com.calnodor.www.ProductDeatilActivity;
import com.calnodor.www.R;
import com.calnodor.www.bean.CancelFavoriteBean;
import com.calnodor.www.bean.FavoriteListBean;
import com.calnodor.www.databasebean.Favorite;
import com.calnodor.www.userdefinedview.CommonCustomDialog;
import com.calnodor.www.util.ComUtils;
import com.calnodor.www.util.ImageUtils;
import com.calnodor.www.webservice.GetBeanForWebService;
import com.calnodor.www.webservice.WebImageService;

import java.io.File;
import java.util.ArrayList;

public class FavoriteHandler extends BaseHandler implements AdapterView.OnItemClickListener {

	public FavoriteHandler(Context context, int viewId) {
		super(context, viewId);
	}

	/**
	 * Stays null until the first list arrives and is set back to null before each reload; the
	 * adapter then shows no rows.
	 */
	FavoriteListBean favoriteListBean;
	MyListAdapter adapter;
	ListView mListView;
	GetAllFavoriteTask task;
	DownloadBitmapTask imgTask;
	LoadProductDetailMessageTask detailTask;
	/**
	 * Holds the username the list was loaded for; onReturnConvertView compares it to the current
	 * login.
	 */
	String userName = "";
	CancelFavoriteTask cancelTask;

	@Override
	public void onClick(View v) {

	}

	AdapterView.OnItemLongClickListener longclick = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			final CommonCustomDialog dialog = new CommonCustomDialog(mContext);
			dialog.setDialogTitle(R.string.tishi);
			dialog.setDialogContent(R.string.aresuredelete);
			dialog.setRightBtnText(R.string.ok);
			dialog.setLeftBtnText(R.string.cancel);
			dialog.setRightBtnListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cancelTask = new CancelFavoriteTask();
					// Sends the favourite's id and the row's position as a string; the task parses
					// the position back to remove the row.
					cancelTask.execute(favoriteListBean.favoriteList
							.get(position).id, position + "");
					dialog.cancel();
				}
			});

			dialog.setLeftBtnListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			dialog.show();
			Window mWindow = dialog.getWindow();
			// The dialog width comes from a dimension resource, and its height wraps the content.
			mWindow.setLayout(
					mContext.getResources().getDimensionPixelSize(
							R.dimen.dimen_350_dip), ViewGroup.LayoutParams.WRAP_CONTENT);
			// Returning true consumes the long press, so no item click, and no detail load,
			// follows it.
			return true;
		}
	};

	@Override
	public void bringView() {
		mConvertView = viewInflater(R.layout.favorites_view);
		mListView = (ListView) mConvertView.findViewById(R.id.favorite_list);
		adapter = new MyListAdapter();
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(longclick);
		
		findViewById(R.id.back_image).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Jumps on the first touch-down. Returning false leaves the event unconsumed for
				// the view's other handling.
				case MotionEvent.ACTION_DOWN:
					ComUtils.jumpMine();
					break;
				}
				return false;
			}
		});
		
	}

	@Override
	public void onReturnConvertView() {
		// Reloads only after bringView, and only when no list is loaded, the login has changed or
		// BaseApp.isUpdataFavorite is set. The flag is cleared so the next return does not reload
		// again.
		if (mConvertView != null
				&& (favoriteListBean == null
						|| !userName.equals(BaseApp.mLoginBean.username) || BaseApp.isUpdataFavorite)) {
			userName = BaseApp.mLoginBean.username + "";
			BaseApp.isUpdataFavorite = false;
			favoriteListBean = null;
			adapter.notifyDataSetChanged();
			task = new GetAllFavoriteTask();
			task.execute();
		}
	}

	@Override
	public void onInitInflater() {
		task = new GetAllFavoriteTask();
		task.execute();
		// Records the user so the first return for the same login does not fetch the list a second
		// time.
		userName = BaseApp.mLoginBean.username;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Only the flags are set; the tasks keep running, but their onPostExecute skips all UI
		// work. CancelFavoriteTask has no such flag.
		if (task != null) {
			task.isCancel = true;
		}
		if (imgTask != null) {
			imgTask.isCancel = true;
		}
		if (detailTask != null) {
			detailTask.cancel();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the clicked row's position, which matches the list index because the adapter
		// maps rows one to one.
		Favorite favorite = favoriteListBean.favoriteList.get(arg2);
		detailTask = new LoadProductDetailMessageTask();
		detailTask.execute(favorite.productId);
	}

	class LoadProductDetailMessageTask extends
			AsyncTask<String, Object, Object> {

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
		protected Object doInBackground(String... params) {
			// A favourite with no product id gives a null result, which onPostExecute shows as a
			// load failure.
			return params[0] == null ? null : GetBeanForWebService
					.getProductDetailListForWebService(params[0]);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (!isCancel) {
				mProgressDialog.dismiss();

				if (result == null) {
					BaseApp.showToast(R.string.load_fail);
				} else {
					// Marks the list task as cancelled, so a list reply that arrives later does
					// not redraw this screen after the detail page opens.
					if (task != null) {
						task.isCancel = true;
					}

					if (result != null) {
						// Factory handler 3 gets the detail result as its tag and 23 as its
						// previous view before the detail activity starts.
						BaseHandler handler = MainActivity.mFactory
								.createHandler(3);
						handler.setTag(result);
						handler.setPreviousView(23);
						mContext.startActivity(new Intent(mContext,
								ProductDeatilActivity.class));
					}
				}
			}
		}

	}

	class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return favoriteListBean != null ? favoriteListBean.favoriteList
					.size() : 0;
		}

		@Override
		public Favorite getItem(int position) {
			return favoriteListBean.favoriteList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final Favorite favorite = getItem(position);
			ViewHandler mViewHandler;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.favorite_product_list_item, null);
				mViewHandler = new ViewHandler();
				mViewHandler.productImage = (ImageView) convertView
						.findViewById(R.id.imageView1);

				mViewHandler.name = (TextView) convertView
						.findViewById(R.id.textView1);
				mViewHandler.price = (TextView) convertView
						.findViewById(R.id.textView3);
				mViewHandler.del=(TextView) convertView
						.findViewById(R.id.del);
				convertView.setTag(mViewHandler);
			} else {
				mViewHandler = (ViewHandler) convertView.getTag();
			}

			/************** 设置图片开始 ***********************/
			String path = Consts.THUMB_DIR + Consts.TOKEN + BaseApp.mCachVersion
					+ favorite.picurl.hashCode();
			if (new File(path).exists()) {
				 mViewHandler.productImage.setImageBitmap(ImageUtils.getBitmap(path));
			} else {
				mViewHandler.productImage.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.brand_default));
			}
			/************** 设置图片结束 ***********************/
			mViewHandler.del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					cancelTask = new CancelFavoriteTask();
					cancelTask.execute(favoriteListBean.favoriteList
							.get(position).id, position + "");
				}
			});
			
			
			
			mViewHandler.name.setText(favorite.name);

			mViewHandler.price.setText(favorite.price);

			return convertView;
		}

		class ViewHandler {
			ImageView productImage;
			TextView name;
			TextView price;
			TextView  del;
		}
	}

	class GetAllFavoriteTask extends
			AsyncTask<String, String, FavoriteListBean> {

		boolean isCancel = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected FavoriteListBean doInBackground(String... params) {

			return GetBeanForWebService.getFavoritForWebService();
		}

		@Override
		protected void onPostExecute(FavoriteListBean result) {
			super.onPostExecute(result);
			if (!isCancel) {

				mProgressDialog.dismiss();
				if (result == null) {
					BaseApp.showToast(R.string.load_fail);
				} else {

					favoriteListBean = result;
					adapter.notifyDataSetChanged();
					// An empty list only shows a toast. Otherwise the image task is built now, and
					// its field initializer copies the list that was just assigned.
					if (favoriteListBean.favoriteList.size() == 0) {
						BaseApp.showToast(R.string.not_favorite_data);
					} else {
						imgTask = new DownloadBitmapTask();
						imgTask.execute();
					}
				}
			}
		}
	}

	class DownloadBitmapTask extends AsyncTask<Object, Object, Object> {

		public boolean isCancel = false;
		// Copied on the UI thread when the task is made, so a reload or a delete cannot change it.
		ArrayList<Favorite> favorites = new ArrayList<Favorite>(favoriteListBean.favoriteList);

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... params) {

			boolean temp = false;

			// The null check reads the live field, but the loop walks the copy made when the task
			// was built.
			if (favoriteListBean != null) {
				if(Consts.DEBUG){
				Log.i("图片加载进程", "刚刚启动...");
				}
				// isCancel is checked between downloads, so a download that has started still
				// finishes.
				for (int i = 0; i < favorites.size()
						&& !isCancel; i++) {
					Favorite favorite = favorites.get(i);
					if(Consts.DEBUG){
					Log.i("图片加载进程" + i, favorite.picurl);
					}
					temp = WebImageService
							.downloadAndRoundedCornerBitmap(favorite.picurl);
					// Only a successful download triggers a redraw; each redraw makes getView look
					// up the cache path again.
					if (temp) {
						publishProgress();
					}
				}
			}
			return null;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			adapter.notifyDataSetChanged();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(Consts.DEBUG){
			Log.i("图片加载进程", "我已经跑完咯...");
			}
		}
	}
	
	
	private boolean isChose;
	/**
	 * Holds the tags collected by the listen listener, in the order they were checked.
	 */
	private ArrayList<Integer> delListIndex = new ArrayList<Integer>();
	public int index;


	class CancelFavoriteTask extends
			AsyncTask<String, String, CancelFavoriteBean> {
		/**
		 * Stays -1 until doInBackground parses the position passed in.
		 */
		private int cancelId = -1;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected CancelFavoriteBean doInBackground(String... params) {

			// params[1] is the position string built by the caller, so "2" becomes index 2.
			cancelId = Integer.parseInt(params[1]);
			return GetBeanForWebService.getCancelFavoritForWebService(params[0]);

		}

		@Override
		protected void onPostExecute(CancelFavoriteBean result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			if (result == null) {
				BaseApp.showToast(R.string.load_fail);
			} else {

				if (result.state.equals("true")) {
					// cancelId is an int, so remove takes the index overload: position 2 removes
					// the third favourite, not an element equal to 2.
					favoriteListBean.favoriteList.remove(cancelId);
					adapter.notifyDataSetChanged();
				}
				// The server's detail text is shown whether or not the removal was accepted.
				BaseApp.showToast(result.detail);
			}
		}

	}
	
	
	View.OnClickListener listen  = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// One isChose flag is shared by every view using this listener, so each tap flips it
			// whichever view was tapped. A checked state adds the view's Integer tag; unchecking
			// only resets the background and leaves delListIndex as it is.
			isChose = !isChose;
			if(isChose){
				v.setBackgroundResource(R.drawable.lib_story_search_checkbox_checked);
				int id = (Integer) v.getTag();
				delListIndex.add(id);
			}else{
				v.setBackgroundResource(R.drawable.lib_story_search_checkbox_default);
			}
		}
	};
	

}
