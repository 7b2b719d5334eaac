/*
 * Subclasses BaseHandler with every callback left empty, so it inflates no layout, handles no
 * clicks and starts no tasks.
 */
package com.calnodor.www.handler;

import android.content.Context;
import android.view.View;

public class ProductDetailHandler extends BaseHandler{

	
	public ProductDetailHandler(Context context, int handlerId) {
		super(context, handlerId);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void bringView() {
	}

	@Override
	public void onReturnConvertView() {
	}

	@Override
	public void onInitInflater() {

	}
	
}
