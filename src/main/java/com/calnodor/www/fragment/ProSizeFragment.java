/*
 * Shows the fixed pro_size_fragment layout as its view, with no data or listeners attached.
 */
package com.calnodor.www.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnodor.www.R;

public class ProSizeFragment extends Fragment{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		inflater.inflate(R.layout.pro_size_fragment, null);
		return inflater.inflate(R.layout.pro_size_fragment, null);
	}

}
