/*
 * Shows a grid of share targets and sends a product's text and link to the chosen one. onCreate
 * reads the extras "shareItem" and "shareItemUrl", plus the optional "id" and "title", and derives
 * a WeChat link and title from them. Clicks at grid positions 0 to 3 build a web share address
 * containing the URL-encoded text and open it with ACTION_VIEW. Positions 4 and 5 send a WeChat
 * webpage message through IWXAPI and then close the activity. The back key and the cancel button
 * both close the screen.
 */
package com.calnodor.www.sharetaoxie;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnodor.www.Consts;
import com.calnodor.www.R;
import com.calnodor.www.userdefinedview.UmengActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

/**
 * 分享界面，分别向不同的分享接口发送文字和url
 */
public class ShareActivity extends UmengActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private TextView titleText;
	private GridView shareListView = null;
	private ShareAdapter mShareAdapter = null;
	/**分享的文字*/
	private String shareItem = "";
	/**分享的商品地址*/
	private String shareItemUrl = "http://www.shop.example";
	/**分享文字+商品地址*/
	private String shareMessage = "";
	
	private String WXshareItemUrl;
	private IWXAPI api;//微信接口
	private String wXSharetitle;//微信分享标题
	
	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.share_list_view);

		// Called after setContentView so the window spans the full screen width but is only as
		// tall as its content.
		getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		// 通过WXAPIFactory工厂，获取IWXAPI的实例    
	    api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		
		/* 取消按钮 */
		findViewById(R.id.cancel).setOnClickListener(this);

		initViews();

		mShareAdapter = new ShareAdapter(this);

		shareListView.setAdapter(mShareAdapter);

		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(R.string.share_calnodor);

		Intent intent = getIntent();
		
		// This requires the launching intent to carry extras, because getExtras() returns null
		// when there are none.
		shareItem = intent.getExtras().getString("shareItem");
		shareItemUrl = intent.getExtras().getString("shareItemUrl");
		//微信wap地址的拼装
		// Sharing the app itself (from the Mine page) names no product: WeChat then gets the app's
		// address and text.
		String productID = intent.getStringExtra("id");
		// With an "id" extra such as "42", WeChat gets the mobile product address ending in id=42
		// and the "title" extra as its title. Without one, it gets shareItemUrl and shareItem.
		WXshareItemUrl = productID == null ? shareItemUrl : "http://m.shop.example/product?id="+productID;
		Log.e("WXshareItemUrl", ""+WXshareItemUrl);
		//微信title
		wXSharetitle = productID == null ? shareItem : intent.getStringExtra("title");
		
		
		// Combines the text and link into one body, which sendSMS uses.
		shareMessage = shareItem + " " + shareItemUrl;

		shareListView.setOnItemClickListener(this);
	}

	// 初始化分享列表
	private void initViews() {
		shareListView = (GridView) findViewById(R.id.share_list);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, with a repeat count of 0, closes the screen; repeats from a
		// held key go to the superclass.
		boolean handled = false;

		// back键退出分享界面
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// 点击返回按钮返回值为0
			this.setResult(0);
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String str = "";
		// The position is the grid index, which follows the order of the adapter's resource
		// arrays.
		switch (position) {
		// Only shareItem is URL-encoded, so spaces and Chinese text survive in the query;
		// shareItemUrl is inserted unchanged.
		case 0:// 腾讯微博分享
			// 调腾讯微博分享功能
			str = "http://v.t.qq.com/share/share.php?title="
					+ URLEncoder.encode(shareItem) + "&url="
					+ shareItemUrl + "&appkey="
					+ Consts.TXWEIBO_APP_KEY;
			share(ShareConstant.qqWeibo, str);
			break;
		case 1:// sina微博界面
			/** 新浪微博第三方分享接口（不需要设置appkey） **/
			str = "http://v.t.sina.com.cn/share/share.php?title="
					+ URLEncoder.encode(shareItem) + "&url="
					+ shareItemUrl ;
			share(ShareConstant.sinaWeibo, str);
			break;
		case 2:// qq空间
			/** qq空间第三方分享接口 **/
			str = "http://sns.qzone.qq.com/cgi-bin/qzshare/cgi_qzshare_onekey?url="
					+ shareItemUrl
					+ "&title="
					+ URLEncoder.encode(shareItem);
			share(ShareConstant.qqzhone, str);
			break;
		case 3:// 人人网
			/** 人人网第三方分享接口 **/
			str = "http://share.renren.com/share/buttonshare.do?link="
					+ shareItemUrl + "&title="
					+ URLEncoder.encode(shareItem );
			share(ShareConstant.renren, str);
			break;
		case 4:// 微信的朋友圈
			 str = WXshareItemUrl; 
			 WXShare(str,1);//select = 1 表示分发到微信朋友圈
			break;
		case 5:// 微信的朋友
			Log.e("shareItemUrl2","shareItemUrl2");
			str = WXshareItemUrl; 
			WXShare(str,0);//select = 0 表示分发到微信朋友
			break;
		default:
			break;
		}
	}
	/**
	 * 微信分享封装
	 * @param str
	 * @param select
	 */
	private void WXShare(String str,int select){
		// The same title fills both title and description, and the app icon is used as the
		// thumbnail. The activity finishes right after sendReq, whatever WeChat then does.
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = str;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = wXSharetitle;
		msg.description = wXSharetitle;
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		msg.thumbData = Util.bmpToByteArray(thumb , true); //缩略图
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage"); //transaction字段用与唯一标示一个请求
		req.message = msg;
		req.scene = select; // 0 发送到聊天界面，1 发送到朋友圈
		api.sendReq(req);
		finish();
	}
	/** 创建一个唯一的ID **/
	private String buildTransaction(final String type) {  
		// The result is "webpage" followed by the current time in milliseconds, so two calls
		// within the same millisecond produce the same id.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();  
	}
	
	/**
	 * Opens the SMS composer with shareMessage pre-filled as the body.
	 */
	private void sendSMS() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setType("vnd.android-dir/mms-sms");
		intent.putExtra("sms_body", shareMessage);
		startActivity(intent);
	}

	/**
	 * Opens shareUrl with ACTION_VIEW, so a browser or an app that handles the link shows the
	 * target's share page.
	 */
	private void share(int type, String shareUrl) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse(shareUrl)));
	}

	private class ShareAdapter extends BaseAdapter {
		/**
		 * These two arrays run in parallel and are indexed by the same position; getCount uses
		 * logResource.length, so nameResource must be at least as long.
		 */
		int[] logResource = new int[] { R.drawable.share_tx_weibo,
				R.drawable.xl_weibo, R.drawable.share_qqzone,
				R.drawable.renrenwang, R.drawable.share_sms,
				R.drawable.email };

		int[] nameResource = new int[] { R.string.tx_weibo, R.string.xl_weibo,
				R.string.qqzone, R.string.renren, R.string.sms, R.string.email };

		public ShareAdapter(Context context) {
			super();
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return logResource.length;
		}

		@Override
		public Object getItem(int position) {
			// The item is just its position, which is also what onItemClick switches on.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Each row is inflated only once; later calls reuse the views cached in the ViewHolder
			// stored as the row's tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.share_list_item, null);
				holder = new ViewHolder();

				holder.mImage = (ImageView) convertView
						.findViewById(R.id.share_logo);
				holder.mTextView = (TextView) convertView
						.findViewById(R.id.share_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.mImage.setImageDrawable(getResources().getDrawable(
					logResource[position]));
			holder.mTextView.setText(nameResource[position]);

			return convertView;
		}

		/**
		 * Assigned in the constructor, before the grid can call getView.
		 */
		private LayoutInflater mInflater;
	}

	/**
	 * Caches the row's image and label so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		ImageView mImage;
		TextView mTextView;
	}

	@Override
	public void onClick(View v) {
		// Only the cancel button is handled; any other id is ignored.
		switch (v.getId()) {
		/* 退出分享 */
		case R.id.cancel:
			finish();
			break;

		default:
			break;
		}
	}

}
