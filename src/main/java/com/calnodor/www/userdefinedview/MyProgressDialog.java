/*
 * Dialog showing a progress layout that holds back the first Back press while isCommiting is true
 * and the first Search press at any time, so those presses skip the default Dialog key handling.
 */
package com.calnodor.www.userdefinedview;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;

import com.calnodor.www.R;

public class MyProgressDialog extends Dialog {
    public boolean isCommiting = false;

    static RotateAnimation anim;

    public MyProgressDialog(Context context) {
        super(context);
        getContext().setTheme(R.style.dialogProgress);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);

        this.addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContentText(int text) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means only the first press event is consumed; repeats from a held
        // key, and all other keys, go to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && isCommiting == true) || (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
