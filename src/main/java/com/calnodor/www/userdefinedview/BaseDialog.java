/*
 * Activity base that drops the window title bar, so subclasses that call super.onCreate before
 * setting content show untitled screens.
 */
package com.calnodor.www.userdefinedview;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class BaseDialog extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
