/*
 * Stand-in for the QR module's ScanActivity (the camera QR-code scanner): the module's sources
 * and a camera can't be had here. It says so in a short text; its result is RESULT_CANCELED, so
 * back finishes it with that. It does not use org.zensalor.tools.qr.R.
 */
package org.zensalor.tools.qr;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Sets RESULT_CANCELED before building its view, so any way out of it reports a cancel with no
 * data.
 */
public class ScanActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		TextView text = new TextView(this);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		text.setGravity(Gravity.CENTER);
		text.setText("没有可用的相机，无法扫描二维码，请按返回键返回");
		setContentView(text);
	}
}
