/*
 * Shows one of three fragments, for product attributes, picture details or reviews, chosen by the
 * DETAIL_PROTUCT_ATTRPOS extra, and sets the matching title.
 */
package com.calnodor.www;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calnodor.www.fragment.ProAttrFragment;
import com.calnodor.www.fragment.ProEveFragment;
import com.calnodor.www.fragment.ProPicFragment;

/**
 * 商品属性、图文详情、商品评价，由DETAIL_PROTUCT_ATTRPOS(0,1,2)决定显示哪一个；数据取自界面3的tag
 */
public class ProAttrActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pro_attr);
		findViewById(R.id.back_image).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.pro_attr_title);
		Fragment fragment;
		// Any value other than 1 or 2, including a missing extra (default 0), falls through to the
		// attributes fragment.
		switch (getIntent().getIntExtra("DETAIL_PROTUCT_ATTRPOS", 0)) {
		case 1:
			title.setText("图文详情");
			fragment = new ProPicFragment();
			break;
		case 2:
			title.setText("商品评价");
			fragment = new ProEveFragment();
			break;
		default:
			title.setText("商品属性");
			fragment = new ProAttrFragment();
			break;
		}
		// 重建时由FragmentManager恢复，不再重复添加
		if (savedInstanceState == null) {
			// replace leaves only this fragment in the container. On recreation the fragment built
			// above is created but never attached.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.pro_attr_container, fragment).commit();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_image) {
			finish();
		}
	}
}
