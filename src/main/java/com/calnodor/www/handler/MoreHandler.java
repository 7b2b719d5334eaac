/*
 * Builds a three-row menu screen: bringView inflates more_view and fills its ListView with rows
 * titled from string resources. Tapping a row asks MainActivity's shared factory for another
 * handler, records 17 as that handler's previous view, calls removeContainerView and adds the new
 * handler's view to mContainerView. The remaining lifecycle hooks are empty, and onKeyBack returns
 * false.
 */
package com.calnodor.www.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnodor.www.MainActivity;
import com.calnodor.www.R;

public class MoreHandler extends BaseHandler {

	public MoreHandler(Context context, int id) {
		super(context, id);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Assigned in bringView, so it stays null until that method runs.
	 */
	ListView mListView;

	@Override
	public void bringView() {
		mConvertView = viewInflater(R.layout.more_view);
		mListView = (ListView) findViewById(R.id.moreList);
		mListView.setAdapter(new BaseAdapter() {

			// Row order here must match the switch cases in the click listener: positions 0, 1 and
			// 2 index this array, so reordering one without the other opens the wrong screen.
			final int[] resource = new int[] { R.string.attitude,
					R.string.about, R.string.settings };

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				HandlerView handler = null;
				// View-holder reuse: a recycled row already carries its HandlerView in its tag, so
				// findViewById runs only when a row is inflated for the first time.
				if (convertView == null) {
					handler = new HandlerView();
					convertView = viewInflater(R.layout.more_list_item);
					handler.title = (TextView) convertView
							.findViewById(R.id.title);
					convertView.setTag(handler);
				} else {
					handler = (HandlerView) convertView.getTag();
				}
				handler.title.setText(resource[position]);
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				// Returns the position itself, boxed, rather than a data object.
				return position;
			}

			@Override
			public int getCount() {
				return resource.length;
			}

			class HandlerView {
				TextView title;
			}

		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each case follows the same order: create the handler, set previous view 17, call
				// removeContainerView, then add the handler's view; positions past 2 do nothing.
				switch (position) {
				case 0:
					BaseHandler attitudeHandler = MainActivity.mFactory
							.createHandler(15);
					attitudeHandler.setPreviousView(17);
					MainActivity.removeContainerView();
					MainActivity.mContainerView.addView(attitudeHandler.getConvertView());
					break;
				case 1:
					BaseHandler aboutHandler = MainActivity.mFactory
							.createHandler(18);
					aboutHandler.setPreviousView(17);
					MainActivity.removeContainerView();
					MainActivity.mContainerView.addView(aboutHandler.getConvertView());
					break;
				case 2:
					BaseHandler settingHandler = MainActivity.mFactory
							.createHandler(19);
					settingHandler.setPreviousView(17);
					MainActivity.removeContainerView();
					MainActivity.mContainerView.addView(settingHandler.getConvertView());
					break;
				default:
					break;
				}
			}
		});

	}

	@Override
	public void onReturnConvertView() {

	}

	@Override
	public void onInitInflater() {

	}

	@Override
	public boolean onKeyBack() {
		return false;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		
	}

}
