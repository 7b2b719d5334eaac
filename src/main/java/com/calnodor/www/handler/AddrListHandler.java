/*
 * Lists the logged-in user's delivery addresses and lets the user pick, edit, add or delete one,
 * with behaviour chosen by the screen that opened it (mPreviousViewId). bringView inflates the
 * list and starts GetAddressListTask. Later showings go through onReturnConvertView, which reloads
 * only when the list is missing, the user changed or BaseApp.isUpdataAddrList is set, and starts
 * DelAddrTask when deleteId is pending. Loaded data lands in addrList, which MyAdapter reads
 * directly and pads with a trailing add-address row. The bottom button either posts the chosen
 * address to the play-game screen through BrindAddrTask or hands it to ClosingHandler, and every
 * screen change swaps views in MainActivity.mContainerView.
 */
package com.calnodor.www.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnodor.www.BaseApp;
import com.calnodor.www.MainActivity;
import com.calnodor.www.R;
import com.calnodor.www.bean.AddressListBean;
import com.calnodor.www.bean.DelAddressBean;
import com.calnodor.www.bean.PlayGameReceiveAddressBean;
import com.calnodor.www.databasebean.Address;
import com.calnodor.www.userdefinedview.CommonCustomDialog;
import com.calnodor.www.util.ComUtils;
import com.calnodor.www.webservice.GetBeanForWebService;

public class AddrListHandler extends BaseHandler implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	public static int CHECK_NORMAL = R.drawable.cart_check_box;// 购物车未选中图标
	public static int CHECK_SELETED = R.drawable.favote_check_box_checked;// 购物车选中图标
	/**
	 * Marker drawn on address rows when opened from screen 10, where rows are not checkable.
	 */
	public static int LIST_TAG = R.drawable.icoz;
	/**
	 * Id of an address waiting to be deleted, with empty meaning none; the long-press dialog sets
	 * it on handler 25, and GetAddressListTask sends and clears it before loading.
	 */
	public String deleteId = "";
	ListView mListView;
	/**
	 * Null until the first load succeeds; MyAdapter.getCount returns 0 while it is null, so no
	 * rows exist and the row callbacks that read it are not reached.
	 */
	AddressListBean addrList;
	MyAdapter adapter;
	GetAddressListTask task;
	DelAddrTask delTask;
	/**
	 * Address picked for the play-game flow; set by a row click, or defaulted to the first address
	 * when the bottom button is pressed.
	 */
	Address mAddress;
	private TextView addrTitle,delete;
	/**
	 * User whose addresses are loaded; compared with the current login so an account switch forces
	 * a reload.
	 */
	String userName = "";

	public AddrListHandler(Context context, int mHandler) {
		super(context, mHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			// Reads where handler 25 was opened from; any value other than 10 or 9 leaves the
			// screen unchanged.
			BaseHandler mHandler = MainActivity.mFactory.createHandler(25);
			int mPreValue = mHandler.getPreviousView();
			Log.e("back_image", "" + mPreValue);
			if (mPreValue == 10) {
				MainActivity.removeContainerView();
				ComUtils.jumpMine();
			} else if (mPreValue == 9) {
				MainActivity.removeContainerView();
				BaseHandler mCartListHandler = MainActivity.mFactory.createHandler(9);
				MainActivity.mContainerView.addView(mCartListHandler.getConvertView());
			}
			break;

		case R.id.logout2:
			if (addrList != null) {
				// 从玩游戏界面过来
				if (mPreviousViewId == 30) {
					// No row was clicked yet, so the first address is used; on an empty list
					// mAddress stays null and the toast below stops the request.
					if (mAddress == null && addrList != null && addrList.addressList.size() > 0) {
						mAddress = addrList.addressList.get(0);
					}

					if (mAddress == null) {
						BaseApp.showToast("请选择收货地址");
						break;
					}

					new BrindAddrTask().execute();
				} else {
					// The adapter's checked row becomes ClosingHandler's current address; the
					// bounds check skips the switch on an empty list, e.g. seletedId 0 with size
					// 0.
					ClosingHandler mList = (ClosingHandler) MainActivity.mFactory.createHandler(9);
					if (adapter.seletedId < addrList.addressList.size() && addrList.addressList.size() != 0) {
						mList.mCurAddress = addrList.addressList.get(adapter.seletedId);
						MainActivity.removeContainerView();
						MainActivity.mContainerView.addView(mList.getConvertView());
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void bringView() {
		mConvertView = viewInflater(R.layout.addr_list_view);
		mListView = (ListView) findViewById(R.id.addr_list);
		adapter = new MyAdapter();
		mListView.setAdapter(adapter);
		// The first load starts here; onInitInflater runs right after bringView, normally before
		// this task has returned.
		task = new GetAddressListTask();
		task.execute();
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		delete = (TextView) findViewById(R.id.logout2);
		delete.setOnClickListener(this);
		addrTitle = (TextView) findViewById(R.id.addrTitle);
		findViewById(R.id.back_image).setOnClickListener(this);
	}

	@Override
	public void onReturnConvertView() {
		if (mConvertView != null) {
			// 如果一样不更新
			if (addrList == null || !(userName.equals(BaseApp.mLoginBean.username)) || BaseApp.isUpdataAddrList) {
				BaseApp.isUpdataAddrList = false;
				userName = BaseApp.mLoginBean.username;
				// 从我的跳过来没有管理
				if (mPreviousViewId == 10) {
					delete.setVisibility(View.GONE);
				} else {
					delete.setVisibility(View.VISIBLE);
				}

				task = new GetAddressListTask();
				task.execute();
			}
			// 删除地址
			if (addrList != null && !deleteId.equals("")) {
				delTask = new DelAddrTask();
				delTask.execute(deleteId);
			}
			
			// Screen 10 hides the bottom button; every other origin, including 30, shows it.
			if (mPreviousViewId == 10) {
				delete.setVisibility(View.GONE);
			} else if (mPreviousViewId == 30) {// 玩游戏界面过来
				delete.setVisibility(View.VISIBLE);
			} else {
				delete.setVisibility(View.VISIBLE);
			}
			
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onInitInflater() {
		userName = BaseApp.mLoginBean.username;
		// The load started in bringView has usually not returned yet, so only the adapter is
		// refreshed and it reports 0 rows until it does.
		if (addrList == null) {
			adapter.notifyDataSetChanged();
		} else {
			if (mPreviousViewId == 10) {
				delete.setVisibility(View.GONE);
			} else {
				delete.setVisibility(View.VISIBLE);
			}
		}
	}

	class GetAddressListTask extends AsyncTask<String, String, AddressListBean> {
		/**
		 * Set by cancel() so onPostExecute skips its UI work; unlike AsyncTask.cancel(boolean) it
		 * does not stop doInBackground.
		 */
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
		protected AddressListBean doInBackground(String... params) {

			// On the background thread a pending delete is sent before the fetch, so the fetched
			// list already reflects it, and deleteId is cleared so it is not sent again.
			if (!deleteId.equals("")) {
				GetBeanForWebService.getDelAddressForWebService(deleteId);
				deleteId = "";
			}
			return GetBeanForWebService.getAddressForWebService();
		}

		@Override
		protected void onPostExecute(AddressListBean result) {
			super.onPostExecute(result);
			if (!isCancel) {
				mProgressDialog.dismiss();
				if (result == null) {
					BaseApp.showToast(R.string.load_fail);
				} else {
					// The result is also stored as handler 25's tag and this handler's own tag,
					// where TXgetTag returns it.
					addrList = result;
					BaseHandler addrHandler = MainActivity.mFactory.createHandler(25);
					addrHandler.setTag(result);
					tag = result;
					adapter.notifyDataSetChanged();

					if (mPreviousViewId == 10) {
						delete.setVisibility(View.GONE);
					} else {
						delete.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	// 删除地址
	class DelAddrTask extends AsyncTask<String, String, DelAddressBean> {
		private boolean isCancel = false;

		public void cancel() {
			isCancel = true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected DelAddressBean doInBackground(String... params) {
			return GetBeanForWebService.getDelAddressForWebService(params[0]);
		}

		@Override
		protected void onPostExecute(DelAddressBean result) {
			super.onPostExecute(result);
			if (!isCancel) {
				mProgressDialog.dismiss();
				if (result == null) {
					BaseApp.showToast(R.string.load_fail);
				} else {
					BaseApp.showToast(result.detail);
					// Any list load still running is flagged so its older result is ignored, and a
					// fresh load shows the list after the deletion.
					if (task != null) {
						task.cancel();
					}
					task = new GetAddressListTask();
					task.execute();
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Positions at or past the list size are the add-address row that MyAdapter appends.
		if (position < addrList.addressList.size()) {
			mAddress = addrList.addressList.get(position);
		}

		// 添加新地址或修改地址
		if (mPreviousViewId == 10) {
			if (position < addrList.addressList.size()) {// 修改地址
				BaseHandler addrHandler = MainActivity.mFactory.createHandler(24);
				addrHandler.setPreviousView(25);
				addrHandler.setTag(addrList.addressList.get(position));
				delete.setVisibility(View.VISIBLE);
				MainActivity.removeContainerView();
				MainActivity.mContainerView.addView(addrHandler.getConvertView());
			} else {// new地址
				Log.e("MODIFYORNEW", "MODIFYORNEW");
				BaseHandler addrHandler = MainActivity.mFactory.createHandler(24);
				addrHandler.setPreviousView(25);
				addrHandler.setTag(null);
				delete.setVisibility(View.INVISIBLE);
				MainActivity.removeContainerView();
				MainActivity.mContainerView.addView(addrHandler.getConvertView());
			}
			// 选择地址
		} else {
			// From other screens an address row only moves the check mark via seletedId, while the
			// add row opens handler 24 with a null tag.
			if (position < addrList.addressList.size()) {// 选择地址
				adapter.seletedId = position;
				adapter.notifyDataSetChanged();
			} else {// new地址
				BaseHandler addrHandler = MainActivity.mFactory.createHandler(24);
				addrHandler.setTag(null);
				addrHandler.setPreviousView(25);
				MainActivity.removeContainerView();
				MainActivity.mContainerView.addView(addrHandler.getConvertView());
			}
		}
	}

	@Override
	public boolean onKeyBack() {
		return super.onKeyBack();
	}

	class MyAdapter extends BaseAdapter {

		/**
		 * Index of the checked row; starts at 0, so the first address is checked until another row
		 * is clicked.
		 */
		private int seletedId = 0;

		@Override
		public int getCount() {
			// A trailing add-address row exists only while there are at most 4 addresses: 3
			// addresses give 4 rows, 4 give 5, and 5 give 5 with no add row.
			int count = 0;
			if (addrList != null) {
				count = addrList.addressList.size();
				if (count <= 4) {
					count += 1;
				} else {
					count = addrList.addressList.size();
				}
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Address mAddress = null;
			if (position < addrList.addressList.size()) {
				mAddress = addrList.addressList.get(position);
			}

			ViewHandler mHandler = null;
			// Rows are recycled with a holder kept in the view's tag, so every field is reset
			// below because a reused row may have shown the other kind of entry.
			if (convertView == null) {
				convertView = viewInflater(R.layout.addr_list_item);
				mHandler = new ViewHandler();
				mHandler.name = (TextView) convertView.findViewById(R.id.name);
				mHandler.addrDetails = (TextView) convertView.findViewById(R.id.addrDetail);
				mHandler.tag = (ImageView) convertView.findViewById(R.id.tag);
				mHandler.addrResume = (TextView) convertView.findViewById(R.id.addrResume);
				convertView.setTag(mHandler);
			} else {
				mHandler = (ViewHandler) convertView.getTag();
			}

			if (mAddress == null) {
				mHandler.name.setVisibility(View.GONE);
				mHandler.tag.setVisibility(View.GONE);
				mHandler.addrDetails.setGravity(Gravity.CENTER);
				mHandler.addrDetails.setText(R.string.add_addr);
				mHandler.addrResume.setVisibility(View.GONE);
			} else {
				mHandler.name.setVisibility(View.VISIBLE);
				mHandler.tag.setVisibility(View.VISIBLE);
				mHandler.addrDetails.setGravity(Gravity.LEFT);
				mHandler.addrResume.setVisibility(View.VISIBLE);
				mHandler.name.setText(mAddress.name);
				// Province, city and county are joined without separators into the summary line.
				String subAddress = mAddress.province + mAddress.city + mAddress.county;
				mHandler.addrDetails.setText(mAddress.address);
				mHandler.addrResume.setText(subAddress);

				// Screen 10 shows a plain marker; other origins show a checkbox, checked only on
				// the seletedId row.
				if (mPreviousViewId == 10) {
					mHandler.tag.setImageResource(LIST_TAG);
				} else {
					if (seletedId == position) {
						mHandler.tag.setImageResource(CHECK_SELETED);
					} else {
						mHandler.tag.setImageResource(CHECK_NORMAL);
					}
				}
			}
			return convertView;
		}

		class ViewHandler {
			TextView name, addrDetails, addrResume;
			ImageView tag;
		}

	}

	class BrindAddrTask extends AsyncTask<String, String, PlayGameReceiveAddressBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected PlayGameReceiveAddressBean doInBackground(String... params) {

			// Off the UI thread, the play-game handler's mCurItemId is sent together with the
			// chosen address's name, address and phone.
			PlayGameHandler mPlayGameHandler = (PlayGameHandler) MainActivity.mFactory.createHandler(30);
			return GetBeanForWebService.playGameReceiveAddress(mPlayGameHandler.mCurItemId, mAddress.name, mAddress.getAddress(), mAddress.getPhone());
		}

		@Override
		protected void onPostExecute(PlayGameReceiveAddressBean result) {
			super.onPostExecute(result);
			if (result == null) {
				BaseApp.showToast(R.string.load_fail);
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			} else {
				BaseApp.showToast("" + result.detail);
				// The view returns to the play-game screen only while the progress dialog is still
				// showing; if it was dismissed first, the toast appears and the list stays.
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
					MainActivity.removeContainerView();
					PlayGameHandler mPlayGameHandler = (PlayGameHandler) MainActivity.mFactory.createHandler(30);
					MainActivity.mContainerView.addView(mPlayGameHandler.getConvertView());
				}
			}
		}

	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@Override
	public void onRemove() {
		super.onRemove();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Confirming does not delete directly. It stores the pressed address's id on handler 25
		// and re-shows that view, and onReturnConvertView then starts DelAddrTask. On the
		// add-address row the dialog just closes.
		final Address pressed = position < addrList.addressList.size() ? addrList.addressList.get(position) : null;
		final CommonCustomDialog dialog = new CommonCustomDialog(mContext);
		dialog.setDialogTitle(R.string.tishi);
		dialog.setDialogContent(R.string.aresuredelete);
		dialog.setRightBtnText(R.string.ok);
		dialog.setLeftBtnText(R.string.cancel);
		dialog.setRightBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddrListHandler addListhandle = (AddrListHandler) MainActivity.mFactory.createHandler(25);
				if (pressed != null) {
					addListhandle.deleteId = pressed.id;
					MainActivity.removeContainerView();
					MainActivity.mContainerView.addView(addListhandle.getConvertView());
				}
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
		// Fixes the dialog width to dimen_350_dip with content height, once show() has created its
		// window.
		dialog.getWindow().setLayout(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_350_dip), ViewGroup.LayoutParams.WRAP_CONTENT);
		// Returning true consumes the long press, so onItemClick is not also fired for it.
		return true;
	}

}
