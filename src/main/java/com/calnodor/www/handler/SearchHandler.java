/*
 * Runs a product search screen: a keyword field, a grid of server-supplied hot words, a grid of
 * fixed recommended terms and a grid of past searches. Past searches live in one SharedPreferences
 * string, newest first, with each term followed by "|"; HistoryAsynTask parses and de-duplicates
 * it into histoyList, which the history grid shows. A search saves the term, runs
 * SearchProductTask against the web service and, on a non-empty result, swaps the main container's
 * view for a result handler's view. The history string must be read from preferences before
 * HistoryAsynTask runs, because the task consumes that field while parsing.
 */
package com.calnodor.www.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.calnodor.www.BaseApp;
import com.calnodor.www.MainActivity;
import com.calnodor.www.R;
import com.calnodor.www.bean.ProductListBean;
import com.calnodor.www.fragment.BannerHomeFragmentUp;
import com.calnodor.www.util.ComUtils;
import com.calnodor.www.webservice.Filter;
import com.calnodor.www.webservice.GetBeanForWebService;

import java.util.ArrayList;
import java.util.List;

public class SearchHandler extends BaseHandler{
    private GridView hisListView;
    
    /**
     * Raw stored history, reloaded from the preference before each parse; HistoryAsynTask cuts
     * pieces off its front, so after a load it holds only the text after the last "|".
     */
    private String history;
    /**
     * Entries shown by the history grid, newest first; replaced wholesale by HistoryAsynTask and
     * prepended to by onClick.
     */
    private ArrayList<String> histoyList=new ArrayList<String>();
    
    private historyAdapter historyAdapter;
    
    TextView mSearchButton;// 搜索/取消按钮
    SearchProductTask task;
    
    GridView mHotWordView;
    private GridView mHotRec;
    
    EditText mKeywordText;
    private boolean isadd;
	private BaseHandler backhandler;
   
    public SearchHandler(Context context, int postionType){
        super(context, postionType);
    }
   
    @Override
    public void onClick(View v){
        // The button text doubles as the mode: the text watcher sets "搜索" on every change and "取消"
        // when the field becomes empty, so the branch depends on what was last typed.
        if (mSearchButton.getText().equals("搜索")) {
            BaseApp.imm.hideSoftInputFromWindow(
                    v.getWindowToken(), 0);
            String temp = mKeywordText.getText().toString();
            temp = temp.trim();
            
            // The term is saved and listed before the emptiness check below, so an empty query is
            // stored too; the next parse drops empty pieces.
            SharedPreferences sp=mContext.getSharedPreferences("search_history1", 0);
            history = sp.getString("search_history_item1", "");
            
          //判断histoyList中是否存在条目允许相同的条目  如果有删除
            
            for (int i = 0; i < histoyList.size(); i++) {
				if (temp.equals(histoyList.get(i))) {
					Log.e("histoyList.get(i)", ""+histoyList.get(i));
					histoyList.remove(i);				
				}
			}
            
            // Only the in-memory list is de-duplicated here; the stored string is just prepended
            // to, e.g. "abc|" then "def|abc|", and older copies of a term are collapsed when
            // HistoryAsynTask next parses it.
            sp.edit().putString("search_history_item1", temp+"|"+history).commit();
            histoyList.add(0,temp);
            historyAdapter.notifyDataSetChanged();
            
            // An empty term sends no request and only shows a toast.
            if(!temp.equals("")){
                task = new SearchProductTask();
                task.execute(temp);
            }else{
                BaseApp.showToast(R.string.please_input_keyword);
            }
        }else {
        	// Cancel mode: a previous view of -1 on the factory's handler sends the user home, any
        	// other value returns to that view.
        	if(backhandler.getPreviousView()==-1){
        		ComUtils.jumpHome();
        	}
        	else {
            	ComUtils.BACK_BTN(backhandler.getPreviousView());
			}
		}
       
    }
   
    @Override
    public void bringView(){
    	
        mConvertView=viewInflater(R.layout.txsearch_view);
        historyAdapter = new historyAdapter();
        backhandler=MainActivity.mFactory.createHandler(8);
        mHotWordView=(GridView)findViewById(R.id.search_keyword);
        mHotRec=(GridView)findViewById(R.id.search_hotres);
        hisListView=(GridView) findViewById(R.id.search_history);
        hisListView.setAdapter(historyAdapter);
        mKeywordText = (EditText) findViewById(R.id.keywordInput);
        mSearchButton = (TextView)findViewById(R.id.search);
        mKeywordText.setFocusable(true);
        mKeywordText.setFocusableInTouchMode(true);
        mKeywordText.requestFocus();
        mKeywordText.findFocus();
        // Any editor action, such as the keyboard's search key, goes through the same onClick path
        // as the button; returning false lets the default action handling continue.
        mKeywordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				mSearchButton.performClick();
				BannerHomeFragmentUp.isDrag=true;
				return false;
			}
		});
        mKeywordText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mSearchButton.setText("搜索");
				if(s.length()==0) mSearchButton.setText("取消");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
        mSearchButton.setOnClickListener(this);
        
        /**
         *   加载热词
         */
        mHotWordView.setAdapter(new BaseAdapter() {
        	private String str;
        	private String[] testDate;
        	
        	// Splits the server keyword string on "|" into testDate; the text after the last "|"
        	// is always added as the final piece, even when it is empty.
        	private void getDateString() {
        		str = BaseApp.mAppParamBean.keyword;
        		Log.e("getDateString", ""+BaseApp.mAppParamBean.url);
        		List<String> n = new ArrayList<String>();
        		while (true) {
        			int temp = str.indexOf("|");
        			if (temp == -1) {
						break;
					}
        			String m = str.substring(0, temp);
        			n.add(m);
        			str = str.substring(temp + 1);
				}
        		n.add(str);
        		testDate = new String[n.size()];
        		for (int j = 0; j < n.size(); j++) {
        			testDate[j] = n.get(j);
				}
        	}
        	
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LayoutInflater inflater=LayoutInflater.from(mContext);
				View layout=inflater.inflate(R.layout.search_grid_item, null);
		        TextView hot_tv=(TextView) layout.findViewById(R.id.hotsearch_tv);
		        hot_tv.setText(testDate[position]);
		        return layout;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				return position;
			}
			
			@Override
			public int getCount() {
				// The keywords are re-parsed on every count, and getView indexes testDate, so a
				// count must be taken before any row is drawn; the last piece is left out, e.g.
				// "a|b|" gives ["a","b",""] and a count of 2.
				getDateString();
				return testDate.length - 1;
			}
		});
        /**
         *   热点推荐
         */
        mHotRec.setAdapter(new BaseAdapter() {
			private String str;
			private String[] testDate;
			
			private void getDateString() {
				// Six terms with a trailing "|" give seven pieces, of which getCount exposes the
				// first six.
				str = "安踏清仓|男鞋|运动鞋|镂空皮鞋|女鞋|乔丹清仓|";
				List<String> n = new ArrayList<String>();
        		while (true) {
        			int temp = str.indexOf("|");
        			if (temp == -1) {
						break;
					}
        			String m = str.substring(0, temp);
        			n.add(m);
        			str = str.substring(temp + 1);
				}
        		n.add(str);
        		testDate = new String[n.size()];
        		for (int j = 0; j < n.size(); j++) {
        			testDate[j] = n.get(j);
				}
			}
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LayoutInflater inflater=LayoutInflater.from(mContext);
				View layout=inflater.inflate(R.layout.search_grid_item, null);
		        TextView hot_tv=(TextView) layout.findViewById(R.id.hotsearch_tv);
		        hot_tv.setText(testDate[position]);
		        return layout;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				return position;
			}
			
			@Override
			public int getCount() {
				getDateString();
				return testDate.length - 1;
			}
		});
        
        // Tapping a keyword puts it in the field, which flips the button to "搜索" through the text
        // watcher, then runs the search.
        mHotWordView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
				TextView hotTextView =(TextView)view.findViewById(R.id.hotsearch_tv);
				mKeywordText.setText(hotTextView.getText());
				mSearchButton.performClick();
			}
		});
        mHotRec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
				TextView hotTextView =(TextView)view.findViewById(R.id.hotsearch_tv);
				mKeywordText.setText(hotTextView.getText());
				mSearchButton.performClick();
			}
		});
    }
    @Override
    public void onReturnConvertView(){
        if(mConvertView!=null){
            mKeywordText.clearFocus();
            mSearchButton.requestFocus();
        }
        
        // history must be set before the task starts because doInBackground parses that field.
        SharedPreferences sp=mContext.getSharedPreferences("search_history1", 0);
        history = sp.getString("search_history_item1", "");
        new HistoryAsynTask().execute();
    }
   
    @Override
    public boolean onKeyBack(){
        return false;
    }
   
    @Override
    public void onInitInflater(){
        mSearchButton.requestFocus();
        SharedPreferences sp=mContext.getSharedPreferences("search_history1", 0);
        history = sp.getString("search_history_item1", "");
        Log.e("history", "11"+history);
        new HistoryAsynTask().execute();
    }
   
    @Override
    public void onCancel(DialogInterface dialog){
        if(task != null){
            task.cancel();
        }
    }
   
    class SearchProductTask extends AsyncTask<String, Object, ProductListBean>{
        /**
         * Checked only before the web call and when the result arrives; a request already in
         * flight still runs, but its result is then ignored and the dialog is left as it is here.
         */
        public boolean isCancel = false;
       
        public void cancel(){
            isCancel=true;
        }
       
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            mProgressDialog.show();
        }
       
        @Override
        protected ProductListBean doInBackground(String... params){
            String keyword = params[0];
            Filter filter = new Filter();
            filter.setKeyTitle(keyword);
            filter.setKeyword(keyword);
            return isCancel ? null : GetBeanForWebService.getProductListForWebService(filter,0,null);
        }
       
        @Override
        protected void onPostExecute(ProductListBean result){
            super.onPostExecute(result);
            if(!isCancel){
                mProgressDialog.dismiss();
                if(result==null){
                    BaseApp.showToast(R.string.load_fail);
                }else if(result.productList.size()==0){
                    BaseApp.showToast(R.string.load_null);
                }else{
                    // On a non-empty result the current view is removed and replaced by the view
                    // of the handler from createHandler(2), which gets the result through tag and
                    // 8 as its previous view.
                    MainActivity.removeContainerView();
                    BaseHandler handler = MainActivity.mFactory.createHandler(2);
                    handler.setPreviousView(8);
                    handler.tag = result;
                    MainActivity.mContainerView.addView(handler.getConvertView());
                }
            }
        }
    }

  
    class HistoryAsynTask extends AsyncTask<Void, Void, ArrayList<String>>{

		@Override
		protected  ArrayList<String> doInBackground(Void... params) {
			
			// The shared list is cleared and refilled on every run; each piece before a "|" is
			// kept unless empty, and any text after the last "|" is not added.
			list.clear(); 
			while (true) {
	        	int temp = history.indexOf("|");
	        	if (temp == -1) {
					break;
				}
	        	String m = history.substring(0, temp);
	        	  history=history.substring(temp+1);
	        	if(!m.equals(""))
	        	   list.add(m);
			}
			// Duplicates collapse to their last occurrence: "a|b|a|" gives [a,b,a]; at i=0 the
			// match at j=2 removes index 0, leaving [b,a], and no further matches follow.
			for (int i = 0; i < list.size(); i++) {
        		for (int j = i+1; j < list.size(); j++) {
        			if(list.get(j).equals(list.get(i))){
        				list.remove(i);
        				// The entry now at i is checked again from the start.
        				i--;
        				break;
        			}
				}
        	}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {
			super.onPostExecute(result);
			
			Log.e("list", ""+result.toString());
			// Runs on the UI thread, so histoyList is only replaced here and never touched by the
			// background step.
			histoyList.clear();
			histoyList.addAll(result);
			// With more than 20 entries the history is emptied, on screen and in the stored
			// preference, so it starts again from the next search.
			if (histoyList.size()>20) {
				histoyList.clear();
				history=null;
				mContext.getSharedPreferences("search_history1", 0).edit().putString("search_history_item1", "").commit();
			}
			historyAdapter.notifyDataSetChanged();
		
		}
    	
    }
    /**
     * Working buffer for HistoryAsynTask, returned as its result and then copied into histoyList.
     */
    ArrayList<String> list = new ArrayList<String>();
    
    /**
     * Inflates a fresh row on every call without reusing convertView; getItem and getItemId return
     * placeholders, so row data is only reached through histoyList.
     */
    class historyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return histoyList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View inflate = LayoutInflater.from(mContext).inflate(R.layout.hislistitem, null);
			TextView text_history=(TextView) inflate.findViewById(R.id.text_history);
			text_history.setText(histoyList.get(position));
			return inflate;
		}
    	
    }
}
