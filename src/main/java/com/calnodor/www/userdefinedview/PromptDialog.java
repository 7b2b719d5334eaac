/*
 * Wraps the calnodor_exit_dialog layout in a Dialog with a title, a message and two buttons. The
 * constructor inflates the layout once and keeps references to its four views. The setters then
 * change the text or click listeners of those views, and hideButton removes one button from the
 * layout.
 */
package com.calnodor.www.userdefinedview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calnodor.www.R;

public class PromptDialog extends Dialog {
	
	/**
	 * Values for hideButton. Only NEG_BUTTON is compared, so any other value selects the positive
	 * button.
	 */
	public static int POS_BUTTON = 0;
	public static int NEG_BUTTON = 1;
	
	TextView titleText;
	TextView msgText;
	Button posButton;
	Button negButton;
	
	public PromptDialog(Context context) {
		super(context);
		getContext().setTheme(R.style.dialogProgress1);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.calnodor_exit_dialog, null);
		titleText = (TextView)view.findViewById(R.id.titleText);
		msgText = (TextView)view.findViewById(R.id.msgText);
		posButton = (Button)view.findViewById(R.id.posButton);
		negButton = (Button)view.findViewById(R.id.negButton);
		this.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	public void setTitleText(int resId){
		titleText.setText(resId);
	}
	
	public void setTitleText(String resStr){
		titleText.setText(resStr);
	}
	
	public void setPosClickListener(View.OnClickListener onClickListener){
		posButton.setOnClickListener(onClickListener);
	}
	
	public void setNegClickListener(View.OnClickListener onClickListener){
		negButton.setOnClickListener(onClickListener);
	}

	public void setMsgText(String text) {
		msgText.setText(text);
	}
	
	public void setMsgText(int resId){
		msgText.setText(resId);
	}
	
	public void setPosButtonText(String text){
		posButton.setText(text);
	}
	
	public void setPosButtonText(int resId){
		posButton.setText(resId);
	}
	
	public void setNegButton(String text){
		negButton.setText(text);
	}
	
	public void setNegButton(int resId){
		negButton.setText(resId);
	}
	
	/**
	 * Uses GONE rather than INVISIBLE, so the remaining button can take the freed space. Example:
	 * hideButton(1) hides the negative button, while hideButton(0) or hideButton(7) hides the
	 * positive one.
	 */
	public void hideButton(int HIDE){
		if (HIDE == NEG_BUTTON) {
			negButton.setVisibility(View.GONE);
		}else {
			posButton.setVisibility(View.GONE);
		}
	}
}
