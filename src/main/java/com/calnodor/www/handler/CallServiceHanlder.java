/*
 * Screen with a button that calls a fixed service number and a back image that goes to the user's
 * own screen through ComUtils.jumpMine; bringView routes both clicks to onClick, and other ids do
 * nothing.
 */
package com.calnodor.www.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.calnodor.www.R;
import com.calnodor.www.util.ComUtils;

public class CallServiceHanlder extends BaseHandler {

	Button mCallServiceButton;
	final String phoneNumber="4000000000";
	
	public CallServiceHanlder(Context context, int viewId) {
		super(context, viewId);
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId())
		{
			case R.id.callService:
			{
				Intent intent=new Intent();
				// The CALL action places the call at once without the dialer's confirm step, which
				// on Android needs the CALL_PHONE permission.
				intent.setAction("android.intent.action.CALL");
				intent.setData(Uri.parse("tel:"+phoneNumber));
				mContext.startActivity(intent);
				break;
			}
			case R.id.back_image :
			{
				ComUtils.jumpMine();
				break;
			}
		}

		
	}

	@Override
	public void bringView() {
		mConvertView = viewInflater(R.layout.call_service);
		mCallServiceButton=(Button)findViewById(R.id.callService);
		mCallServiceButton.setOnClickListener(this);
		findViewById(R.id.back_image).setOnClickListener(this);

	}

	@Override
	public void onReturnConvertView() {
		

	}

	@Override
	public void onInitInflater() {
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

}
