package com.calnodor.www.userdefinedview;

import android.support.v4.app.FragmentActivity;

// 界面基类；项目中没有引用任何统计SDK
public class UmengActivity extends FragmentActivity {
}
