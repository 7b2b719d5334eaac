/*
 * Dialog that sets calnodor_exit_dialog as its content and looks up the title, message and button
 * views. It has no setters, so only code in the same package can reach those package-private
 * fields.
 */
package com.calnodor.www.userdefinedview;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.calnodor.www.R;

public class TXDialog extends Dialog {

	private TXDialog txDialog;
	TextView titleText;
	TextView msgText;
	Button posButton;
	Button negButton;
	private Context context;
	
	public TXDialog(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	private void initView() {
		txDialog = this;
		txDialog.setContentView(R.layout.calnodor_exit_dialog);
		titleText = (TextView)txDialog.findViewById(R.id.titleText);
		msgText = (TextView)txDialog.findViewById(R.id.msgText);
		posButton = (Button)txDialog.findViewById(R.id.posButton);
		negButton = (Button)txDialog.findViewById(R.id.negButton);
	}
}
