/*
 * Adapter that shows an array of strings as selectable rows, marking the row whose position equals
 * the inherited seletedId with a tick image and highlight color. Both tick bitmaps are decoded
 * once in the constructor and shared by every row; setResources swaps the array and refreshes the
 * list.
 */
package com.calnodor.www.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnodor.www.R;

public class ChosiceListAdapter extends MyBaseAdapter {
	Context context;
	Bitmap bmp1, bmp2;
	String[] resources;

	public ChosiceListAdapter(Context context, String[] resources) {
		this.context = context;
		this.resources = resources;
		this.bmp1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_chose_normal);
		this.bmp2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_chose_select);
	}

	public void setResources(String[] resources) {
		
		this.resources = resources;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null array yields zero rows, so getItem is not asked for a position in it.
		return resources != null ? resources.length : 0;
	}

	@Override
	public String getItem(int position) {
		return resources[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when convertView is null; its view lookups are cached in the tag
		// so reused rows skip findViewById.
		HandlerView handler;
		if (convertView != null) {
			handler = (HandlerView) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.product_size_item, null);
			handler = new HandlerView();
			handler.img = (ImageView) convertView.findViewById(R.id.seletedTag);
			handler.sizeText = (TextView) convertView.findViewById(R.id.sizeText);

			convertView.setTag(handler);
		}
		// Both branches set image and text color, because a recycled row may still carry the
		// highlight of the position it showed before.
		if (this.seletedId != position) {
			handler.img.setVisibility(View.INVISIBLE);
			handler.img.setImageBitmap(bmp1);
			handler.sizeText.setTextColor(this.context.getResources().getColor(R.color.black));
		} else {
			handler.img.setImageBitmap(bmp2);
			handler.img.setVisibility(View.VISIBLE);
			handler.sizeText.setTextColor(this.context.getResources().getColor(R.color.profilter_text_color));
		}
		handler.sizeText.setText(getItem(position));
		return convertView;
	}

	class HandlerView {
		ImageView img;
		TextView sizeText;

	}
}
