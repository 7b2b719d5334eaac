/*
 * Shows the account screen: an eight-entry menu plus a button labelled login or logout according
 * to whether BaseApp.mLoginBean is set. The label is refreshed by onInitInflater and
 * onReturnConvertView, and onClick decides what to do by reading the label back after a 200 ms
 * delay. Logged in, it clears the login state and goes home; otherwise it opens factory id 4 and
 * selects the home tab. Menu taps open a page only when a login bean exists, each through a
 * factory id with previous view 10.
 */
package com.calnodor.www.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnodor.www.BaseApp;
import com.calnodor.www.MainActivity;
import com.calnodor.www.R;

public class MyCalnodorHandler extends BaseHandler {
	ListView mListView;
	Button mLogout;

	public MyCalnodorHandler(Context context, int handlerID) {
		super(context, handlerID);
	}

	@Override
	public void onClick(View v) {
		android.os.Handler handler = new android.os.Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The branch depends on the button text, not on mLoginBean, so it holds only while
				// the label-refresh methods keep the text in step with the login state.
				if (mLogout.getText().toString()
						.equals(mContext.getString(R.string.login1))) {
					// Opens factory id 4 with previous view 0, then marks the home button as the
					// selected tab through MainActivity.seletor.
					BaseHandler handler = MainActivity.mFactory.createHandler(4);
					handler.setPreviousView(0);
					MainActivity.removeContainerView();
					MainActivity.mContainerView
							.addView(handler.getConvertView());
					((MainActivity) mContext).seletor(MainActivity.mHomeButton);
				} else {
					// Logging out clears the bean, turns off auto-login and blanks the stored
					// loading status before the home button click.
					BaseApp.mLoginBean = null;
					BaseApp.shared.isSaveLoadingStatus(false);
					BaseApp.shared.setLoadingStatus("");
					MainActivity.mHomeButton.performClick();
				}
			}
		}, 200);

	}

	@Override
	public void bringView() {
		mConvertView = viewInflater(R.layout.my_calnodor_view);
		mListView = (ListView) findViewById(R.id.calnodor_list);
		mLogout = (Button) findViewById(R.id.logout);
		mLogout.setOnClickListener(this);
		mListView.setAdapter(new BaseAdapter() {
			// mResourceTitle and mResourceImg are parallel arrays read by the same index. For
			// example, position 4 shows play_game_win with taobao_9. getCount uses only the title
			// array, so the two arrays must stay the same length.
			final int[] mResourceTitle = { R.string.order,
					R.string.add2,
					R.string.favorite, R.string.couponbox,R.string.play_game_win,
					R.string.modifyPassword, R.string.attitude,
					R.string.settings };

			final int[] mResourceImg = { R.drawable.taobao_1,
					R.drawable.taobao_2,
					R.drawable.taobao_3, R.drawable.taobao_4,R.drawable.taobao_9,
					R.drawable.taobao_6, R.drawable.taobao_8,
					R.drawable.taobao_7 };
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Handler handler;
				// A recycled row keeps its holder in the view tag, so findViewById runs only once
				// per inflated row.
				if (convertView == null) {
					convertView = viewInflater(R.layout.my_calnodor_attri_item);
					handler = new Handler();
					handler.mCalnodorLogo = (ImageView) convertView
							.findViewById(R.id.calnodor_ico);
					handler.mCalnodorTitle = (TextView) convertView
							.findViewById(R.id.calnodor_title);
					convertView.setTag(handler);
				} else {
					handler = (Handler) convertView.getTag();
				}
				handler.mCalnodorLogo.setImageResource(mResourceImg[position]);
				handler.mCalnodorTitle.setText(mResourceTitle[position]);
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public int getCount() {
				return mResourceTitle.length;
			}

			// A view holder for a menu row; the name Handler refers to this class only inside the
			// adapter.
			class Handler {
				ImageView mCalnodorLogo;
				TextView mCalnodorTitle;
			}
		});
		mListView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void onReturnConvertView() {
		if (mConvertView != null) {
			if (BaseApp.mLoginBean != null) {
				mLogout.setText(R.string.logout);
			} else {
				mLogout.setText(R.string.login1);
			}
		}
	}

	@Override
	public void onInitInflater() {
		if (BaseApp.mLoginBean != null) {
			mLogout.setText(R.string.logout);
		} else {
			mLogout.setText(R.string.login1);
		}
	}

	/**
	 * The case numbers follow the array order above. For example, position 0 (order) opens factory
	 * id 29 and position 7 (settings) opens id 19.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Without a login bean every row only shows the login_meg1 toast and opens nothing.
			if (BaseApp.mLoginBean == null) {
				BaseApp.showToast(R.string.login_meg1);
			} else {
				BaseHandler handler;
				switch (arg2) {
				case 0:
					handler = MainActivity.mFactory.createHandler(29);
					handler.setPreviousView(10);
					MainActivity.removeContainerView();
					MainActivity.mContainerView.addView(handler
							.getConvertView());
					break;
				case 1:
					handler = MainActivity.mFactory.createHandler(25);
					handler.setPreviousView(10);
					MainActivity.removeContainerView();
					MainActivity.mContainerView.addView(handler
							.getConvertView());

					break;
				case 2:
					handler = MainActivity.mFactory.createHandler(23);
					handler.setPreviousView(10);
					MainActivity.removeContainerView();
					MainActivity.mContainerView.addView(handler
							.getConvertView());
					break;
				case 3:
					handler = MainActivity.mFactory.createHandler(26);
					handler.setPreviousView(10);
					MainActivity.removeContainerView();
					MainActivity.mContainerView.addView(handler
							.getConvertView());
					break;
				case 4:
					handler = MainActivity.mFactory.createHandler(30);
					handler.setPreviousView(10);
					MainActivity.removeContainerView();
					MainActivity.mContainerView.addView(handler
							.getConvertView());
					break;
				case 5:
					handler = MainActivity.mFactory.createHandler(21);
					handler.setPreviousView(10);
					MainActivity.removeContainerView();
					MainActivity.mContainerView.addView(handler
							.getConvertView());
					break;
				case 6:
					handler = MainActivity.mFactory.createHandler(15);
					handler.setPreviousView(10);
					MainActivity.removeContainerView();
					MainActivity.mContainerView.addView(handler
							.getConvertView());
					break;
				case 7:
					handler = MainActivity.mFactory.createHandler(19);
					handler.setPreviousView(10);
					MainActivity.removeContainerView();
					MainActivity.mContainerView.addView(handler
							.getConvertView());
					break;
				default:
					break;
				}

			}
		}
	};

	@Override
	public void onCancel(DialogInterface dialog) {

	}
}
