/*
 * Shows a product's picture detail as HTML in a WebView, with a progress bar. onCreateView takes
 * the product from the tag of the handler made by MainActivity.mFactory.createHandler(3) and
 * starts LoadProductPicDetailMessage with its id. The task fetches the ProductPicDatilBean off the
 * main thread. Back on the main thread it configures the WebView, rewrites the product intro HTML
 * and loads it. MyWebChromeClient then drives the progress bar from the page's load progress.
 */
package com.calnodor.www.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.calnodor.www.MainActivity;
import com.calnodor.www.R;
import com.calnodor.www.bean.ProductDetailListBean;
import com.calnodor.www.bean.ProductPicDatilBean;
import com.calnodor.www.handler.BaseHandler;
import com.calnodor.www.webservice.GetBeanForWebService;

public class ProPicFragment extends Fragment{
	private WebView webview;
	private ProgressBar mProgressBar;
	private Object tag;
	private ProductDetailListBean mProductDetail;
	private String weburl;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// The window fills the screen in both directions.
		getActivity().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		View view=inflater.inflate(R.layout.pro_pic_fragment, null);
		webview=(WebView)view.findViewById(R.id.webView1);
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mProgressBar = (ProgressBar)view.findViewById(R.id.progressBar);
		BaseHandler base= MainActivity.mFactory.createHandler(3);
		tag=base.TXgetTag();
		mProductDetail =(ProductDetailListBean) tag;
		String webid=mProductDetail.id;
		weburl = mProductDetail.weburl;
		LoadProductPicDetailMessage mLoad=new LoadProductPicDetailMessage();
		// This id arrives as params[0] in doInBackground.
		mLoad.execute(webid);
		return view;
	}

	class LoadProductPicDetailMessage extends AsyncTask<String, Void, Object>{
		private String replaceAll;

		@Override
		protected Object doInBackground(String... params) {
			
			return GetBeanForWebService.getProductPicDetailListForWebService(params[0]);
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A null result from the web service leaves the WebView without content.
			if(result != null) {
				ProductPicDatilBean bean=(ProductPicDatilBean)result;

				WebSettings mWebSettings = webview.getSettings();  
				
				mWebSettings.setJavaScriptEnabled(true);

				mWebSettings.setAllowFileAccess(false);
				
				//设置支持缩放  
				mWebSettings.setBuiltInZoomControls(true);
				
				// Wide viewport together with overview mode lays the page out at its own width and
				// zooms out to fit the screen.
				mWebSettings.setUseWideViewPort(true);
				
				mWebSettings.setLoadWithOverviewMode(true);
				
				mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
				
				webview.setWebChromeClient(new MyWebChromeClient());
				
				// A plain WebViewClient keeps link loads inside this WebView instead of handing
				// them to another app.
				webview.setWebViewClient(new WebViewClient()); 
				
					//原来的图片是根据图片的像素大小来显示大小的
				boolean contains = bean.productintro.toString().contains("border=\"0\"");
				// Each border="0" attribute becomes width="100%", so a tag such as <img border="0"
				// src=...> is drawn across the full column width.
				if (contains) {
					replaceAll = bean.productintro.toString().replaceAll("border=\"0\"", "width=\"100%\"");
					
				} else {
					replaceAll = bean.productintro.toString();
				}
				bean.productintro.toString();
			
				StringBuffer mBuffer=new StringBuffer();
				  
				mBuffer.append("<div align=\"center\"" + "" +
						"style=width=\"100%\">");
				
				mBuffer.append(replaceAll);
				
				Log.e("bean.productintro",""+ mBuffer.toString());
				
				webview.loadDataWithBaseURL(null, mBuffer.toString(), "text/html", "utf-8",null);
			
			}
		}
		
	}
	
	class MyWebChromeClient extends WebChromeClient {

		@Override
		//表示监听网页加载进度
		public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar hides; any lower value shows it again if hidden and sets it to
				// that percentage, so a later load reuses the same bar.
				if (newProgress == 100) {
					//网页加载完成
					mProgressBar.setVisibility(View.INVISIBLE);
				} else {
					//加载中
					if (View.INVISIBLE == mProgressBar.getVisibility()) {
						mProgressBar.setVisibility(View.VISIBLE);
					}
					mProgressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		}
}
