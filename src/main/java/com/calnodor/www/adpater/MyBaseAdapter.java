/*
 * Shares a selected-row position; starting at 0, the first row begins highlighted.
 */
package com.calnodor.www.adpater;

import android.widget.BaseAdapter;

public abstract class MyBaseAdapter extends BaseAdapter {
	public int seletedId = 0;
}
