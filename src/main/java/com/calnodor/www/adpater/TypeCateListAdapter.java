/*
 * Adapter listing ProductType entries by name, drawing the row whose position equals seletedId in
 * the highlight color and the rest in black. Callers swap the backing list through setResources,
 * which refreshes the view.
 */
package com.calnodor.www.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnodor.www.R;
import com.calnodor.www.databasebean.ProductType;

import java.util.ArrayList;

public class TypeCateListAdapter extends MyBaseAdapter {
	Context context;
	Bitmap bmp1, bmp2;
	/**
	 * The empty list is replaced by the constructor's argument; if that is null, getCount reports
	 * zero rows.
	 */
	ArrayList<ProductType> resources = new ArrayList<ProductType>();

	public TypeCateListAdapter(Context context, ArrayList<ProductType> resources) {
		this.context = context;
		this.resources = resources;
		this.notifyDataSetChanged();
	}

	public void setResources(ArrayList<ProductType> resources) {

		this.resources = resources;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return resources != null ? resources.size() : 0;
	}

	@Override
	public ProductType getItem(int position) {
		return resources.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; its TextView is cached in the
		// tag, and the color is set on both branches so a reused row drops an old highlight.
		HandlerView handler;
		if (convertView != null) {
			handler = (HandlerView) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.product_cate_item, null);
			handler = new HandlerView();
			handler.sizeText = (TextView) convertView.findViewById(R.id.sizeText);

			convertView.setTag(handler);
		}
		if (this.seletedId != position) {
			handler.sizeText.setTextColor(this.context.getResources().getColor(R.color.black));
		} else {
			handler.sizeText.setTextColor(this.context.getResources().getColor(R.color.profilter_text_color));
		}
		handler.sizeText.setText(getItem(position).name);
		return convertView;
	}

	class HandlerView {
		TextView sizeText;

	}
}
