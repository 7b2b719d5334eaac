/*
 * Shows the user's account screen and routes its menu taps to other screens. bringView inflates
 * the layout and finds the views. onInitInflater and onReturnConvertView use those views to fill
 * the header: they read the int "KEY" from the "2" preferences and either show a default avatar or
 * the stored user name, or start a Volley GET whose callback writes a Weibo, QQ or WeChat nickname
 * and avatar into login_user and wbImage. onClick reads BaseApp.mLoginBean to decide whether
 * account-only entries open or show a toast. Most entries build a handler from
 * MainActivity.mFactory and swap its view into the shared container. The avatar can be changed by
 * picking a gallery or camera image, or by a "selectImage" broadcast that carries the image bytes.
 */
package com.calnodor.www.handler;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.calnodor.www.AccessTokenKeeper;
import com.calnodor.www.BaseApp;
import com.calnodor.www.MainActivity;
import com.calnodor.www.QQLogin;
import com.calnodor.www.R;
import com.calnodor.www.databasebean.QqData;
import com.calnodor.www.databasebean.WXData;
import com.calnodor.www.sharetaoxie.ShareActivity;
import com.calnodor.www.userdefinedview.RoundImageView;
import com.calnodor.www.util.ComUtils;
import com.calnodor.www.util.GsonUtils;
import com.calnodor.www.util.HTTPUtils;
import com.calnodor.www.util.Tools;
import com.calnodor.www.util.UILUtils;
import com.calnodor.www.util.VolleyListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several fields below are static, so every instance, and any other class that reads them, sees
 * whatever value was assigned last.
 */
public class TXMyCalnodorHandler extends BaseHandler {

    /* 头像名称 */
    private static final String IMAGE_FILE_NAME = "faceImage.jpg";
    /* 请求码 */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    private FragmentTransaction ft;
    /**
     * The order matters: index 0 is matched to the gallery branch and index 1 to the camera branch
     * in showDialog's switch on which.
     */
    private String[] items = new String[]{"选择本地图片", "拍照"};

    private TextView oreder_tv, add2_tv, favorite_tv, couponbox_tv, win_tv,
            modifyPassword_tv, attitude_tv, settings_tv, yaoyaohui_tv, share_tv,
            more_tv, call_tv;
    /**
     * Written by the initQQData response before they are displayed, so they hold the last QQ
     * profile fetched.
     */
    public static String figureurlQq1;
    public static String nickname;
    public TextView login_user, mLogout;
    private BroadcastReceiver receiver;
    public static boolean isvisit;
    /**
     * Also published as MainActivity.Image in bringView, so code outside this class can change the
     * avatar.
     */
    public static RoundImageView wbImage;// 头像
    public static Context mcontext, wbcontext;
    private LinearLayout top_bg;

    /**
     * Keeps the context in the static mcontext too; the share intent, QQ logout, receiver
     * registration and avatar dialog all use that static copy.
     */
    public TXMyCalnodorHandler(Context context, int handlerId) {
        super(context, handlerId);
        mcontext = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image:
                // 跳转首页
                ComUtils.jumpHome();

                break;
            case R.id.login:// 注销，退出登录
                // The "2" preferences are cleared before either branch runs. After this, reading
                // "KEY" returns the default -1, and the header falls back to the default avatar.
                SharedPreferences sp = mContext
                        .getSharedPreferences("2", Context.MODE_PRIVATE);
                sp.edit().clear().commit();
                // This button doubles as login and logout. When its text equals R.string.login1,
                // which is set whenever no login bean exists, it opens factory handler 4. Any
                // other text makes it a logout.
                if (mLogout.getText().toString()
                        .equals(mContext.getString(R.string.login1))) {
                    BaseHandler handler = MainActivity.mFactory
                            .createHandler(4);
                    handler.setPreviousView(10);
                    MainActivity.removeContainerView();// 删除当前容器视图
                    MainActivity.mContainerView.addView(handler.getConvertView());
                } else {
                    // Logout drops the in-memory login bean and the saved login status. The QQ
                    // session is ended only when the SDK instance exists and its session is still
                    // valid.
                    BaseApp.mLoginBean = null;
                    BaseApp.shared.isSaveLoadingStatus(false);
                    BaseApp.shared.setLoadingStatus("");
                    if (QQLogin.mTencent != null) {
                        if (QQLogin.mTencent.isSessionValid()) {
                            QQLogin.mTencent.logout(mcontext);
                        }
                    }
                    // The follow-up after logout is left to whatever listener
                    // MainActivity.mVisbilitiButton has.
                    MainActivity.mVisbilitiButton.performClick();
                }

                break;
            case R.id.jump_login:// 跳转
                BaseHandler handler_reg = MainActivity.mFactory
                        .createHandler(5);
                handler_reg.setPreviousView(10);
                MainActivity.removeContainerView();// 删除当前容器视图
                MainActivity.mContainerView.addView(handler_reg.getConvertView());
                break;
            case R.id.oreder:// 订单中心
                // While no login bean exists, this and the other gated entries show the login_meg1
                // toast and the current screen stays as it is.
                if (BaseApp.mLoginBean == null) {
                    BaseApp.showToast(R.string.login_meg1);
                } else {
                    BaseHandler handler = MainActivity.mFactory
                            .createHandler(29);
                    handler.setPreviousView(10);
                    MainActivity.removeContainerView();// 删除当前容器视图
                    MainActivity.mContainerView.addView(handler.getConvertView());
                }
                break;
            case R.id.couponbox:// 优惠券
                if (BaseApp.mLoginBean == null) {
                    BaseApp.showToast(R.string.login_meg1);
                } else {
                    BaseHandler handler = MainActivity.mFactory
                            .createHandler(26);
                    handler.setPreviousView(10);
                    MainActivity.removeContainerView();// 删除当前容器视图
                    MainActivity.mContainerView.addView(handler.getConvertView());
                }
                break;
            case R.id.favorite:// 我的收藏
                if (BaseApp.mLoginBean == null) {
                    BaseApp.showToast(R.string.login_meg1);
                } else {
                    BaseHandler handler = MainActivity.mFactory
                            .createHandler(23);
                    // 设置返回页
                    handler.setPreviousView(10);
                    MainActivity.removeContainerView();// 删除当前容器视图
                    MainActivity.mContainerView.addView(handler.getConvertView());
                }
                break;
            case R.id.yaoyaohui:
                // Unlike the gated entries, yaoyaohui, more and call service open without a login
                // check and set no previous view on the new handler.
                MainActivity.removeContainerView();
                View yaoyaohuiView = MainActivity.mFactory.createHandler(
                        11).getConvertView();
                MainActivity.mContainerView.addView(yaoyaohuiView);
                break;
            case R.id.play_game_win:// 游戏获奖记录
                if (BaseApp.mLoginBean == null) {
                    BaseApp.showToast(R.string.login_meg1);
                } else {
                    BaseHandler gameWin = MainActivity.mFactory
                            .createHandler(30);
                    // 设置返回页
                    gameWin.setPreviousView(10);
                    MainActivity.removeContainerView();// 删除当前容器视图
                    MainActivity.mContainerView.addView(gameWin.getConvertView());
                }
                break;
            case R.id.add2:// 地址管理
                if (BaseApp.mLoginBean == null) {
                    BaseApp.showToast(R.string.login_meg1);
                } else {
                    BaseHandler handler = MainActivity.mFactory
                            .createHandler(25);
                    handler.setPreviousView(10);
                    MainActivity.removeContainerView();// 删除当前容器视图
                    MainActivity.mContainerView.addView(handler.getConvertView());
                }
                break;
            case R.id.modifyPassword:
                if (BaseApp.mLoginBean == null) {
                    BaseApp.showToast(R.string.login_meg1);
                } else {
                    BaseHandler handler = MainActivity.mFactory
                            .createHandler(21);
                    handler.setPreviousView(10);
                    MainActivity.removeContainerView();// 删除当前容器视图
                    MainActivity.mContainerView.addView(handler.getConvertView());
                }
                break;
            case R.id.attitude:
                // Attitude and settings also open without a login check, but they do record 10 as
                // the previous view.
                BaseHandler attitudeHandler = MainActivity.mFactory
                        .createHandler(15);
                attitudeHandler.setPreviousView(10);
                MainActivity.removeContainerView();
                MainActivity.mContainerView.addView(attitudeHandler
                        .getConvertView());
                break;
            case R.id.settings:
                BaseHandler settingHandler = MainActivity.mFactory
                        .createHandler(19);
                settingHandler.setPreviousView(10);
                MainActivity.removeContainerView();
                MainActivity.mContainerView.addView(settingHandler
                        .getConvertView());
                break;
            case R.id.share_calnodor:
                // Starts ShareActivity with the share text and URL, both taken from string
                // resources under the extras "shareItem" and "shareItemUrl".
                Intent intent = new Intent(mcontext, ShareActivity.class);
                intent.putExtra("shareItem",
                        mcontext.getString(R.string.share_calnodor_app_content));
                intent.putExtra("shareItemUrl",
                        mcontext.getString(R.string.share_calnodor_app_url));
                mcontext.startActivity(intent);
                break;
            case R.id.more:// 更多
                MainActivity.removeContainerView();
                View moreView = MainActivity.mFactory.createHandler(
                        18).getConvertView();
                MainActivity.mContainerView.addView(moreView);
                break;
            case R.id.call_service_title:
                MainActivity.removeContainerView();
                View callServiceView = MainActivity.mFactory.createHandler(
                        7).getConvertView();
                MainActivity.mContainerView.addView(callServiceView);
                break;
            case R.id.roundImageView1:// 头像
                showDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void bringView() {
        // Every other method here dereferences the views found below, so they assume this
        // inflation has already run. Each cast assumes the layout element with that id is a
        // TextView (or a RoundImageView or LinearLayout).
        mConvertView = viewInflater(R.layout.txmy_calnodor);
        mLogout = (TextView) findViewById(R.id.login);
        login_user = (TextView) findViewById(R.id.txlogin_user);

        oreder_tv = (TextView) findViewById(R.id.oreder);
        add2_tv = (TextView) findViewById(R.id.add2);
        favorite_tv = (TextView) findViewById(R.id.favorite);
        couponbox_tv = (TextView) findViewById(R.id.couponbox);
        win_tv = (TextView) findViewById(R.id.play_game_win);
        modifyPassword_tv = (TextView) findViewById(R.id.modifyPassword);
        attitude_tv = (TextView) findViewById(R.id.attitude);
        settings_tv = (TextView) findViewById(R.id.settings);
        yaoyaohui_tv = (TextView) findViewById(R.id.yaoyaohui);
        share_tv = (TextView) findViewById(R.id.share_calnodor);
        more_tv = (TextView) findViewById(R.id.more);
        call_tv = (TextView) findViewById(R.id.call_service_title);

        wbImage = (RoundImageView) findViewById(R.id.roundImageView1);
        MainActivity.Image = wbImage;
        wbImage.setOnClickListener(this);
        top_bg = (LinearLayout) findViewById(R.id.top_bg);

        oreder_tv.setOnClickListener(this);
        add2_tv.setOnClickListener(this);
        favorite_tv.setOnClickListener(this);
        couponbox_tv.setOnClickListener(this);
        win_tv.setOnClickListener(this);
        modifyPassword_tv.setOnClickListener(this);
        attitude_tv.setOnClickListener(this);
        settings_tv.setOnClickListener(this);
        yaoyaohui_tv.setOnClickListener(this);
        more_tv.setOnClickListener(this);
        share_tv.setOnClickListener(this);
        call_tv.setOnClickListener(this);
        mLogout.setOnClickListener(this);
        // These two views are not kept as fields; only their click listeners are attached.
        findViewById(R.id.back_image).setOnClickListener(this);
        findViewById(R.id.jump_login).setOnClickListener(this);
    }

    /**
     * Reads the stored Weibo token, then builds a users/show request from its token and uid. On
     * success it shows the returned name and profile image.
     */
    private void initWBuser() {
        Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(mContext);
        String token = mAccessToken.getToken();
        //获取个人资料
        String url = "https://api.weibo.com/2/users/show.json?access_token=" + token +
                "&uid=" + mAccessToken.getUid();
        Log.e("initWBuser", "uid=" + mAccessToken.getUid());
        HTTPUtils.get(mContext, url, new VolleyListener() {

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    String name = (String) mJsonObject.get("name");
                    String imageUrl = (String) mJsonObject.get("profile_image_url");
                    // The view changes only when both values are non-empty. A missing key makes
                    // JSONObject.get throw JSONException, which is caught and printed, so the
                    // header stays as it was.
                    if (name.length() != 0 && imageUrl.length() != 0) {
                        UILUtils.displayImage(imageUrl, wbImage);
                        login_user.setText(name);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure shows the load_fail toast and leaves the header unchanged.
                BaseApp.showToast(R.string.load_fail);
            }
        });

    }

    @Override
    public void onReturnConvertView() {
        if (mConvertView != null) {
            if (top_bg != null)
                top_bg.setBackgroundResource(R.drawable.mytaoxie_beijing);
            // The button is hidden when a login bean exists and relabelled login1 otherwise. The
            // KEY switch below can then override its visibility.
            if (BaseApp.mLoginBean != null) {
                mLogout.setVisibility(View.GONE);
            } else {
                mLogout.setText(R.string.login1);

            }
            // For example, after the logout branch clears the preferences, getInt returns -1. The
            // default avatar then shows, the button is visible and the name is hidden. KEY 4 uses
            // BaseHandler.nikName and TBimageUrl, and values outside -1..4 leave the views as set
            // above.
            int isVisit = mContext.getSharedPreferences("2", Context.MODE_PRIVATE).getInt("KEY", -1);
            switch (isVisit) {
                case -1:
                    wbImage.setImageResource(R.drawable.morentouxiagn);
                    mLogout.setVisibility(View.VISIBLE);
                    login_user.setVisibility(View.GONE);
                    break;
                case 0:
                    wbImage.setImageResource(R.drawable.morentouxiagn);
                    mLogout.setVisibility(View.GONE);
                    login_user.setVisibility(View.VISIBLE);
                    login_user.setText(BaseApp.shared.getUserName());
                    break;
                case 1:
                    mLogout.setVisibility(View.GONE);
                    login_user.setVisibility(View.VISIBLE);
                    initWBuser();
                    break;

                case 2:
                    mLogout.setVisibility(View.GONE);
                    login_user.setVisibility(View.VISIBLE);
                    // The QQ profile request uses whatever URL is currently stored in QQLogin.url.
                    initQQData(QQLogin.url);
                    break;
                case 3:
                    mLogout.setVisibility(View.GONE);
                    login_user.setVisibility(View.VISIBLE);
                    initWXData();
                    break;
                case 4:
                    mLogout.setVisibility(View.GONE);
                    login_user.setVisibility(View.VISIBLE);
                    login_user.setText(BaseHandler.nikName);
                    UILUtils.displayImage(BaseHandler.TBimageUrl, wbImage);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fetches MainActivity.url and parses the reply into WXData with Gson, then shows its nickname
     * and head image. A failed request shows nothing and leaves the header unchanged.
     */
    private void initWXData() {
        // 获取微信用户信息
        HTTPUtils.get(mcontext, MainActivity.url, new VolleyListener() {

            @Override
            public void onResponse(String result) {
                WXData wxdata = GsonUtils.parseJSON(result, WXData.class);
                String headimgurl = wxdata.getHeadimgurl();
                String WXnickname = wxdata.getNickname();
                login_user.setText(WXnickname);
                UILUtils.displayImage(headimgurl, wbImage);
            }

            @Override
            public void onErrorResponse(VolleyError arg0) {

            }
        });

    }

    public void initQQData(String url) {
        HTTPUtils.get(mContext, url, new VolleyListener() {

            @Override
            public void onResponse(String result) {
                // The parsed fields go into the static figureurlQq1 and nickname first, and only
                // then into the views.
                QqData qqdata = GsonUtils.parseJSON(result, QqData.class);
                figureurlQq1 = qqdata.getFigureurlQq1();
                nickname = qqdata.getNickname();
                login_user.setText(nickname);
                UILUtils.displayImage(figureurlQq1, wbImage);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                BaseApp.showToast(R.string.load_fail);
            }
        });
    }

    @Override
    public void onInitInflater() {
        if (BaseApp.mLoginBean != null) {
            mLogout.setText(R.string.login1);
            // Listens for the "selectImage" action and reads the image from the "bitmap"
            // byte-array extra.
            IntentFilter filter = new IntentFilter("selectImage");
            receiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent data) {
                    byte[] bis = data.getByteArrayExtra("bitmap");
                    // A missing or empty array, or bytes that BitmapFactory cannot decode (null
                    // result), leave the current avatar in place.
                    if (bis == null || bis.length == 0) {
                        return;
                    }
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
                    if (bitmap == null) {
                        return;
                    }
                    wbImage.setImageBitmap(bitmap);
                }
            };
            // Registered on the static mcontext. Each call that reaches this branch creates and
            // registers a new receiver instance.
            mcontext.registerReceiver(receiver, filter);
            //-1代表初始状态 0代表普通登录1代表微博登录2代表Qq登录3代表微信登录
            if (BaseApp.mLoginBean != null) {
                mLogout.setVisibility(View.GONE);
            } else {
                mLogout.setText(R.string.login1);

            }
            // This switch repeats the one in onReturnConvertView; a change to one should be
            // mirrored in the other so both entry points show the same header.
            int isVisit = mContext.getSharedPreferences("2", Context.MODE_PRIVATE).getInt("KEY", -1);
            switch (isVisit) {
                case -1:
                    wbImage.setImageResource(R.drawable.morentouxiagn);
                    mLogout.setVisibility(View.VISIBLE);
                    login_user.setVisibility(View.GONE);
                    break;
                case 0:
                    wbImage.setImageResource(R.drawable.morentouxiagn);
                    mLogout.setVisibility(View.GONE);
                    login_user.setVisibility(View.VISIBLE);
                    login_user.setText(BaseApp.shared.getUserName());
                    break;
                case 1:
                    mLogout.setVisibility(View.GONE);
                    login_user.setVisibility(View.VISIBLE);
                    initWBuser();
                    break;

                case 2:
                    mLogout.setVisibility(View.GONE);
                    login_user.setVisibility(View.VISIBLE);
                    initQQData(QQLogin.url);
                    break;
                case 3:
                    mLogout.setVisibility(View.GONE);
                    login_user.setVisibility(View.VISIBLE);
                    initWXData();
                    break;
                case 4:
                    mLogout.setVisibility(View.GONE);
                    login_user.setVisibility(View.VISIBLE);
                    login_user.setText(BaseHandler.nikName);
                    UILUtils.displayImage(BaseHandler.TBimageUrl, wbImage);
                    break;
                default:
                    break;
            }

        } else {
            // Not logged in: the button becomes the login entry, and the avatar and name are left
            // untouched.
            mLogout.setText(R.string.login1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }


    private void showDialog() {
        new AlertDialog.Builder(mcontext).setTitle("设置头像")
                .setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent intentFromGallery = new Intent();
                                intentFromGallery.setType("image/*"); // 设置文件类型
                                intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
                                ((MainActivity) mContext).startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
                                break;
                            case 1:
                                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // 判断存储卡是否可以用，可用进行存储
                                if (Tools.hasSdcard()) {
                                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                                }

                                ((MainActivity) mContext).startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                                break;
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            // Cancel just dismisses the dialog and starts no intent.
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
}
