/*
 * Lists a product's attributes as "name:" and value rows. It reads the product detail from factory
 * handler 3's tag and hands its propsList straight to the adapter, so that list must be non-null
 * when the view is created.
 */
package com.calnodor.www.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnodor.www.MainActivity;
import com.calnodor.www.R;
import com.calnodor.www.bean.ProductDetailListBean;
import com.calnodor.www.handler.BaseHandler;

import java.util.HashMap;
import java.util.List;

public class ProAttrFragment extends Fragment {
	private List<HashMap<String, String>> list;
	private ListView attarListView;

	private ProductDetailListBean mProductDetail;
	private Object tag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pro_attar, null);
		// Handler 3's tag is cast to ProductDetailListBean; a tag of any other type throws
		// ClassCastException here.
		BaseHandler Handler = MainActivity.mFactory.createHandler(3);
		tag = Handler.TXgetTag();
		mProductDetail = (ProductDetailListBean) tag;
		// The adapter reads this same list object, so getCount follows its current size.
		list = mProductDetail.propsList;
		attarListView = (ListView) view.findViewById(R.id.arrt_list);
		AttarAdapter adapter = new AttarAdapter();
		attarListView.setAdapter(adapter);
		return view;
	}

	/**
	 * getItem returns null and getItemId returns 0, so rows cannot be looked up by item or id.
	 */
	class AttarAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and does not reuse convertView.
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.product_attr_item, null);
			TextView mProductAttrName = (TextView) view
					.findViewById(R.id.attr_name);
			TextView mProductAttrValue = (TextView) view
					.findViewById(R.id.attr_value);
			HashMap<String, String> map = list.get(position);
			// For example, the map {name=Color, value=Red} shows "Color:" and "Red". A map without
			// a name key shows "null:".
			String attrName = map.get("name") + ":";
			String attrValue = map.get("value");
			mProductAttrName.setText(attrName);
			mProductAttrValue.setText(attrValue);
			return view;
		}
	}
}
