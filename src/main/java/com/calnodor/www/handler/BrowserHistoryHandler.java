/*
 * Lists the user's browsing history from the shared BaseApp.mBrowserHistoryList, newest entry
 * first, and opens product details for a tapped entry. A tap starts a LoadProductDetailMessageTask
 * with the entry's product id behind the progress dialog. On success the details become the tag of
 * the handler the factory makes for 3, and ProductDeatilActivity is started. Cancelling the dialog
 * only flags the task, so its result is then ignored.
 */
package com.calnodor.www.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnodor.www.BaseApp;
import com.calnodor.www.MainActivity;
import com.calnodor.www.ProductDeatilActivity;
import com.calnodor.www.R;
import com.calnodor.www.bean.BrowserHistoryListBean;
import com.calnodor.www.databasebean.BrowserHistory;
import com.calnodor.www.webservice.GetBeanForWebService;

import java.io.File;

public class BrowserHistoryHandler extends BaseHandler implements
		AdapterView.OnItemClickListener {

	ListView mHistoryListView;
	MyListAdapter adapter;
	/**
	 * Taken once when the handler is built; if BaseApp later assigns a new list object, this
	 * handler keeps showing the old one.
	 */
	BrowserHistoryListBean bean = BaseApp.mBrowserHistoryList;
	LoadProductDetailMessageTask task;

	public BrowserHistoryHandler(Context context, int viewId) {
		super(context, viewId);
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void bringView() {
		mConvertView = viewInflater(R.layout.browser_history_view);

		mHistoryListView = (ListView) findViewById(R.id.history_list);

		adapter = new MyListAdapter();
		mHistoryListView.setAdapter(adapter);
		mHistoryListView.setOnItemClickListener(this);
	}

	/**
	 * Redraws with the current history and scrolls to the top, where the newest entry sits.
	 */
	@Override
	public void onReturnConvertView() {
		if (mConvertView != null) {
			adapter.notifyDataSetChanged();
			mHistoryListView.setSelection(0);
		}
	}

	@Override
	public void onInitInflater() {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (task != null)
			task.isCancel = true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		task = new LoadProductDetailMessageTask();
		// adapter.getItem already maps position to the reversed index, so the tapped row and the
		// entry it shows stay in line.
		task.execute(adapter.getItem(position).productId);
	}

	class LoadProductDetailMessageTask extends
			AsyncTask<String, Object, Object> {

		boolean isCancel = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected Object doInBackground(String... params) {
			// A null product id skips the request, and the null result leads to the load_fail
			// toast.
			return (params[0] == null) ? null : GetBeanForWebService
					.getProductDetailListForWebService(params[0]);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A flagged task neither dismisses the dialog nor opens details.
			if (!isCancel) {
				mProgressDialog.dismiss();
				if (result == null) {
					BaseApp.showToast(R.string.load_fail);
				} else {
					BaseHandler handler = MainActivity.mFactory
							.createHandler(3);
					handler.setTag(result);
					handler.setPreviousView(28);
					mContext.startActivity(new Intent(mContext, ProductDeatilActivity.class));
				}
			}
		}

	}

	class MyListAdapter extends BaseAdapter {
		BrowserHistory history;
		File file;

		@Override
		public int getCount() {
			return (bean != null) ? bean.browserHistoryList.size() : 0;
		}

		/**
		 * Reverses the order so position 0 is the last entry. Example: with 5 entries, position 0
		 * reads index 4 and position 4 reads index 0.
		 */
		@Override
		public BrowserHistory getItem(int position) {
			return bean.browserHistoryList.get(getCount() - position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Shared by all getView calls; its value is meaningful only within the current call.
		 */
		ViewHandler handler;

		public View getView(int position, View convertView, ViewGroup parent) {
			history = getItem(position);

			if (convertView == null) {
				handler = new ViewHandler();
				convertView = viewInflater(R.layout.browser_history_item);
				handler.productImage = (ImageView) convertView
						.findViewById(R.id.imageView1);
				handler.title = (TextView) convertView
						.findViewById(R.id.history_title);
				handler.price = (TextView) convertView
						.findViewById(R.id.textView2);
				handler.date = (TextView) convertView
						.findViewById(R.id.textView5);
				convertView.setTag(handler);
			} else
				handler = (ViewHandler) convertView.getTag();

			// Converted to text first: setText takes no float, and an int would be read as a
			// resource id.
			handler.price.setText(String.valueOf(history.price));
			handler.productImage.setImageBitmap(BaseApp.imageLoader
					.loadBitmapByUrl(history.url));
			handler.title.setText(history.title);
			handler.date.setText(history.time);

			return convertView;
		}

		class ViewHandler {
			ImageView productImage;
			TextView price;
			TextView title;
			TextView date;

		}
	}

}
