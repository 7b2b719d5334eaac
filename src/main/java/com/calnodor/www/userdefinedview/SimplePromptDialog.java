/*
 * Dialog with no content of its own that only applies the alarm_delete_dialog style to its
 * context.
 */
package com.calnodor.www.userdefinedview;

import android.app.Dialog;
import android.content.Context;

import com.calnodor.www.R;

public class SimplePromptDialog extends Dialog {
	public SimplePromptDialog(Context context) {
		super(context);
		getContext().setTheme(R.style.alarm_delete_dialog);
	}
}
