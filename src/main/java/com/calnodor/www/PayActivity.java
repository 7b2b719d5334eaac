/*
 * Pays for the order named in the intent extras through Billing on the channel returned by
 * channel(), shows a toast with the outcome and closes at once.
 */
package com.calnodor.www;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import billing.Billing;

/**
 * 微信支付
 */
public class PayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		String orderId = getIntent().getStringExtra("orderId");
		// A missing countPrice extra defaults to 0.
		float countPrice = getIntent().getFloatExtra("countPrice", 0);
		boolean paid = Billing.pay(channel(), orderId, title, countPrice);
		Toast.makeText(this, paid ? "支付成功" : "支付未完成，订单仍为待付款", Toast.LENGTH_LONG).show();
		finish();
	}

	/** 支付渠道 */
	protected String channel() {
		return Billing.WECHAT;
	}
}
