/*
 * Wraps one private SharedPreferences file with typed read and write helpers, and each write opens
 * its own editor and commits one key synchronously. The change listener, registered in the
 * constructor, copies the cart, cache version, save-user-name flag, save-login flag and default
 * size into static fields of BaseApp, so every commit of those keys also refreshes the in-memory
 * copies. The cart is kept as one string in which each item's XML is wrapped in pipes, and
 * GetBeanForWebService parses it back into a list. Browser history moves between
 * BaseApp.mBrowserHistoryList and the store only through explicit save and load calls, so load
 * must run before anything reads that field.
 */
package com.calnodor.www.sharedprefrencestools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.util.Log;

import com.calnodor.www.BaseApp;
import com.calnodor.www.Consts;
import com.calnodor.www.bean.BrowserHistoryListBean;
import com.calnodor.www.bean.ShoppingCart;
import com.calnodor.www.webservice.GetBeanForWebService;

import java.util.List;

/**
 * 共享数据管理，属性变化时由注册的监听器同步到BaseApp
 **/
public class SharedDataManager {
	/** 系统配置 **/
	public static final String SHAREPREFRENCE_SPACE = "calnodor_setting";
	/** 用户名 **/
	public static final String USER_NAME = "user_name";
	/** 缓存版本号 **/
	public static final String CACH_VERSION = "cach_version";
	/** 是否保存用户名 的key**/
	public static final String SAVE_USER_NAME = "save_user_name";
	/** 保存密码用到的key**/
	public static final String SAVE_PASSWORD = "save_password";
	/** 是否保存登录状态**/
	public static final String SAVE_LODING_STATUS = "save_loding_status";
	/** 保存缓存的状态 **/
	public static final String LODING_SUCCESS_XML = "loding_success_xml";
	/** 购物车 **/
	public static final String SHOPPIN_CART = "shopping_cart";
	/** 保存的默认尺码，当尺码变化时回引发监听器，改变它的值 **/
	public static final String MY_DEFAULT_SIZE = "my_default_size";
	/** 浏览记录 **/
	public static final String HISTORY = "browser_history";

	/**
	 * Package-private and assigned once in the constructor; every helper below reads or writes
	 * through it.
	 */
	SharedPreferences mSharedPrefrences;

	/**
	 * Field initializers run before the constructor body, so the listener field is already
	 * non-null when it is registered here.
	 */
	public SharedDataManager(Context context) {
		// 获取数据仓库
		mSharedPrefrences = context.getSharedPreferences(
				SHAREPREFRENCE_SPACE, Context.MODE_PRIVATE);
		//注册监听器
		mSharedPrefrences.registerOnSharedPreferenceChangeListener(listener);
	}

	/** 提交修改的属性 **/
	public void commitBoolean(String shareName, boolean value) {
		// 开始编辑
		Editor editor = mSharedPrefrences.edit();
		// Each helper commits exactly one key with its own editor, so writes to different keys are
		// never batched, and each commit of a watched key triggers the listener below.
		editor.putBoolean(shareName, value);
		// 提交数据
		editor.commit();
	}

	/** 提交修改的属性 **/
	public void commitFloat(String shareName, float value) {
		// 开始编辑
		Editor editor = mSharedPrefrences.edit();
		editor.putFloat(shareName, value);
		// 提交数据
		editor.commit();
	}

	/** 提交修改的属性 **/
	public void commitInt(String shareName, int value) {
		// 开始编辑
		Editor editor = mSharedPrefrences.edit();
		editor.putInt(shareName, value);
		// 提交数据
		editor.commit();
	}

	/** 提交修改的属性 **/
	public void commitLong(String shareName, Long value) {
		// 开始编辑
		Editor editor = mSharedPrefrences.edit();
		// The Long is auto-unboxed, so passing null throws NullPointerException.
		editor.putLong(shareName, value);
		// 提交数据
		editor.commit();
	}

	/** 提交修改的属性 **/
	public void commitString(String shareName, String value) {
		// 开始编辑
		Editor editor = mSharedPrefrences.edit();
		editor.putString(shareName, value);
		// 提交数据
		editor.commit();
	}

	/** 获得共享数据存储的字符串 **/
	public String getSharedStringData(String shareName, String defValue) {
		return mSharedPrefrences.getString(shareName, defValue);
	}

	/** 获得共享数据存储的布尔变量值 **/
	public boolean getSharedBooleanData(String shareName, boolean defValue) {
		return mSharedPrefrences.getBoolean(shareName, defValue);
	}

	/** 获得共享数据存储的浮点数据 **/
	public Float getSharedFloatData(String shareName, Float defValue) {
		// The Float default is unboxed for getFloat, so a null default throws
		// NullPointerException.
		return mSharedPrefrences.getFloat(shareName, defValue);
	}

	/** 获得共享数据存储的整型土数据 **/
	public int getSharedIntData(String shareName, int defValue) {
		return mSharedPrefrences.getInt(shareName, defValue);
	}

	/** 获得共享数据存储的长整型土数据 **/
	public Long getSharedLongData(String shareName, Long defValue) {
		// As with the float getter, a null Long default fails on unboxing.
		return mSharedPrefrences.getLong(shareName, defValue);
	}

	/** 提交是否保存登录状态 **/
	public void isSaveLoadingStatus(boolean value) {
		// 开始编辑
		Editor editor = mSharedPrefrences.edit();
		// The listener copies this flag into BaseApp.isSaveLoadingStatus.
		editor.putBoolean(SAVE_LODING_STATUS, value);
		// 提交数据
		editor.commit();
	}
	/** 提交是否保存用户名 **/
	public void isSaveUserName(boolean value) {
		Log.i("准备修改是否保存账户名", "修改值: "+value);
		// 开始编辑
		Editor editor = mSharedPrefrences.edit();
		// The listener mirrors this flag into BaseApp.isSaveUserName.
		editor.putBoolean(SAVE_USER_NAME, value);
		// 提交数据
		editor.commit();
	}
	/** 保存登录的密码 **/
	public void setPassWord(String value) {
		// The debug log prints only a mask here, never the stored value.
		if (Consts.DEBUG) {
			Log.i("修改系统值: username", "***");
		}
		// 开始编辑
		Editor editor = mSharedPrefrences.edit();
		editor.putString(SAVE_PASSWORD, value);
		// 提交数据
		editor.commit();
	}
	/** 保存登录的用户名 **/
	public void setUserName(String value) {
		if (Consts.DEBUG) {
			Log.i("修改系统值: username", value);
		}
		// 开始编辑
		Editor editor = mSharedPrefrences.edit();
		editor.putString(USER_NAME, value);
		// 提交数据
		editor.commit();
	}
	/** 返回登录的用户名 **/
	public String getUserName() {
		if (Consts.DEBUG) {
			Log.i("修改系统值: username", USER_NAME);
		}
		// When no name is stored, callers get a welcome text instead of null, so the result can be
		// shown directly.
		return mSharedPrefrences.getString(USER_NAME, "欢迎来到示例商城");
	}

	/** 设置修改的缓存状态 **/

	public void setLoadingStatus(String value) {
		if (Consts.DEBUG) {
			Log.i("修改系统值: loadingstatus", value);
		}
		// 开始编辑
		Editor editor = mSharedPrefrences.edit();
		editor.putString(LODING_SUCCESS_XML, value);
		// 提交数据
		editor.commit();
	}

	/** 增加缓存版本号 **/
	public void addCachVersion() {
		// This is a read, increment and write sequence. For example, with nothing stored,
		// getCachVersion returns 0 and 1 is committed, which the listener then copies into
		// BaseApp.mCachVersion.
		int cachVersion = getCachVersion();
		// 版本号更新
		cachVersion++;
		// 开始增加编辑
		Editor editor = mSharedPrefrences.edit();
		editor.putInt(CACH_VERSION, cachVersion);
		// 提交数据
		editor.commit();
	}

	public int getCachVersion() {
		// 获得版本号
		return getSharedIntData(CACH_VERSION, 0);
	}
	
	/** 调整购物车 **/
	public void removeShoppingCar(int id){
	}
	/** 增加购物车 **/
	public void addShoppingCar(ShoppingCart cart){
		//获得已有代码
		String value =mSharedPrefrences.getString(SHOPPIN_CART, "");
				
		// 开始编辑
		Editor editor = mSharedPrefrences.edit();
		// Appends the new item in the same pipe-wrapped format. For example, an existing "|A|"
		// plus item B gives "|A||B|", so neighbouring items are separated by a double pipe.
		editor.putString(SHOPPIN_CART, value+"|"+cart.getXMLString()+"|");
		// 提交数据
		editor.commit();
	}
	/**
	 * 用给定的列表替换本地的购物车数据 <br>
	 **/
	public void setAllShoppingCarDate(List<ShoppingCart> list) {
		// A null list and an empty list both leave an empty string, and the loop builds the same
		// "|xml|" segments that addShoppingCar appends.
		if (list != null) {
			int len = list.size();
			StringBuilder builder = new StringBuilder();
			String value = "";
			for (int i = 0; i < len; i++) {
				builder.append("|" + list.get(i).getXMLString() + "|");
			}
			value = builder.toString();
			Editor editor = mSharedPrefrences.edit();
			editor.putString(SHOPPIN_CART, value);
			// 提交数据
			editor.commit();
		} else {
			Editor editor = mSharedPrefrences.edit();
			editor.putString(SHOPPIN_CART, "");
			// 提交数据
			editor.commit();
		}
	}
	
	
	/** 获得所有购物车的数据**/
	public List<ShoppingCart> getAllShoopingCartDate(){
		// Reads the cart string fresh from the store on every call, so the listener's copy always
		// reflects the latest commit.
		String value = mSharedPrefrences.getString(SHOPPIN_CART, "");
		return GetBeanForWebService.getShoppingCartList(value);
	}

	/** 用户设定了新的尺码 **/
	public void setMyDefaultSize(float defaultSize){
		// 开始编辑
		Editor editor = mSharedPrefrences.edit();
		// The listener copies this value into BaseApp.mDefaultSize.
		editor.putFloat(MY_DEFAULT_SIZE, defaultSize);
		// 提交数据
		editor.commit();
	
	}

	/** 用户的默认尺码,若无，返回-1 **/
	public Float getMyDefaultSize() {
		// A value of -1 means no size has been set, and the listener uses the same default.
		return mSharedPrefrences.getFloat(MY_DEFAULT_SIZE, -1);
	}
	/** 保存浏览历史的方法**/
	public void setBrowserHistoryListBean( ){
		// When the in-memory list is null, nothing is written and the stored history is left
		// unchanged.
		if(BaseApp.mBrowserHistoryList != null){
			// 开始编辑
			Editor editor = mSharedPrefrences.edit();
			editor.putString(HISTORY, BaseApp.mBrowserHistoryList.parseXML());
			// 提交数据
			editor.commit();
		}
		
	}
	/** 获得浏览历史的方法**/
	public void getBrowserHistoryListBean( ){
		String xml =  mSharedPrefrences.getString(HISTORY, "");
		// Both an empty store and a parse that returns null produce a fresh empty bean, so
		// BaseApp.mBrowserHistoryList is never null after this method returns.
		if(xml.equals("")){
			BaseApp.mBrowserHistoryList = new BrowserHistoryListBean( );
		}else{
			BaseApp.mBrowserHistoryList = GetBeanForWebService.getBrowserHistoryListBean(xml); 
			if(BaseApp.mBrowserHistoryList == null ){
				BaseApp.mBrowserHistoryList = new BrowserHistoryListBean( );
			}
		}
		
	}
	/********************************** 监听器 **********************************************/
	private OnSharedPreferenceChangeListener listener = new OnSharedPreferenceChangeListener() {
		
		// Each branch refreshes one BaseApp field from the preferences that were passed in. The
		// branch defaults match those of the getters above, so a missing key yields the same value
		// either way.
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
				String key) {
			/** 购物车赋值 **/
			if(key.equals(SHOPPIN_CART)){
				if(Consts.DEBUG)
				Log.i("购物车数据被修改","....");
				
				// Re-parses the whole stored cart instead of patching the in-memory list, so it
				// also picks up full replacements made by setAllShoppingCarDate.
				BaseApp.mShoppingCartList = getAllShoopingCartDate();
			}
			
			/** 最新版本号的赋值**/
			if(key.equals(CACH_VERSION)){
				BaseApp.mCachVersion = sharedPreferences.getInt(CACH_VERSION, 0);
				if(Consts.DEBUG)
				Log.i("修改缓存版本号: loadingstatus", BaseApp.mCachVersion+"");
			}
			/** 是否保存用户名的变量赋值**/
			if(key.equals(SAVE_USER_NAME)){
				BaseApp.isSaveUserName = sharedPreferences.getBoolean(SAVE_USER_NAME, true);
				if(Consts.DEBUG)
				Log.i("修改是否保存帐号", BaseApp.isSaveUserName+"");
			}
			/** 是否保存登录状态的变量赋值**/
			if(key.equals(SAVE_LODING_STATUS)){
				BaseApp.isSaveLoadingStatus = sharedPreferences.getBoolean(SAVE_LODING_STATUS, true);
				if(Consts.DEBUG)
				Log.i("修改是否保存登入状态", BaseApp.isSaveLoadingStatus+"");
			}
			/** 我的默认尺寸的变化 **/
			if(key.equals(MY_DEFAULT_SIZE)){
				BaseApp.mDefaultSize = sharedPreferences.getFloat(MY_DEFAULT_SIZE, -1);
				if(Consts.DEBUG)
				Log.i("修改了我的尺寸", BaseApp.mDefaultSize+"");
			}
			/** 修改浏览记录 **/
			if (key.equals(HISTORY)) {
				// Only logs here, because BaseApp.mBrowserHistoryList is the source of this key,
				// and setBrowserHistoryListBean writes the key only when that field is non-null.
				if(Consts.DEBUG)
				Log.i("修改了我的浏览记录", BaseApp.mBrowserHistoryList.toString());
			}
			
			
		}
	};
}
