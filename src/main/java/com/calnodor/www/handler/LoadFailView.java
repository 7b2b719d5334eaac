/*
 * Handler that shows the load_fauil_view layout; bringView, onReturnConvertView and onInitInflater
 * each inflate that same layout into mConvertView, and clicks are ignored.
 */
package com.calnodor.www.handler;

import android.content.Context;
import android.view.View;

import com.calnodor.www.R;

public class LoadFailView extends BaseHandler {

	public LoadFailView(Context mContext, int viewId) {
		super(mContext, viewId);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void bringView() {
		mConvertView = viewInflater(R.layout.load_fauil_view);

	}

	@Override
	public void onReturnConvertView() {
		// Each hook inflates a fresh view, replacing whatever mConvertView held before.
		mConvertView = viewInflater(R.layout.load_fauil_view);

	}

	@Override
	public void onInitInflater() {
		mConvertView = viewInflater(R.layout.load_fauil_view);

	}

}
