/*
 * Dialog built from common_dialog_layout with a title, content text and a left and right button.
 * Both buttons dismiss the dialog until a caller replaces a listener with setLeftBtnListener or
 * setRightBtnListener. A replacement listener does not dismiss unless it calls dismiss itself.
 * Button backgrounds can be set as pressed and normal color selectors built from color resources.
 */
package com.calnodor.www.userdefinedview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calnodor.www.R;

/**
 * 通用提示对话框：标题、内容、左右两个按钮；按钮未设置监听时点击关闭对话框
 */
public class CommonCustomDialog extends Dialog {
	private TextView tvTitle;
	private TextView tvContent;
	private Button btnLeft;
	private Button btnRight;

	public CommonCustomDialog(Context context) {
		super(context);
		// Must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_dialog_layout);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvContent = (TextView) findViewById(R.id.tvContent);
		btnLeft = (Button) findViewById(R.id.btnLeft);
		btnRight = (Button) findViewById(R.id.btnRight);
		// One shared default listener serves both buttons.
		View.OnClickListener dismiss = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		btnLeft.setOnClickListener(dismiss);
		btnRight.setOnClickListener(dismiss);
	}

	public void setDialogTitle(int resId) {
		tvTitle.setText(resId);
	}

	public void setDialogTitle(String title) {
		tvTitle.setText(title);
	}

	public void setDialogContent(int resId) {
		tvContent.setText(resId);
	}

	public void setDialogContent(String content) {
		tvContent.setText(content);
	}

	public void setLeftBtnText(int resId) {
		btnLeft.setText(resId);
	}

	public void setRightBtnText(int resId) {
		btnRight.setText(resId);
	}

	public void setRightBtnText(String text) {
		btnRight.setText(text);
	}

	/**
	 * Replaces the default dismiss listener completely rather than adding to it.
	 */
	public void setLeftBtnListener(View.OnClickListener listener) {
		btnLeft.setOnClickListener(listener);
	}

	public void setRightBtnListener(View.OnClickListener listener) {
		btnRight.setOnClickListener(listener);
	}

	/**
	 * 按钮背景：左按钮常态色、右按钮常态色、按下色（颜色资源id）
	 */
	public void setBtnSelector(int leftColor, int rightColor, int pressedColor) {
		btnLeft.setBackgroundDrawable(selector(leftColor, pressedColor));
		btnRight.setBackgroundDrawable(selector(rightColor, pressedColor));
	}

	/**
	 * Order matters because StateListDrawable uses the first matching entry. The pressed state
	 * goes first, and the empty state set, which matches everything, goes last as the fallback.
	 */
	private StateListDrawable selector(int normalColor, int pressedColor) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(getContext().getResources().getColor(pressedColor)));
		drawable.addState(new int[] {},
				new ColorDrawable(getContext().getResources().getColor(normalColor)));
		return drawable;
	}

	public void setTitleInCenter() {
		tvTitle.setGravity(Gravity.CENTER);
	}

	/**
	 * 只保留右按钮
	 */
	public void GONELeftButton() {
		// GONE removes the button from the layout as well as hiding it.
		btnLeft.setVisibility(View.GONE);
	}

	public void setRightbtnBaground(int resId) {
		btnRight.setBackgroundResource(resId);
	}
}
