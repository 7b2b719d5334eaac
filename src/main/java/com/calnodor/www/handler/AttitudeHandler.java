/*
 * Collects free-text feedback and a contact field and submits both through AttitudeTask to the web
 * service. The contact field is filled from BaseApp.phoneNumber when the view is first built and
 * again on each later showing. The back image returns to the Mine screen.
 */
package com.calnodor.www.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnodor.www.BaseApp;
import com.calnodor.www.R;
import com.calnodor.www.bean.AddAdviceBean;
import com.calnodor.www.util.ComUtils;
import com.calnodor.www.webservice.GetBeanForWebService;

public class AttitudeHandler extends BaseHandler {
	EditText attitudeInput, contact;
	TextView referButton;
	AttitudeTask task;

	public AttitudeHandler(Context context, int mHandler) {
		super(context, mHandler);
	}

	@Override
	public void bringView() {
		mConvertView = viewInflater(R.layout.attitude_view);
		attitudeInput = (EditText) findViewById(R.id.attitudeInput);
		contact = (EditText) findViewById(R.id.contact);
		referButton = (TextView) findViewById(R.id.logout);
		referButton.setOnClickListener(this);
		findViewById(R.id.back_image).setOnClickListener(this);
	}

	@Override
	public void onReturnConvertView() {
		if (mConvertView != null) {
			// On each later showing a known phone number overwrites the contact field, and focus
			// moves to the submit button.
			if (BaseApp.phoneNumber != null) {
				contact.setText(BaseApp.phoneNumber);
				referButton.requestFocus();
			}
		}
	}
	public void onInitInflater(){
		if (BaseApp.phoneNumber != null) {
			contact.setText(BaseApp.phoneNumber);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			ComUtils.jumpMine();
			break;

		case R.id.logout:
			String content = attitudeInput.getText().toString().trim();
			// Blank or whitespace-only feedback is rejected before any request; the contact text
			// is sent untrimmed and may be empty.
			if (content.equals("")) {
				BaseApp.showToast(R.string.attitude_mgs1);
			} else {
				String con = contact.getText().toString();
				task = new AttitudeTask();
				task.execute(content, con);
			}
			break;

		default:
			break;
		}
	}

	class AttitudeTask extends AsyncTask<String, String, AddAdviceBean> {
		boolean isCancel = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected AddAdviceBean doInBackground(String... params) {
			String content = params[0];
			String contact = params[1];
			return GetBeanForWebService.getAddAdviceForWebService(content, contact);
		}

		@Override
		protected void onPostExecute(AddAdviceBean result) {
			super.onPostExecute(result);
			if (!isCancel) {
				mProgressDialog.dismiss();
				if (result == null) {
					BaseApp.showToast(R.string.load_fail);
				} else {
					// The server's detail message is shown in both cases, but only a state of
					// "true" clears the feedback box, so a rejected submission keeps the text for
					// another try.
					if (result.state.equals("true")) {
						BaseApp.showToast(result.detail);
						attitudeInput.setText("");
					} else {
						BaseApp.showToast(result.detail);
					}
				}
			}
		}

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		
	}
}
