/*
 * Base for the app's screen controllers: each builds its view lazily, records which screen opened
 * it, receives data through a tag, and owns a progress dialog. getConvertView is the entry point:
 * the first call runs bringView then onInitInflater, and later calls run only onReturnConvertView
 * on the existing view. Subclasses therefore put one-time setup in the first pair and refresh
 * logic in the last.
 */
package com.calnodor.www.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.calnodor.www.Consts;
import com.calnodor.www.MainActivity;
import com.calnodor.www.userdefinedview.MyProgressDialog;

public abstract class BaseHandler extends Fragment implements View.OnClickListener, DialogInterface.OnCancelListener {
	public int mHandlerId = -1;
	public Handler handler;
	public View mConvertView = null;
	public int mPreviousViewId = -1;
	public static String nikName;
	public static String TBimageUrl;
	public static int PayChose;
	public MyProgressDialog mProgressDialog;
	public Context mContext;// 上下文
	public static String wxCode;//微信标签
	public Object tag,filtertag;

	public BaseHandler(Context mContext, int mHandlerId) {
		this.mContext = mContext;
		this.mHandlerId = mHandlerId;
		// The dialog uses MainActivity.mContext rather than the passed context, and cancelling it
		// calls this handler's onCancel, which subclasses override.
		mProgressDialog = new MyProgressDialog(MainActivity.mContext);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setOnCancelListener(this);
	}

	/**
	 * Leaves mContext and mProgressDialog null, so viewInflater returns null and dialog calls fail
	 * unless the two-argument constructor is used.
	 */
	public BaseHandler() {

	}

	public abstract void bringView();

	public abstract void onReturnConvertView();

	public abstract void onInitInflater();

	/**
	 * @return 返回View对象
	 */
	public View getConvertView() {
		if (mConvertView != null) {
			onReturnConvertView();
		} else {
			bringView();
			onInitInflater();
		}
		return mConvertView;
	}

	public View viewInflater(int layoutId) {
		View view = null;
		try {
			view = LayoutInflater.from(mContext).inflate(layoutId, null);
			// The root view is tagged with the handler id; on any failure null is returned.
			view.setTag(mHandlerId);
		} catch (Exception e) {
			if (Consts.DEBUG) {
				e.printStackTrace();
			}
		}
		return view;
	}

	public View findViewById(int id) {
		View view = null;
		try {
			// Returns null instead of throwing when the view is not built yet or the lookup fails.
			view = mConvertView.findViewById(id);
		} catch (Exception e) {
		}
		return view;
	}

	/**
	 * 记录上一个视图ID
	 * 
	 * @param mHandlerId
	 */
	public void setPreviousView(int mHandlerId) {
		mPreviousViewId = mHandlerId;
	}

	public int getPreviousView() {
		return mPreviousViewId;
	}

	/**
	 * 销毁View
	 */
	public void destroyConvertView() {
		// Clears this handler's slot in the factory's mHandler array, then only requests a garbage
		// collection.
		MainActivity.mFactory.mHandler[mHandlerId] = null;
		Runtime.getRuntime().gc();
	}

	/*
	 * 接口用于填充数据
	 */
	public void setTag(Object tag) {
		this.tag = tag;
	}
	public void setFilterTag(Object filtertag) {
		this.filtertag = filtertag;
	}
	/*
	 * 接口用于填充数据
	 */
	public void setTag(int previousHandlerId, Object tag) {
		// The previousHandlerId argument is ignored, so this behaves like setTag(Object).
		this.tag = tag;
	}
	
	
	/*
	 * 接口用于返回数据
	 */
	public Object TXgetTag(){
		return tag;
	}
	/*
	 * 接口用于返回数据
	 */
	public Object TXgetTag(int mPreViewId) {
		// The argument is ignored; the same tag is returned as from TXgetTag().
		return tag;
	}
	
	
	public void handlerEvent() {

	}

	public boolean onKeyBack() {
		return false;
	}

	public void onRemove() {

	}

	/*
	 * 进度条取消
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		
	}
}
