/*
 * Payment screen that reuses PayActivity and only switches the channel to Billing.ALIPAY.
 */
package com.calnodor.www.alipay;

import com.calnodor.www.PayActivity;

import billing.Billing;

/**
 * 支付宝支付
 */
public class AlixActivity extends PayActivity {
	@Override
	protected String channel() {
		return Billing.ALIPAY;
	}
}
