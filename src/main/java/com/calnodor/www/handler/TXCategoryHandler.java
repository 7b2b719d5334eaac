/*
 * Runs a category screen with a list of seven fixed category labels on one side and, in
 * searsh_mContainerView, content loaded for the chosen row. A row is chosen by a tap or by an
 * index that another screen leaves in the "HOME_CATE_SELECT" preferences. Either way it starts one
 * of three AsyncTasks, which fetch category data, a product list or a brand list from the web
 * service. The task then swaps a view built by a factory handler into the container. mFliterTo
 * carries the chosen row from the click to ProCateAsynTask's result callback, and the is* flags
 * record which row's content is showing. Each task shows the shared progress dialog before its
 * request starts.
 */
package com.calnodor.www.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnodor.www.BaseApp;
import com.calnodor.www.HandlerFactory;
import com.calnodor.www.MainActivity;
import com.calnodor.www.R;
import com.calnodor.www.bean.GetCategoryListByCateIdBean;
import com.calnodor.www.bean.ProductListBean;
import com.calnodor.www.databasebean.ProductType;
import com.calnodor.www.util.ComUtils;
import com.calnodor.www.webservice.Filter;
import com.calnodor.www.webservice.GetBeanForWebService;

import java.util.ArrayList;

public class TXCategoryHandler extends BaseHandler {
	private Adapter adapter;
	private ListView search_ListView;
	private ImageView search_image;
	public static FrameLayout searsh_mContainerView;
	public static HandlerFactory mFactory;
	/**
	 * Row index that another screen requests through the "HOME_CATE_SELECT" preferences, or -1 for
	 * none. bringView and onReturnConvertView each read it and clear it.
	 */
	private int home_cate_select;
	ProCateAsynTask proCateAsynTask;
	BrandListTask mBrandListTask;
	SearchProductTask task;
	private SharedPreferences sp, preferences;
	
	//请求到的数据 
	private GetCategoryListByCateIdBean bean;
	private BaseHandler hander;
	private SharedPreferences.Editor edit;
	private SharedPreferences.Editor edit2;

	/**
	 * Row whose category request is in flight. It is set before each ProCateAsynTask runs, so
	 * onPostExecute knows which flag to raise and which key to pass to initProList. The starting
	 * value -1 matches no case.
	 */
	int mFliterTo = -1;
	Button mFilter;

	private ArrayList<ProductType> ProTypeList = new ArrayList<ProductType>();

	/**
	 * Labels for the seven list rows. A row's position indexes this array, and picking the row
	 * stores the label as "CATETEXT" in the "filter" preferences.
	 */
	private String[] Cate = { "运动鞋", "男鞋", "童鞋", "户外鞋", "运动配件", "女鞋",
			"品牌馆" };
	/**
	 * Static, so a value set through setSex is shared by every instance and can be read without
	 * one through getSex.
	 */
	private static String Sex;

	public TXCategoryHandler(Context context, int id) {
		super(context, id);
	}

	public static String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		TXCategoryHandler.Sex = sex;
	}

	private boolean isFirst;
	/**
	 * Each is* flag is true while that row's content is the one shown. isFirstTouch clears them
	 * all before one is set, and onItemClick skips the reload when the tapped row's flag is
	 * already true.
	 */
	public boolean isSport;
	public boolean isMan;
	public boolean isChild;
	public boolean isHW;
	public boolean isPJ;
	public boolean isWoman;
	public boolean isBrand;

	/**
	 * Builds the view, wires the listeners, then applies any pending row index from another
	 * screen. The order matters: adapter must exist before initData attaches it, and edit, which
	 * initData creates, must exist before Home_cate_selection commits through it.
	 */
	@Override
	public void bringView() {
		mConvertView = viewInflater(R.layout.category_layout);
		search_ListView = (ListView) findViewById(R.id.search_lv);
		search_image = (ImageView) findViewById(R.id.search_image);
		search_image.setOnClickListener(this);
		searsh_mContainerView = (FrameLayout) findViewById(R.id.search_fragment);
		// Mode 0 is Context.MODE_PRIVATE. The stored index is cleared right after it is read, so
		// it takes effect only once.
		sp = mContext.getSharedPreferences("HOME_CATE_SELECT", 0);
		home_cate_select = sp.getInt("int", -1);
		sp.edit().clear().commit();
		findViewById(R.id.back_image).setOnClickListener(this);
		// hander is used only when the search image is clicked, to set its previous view before
		// leaving for search.
		hander = MainActivity.mFactory.createHandler(8);
		// This local shadows the field sp. The "cate" preferences receive, under "pos", the row of
		// the last category load from ProCateAsynTask.
		SharedPreferences sp = mContext.getSharedPreferences("cate", 0);
		edit2 = sp.edit();
		adapter = new Adapter();
		initData();
		// The first load shows handler 31 tagged with key -1, which is not tied to any list row.
		// It is queued before a pending row's load, so that load's content ends on top.
		new initAsynTask().execute("15");
		Home_cate_selection();
		adapter.notifyDataSetChanged();
		isFirst = true;
	}

	/**
	 * Highlights the row held in MainActivity.ischose before anything loads. It also opens the
	 * "filter" preferences editor that row choices use to store "CATETEXT".
	 */
	private void initData() {
		Filter filter = new Filter();
		filter.setSex(mContext.getString(R.string.man));
		adapter.setPos(MainActivity.ischose);
		search_ListView.setAdapter(adapter);
		search_ListView.setOnItemClickListener(new ListViewListen());
		preferences = mContext.getSharedPreferences("filter", 0);
		edit = preferences.edit();
	}

	@Override
	public void onInitInflater() {
	}

	/**
	 * Each row starts its own request unless its flag shows it is already loaded. Rows 0, 1, 3, 4
	 * and 5 send category ids "15", "55", "91", "94" and "105" through ProCateAsynTask. Row 2
	 * searches products with category id "57", and row 6 loads brands. The highlight moves to the
	 * tapped row every time, even when no request starts.
	 */
	class ListViewListen implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position == 0) {
				if (!isSport) {
					MainActivity.removeSearchContainerView();
					edit.putString("CATETEXT", Cate[0]);
					edit.commit();
					Filter filter = new Filter();
					filter.setSex(mContext.getString(R.string.man));
					// mFliterTo must be set before execute, so the result callback, which runs
					// later on the main thread, sees this row.
					mFliterTo = 0;
					proCateAsynTask = new ProCateAsynTask();
					proCateAsynTask.execute("15");

				}
			} else if (position == 1) {// 男鞋
				if (!isMan) {
					MainActivity.removeSearchContainerView();
					edit.putString("CATETEXT", Cate[1]);
					edit.commit();
					Filter filter = new Filter();
					filter.setSex(mContext.getString(R.string.man));
					mFliterTo = 1;
					proCateAsynTask = new ProCateAsynTask();
					proCateAsynTask.execute("55");

				}
			} else if (position == 2) {// 童鞋
				if (!isChild) {
					SearchProductTask task = new SearchProductTask();
					Filter filter = new Filter();
					filter.setCateid("57");
					task.execute(filter);
				}
			} else if (position == 3) {
				if (!isHW) {
					MainActivity.removeSearchContainerView();
					edit.putString("CATETEXT", Cate[3]);
					edit.commit();
					mFliterTo = 3;
					proCateAsynTask = new ProCateAsynTask();
					proCateAsynTask.execute("91");
				}
			} else if (position == 4) {// 运动配件
				if (!isPJ) {
					MainActivity.removeSearchContainerView();
					edit.putString("CATETEXT", Cate[4]);
					edit.commit();
					mFliterTo = 4;
					proCateAsynTask = new ProCateAsynTask();
					proCateAsynTask.execute("94");
				}
			} else if (position == 5) {// 女鞋
				if (!isWoman) {
					MainActivity.removeSearchContainerView();
					edit.putString("CATETEXT", Cate[5]);
					edit.commit();
					Filter filter = new Filter();
					filter.setSex(mContext.getString(R.string.woman));
					mFliterTo = 5;
					proCateAsynTask = new ProCateAsynTask();
					proCateAsynTask.execute("105");
				}
			} else if (position == 6) {// 品牌馆
				if (!isBrand) {
					MainActivity.removeSearchContainerView();
					edit.putString("CATETEXT", Cate[6]);
					edit.commit();
					mBrandListTask = new BrandListTask();
					mBrandListTask.execute();
				}
			}
			adapter.setPos(position);
			adapter.notifyDataSetInvalidated();
		}

	}

	/**
	 * Replays a row choice passed from another screen: it highlights and scrolls to the row, then
	 * starts the same request a tap would. This happens only for rows 0, 1, 2 and 5; a stored 3,
	 * for example, is highlighted but loads nothing. Unlike a tap, it ignores the is* flags.
	 */
	private void Home_cate_selection() {
		if (home_cate_select != -1) {
			search_ListView.requestFocus();
			search_ListView.setItemChecked(home_cate_select, true);
			search_ListView.setSelection(home_cate_select);
			adapter.setPos(home_cate_select);
			adapter.notifyDataSetInvalidated();
			switch (home_cate_select) {
			case 0:
				MainActivity.removeSearchContainerView();
				edit.putString("CATETEXT", Cate[0]);
				edit.commit();
				mFliterTo = 0;
				proCateAsynTask = new ProCateAsynTask();
				proCateAsynTask.execute("15");
				break;

			case 1:
				MainActivity.removeSearchContainerView();
				edit.putString("CATETEXT", Cate[1]);
				edit.commit();
				mFliterTo = 1;
				proCateAsynTask = new ProCateAsynTask();
				proCateAsynTask.execute("55");
				break;
			case 2:
				SearchProductTask task = new SearchProductTask();
				Filter filter = new Filter();
				filter.setCateid("57");
				task.execute(filter);
				break;
			case 5:
				MainActivity.removeSearchContainerView();
				edit.putString("CATETEXT", Cate[5]);
				edit.commit();
				mFliterTo = 5;
				proCateAsynTask = new ProCateAsynTask();
				proCateAsynTask.execute("105");
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_image:
			ComUtils.jumpSearch();
			hander.setPreviousView(1);
			break;
		case R.id.back_image:
			ComUtils.jumpHome();
			break;

		default:
			break;
		}
	}

	/**
	 * Fetches a product list for a Filter. Results for category "57" go into the right-hand
	 * container through the handler of factory id 32. Any other category replaces MainActivity's
	 * main container with the handler of id 2 and clears isHome. An empty list shows a toast, and
	 * for "57" it also shows the view of factory id 33.
	 */
	public class SearchProductTask extends
			AsyncTask<Filter, Object, ProductListBean> {
		public boolean isCancel = false;
		/**
		 * Separate from the outer isChild field. doInBackground decides it from the filter's
		 * category id and onPostExecute reads it. The filter's category id must be non-null, since
		 * equals is called on it.
		 */
		private boolean isChild;
		BaseHandler handler;

		public void cancel() {
			isCancel = true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected ProductListBean doInBackground(Filter... params) {
			if (params[0].getCateid().equals("57")) {
				isChild = true;
			}else{
				isChild = false;
			}
			return GetBeanForWebService.getProductListForWebService(params[0], 0, null);
		}

		@Override
		protected void onPostExecute(ProductListBean result) {
			super.onPostExecute(result);
			if (!isCancel) {
				mProgressDialog.dismiss();
				// A null result short-circuits before size is read, so it also reaches the else
				// branch with the toast.
				if (result != null && result.productList.size() != 0) {
					if (result != null) {
						if (isChild) {
							isFirstTouch();
							MainActivity.destroyConvertView(31);
							handler = MainActivity.mFactory
									.createHandler(32);
							handler.setPreviousView(1);
							handler.setTag(result);
							MainActivity.removeSearchContainerView();
							searsh_mContainerView.addView(handler
									.getConvertView());
						} else {
							MainActivity.mContainerView2.setVisibility(View.GONE);
							MainActivity.mContainerView.setVisibility(View.VISIBLE);
							MainActivity.removeContainerView();
							handler = MainActivity.mFactory
									.createHandler(2);
							handler.setPreviousView(0);
							MainActivity.isHome = false;
							handler.tag = result;
							MainActivity.mContainerView.addView(handler.getConvertView());
						}
					}
				} else {
					BaseApp.showToast(R.string.load_null);
					if (isChild) {
						MainActivity.destroyConvertView(31);
		        		MainActivity.removeSearchContainerView();
		        		BaseHandler loadfail = MainActivity.mFactory.createHandler(33);
		        		 loadfail.setPreviousView(1);
		                 searsh_mContainerView.addView(loadfail.getConvertView());
					}
				}
			}
		}
	}

	/**
	 * Fetches category data for the given id. On success, mFliterTo picks the flag to raise and
	 * the key for initProList, and the same value is written as "pos" to the "cate" preferences. A
	 * null result shows a toast and the view of factory id 33. Once onCancel sets isCancel, both
	 * the dismiss and the result handling are skipped.
	 */
	class ProCateAsynTask extends
			AsyncTask<String, Object, Object> {
		boolean isCancel = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected Object doInBackground(String... type) {
			return GetBeanForWebService.GetCategoryListByCateId(type[0]);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(!isCancel){
			mProgressDialog.dismiss();
				if (result != null) {
					bean = (GetCategoryListByCateIdBean) result;
					// Cases 6 to 8 store the position and show the list without clearing or
					// raising any flag.
					switch (mFliterTo) {
					case 0:
						edit2.putInt("pos", 0);
						edit2.commit();
						isFirstTouch();
						isSport = true;
						initProList(bean, 0);
						break;
					case 1:
						edit2.putInt("pos", 1);
						edit2.commit();
						isFirstTouch();
						isMan = true;
						initProList(bean, 1);
						break;
					case 2:
						edit2.putInt("pos", 2);
						edit2.commit();
						isFirstTouch();
						isChild = true;
						initProList(bean, 2);
						break;
					case 3:
						edit2.putInt("pos", 3);
						edit2.commit();
						isFirstTouch();
						isHW = true;
						initProList(bean, 3);
						break;
					case 4:
						edit2.putInt("pos", 4);
						edit2.commit();
						isFirstTouch();
						isPJ = true;
						initProList(bean, 4);
						break;
					case 5:
						edit2.putInt("pos", 5);
						edit2.commit();
						isFirstTouch();
						isWoman = true;
						initProList(bean, 5);
						break;
					case 6:
						edit2.putInt("pos", 6);
						edit2.commit();
						initProList(bean, 6);
						break;
					case 7:
						edit2.putInt("pos", 7);
						edit2.commit();
						initProList(bean, 7);
						break;
					case 8:
						edit2.putInt("pos", 8);
						edit2.commit();
						initProList(bean, 8);
						break;
					}
				} else {
					BaseApp.showToast(R.string.load_fail);
					MainActivity.removeSearchContainerView();
					BaseHandler loadfail = MainActivity.mFactory
							.createHandler(33);
					loadfail.setPreviousView(1);
					LayoutInflater.from(mContext).inflate(
                            R.layout.load_fauil_view, null);
					searsh_mContainerView.addView(loadfail.getConvertView());
				}
			}
		}
	}

	/**
	 * Clears every row flag. It is called before one flag is raised, so at most one is true. It is
	 * also called on cancel, so the next tap on any row reloads.
	 */
	public void isFirstTouch() {
		isBrand = false;
		isWoman = false;
		isChild = false;
		isHW = false;
		isPJ = false;
		isSport = false;
		isMan = false;
	}
	/**
	 * Cancelling the progress dialog marks the category and brand tasks as cancelled, so their
	 * callbacks ignore results that arrive late.
	 */
	@Override
	public void onCancel(DialogInterface arg0) {
		super.onCancel(arg0);
		if (proCateAsynTask != null) {
			proCateAsynTask.isCancel = true;
		}
		if (mBrandListTask != null) {
			mBrandListTask.isCancel = true;
		}
		isFirstTouch();
	}
	/**
	 * Replaces the right-hand content with a new handler of factory id 31 that carries the row key
	 * and the fetched data. The previous view for id 31 is destroyed before the factory call.
	 */
	private void initProList(GetCategoryListByCateIdBean bean, int key) {
		MainActivity.destroyConvertView(31);
		BaseHandler handler = MainActivity.mFactory.
				createHandler(31);
		handler.setTag(key, bean);
		handler.setPreviousView(1);
		MainActivity.removeSearchContainerView();
		searsh_mContainerView.addView(handler.getConvertView());
	}

	/**
	 * Runs when this screen is shown again. It re-reads and clears the pending row index, so a
	 * choice made elsewhere in the meantime is applied. It uses the field sp, which holds
	 * "HOME_CATE_SELECT".
	 */
	@Override
	public void onReturnConvertView() {
		home_cate_select = sp.getInt("int", -1);
		sp.edit().clear().commit();
		Home_cate_selection();
	}

	/**
	 * Draws the fixed Cate rows and paints the row at pos with the pressed background; a pos of -1
	 * highlights none. Each call inflates a new row view instead of reusing convertView.
	 */
	class Adapter extends BaseAdapter {
		private int pos = -1;

		public void setPos(int pos) {
			this.pos = pos;
		}

		@Override
		public int getCount() {
			return Cate.length;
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
			View v = LayoutInflater.from(mContext).inflate(R.layout.category_list_item,
					null);
			TextView tv = (TextView) v.findViewById(R.id.category_tv);
			tv.setText(Cate[position]);
			if (position == pos) {
				v.setBackgroundResource(R.drawable.btn_color_click);
			} else {
				v.setBackgroundResource(R.drawable.btn_color_normal);
			}
			return v;
		}

	}

	class initAsynTask extends
			AsyncTask<String, Object, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected Object doInBackground(String... type) {
			return GetBeanForWebService.GetCategoryListByCateId(type[0]);
		}

		/**
		 * Unlike the other tasks, it checks no cancel flag and passes the result, null or not, to
		 * handler 31 with key -1.
		 */
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			GetCategoryListByCateIdBean results= (GetCategoryListByCateIdBean ) result;
					BaseHandler handler = MainActivity.mFactory
							.createHandler(31);
					handler.setTag(-1, results);
					handler.setPreviousView(1);
					MainActivity.removeSearchContainerView();
					searsh_mContainerView.addView(handler.getConvertView());
		}
	}
	
	/**
	 * Loads the brand list and shows it in the right-hand container through the handler of factory
	 * id 13. It raises isBrand so a repeat tap on row 6 does not reload. A null result only shows
	 * a toast and leaves the previous content in place.
	 */
	class BrandListTask extends
			AsyncTask<Object, Object, Object> {
		
		boolean isCancel = false;
		
		/**
		 * Sets the same flag that onCancel sets, which makes onPostExecute drop the result.
		 */
		public void cancel(){
			isCancel = true;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			return GetBeanForWebService.getBrandListForWebService();
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(!isCancel){
				mProgressDialog.dismiss();
				if(result != null){
				BaseHandler handler = MainActivity.mFactory
						.createHandler(13);
				handler.setTag(result);
				isFirstTouch();
				isBrand = true;
				MainActivity.removeSearchContainerView();
		        searsh_mContainerView.addView(handler.getConvertView());
		        
				}else{
					BaseApp.showToast(R.string.load_fail);
				}
			}
		}
	}
}
