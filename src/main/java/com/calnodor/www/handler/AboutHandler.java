/*
 * Shows a plain about screen from about_view; bringView wires only the back image, and any click
 * this handler receives returns to the Mine screen through ComUtils.jumpMine.
 */
package com.calnodor.www.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.calnodor.www.R;
import com.calnodor.www.util.ComUtils;

public class AboutHandler extends BaseHandler {
	public AboutHandler(Context context, int mHandler) {
		super(context, mHandler);
	}

	@Override
	public void bringView() {
		mConvertView = viewInflater(R.layout.about_view);
		findViewById(R.id.back_image).setOnClickListener(this);
	}

	@Override
	public void onReturnConvertView() {
		
	}
	
	
	public void onInitInflater(){
		
	}
	@Override
	public void onClick(View v) {
		ComUtils.jumpMine();
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		
	}
}
