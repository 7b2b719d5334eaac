/*
 * Lets the user rate and comment on the product of one order, then moves on to another screen. The
 * order arrives through the inherited tag, read when the view is first inflated and again each
 * time it is shown. The commit button sends the commodity id, a whole-number rating and the text
 * to the web service through CommiteEvaTask.
 */
package com.calnodor.www.handler;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calnodor.www.BaseApp;
import com.calnodor.www.MainActivity;
import com.calnodor.www.R;
import com.calnodor.www.bean.CommitProductEvaBean;
import com.calnodor.www.databasebean.UsrOrder;
import com.calnodor.www.webservice.GetBeanForWebService;

public class EvaProductHandler extends BaseHandler {

	public EvaProductHandler(Context context, int viewId) {
		super(context, viewId);
	}

	EditText mEditText;
	RatingBar mNumberRating;
	TextView mCommitButom;

	UsrOrder usrOrder;

	@Override
	public void onClick(View v) {
		String temp = mEditText.getText().toString().trim();
		// The cast drops any fraction, so a rating of 3.5 is sent as "3".
		int number = (int) mNumberRating.getRating();
		Log.i("评价", temp + "   " + number + "分");
		if (temp.length() != 0) {
			// The order of the arguments is commodity id, rating, text; doInBackground passes
			// params[0..2] on in that order.
			new CommiteEvaTask().execute(usrOrder.commodityid, number + "", temp);
		} else {
			BaseApp.showToast(R.string.eva_input_msg);
		}
	}

	@Override
	public void bringView() {
		mConvertView = viewInflater(R.layout.eva_product);
		mCommitButom = (TextView) findViewById(R.id.logout);
		mNumberRating = (RatingBar) findViewById(R.id.number);
		mEditText = (EditText) findViewById(R.id.evaInput);
		mCommitButom.setOnClickListener(this);

	}

	@Override
	public void onReturnConvertView() {
		if (mConvertView != null) {
			// The handler is reused for other orders, so the tag is read again each time the view
			// comes back.
			usrOrder = (UsrOrder) tag;
			mCommitButom.requestFocus();
			mEditText.setText("");
		}
	}

	@Override
	public void onInitInflater() {
		usrOrder = (UsrOrder) tag;
	}

	class CommiteEvaTask extends
			AsyncTask<String, String, CommitProductEvaBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected CommitProductEvaBean doInBackground(String... params) {
			return GetBeanForWebService.getCommitProductEvaBean(params[0],
					params[1], params[2]);
		}

		@Override
		protected void onPostExecute(CommitProductEvaBean result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();

			if (result == null) {
				BaseApp.showToast(R.string.load_fail);
			} else {
				if (result.isAccess()) {
					// Sets the flag on the shared order object, so other code holding the same
					// UsrOrder sees it as graded.
					usrOrder.isgrade = 1;
					// 更新刚刚传回来的订单信息
				}
				// Any non-null reply, accepted or not, moves to the view of factory handler 20 and
				// then shows the server's detail text.
				BaseHandler handler = MainActivity.mFactory
						.createHandler(20);
				MainActivity.removeContainerView();
				MainActivity.mContainerView.addView(handler.getConvertView());
				BaseApp.showToast(result.detail);
			}

		}

	}

}
