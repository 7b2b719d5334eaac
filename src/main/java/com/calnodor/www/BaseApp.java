/*
 * Sets up process-wide state when the application starts: it initializes the third-party
 * libraries, records device, screen and version details, and restores saved login, cart and
 * settings data into public static fields that the rest of the app reads directly. onCreate must
 * finish before checkNet, showToast or appParams is used, because those depend on context, handler
 * and shared, which onCreate assigns. showToast posts its work to a Handler made during onCreate,
 * so callers on any thread can ask for a toast.
 */
package com.calnodor.www;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.activeandroid.ActiveAndroid;
import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.InitResultCallback;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.calnodor.www.XMLPullService.PullLoginService;
import com.calnodor.www.XMLPullService.PullServiceFactory;
import com.calnodor.www.bean.AppParmBean;
import com.calnodor.www.bean.BrowserHistoryListBean;
import com.calnodor.www.bean.LoginAndRegisterBean;
import com.calnodor.www.bean.ShoppingCart;
import com.calnodor.www.sharedprefrencestools.SharedDataManager;
import com.calnodor.www.util.AsyncImageLoader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

import org.zensalor.tools.qr.common.App;
import org.xmlpull.v1.XmlPullParserException;

public class BaseApp extends App {
    /**
     * Base context assigned near the end of onCreate; the static helpers dereference it, so they
     * need onCreate to have run.
     */
    public static Context context;
    /**
     * Created in onCreate, which runs on the main thread, so every Runnable posted by showToast
     * runs there.
     */
    private static Handler handler;
    public static String phoneNumber;
    /**
     * Telephony device id, or Settings.Secure.ANDROID_ID when the device id comes back null.
     */
    public static String imei;
    public static String endTime;
    public static int myPID;
    /**
     * Checked once at startup against MEDIA_MOUNTED and not refreshed if storage is later mounted
     * or removed.
     */
    public static boolean sdEnable;
    public static InputMethodManager imm;
    public static Vibrator mVibrator;
    /**
     * Stays -1 until appParams replaces it with the stored value from shared.
     */
    public static float mDefaultSize = -1;
    /**
     * Always the shorter screen side, whatever the orientation at launch, and mScreenHeight is
     * always the longer one.
     */
    public static int mScreenWidth;
    public static int mScreenHeight;
    // 判断从过滤器回来
    public static boolean isFilteBack = false;
    public static boolean isTBLogingBack = false;
    public static boolean isWXLoging = false;
    public static boolean isLogingPDBlack = false;
    public static boolean isTeMai = false;
    public static int Product_Message_tOP = -1;
    public static boolean isUpdataAddrList = false;
    public static boolean isUpdataFavorite = false;
    public static boolean isUpdataCoupon = false;
    public static int mCachVersion = 0;
    public static boolean isSaveLoadingStatus = false;
    /**
     * Non-null only after appParams parsed a saved login XML whose state is "true".
     */
    public static LoginAndRegisterBean mLoginBean = null;
    public static boolean isSaveUserName = false;// 是否保存了用户名
    public static BrowserHistoryListBean mBrowserHistoryList = new BrowserHistoryListBean();// 最近浏览
    public static List<ShoppingCart> mShoppingCartList;// 购物车
    // 集成统计
    public static String mAppVersionName;
    public static int mAppVersionCode;
    public static int mSysVersionCode;
    // app参数
    public static AppParmBean mAppParamBean;
    // 手机震动
    public static Vibrator vibrator;
    // 全局图片加载器
    public static AsyncImageLoader imageLoader = new AsyncImageLoader();
    // 全局密度
    public static float desity;
    // 全局sensoer传感器
    public static SensorManager sensorMgr;
    // 共享数据工具类
    public static SharedDataManager shared;
    // 保存取消次数
    public static int CancelOrderNum;


    @Override
    public void onCreate() {
        super.onCreate();
        // 实例化取消次数
        SharedPreferences settings = getSharedPreferences("cancelOrdernum", 0);
        CancelOrderNum = settings.getInt("cancelOrdernum", 0);

        ActiveAndroid.initialize(this);
        initImageLoader(getApplicationContext());

        // 阿里百川
        AlibabaSDK.asyncInit(this, new InitResultCallback() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });

        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 当前设备屏幕尺寸
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display dis = wm.getDefaultDisplay();
        // 判断横竖屏
        boolean isPort = dis.getWidth() < dis.getHeight();
        mScreenWidth = isPort ? dis.getWidth() : dis.getHeight();
        mScreenHeight = isPort ? dis.getHeight() : dis.getWidth();
        // 极光推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        // 缓存
        shared = new SharedDataManager(this);

        // These fields and methods belong to the App superclass; the "qrdata" preferences and
        // editor are opened before readFromSp() is called.
        scan_pic_dir = getResources().getString(
                R.string.scan_pic_dir);
        createTempDir();
        gson = new Gson();
        sp = getSharedPreferences("qrdata", MODE_PRIVATE);
        editor = sp.edit();
        readFromSp();

        // ///////////用于统计///////////
        try {
            // 获取当前应用的版本编号
            mAppVersionCode = getPackageManager().getPackageInfo(
                    "com.calnodor.www", 0).versionCode;
            mAppVersionName = getPackageManager().getPackageInfo(
                    "com.calnodor.www", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            mAppVersionCode = -1;
            if (Consts.DEBUG) {
                Log.e("app版本号", "failure");
                e.printStackTrace();
            }
        }
        // 获得设备sdk版本
        mSysVersionCode = Build.VERSION.SDK_INT;
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        imei = tm.getDeviceId();
        if (imei == null) {
            imei = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        phoneNumber = tm.getLine1Number();
        // //////////////////////////
        handler = new Handler();
        context = getBaseContext();
        myPID = android.os.Process.myPid();
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            sdEnable = true;
        } else {
            sdEnable = false;
        }
        Consts.mkDirs();
        // Called last because it reads everything through shared, which was created above.
        appParams();
    }

    /**
     * 判断当前的网络接入方式(-1:未连接上网络;0:普通网络;1:WAP网络)
     *
     * @return
     */
    public static int checkNet() {
        // Starts at -1 for no network. Any available network gives 0, and only a "mobile" network
        // whose extra info contains lowercase "wap" gives 1. For example "cmwap" returns 1, while
        // "cmnet", Wi-Fi, or "CMWAP" (indexOf is case-sensitive) return 0.
        int type = -1;
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWrokInfo = manager.getActiveNetworkInfo();
        if (netWrokInfo != null && netWrokInfo.isAvailable()) {
            type = 0;
            if (netWrokInfo.getTypeName().equalsIgnoreCase("mobile")) {
                String info = netWrokInfo.getExtraInfo();
                if (info != null) {
                    if (info.indexOf("wap") != -1) {
                        type = 1;
                        if (Consts.DEBUG) {
                            Log.i("WAP网络", "数据请求");
                        }
                    }
                }
            }
        }
        return type;
    }

    public static void showToast(final int resId) {
        // The toast is queued on the main thread and shown later, not before this method returns.
        handler.post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(final String text) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 初始化app参数
     */
    public static void appParams() {
        shared.getBrowserHistoryListBean();
        isSaveLoadingStatus = shared.getSharedBooleanData(
                "save_loding_status", false);
        // Restores a login only when the flag is set and the saved XML is non-empty. A parsed
        // state other than "true", or an XmlPullParserException or IOException, clears the stored
        // XML to "", so later starts skip the parse.
        if (isSaveLoadingStatus) {
            String xml = shared.getSharedStringData("loding_success_xml", "");
            if (!xml.equals("")) {
                // getBytes() uses the platform default charset to turn the saved XML back into
                // bytes for the pull parser.
                ByteArrayInputStream inputStream = new ByteArrayInputStream(
                        xml.getBytes());
                PullLoginService loginService = (PullLoginService) new PullServiceFactory()
                        .getPullService(PullServiceFactory.LOGIN);
                try {
                    LoginAndRegisterBean lb = loginService
                            .getLoginInfo(inputStream);
                    if (lb.state.equals("true")) {
                        mLoginBean = lb;
                    } else {
                        shared.commitString("loding_success_xml", "");
                    }
                } catch (XmlPullParserException e) {
                    shared.commitString("loding_success_xml", "");
                } catch (IOException e) {
                    shared.commitString("loding_success_xml", "");
                }
            }
        }
        // These values load whether or not a login was restored, so cart and settings data stay
        // available when the user is logged out.
        isSaveUserName = shared.getSharedBooleanData("save_user_name", false);
        mCachVersion = shared.getCachVersion();
        mDefaultSize = shared.getMyDefaultSize();
        mShoppingCartList = shared.getAllShoopingCartDate();
    }

    // 图片加载器
    public static void initImageLoader(Context context) {
        // Priority works out to NORM_PRIORITY - 2 = 3. The disk cache is 50 * 1024 * 1024 =
        // 52,428,800 bytes with MD5-hashed file names. LIFO loads the most recently requested
        // image first, and only one decoded size per image URI is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                // 分配50MB缓存空间
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();
        // ImageLoader.getInstance() needs this init before any image is displayed, which is why
        // onCreate calls it early.
        ImageLoader.getInstance().init(config);
    }
}
