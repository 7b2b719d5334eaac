/*
 * Offers an app update and downloads it: checkUpgradeverson builds a dialog whose right button
 * runs an AsyncTask that saves the APK to external storage. All state is static and shared, and
 * the mContext set by checkUpgradeverson is used by every later toast and notification, so that
 * call must come first. During the download a Runnable advances a timed percentage in notification
 * 12345; onPostExecute stops it, then either cancels the notification or turns it into a
 * tap-to-install entry.
 */
package com.calnodor.www.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.calnodor.www.BaseApp;
import com.calnodor.www.R;
import com.calnodor.www.databasebean.MaxVersion;
import com.calnodor.www.userdefinedview.CommonCustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class UpgradeUtils {
	
	private static Context mContext = null;
	
	private static Notification mNotifi;
	private static RemoteViews mNotifiviews;
	private static NotificationManager mNotifiMgr;
	
	static Runnable run;
	/**
	 * Created when the class loads, so it posts to the looper of the thread that first touches
	 * UpgradeUtils.
	 */
	private static  Handler handler = new Handler();
	private static  int loadedLen=0;
	public static CommonCustomDialog dialog;
	
	public static final String APK_UPGRADE =  Environment.getExternalStorageDirectory() + "/zhihu/upgrade/upgrade.apk";
	
	public static int fileLen = 1024*1024*1024;//文件总大小假定值
	
	
	private static Notification notification;
	
	public static void checkUpgradeverson(
			String newVersion,
			String curVersion,
			Context context,final MaxVersion upgrade) {

		mContext = context;
		
		// The status comes from the app-wide maxVersion, not from the version strings passed in;
		// only the two update statuses build the dialog.
		int versionstatus = BaseApp.mAppParamBean.maxVersion.comparisonVersion();
    	
		if( versionstatus == MaxVersion.VERSION_STATUS_UPDATA ||  versionstatus == MaxVersion.VERSION_STATUS_FORCE_UPDATA)
		{
			dialog = new CommonCustomDialog(context);
			dialog.setBtnSelector(R.color.white, R.color.white, R.color.moccasin);
			dialog.setLeftBtnListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) { 
					dialog.dismiss();
				}
			});
	
			dialog.setRightBtnListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { //版本升级
					upgrade(upgrade); 
					dialog.dismiss();
				}
			}); 
		}
		else
		{
			BaseApp.showToast("当前为最新版本");
		}
	}

	/**
	 * 异步下载
	 */
	protected static void upgrade(final MaxVersion upgrade) {
		new UpgradeTask().execute(upgrade.url);
	}

	/**
	 * 下载任务
	 *
	 */
	static class UpgradeTask extends AsyncTask<String, Integer, Boolean> {
		
		@Override
		protected void onPreExecute() {
			
			// The notification must exist before run is posted, because run writes into mNotifi
			// and calls mNotifiMgr.
			sendNotify();
			
			handler.post(run);
		}
	    
	    @Override
	    protected Boolean doInBackground(String... arg) {
	        
			String downPath = arg[0];
			boolean done = false;
			URL url = null;
			InputStream is = null;
			FileOutputStream fos = null;
			HttpURLConnection conn = null;
			try {
				url = new URL(downPath);
				conn = (HttpURLConnection) url.openConnection();
				// Connecting and each read may wait up to 25 seconds; a SocketTimeoutException is
				// swallowed below and the task returns false.
				conn.setConnectTimeout(25000);
				conn.setReadTimeout(25000);
				// Only an HTTP 200 response is written; any other code leaves done false, so
				// onPostExecute reports failure.
				if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
	                is = conn.getInputStream();
	                
	                File file = new File(APK_UPGRADE);
	                if(!file.getParentFile().exists()) {
	                	file.getParentFile().mkdirs();
	                }
	                
	                fos = new FileOutputStream(file);
	                byte[] buffer = new byte[1024];
	                int len = 0; 
	                loadedLen = 0;
	                
	                int plus = fileLen / 13;
	                
	                // Copies the body in 1 KB chunks until end of stream; done becomes true only
	                // after the whole body is written and flushed.
	                while((len = is.read(buffer)) != -1){
	                    fos.write(buffer, 0, len);
	                }
	                fos.flush();
	                done = true;
	            }
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
			}catch (IOException e) {
				e.printStackTrace();
			}finally{
				if(is != null){
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(fos != null){
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return done;
	    }
	    

	    @Override
	    protected void onProgressUpdate(Integer... progress) {
	    	updateNotify(progress[0]);
	    }
	    
	    @Override
	    protected void onPostExecute(Boolean result) {
	    	// Stops the timed progress loop before the notification is replaced or cancelled, so a
	    	// later tick cannot redraw the progress bar.
	    	handler.removeCallbacks(run);
	    	if (!result) { // 下载没有完成：不提示升级
	    		Toast.makeText(mContext, "下载失败，请稍后重试", Toast.LENGTH_LONG).show();
	    		mNotifiMgr.cancel(12345);
	    		return;
	    	}
	    	Toast.makeText(mContext, "下载完成，请点击通知栏完成升级", Toast.LENGTH_LONG).show();
	    	finishNotify();
	    }
	}
	
	/**
	 * 实现一个runnable
	 */
	static{
		// Timed progress: each tick adds 1 and reposts itself after 500 ms. From 0 it shows 96%
		// after 96 ticks (about 48 s); the value is then clamped to 95, so later ticks keep
		// showing 96% until onPostExecute removes the callback.
		run=new Runnable() {			
			public void run() {
				
				loadedLen ++;
				mNotifi.contentView.setTextViewText(R.id.tv_subtitle, loadedLen+"%");
				mNotifi.contentView.setProgressBar(R.id.progressBar1, 100, loadedLen, false);
				mNotifiMgr.notify(12345, mNotifi);
				if(loadedLen<100)
					handler.postDelayed(run,500);//将runnable递归调用
				
				if(loadedLen>95)//保证更新过程中不显示100%
					loadedLen=95;
			}
		};
	}
	
	
	/**
	 * 提示下载
	 */
	private static void sendNotify() {
		//通知栏动态显示下载的百分比
		Intent i = new Intent();
		PendingIntent pi = PendingIntent.getActivity(mContext, 0, i, 0);
		// Uses the legacy public Notification fields with a custom RemoteViews layout; the
		// subtitle starts at 0% and the progress bar is made visible.
		mNotifi = new Notification();
		mNotifi.icon = R.drawable.icon;
		mNotifi.tickerText = "版本更新";
		mNotifi.contentView = new RemoteViews(mContext.getPackageName(), R.layout.custom_notify);
		mNotifi.contentView.setViewVisibility(R.id.tv_subtitle, View.VISIBLE);
		mNotifi.contentView.setViewVisibility(R.id.progressBar1, View.VISIBLE);
		
		mNotifi.contentView.setTextViewText(R.id.tv_subtitle, "0%");
		mNotifiMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		
		mNotifiMgr.notify(12345, mNotifi);
	}
	
	// 更新通知栏进度
	private static void updateNotify(int loaded) {
		// The percentage is loaded divided by 10000, so a loaded value of 500000 shows 50%.
		int progress = loaded / 10000;
		mNotifiviews.setTextViewText(R.id.tv_subtitle, progress + "%");
		mNotifiviews.setProgressBar(R.id.progressBar1, 10000, loaded, false);
		mNotifiMgr.notify(12345,mNotifi);
	}
	
	private static void finishNotify() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Tapping the notification opens the downloaded file with the APK MIME type, which hands
		// it to the package installer.
		intent.setDataAndType(Uri.fromFile(new File(APK_UPGRADE)), "application/vnd.android.package-archive");
		PendingIntent pi = PendingIntent.getActivity(mContext, 0, intent, 0);
		mNotifi.contentIntent = pi; 
		mNotifi.contentView.setTextViewText(R.id.tv_title, "下载完成，请点击完成升级");
		mNotifi.contentView.setViewVisibility(R.id.tv_subtitle, View.INVISIBLE);
		mNotifi.contentView.setViewVisibility(R.id.progressBar1, View.INVISIBLE);

		// Reusing id 12345 replaces the progress notification instead of adding a second one.
		mNotifiMgr.notify(12345, mNotifi);
	}

}
