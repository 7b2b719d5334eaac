/*
 * Dialog with a title and a list inflated from a layout; callers set the title, a MyBaseAdapter
 * and an item click listener, then mark a chosen row by id. setListSeleted relies on
 * setListAdapter having run first, because it writes the stored adapter's seletedId and asks it to
 * redraw.
 */
package com.calnodor.www.userdefinedview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnodor.www.MainActivity;
import com.calnodor.www.R;
import com.calnodor.www.adpater.MyBaseAdapter;

public class ListDailog extends Dialog {

    TextView titleText;

    ListView contentList;

    MyBaseAdapter adapter;

    public ListDailog(Context context) {
        // The dialog is built on MainActivity.mContext rather than the context argument, which is
        // only used to inflate the layout.
        super(MainActivity.mContext);
        getContext().setTheme(R.style.dialogProgress1);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dilaog_list_view, null);
        titleText = (TextView) contentView.findViewById(R.id.titleText);
        contentList = (ListView) contentView.findViewById(R.id.share_list);
        this.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTitleText(int text) {
        titleText.setText(text);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setListAdapter(MyBaseAdapter adapter) {
        contentList.setAdapter(adapter);
        this.adapter = adapter;
    }

    public void setListItemClick(AdapterView.OnItemClickListener onItemClickListener) {
        contentList.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Throws if no adapter has been set yet, since adapter is only assigned in setListAdapter.
     */
    public void setListSeleted(int click_id) {
        adapter.seletedId = click_id;
        adapter.notifyDataSetChanged();
    }

    /**
     * Scrolls the list to a position; this is separate from the highlighted id set through
     * setListSeleted.
     */
    public void setListSelection(int position) {
        contentList.setSelection(position);
    }
}
