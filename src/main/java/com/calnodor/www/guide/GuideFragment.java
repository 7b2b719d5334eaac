/*
 * Shows one of three guide pages, picked by index, as a background and two images; on the last
 * page the second image closes the activity. The index comes from setimage before the fragment is
 * added and is read back from the arguments when the view is built.
 */
package com.calnodor.www.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calnodor.www.R;

public class GuideFragment extends Fragment {
	private ImageView guideImageView;
	private ImageView srcImageView1;
	private ImageView srcImageView2;
	private int index;
	/**
	 * One row per page, holding the background, the first image and the second image.
	 */
	private int[][] imgRes = { { R.drawable.bg_buy_guide,
			R.drawable.bg_buy_content, R.drawable.bg_buy_text },
			{ R.drawable.bg_nearby_travel_guide, R.drawable.bg_nearby_travel_content,
				R.drawable.bg_nearby_travel_text },
			{ R.drawable.bg_travel_guide, R.drawable.bg_travel_content,
					R.drawable.bg_travel_text } };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.guidefragment, null);
		// A fragment the system recreates gets its page back from its arguments.
		if (getArguments() != null) index = getArguments().getInt("index");
		setImage(layout);
		return layout;
	}

	private void setImage(View layout) {
		guideImageView = (ImageView) layout.findViewById(R.id.guide_bgimage);
		srcImageView1 = (ImageView) layout.findViewById(R.id.guide_srcimage1);
		srcImageView2 = (ImageView) layout.findViewById(R.id.guide_srcimage2);
		// index must be 0 to 2; any other value throws ArrayIndexOutOfBoundsException here.
		guideImageView.setBackgroundResource(imgRes[index][0]);
		srcImageView1.setImageResource(imgRes[index][1]);
		srcImageView2.setImageResource(imgRes[index][2]);
		srcImageView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (index == 2) {

					getActivity().finish();
				}
			}

		});

	}

	/**
	 * Number of pages, 3, which is the number of rows in imgRes.
	 */
	public int getCount() {
		return imgRes.length;
	}

	/**
	 * Must be called before the fragment is added, with pos from 0 to 2; it is kept in the
	 * fragment's arguments.
	 */
	public void setimage(int pos) {
		this.index = pos;
		Bundle args = new Bundle();
		args.putInt("index", pos);
		setArguments(args);
	}
}
