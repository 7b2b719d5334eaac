/*
 * Handler whose only real work is inflating home_view_gone into mConvertView in bringView; clicks
 * and the other lifecycle hooks do nothing.
 */
package com.calnodor.www.handler;

import android.content.Context;
import android.view.View;

import com.calnodor.www.R;

public class HomeView extends BaseHandler {
	
	public HomeView(Context context, int id) {
		super(context, id);
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void bringView() {
		mConvertView = viewInflater(R.layout.home_view_gone);
	}

	@Override
	public void onReturnConvertView() {
		
	}

	@Override
	public void onInitInflater() {
		
	}
	

}
