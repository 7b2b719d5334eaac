/*
 * Shows a paged product search result as either a list or a grid inside a ViewFlipper, with header
 * tabs that re-sort by price, discount or sales, a filter entry and a back route that depends on
 * where the screen was opened from. All views and both adapters read one shared ProductListBean,
 * which carries the filter, sort order, page index, total count string and the growing product
 * list. Paging runs through PageLoadTask, started either by scrolling near the end or by a
 * load-more button. Each successful page is appended to the bean, refreshes the visible adapter
 * and restarts DownloadBitmapTask, which fetches images from loadIndex onward and refreshes both
 * adapters after each one. bringView must run before onInitInflater or onReturnConvertView,
 * because loadViewData uses the views and adapters it creates, and cancelling the shared progress
 * dialog reaches onCancel, which flags the running tasks so their results are dropped.
 */
package com.calnodor.www.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.calnodor.www.BaseApp;
import com.calnodor.www.Consts;
import com.calnodor.www.MainActivity;
import com.calnodor.www.ProFilterActivity;
import com.calnodor.www.ProductDeatilActivity;
import com.calnodor.www.R;
import com.calnodor.www.bean.ProductListBean;
import com.calnodor.www.bean.SearchConditonListBean;
import com.calnodor.www.databasebean.Product;
import com.calnodor.www.util.ComUtils;
import com.calnodor.www.webservice.Filter;
import com.calnodor.www.webservice.GetBeanForWebService;
import com.calnodor.www.webservice.WebImageService;

import java.io.File;

/**
 * Acts as the click, item-click and scroll listener for every control that bringView wires up.
 */
public class ProductListHandler extends BaseHandler implements AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener {

	public static boolean saveMessages;

	private ProductListBean Bean;
	private ImageView price_chose;

	ViewFlipper mSwitchFlipper;
	DownloadBitmapTask task;

	TextView mCountBut, mPriceBut, mFilterBut, mSwitchBut, mScaleBut;
	ListView mListView;
	GridView detailGrid;

	MyListAdapter listAdapter;

	MyGridAdapter gridAdapter;

	TextView mMessageView;
	Button moreButton, moreGridButton;

	private View xian_show, xian_price, xian_count, xian_scal;

	/**
	 * isscale, isPrice and isNumber record the sort tab last chosen, so a repeat tap on the
	 * discount or sales tab does not reload. isShowing stops the page toast from repeating while
	 * the last visible index stays on a page boundary. isFirst decides whether the price tab must
	 * send an ascending request.
	 */
	private boolean isscale = false, isPrice = false, isNumber = false, isShowing = false, isFirst = true;

	ProductListBean mProductListBean;

	int mCountProduct, countPage; /* 搜索结果总数，总页数 */

	Toast toast; /* 用户滚动ListView时显示当前页数的 */

	PageLoadTask productTask; /* 加载下页信息异步 */
	LoadProductDetailMessageTask detailTask; /* 加载商品详细信息异步 */
	FilterTask filterTask; /* 获取查询条件异步 */

	int orderPrice = -1; /* 商品按钮初始状态,为了后面取反 */

	String toastStr = ""; /* Toast当前提示内容 */

	int loadIndex = 0; /* DownloadBitmapTask当前下载的图片索引 */

	/**
	 * While true, onScroll no longer starts pages on its own; either load-more button clears it.
	 */
	boolean loadPageIsCancel = false; /* 标记加载下页是否已被取消 */
	boolean isPageLoading = false; /* 标记当前是否正在加载 */

	private BaseHandler createHandler;
	/**
	 * When this is set before the screen returns, onReturnConvertView keeps the existing adapters
	 * instead of replacing them, and clears the flag there.
	 */
	public boolean isFormDetail = false;

	Context mcontext;

	public ProductListHandler(Context context, int handlerId) {
		super(context, handlerId);
		mcontext = context;
	}

	@Override
	public void onClick(View v) {
		Drawable drawable;
		switch (v.getId()) {
		// A filter result goes back to a fresh handler 2, the id this screen gives as its own
		// previous view in FilterTask. In any other case the previous-view id picks the
		// destination.
		case R.id.backimage:
			if (BaseApp.isFilteBack) {
				BaseApp.isFilteBack = false;
				BaseHandler createHandler = MainActivity.mFactory.createHandler(2);
				// Handing top_messages back lets loadViewData show the same special title again,
				// since setTOPMessages had reset the global to -1.
				BaseApp.Product_Message_tOP = top_messages;
				MainActivity.removeContainerView();
				MainActivity.mContainerView.addView(createHandler.getConvertView());
			} else {
				BaseApp.isTeMai = false;
				// Id 8 goes to search, 6 to the shopping cart, 1 and 31 to categories, and 0 or
				// any other id to home.
				int id = getPreviousView();
				switch (id) {
				case 8:
					ComUtils.jumpSearch();
					break;
				case 0:
					ComUtils.jumpHome();
					break;
				case 6:
					ComUtils.jumpShopCat();
					break;
				case 1:
					ComUtils.jumpCate();
					break;
				case 31:
					ComUtils.jumpCate();
					break;
				default:
					ComUtils.jumpHome();
					break;
				}
			}
			break;
		// Manual retry after a cancelled page load: both load-more buttons hide and automatic
		// loading on scroll is allowed again.
		case R.id.more_button:
			loadPage();
			moreButton.setVisibility(View.GONE);
			loadPageIsCancel = false;
			moreGridButton.setVisibility(View.GONE);
			break;
		case R.id.product_price: // 价格按钮
			setXianVisibile();
			setHeadButColor();
			mPriceBut.setTextColor(mcontext.getResources().getColor(R.color.home_text_color));
			// Price tab trace from orderPrice -1: the first tap fails this test, sets 0 and
			// requests ascending because isFirst starts true. The second tap sets 1 and requests
			// descending. The third sets 0 again and, because the descending branch set isFirst
			// back to true, requests ascending. The arrow icon follows the direction.
			if (orderPrice != -1 && orderPrice != 1) {
				orderPrice = 1;
				orderProduct(ProductListBean.PRICE_DOWN);
				drawable = mcontext.getResources().getDrawable(R.drawable.price_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mPriceBut.setCompoundDrawables(null, null, drawable, null);
				xian_price.setVisibility(View.VISIBLE);
				isFirst = true;
			} else {
				orderPrice = 0;
				// isFirst being false means ascending is already in effect, set by an earlier
				// ascending tap or by the switch tab, so only the icon changes.
				if (isFirst) {
					orderProduct(ProductListBean.PRICE_UP); // 设置查询条件为价格升序
				}
				drawable = mcontext.getResources().getDrawable(R.drawable.price_up);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mPriceBut.setCompoundDrawables(null, null, drawable, null);
				xian_price.setVisibility(View.VISIBLE);
				isFirst = false;
			}
			isPrice = true;
			isNumber = false;
			isscale = false;
			break;
		case R.id.product_scale:
			// A repeat tap on the discount tab only resets the flags; the first tap also clears
			// the price arrow and moves the underline.
			if (!isscale) {
				mPriceBut.setCompoundDrawables(null, null, null, null);
				setXianVisibile();
				xian_scal.setVisibility(View.VISIBLE);
				setHeadButColor();
				mScaleBut.setTextColor(mcontext.getResources().getColor(R.color.home_text_color));
				orderProduct(ProductListBean.DISCOUNT); // 设置查询条件为折率降序
			}
			isPrice = false;
			isNumber = false;
			isscale = true;
			isFirst = true;
			break;
		case R.id.product_count:
			if (!isNumber) {
				mPriceBut.setCompoundDrawables(null, null, null, null);
				setXianVisibile();
				xian_count.setVisibility(View.VISIBLE);
				setHeadButColor();
				mCountBut.setTextColor(mcontext.getResources().getColor(R.color.home_text_color));
				orderProduct(ProductListBean.SALESVOLUMN); // 设置查询条件为销量降序
			}
			isPrice = false;
			isNumber = true;
			isscale = false;
			isFirst = true;
			break;
		case R.id.filter_but: // 按条件查询按钮
			// MainActivity.isTached stops a second tap from starting another filter request until
			// onCancel clears it.
			if (!MainActivity.isTached) {
				MainActivity.isTached = true;
				// Only the text before the bracket is stored; a header without "(" stores "".
				int indexOf = mMessageView.getText().toString().indexOf("(");
				SharedPreferences sp = mcontext.getSharedPreferences("PRO_FILTER", Context.MODE_PRIVATE);
				sp.edit().putString("PRO_FILTERed", mMessageView.getText().toString().substring(0, Math.max(indexOf, 0))).commit();
				filterTask = new FilterTask();
				Filter filter = mProductListBean.getFilter(); // 获取当前的查询条件
				filterTask.execute(filter);
			}
			break;
		case R.id.more_grid_button:
			loadPage();
			moreGridButton.setVisibility(View.GONE);
			loadPageIsCancel = false;
			moreButton.setVisibility(View.GONE);
			break;
		// The layout switch also marks this tab and, when isFirst is set, first requests ascending
		// price. After showNext the label names the layout a further tap would switch to, and only
		// the now-visible adapter is refreshed.
		case R.id.switch_show:
			mPriceBut.setCompoundDrawables(null, null, null, null);
			setXianVisibile();
			xian_show.setVisibility(View.VISIBLE);
			setHeadButColor();
			if (isFirst) {
				orderProduct(ProductListBean.PRICE_UP); // 设置查询条件为价格升序
				isFirst = false;
			}
			mSwitchBut.setTextColor(mcontext.getResources().getColor(R.color.home_text_color));
			mSwitchFlipper.showNext();
			if (mSwitchFlipper.getCurrentView() instanceof GridView) {
				mSwitchBut.setText("列表");
				gridAdapter.notifyDataSetChanged();
			} else {
				mSwitchBut.setText("平铺");
				listAdapter.notifyDataSetChanged();
			}
			isPrice = false;
			isNumber = false;
			isscale = false;
			break;
		}
	}

	// 红线还原
	private void setXianVisibile() {
		// Hides all four tab underlines so the caller can show exactly one.
		xian_show.setVisibility(View.INVISIBLE);
		xian_price.setVisibility(View.INVISIBLE);
		xian_scal.setVisibility(View.INVISIBLE);
		xian_count.setVisibility(View.INVISIBLE);

	}

	@Override
	public void bringView() {
		// Builds the screen once: inflates the layout, attaches the list's load-more footer (the
		// grid's button lives in the main layout), routes every click, item click and scroll to
		// this handler, and creates both adapters that later code refreshes.
		mConvertView = viewInflater(R.layout.product_list_view);
		mPriceBut = (TextView) findViewById(R.id.product_price);
		mScaleBut = (TextView) findViewById(R.id.product_scale);
		mCountBut = (TextView) findViewById(R.id.product_count);
		mSwitchBut = (TextView) findViewById(R.id.switch_show);
		mFilterBut = (TextView) findViewById(R.id.filter_but);
		mListView = (ListView) findViewById(R.id.product_list);
		detailGrid = (GridView) findViewById(R.id.product_grid);
		mSwitchFlipper = (ViewFlipper) findViewById(R.id.switchFlipper);

		// 列表的加载更多
		View v = viewInflater(R.layout.load_more_view);
		moreButton = (Button) v.findViewById(R.id.more_button);
		// The footer is added before mListView.setAdapter below, which older Android versions
		// require.
		mListView.addFooterView(v);
		moreButton.setVisibility(View.GONE);

		// 网格的加载更多
		moreGridButton = (Button) findViewById(R.id.more_grid_button);
		moreGridButton.setOnClickListener(this);
		moreGridButton.setVisibility(View.GONE);

		xian_count = findViewById(R.id.xian_count);
		xian_price = findViewById(R.id.xian_price);
		xian_scal = findViewById(R.id.xian_scal);
		xian_show = findViewById(R.id.xian_show);

		moreButton.setOnClickListener(this);
		mPriceBut.setOnClickListener(this);
		mScaleBut.setOnClickListener(this);
		mCountBut.setOnClickListener(this);
		mFilterBut.setOnClickListener(this);
		mSwitchBut.setOnClickListener(this);

		mMessageView = (TextView) findViewById(R.id.product_seleted_message);

		findViewById(R.id.backimage).setOnClickListener(this);

		gridAdapter = new MyGridAdapter();
		detailGrid.setAdapter(gridAdapter);

		listAdapter = new MyListAdapter();
		mListView.setAdapter(listAdapter);

		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);
		detailGrid.setOnItemClickListener(this);
		detailGrid.setOnScrollListener(this);
	}

	/**
	 * Resets all four sort tab labels to black1 before the caller highlights one.
	 */
	private void setHeadButColor() {
		mPriceBut.setTextColor(mcontext.getResources().getColor(R.color.black1));
		mCountBut.setTextColor(mcontext.getResources().getColor(R.color.black1));
		mSwitchBut.setTextColor(mcontext.getResources().getColor(R.color.black1));
		mScaleBut.setTextColor(mcontext.getResources().getColor(R.color.black1));

	}

	/**
	 * Special title code, 1 to 6, shown by this list. It is kept after BaseApp.Product_Message_tOP
	 * is reset to -1 so the back paths can restore it; -1 means none.
	 */
	private int top_messages = -1;

	@Override
	public void onReturnConvertView() {
		Log.e("onReturnConvertView", BaseApp.Product_Message_tOP + "");
		// The base64 preferences are cleared every time the screen is shown, except on the way
		// back from a filter.
		if (!BaseApp.isFilteBack) {
			SharedPreferences preferences = mcontext.getSharedPreferences("base64", Context.MODE_PRIVATE);
			preferences.edit().clear().commit();
		}
		if (mConvertView != null) {
			// Coming back from a product detail keeps the adapters. Any other return installs new
			// ones, so both views start over with the reloaded bean.
			if (isFormDetail) {
				isFormDetail = false;
			} else {
				gridAdapter = new MyGridAdapter();
				detailGrid.setAdapter(gridAdapter);
				listAdapter = new MyListAdapter();
				mListView.setAdapter(listAdapter);
			}
			loadViewData();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Product product;
		if (mSwitchFlipper.getCurrentView() instanceof ListView) {
			product = listAdapter.getItem(position);
		} else {
			if (position >= gridAdapter.getCount()) { // 防止“加载更多”选项的弹出
				return;
			}
			product = gridAdapter.getItem(position);
		}
		MainActivity.TouchWhere = 2;
		detailTask = new LoadProductDetailMessageTask();
		detailTask.execute(product.id);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (Consts.DEBUG) {
			Log.i("图片缓存个数", "" + BaseApp.imageLoader.getSize());
		}
		// This is the index of the last visible row, and loading starts once it is within five of
		// totalItemCount. For example, first 12 and visible 4 give 15, which triggers when there
		// are 20 rows.
		int mLastItem = firstVisibleItem + visibleItemCount - 1;
		if (mLastItem >= totalItemCount - 5) {
			// 请求下页数据
			if (!loadPageIsCancel && !mProgressDialog.isShowing() && totalItemCount >= Consts.DEFAULT_PAGE_SIZE) {
				if (!isLastPage()) {
					loadPage();
				}
			}
		}
		if (mListView.getVisibility() == View.VISIBLE) {
			// In the list, a page toast appears when the last visible index is a multiple of 21.
			// For example, 42 gives page 42 / 21 + 1 = 3 of countPage, and isShowing keeps the
			// toast from repeating until the index moves off the multiple.
			if (mLastItem % 21 == 0) {
				// 显示当前页数
				if (!isShowing) {
					toastStr = mLastItem / 21 + 1 + "/" + countPage + "页";
					// The list reuses a single Toast and changes only its text.
					if (toast == null) {
						toast = Toast.makeText(mContext, toastStr, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.BOTTOM | Gravity.RIGHT, 10, 60);
					} else {
						toast.setText(toastStr);
					}
					toast.show();
					isShowing = true;
				}
			} else {
				isShowing = false;
			}
		} else {
			// The grid accepts remainders 0, 1 and 2, so a scroll that moves the last index by up
			// to three positions still lands inside the window. Each hit builds a new toast.
			switch (mLastItem % 21) {
			case 2:
				if (!isShowing) {
					toastStr = mLastItem / 21 + 1 + "/" + countPage + "页";
					Toast toast = Toast.makeText(mContext, toastStr, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM | Gravity.RIGHT, 10, 60);
					toast.show();
					isShowing = true;
				}
				break;
			case 1:
				if (!isShowing) {
					toastStr = mLastItem / 21 + 1 + "/" + countPage + "页";
					Toast toast = Toast.makeText(mContext, toastStr, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM | Gravity.RIGHT, 10, 60);
					toast.show();
					isShowing = true;
				}
				break;
			case 0:
				if (!isShowing) {
					toastStr = mLastItem / 21 + 1 + "/" + countPage + "页";
					Toast toast = Toast.makeText(mContext, toastStr, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM | Gravity.RIGHT, 10, 60);
					toast.show();
					isShowing = true;
				}
				break;

			default:
				isShowing = false;
				break;
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Computes countPage as the result count rounded up to whole pages; with a page size of 20, 45
	 * results give 2 + 1 = 3 and 40 give 2. It returns true once the bean's page index reaches
	 * that count, and also when there is no bean, so no paging is tried.
	 */
	public boolean isLastPage() {
		if (mProductListBean != null) {
			if (mCountProduct % Consts.DEFAULT_PAGE_SIZE > 0) {
				countPage = mCountProduct / Consts.DEFAULT_PAGE_SIZE + 1;
			} else {
				countPage = mCountProduct / Consts.DEFAULT_PAGE_SIZE;
			}
			if (mProductListBean.getPageindex() >= countPage) {
				return true;
			}
			return false;
		}
		return true;
	}

	@Override
	public boolean onKeyBack() {
		// The back key rebuilds the list behind a filter result too, so it gets its title back.
		if (BaseApp.isFilteBack) {
			BaseApp.Product_Message_tOP = top_messages;
		}
		if (task != null) { // 停止图片下载
			task.isCancel = true;
		}
		listAdapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetChanged();
		return super.onKeyBack();
	}

	/**
	 * Requests the page after the bean's current index; the task reads the filter and order when
	 * it runs.
	 */
	private void loadPage() {
		productTask = new PageLoadTask();
		productTask.execute();
	}

	/**
	 * @param order
	 *            排序方式
	 */
	private void orderProduct(String order) {
		loadIndex = 0; // 重新计算需要下载图片的在URL集合中的索引
		mProductListBean.setOrder(order);
		orderSeletor();
		// PageLoadTask asks for pageindex + 1, so -1 makes the next request page 0.
		mProductListBean.setPageindex(-1); // 设置请求页数为从第一页请求
		if (productTask != null) {
			// Only the old task's result is dropped; its request still runs to completion.
			productTask.isCancel = true; // 如果有当前正在请求加载下页数据的异步，就结束掉
		}
		productTask = new PageLoadTask();
		productTask.execute(); // 请求
	}

	@Override
	public void onInitInflater() {
		createHandler = MainActivity.mFactory.createHandler(2);
		loadViewData();
	}

	private void loadViewData() {
		// A filter result arrives in filtertag. Otherwise the bean comes from tag and is also
		// published as MainActivity.mProductListBean.
		if (BaseApp.isFilteBack) {
			mProductListBean = (ProductListBean) filtertag;
		} else {
			mProductListBean = (ProductListBean) tag;
			MainActivity.mProductListBean = mProductListBean;
			// This list has no special title unless setTOPMessages below sets one.
			top_messages = -1;
		}
		// Every reload restarts image downloading from the first URL.
		loadIndex = 0;
		if (mProductListBean != null) {
			String temp = mProductListBean.getFilter().getKeyTitle();
			// The filter tab is hidden when the filter's key title equals the R.string.filter
			// text.
			if (temp.equals(mContext.getString(R.string.filter))) {
				mFilterBut.setVisibility(View.GONE);
			} else {
				mFilterBut.setVisibility(View.VISIBLE);
			}
			// Codes 1 to 6 choose a fixed title. setTOPMessages consumes the code, so it applies
			// to one load only, and any other code besides -1 leaves the header text unchanged.
			if (BaseApp.Product_Message_tOP != -1) {
				switch (BaseApp.Product_Message_tOP) {
				case 1:
					setTOPMessages("安踏清仓");
					break;
				case 2:
					setTOPMessages("乔丹特卖");
					break;
				case 3:
					setTOPMessages("361折扣区");
					break;
				case 4:
					setTOPMessages("篮球鞋");
					break;
				case 5:
					setTOPMessages("跑步鞋");
					break;
				case 6:
					setTOPMessages("特卖");
					break;
				}
			} else {
				// Default header: the key title, then the result count from code, wrapped in the
				// left and right strings.
				mMessageView.setText(temp + mContext.getString(R.string.left) + mProductListBean.code
						+ mContext.getString(R.string.product_search_result) + mContext.getString(R.string.right));
			}
			try {
				// code carries the total result count. A value that does not parse replaces the
				// header with the no-result text and sets a zero count, which makes isLastPage
				// return true for any page index of zero or more.
				mCountProduct = Integer.parseInt(mProductListBean.code);
			} catch (Exception e) {
				mMessageView.setText(R.string.result_null);
				mCountProduct = 0;
			}
		} else {
			mMessageView.setText(R.string.result_null);
			mCountProduct = 0;
		}
		listAdapter.notifyDataSetChanged();

		gridAdapter.notifyDataSetChanged();
		// The previous download task is stopped by its flag before a new one snapshots the current
		// product URLs.
		if (task != null) { // 停止图片下载
			task.isCancel = true;
		}
		task = new DownloadBitmapTask(); // 开启新的图片下载
		task.execute();

	}

	/**
	 * Shows the given title with the result count and moves the title code from
	 * BaseApp.Product_Message_tOP into top_messages, leaving -1 behind.
	 */
	private void setTOPMessages(String string) {
		mMessageView.setText(string + mContext.getString(R.string.left) + mProductListBean.code
				+ mContext.getString(R.string.product_search_result) + mContext.getString(R.string.right));
		top_messages = BaseApp.Product_Message_tOP;
		BaseApp.Product_Message_tOP = -1;
	}

	@Override
	public void onRemove() {
		super.onRemove();
		if (task != null) { // 停止图片下载
			task.isCancel = true;
		}
		listAdapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * 读取当前设置的排序方式
	 */
	private void orderSeletor() {
		mProductListBean.getOrder();
	}

	@Override
	public void onCancel(DialogInterface dialog) {

		// A page load cancelled through the dialog also stops automatic loading on scroll and
		// shows both load-more buttons for a manual retry. The filter and detail tasks are only
		// flagged, so their results are dropped.
		if (productTask != null && isPageLoading) {
			productTask.cancel();
			loadPageIsCancel = true;
			moreButton.setVisibility(View.VISIBLE);
			moreGridButton.setVisibility(View.VISIBLE);
		}
		// Clearing isTached lets the filter tab start a new request.
		MainActivity.isTached = false;
		if (filterTask != null) {
			filterTask.cancel();
		}
		if (detailTask != null) {
			detailTask.cancel();
		}
	}

	/**
	 * Downloads product images one after another in the background and refreshes both adapters
	 * after each success so rows pick up new pictures. Cancellation is the isCancel flag, checked
	 * before each URL.
	 */
	class DownloadBitmapTask extends AsyncTask<Object, Object, Object> {

		public boolean isCancel = false;
		private String[] urlList = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The URLs are copied on the UI thread before the work starts, so pages appended later
			// are picked up only by a new task.
			setPicUrl();
		}

		public void setPicUrl() {
			if (mProductListBean == null) {
				urlList = new String[0];
			} else {
				int len = mProductListBean.productList.size();
				urlList = new String[len];
				for (int i = 0; i < len; i++) {
					urlList[i] = mProductListBean.productList.get(i).picurl;
				}
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Nothing is downloaded without a bean or when BaseApp.sdEnable is false.
			if (mProductListBean == null || !BaseApp.sdEnable) {
				return null;
			}
			if (Consts.DEBUG) {
				Log.i("图片加载进程", "刚刚启动...");
			}
			int len = urlList.length;
			// Starting at the shared loadIndex and storing each index back lets a replacement task
			// continue where this one stopped. For example, after stopping at index 7 the next
			// task starts at 7; orderProduct and loadViewData reset it to 0.
			for (int i = loadIndex; i < len; i++) {
				if (isCancel) {
					break;
				}
				loadIndex = i;
				if (Consts.DEBUG) {
					Log.i("图片加载进程" + i, urlList[i]);
				}
				boolean temp = WebImageService.downloadAndRoundedCornerBitmap(urlList[i]);
				if (temp) {
					publishProgress();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			listAdapter.notifyDataSetChanged();
			gridAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (Consts.DEBUG) {
				Log.i("图片加载进程", "我已经跑完咯...");
			}
		}
	}

	/**
	 * Fetches the search conditions for the current filter behind the progress dialog. It opens
	 * ProFilterActivity with them through handler 12, or shows a load-failure toast when the
	 * result is null.
	 */
	class FilterTask extends AsyncTask<Filter, Object, Object> {

		boolean isCancel = false;

		public void cancel() {
			isCancel = true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
			// Touches outside the dialog are ignored, but cancelling it still reaches onCancel.
			mProgressDialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected SearchConditonListBean doInBackground(Filter... params) {
			return GetBeanForWebService.getSearchConditonListForWebService(params[0]);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A cancelled task changes nothing, because the cancelled dialog is already closed.
			if (!isCancel) {
				mProgressDialog.dismiss();
				if (result != null) {
					// The condition bean is handed over through handler 12's tag, with 2 as the
					// previous view, before the activity starts.
					BaseHandler createHandler = MainActivity.mFactory.createHandler(12);
					createHandler.setTag(result); // 设置查询条件的内容
					createHandler.setPreviousView(2); // 设置来源界面为商品列表
					mcontext.startActivity(new Intent(mcontext, ProFilterActivity.class));
				} else {
					BaseApp.showToast(R.string.load_fail);
				}
			}
		}
	}

	/**
	 * Loads the next result page with the bean's filter and order. onPostExecute appends it and
	 * restarts the image download.
	 */
	class PageLoadTask extends AsyncTask<Object, Object, ProductListBean> {
		private boolean isCancel = false;

		public void cancel() {
			isCancel = true;
		}

		@Override
		protected void onPreExecute() {
			mProgressDialog.show();
			mProgressDialog.setCanceledOnTouchOutside(false);
			// isPageLoading lets onCancel tell a page load apart from the other tasks that share
			// the dialog.
			isPageLoading = true;
		}

		@Override
		protected ProductListBean doInBackground(Object... params) {
			return GetBeanForWebService.getProductListForWebService(mProductListBean.getFilter(),
					mProductListBean.getPageindex() + 1, mProductListBean.getOrder());
		}

		@Override
		protected void onPostExecute(ProductListBean result) {
			if (!isCancel) {
				isPageLoading = false;
				// A null result or a state other than "true" counts as failure; the bean stays
				// unchanged and only the current view is refreshed.
				if (result == null || !result.state.equals("true")) {
					mProgressDialog.dismiss();
					BaseApp.showToast(R.string.load_fail);// 提示加载失败的Toast
					if (mSwitchFlipper.getCurrentView() instanceof ListView) {
						listAdapter.notifyDataSetChanged();
					} else {
						gridAdapter.notifyDataSetChanged();
					}
					return; // 请求失败，终止执行
				}
				mProgressDialog.dismiss();
				if (mProductListBean != null) {
					// After appending, isLastPage recomputes countPage and the last-page toast
					// appears when no further page exists.
					mProductListBean.addItem(result); // 分页加载更多信息到Adapter中
					if (isLastPage()) {
						BaseApp.showToast(R.string.productlist_is_last);
					}
					if (mSwitchFlipper.getCurrentView() instanceof ListView) {
						listAdapter.notifyDataSetChanged();
					} else {
						gridAdapter.notifyDataSetChanged();
					}
					if (task != null) { // 停止图片下载
						task.isCancel = true;
					}
					// The new image task snapshots the longer URL list and continues from
					// loadIndex.
					task = new DownloadBitmapTask(); // 开启新的图片下载
					task.execute();
				}
			}
		}

	}

	/**
	 * Fetches one product's details by id and hands them to ProductDeatilActivity through handler
	 * 3, with 2 as the previous view. A null id skips the request and ends in a load-failure
	 * toast.
	 */
	class LoadProductDetailMessageTask extends AsyncTask<String, Object, Object> {

		boolean isCancel = false;

		public void cancel() {
			isCancel = true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
			mProgressDialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected Object doInBackground(String... params) {
			return (params[0] == null) ? null : GetBeanForWebService.getProductDetailListForWebService(params[0]);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (!isCancel) {
				mProgressDialog.dismiss();
				if (result == null) {
					BaseApp.showToast(R.string.load_fail);
					return;
				}
				// Image downloading for the list stops before the detail screen opens.
				if (task != null) { // 停止图片下载
					task.isCancel = true;
				}
				BaseHandler createHandler = MainActivity.mFactory.createHandler(3);
				createHandler.setTag(result); // 设置商品详细资料的JavaBean
				createHandler.setPreviousView(2); // 设置来源界面为商品列表
				mcontext.startActivity(new Intent(mcontext, ProductDeatilActivity.class));
			}
		}
	}

	/**
	 * Grid cells showing brand, sex and category, price, image and tag from the shared bean;
	 * getItem returns null past the end of the list.
	 */
	class MyGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return (mProductListBean != null) ? mProductListBean.productList.size() : 0;
		}

		@Override
		public Product getItem(int position) {
			return (position < mProductListBean.productList.size()) ? mProductListBean.productList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Product product = getItem(position);
			ViewHandler handler;
			if (convertView != null) {
				handler = (ViewHandler) convertView.getTag();
			} else {
				// The inflated cell keeps its views in a ViewHandler tag, so recycled cells skip
				// findViewById.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.product_grid_item, null);
				handler = new ViewHandler();
				handler.productImage = (ImageView) convertView.findViewById(R.id.imageView1);
				handler.name = (TextView) convertView.findViewById(R.id.textView1);
				handler.price = (TextView) convertView.findViewById(R.id.textView3);
				handler.productTag = convertView.findViewById(R.id.product_tag);
				convertView.setTag(handler);
			}
			handler.name.setText(product.brand + " " + product.sex + " " + product.cate);
			handler.price.setText(product.price);
			handler.productImage.setImageBitmap(BaseApp.imageLoader.loadBitmapByUrl(product.picurl));
			// The tag is cleared first because the cell may be recycled. The flags are then
			// applied new, hot and special in turn, so the last one set wins; for example, isnew 1
			// with isspecial 1 shows tj.
			handler.productTag.setBackgroundDrawable(null);
			if (product.isnew == 1) {
				handler.productTag.setBackgroundResource(R.drawable.xp);
			}
			if (product.ishot == 1) {
				handler.productTag.setBackgroundResource(R.drawable.rm);
			}
			if (product.isspecial == 1) {
				handler.productTag.setBackgroundResource(R.drawable.tj);
			}
			convertView.setVisibility(View.VISIBLE);
			return convertView;
		}

		class ViewHandler {
			ImageView productImage;
			TextView name, price;
			View productTag;
		}
	}

	/**
	 * List rows showing name, list price, price, sales, image and tag from the same bean as the
	 * grid.
	 */
	class MyListAdapter extends BaseAdapter {

		/**
		 * The holder and the current product live in adapter fields and are overwritten on every
		 * getView call.
		 */
		ViewHandler handler;
		File file;
		Product product;

		@Override
		public int getCount() {
			return (mProductListBean != null) ? mProductListBean.productList.size() : 0;
		}

		@Override
		public Product getItem(int position) {
			return mProductListBean.productList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			product = getItem(position);
			if (convertView == null) {
				handler = new ViewHandler();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.product_list_item, null);
				handler.sales = (TextView) convertView.findViewById(R.id.textView6);
				handler.name = (TextView) convertView.findViewById(R.id.textView1);
				handler.price = (TextView) convertView.findViewById(R.id.textView3);
				handler.mkprice = (TextView) convertView.findViewById(R.id.salesNumber);
				handler.productImage = (ImageView) convertView.findViewById(R.id.product_img);
				handler.productTag = (TextView) convertView.findViewById(R.id.product_tag);
				convertView.setTag(handler);
			} else {
				handler = (ViewHandler) convertView.getTag();
			}
			handler.name.setText(product.name);
			// The list price is wrapped in a strike tag so it renders struck through next to the
			// current price.
			handler.mkprice.setText(Html.fromHtml("<strike>" + product.mkprice + "</strikeu>"));
			handler.price.setText(product.price);
			handler.sales.setText(product.sales + "");
			handler.productImage.setImageBitmap(BaseApp.imageLoader.loadBitmapByUrl(product.picurl));
			// Same tag rule as the grid: the tag is cleared, then new, hot and special are applied
			// in turn, and the last matching flag wins.
			handler.productTag.setBackgroundDrawable(null);
			if (product.isnew == 1) {
				handler.productTag.setBackgroundResource(R.drawable.xp);
			}
			if (product.ishot == 1) {
				handler.productTag.setBackgroundResource(R.drawable.rm);
			}
			if (product.isspecial == 1) {
				handler.productTag.setBackgroundResource(R.drawable.tj);
			}
			return convertView;
		}

		class ViewHandler {
			ImageView productImage;
			TextView name, price, mkprice, sales;
			TextView productTag;
		}
	}

}
