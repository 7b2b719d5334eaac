/*
 * Lets the user pick a colour, a size and a quantity for the product held by the handler tag, then
 * add that choice to the shopping cart. Picks are saved in the "INDEX" SharedPreferences under
 * CHOSED_COLOR, CHOSED_SIZE and imageidex, so a reopened screen restores them. The current
 * Colour's "|"-separated size string is split into the shared sizes array, which SizeAdapter, the
 * click handlers and the cart entry all read. A colour pick broadcasts "CHANGE_DATA" with that
 * colour's image urls, and a size pick sets the activity result. Adding to the cart merges by
 * stock id and then shows a confirmation dialog whose buttons drive MainActivity's containers.
 */
package com.calnodor.www;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnodor.www.adpater.MyBaseAdapter;
import com.calnodor.www.bean.ProductDetailListBean;
import com.calnodor.www.bean.ShoppingCart;
import com.calnodor.www.bean.StockByStockIDBean;
import com.calnodor.www.databasebean.BrowserHistory;
import com.calnodor.www.databasebean.Colour;
import com.calnodor.www.handler.BaseHandler;
import com.calnodor.www.userdefinedview.CommonCustomDialog;
import com.calnodor.www.util.ComUtils;
import com.calnodor.www.util.UILUtils;
import com.calnodor.www.webservice.GetBeanForWebService;
import com.calnodor.www.webservice.WebImageService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择颜色尺码activity
 */
public class ChooseActivity extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	/** 颜色尺码列表grideview */
	private GridView mColorGridView, mSizeGridView;
	/** 颜色适配器 */
	private MyColourGridAdapter colourGridAdapter;
	/** 尺码适配器 */
	private SizeAdapter sizeAdapter;
	/** 商品详情对象 */
	ProductDetailListBean mProductDetail;
	/** 已选中的商品颜色对象 */
	Colour mCurColour;
	/** 已选中的商品尺码 */
	String mCurSize = "", mCurStockid = "";
	/** 默认size */
	int defaultSeleted = -1;

	/**
	 * Sizes of the current colour, rebuilt by upSizes; it starts empty so SizeAdapter.getCount
	 * returns 0 before any colour is loaded.
	 */
	String[] sizes = new String[0];

	/**
	 * Tag of the factory handler created with id 3; initData, initGrid and initSizeData each cast
	 * it to ProductDetailListBean.
	 */
	private Object tag;
	private ShoppingCart product;
	private BroadcastReceiver receiver;

	/** 商品图片控件 */
	private ImageView mImageView;
	/** 加载 图片 异步线程 对象 */
	private DownloadLargeBitmapTask mTask;

	private CommonCustomDialog dialog1;
	/** 商品名称 */
	private TextView mProductName;
	/** 淘鞋价格 */
	private TextView mCalnodorPrice;
	public TextView product_number;
	/**
	 * Quantity shown in product_number; the plus/minus buttons, size and colour picks, and
	 * QuantityAsynTask all write both together.
	 */
	private int number;
	private TextView closing;
	/**
	 * Large image urls of the current colour; the download task and the CHANGE_DATA broadcast both
	 * read entry 0 or the whole list.
	 */
	private ArrayList<String> imageList = new ArrayList<String>();
	private int index = 0;
	private List<String> stockidList;
	private String colorName = "";
	private boolean isFirst;
	public int curNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: findview must run before initData writes the name and price views,
		// sizeAdapter must exist before upSizes notifies it, and initSizeData fills sizes (left
		// empty for a product that is not available) before initGrid reads sizes.length.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose);

		findview();

		BaseHandler Handler = MainActivity.mFactory.createHandler(3);
		tag = Handler.TXgetTag();
		sizeAdapter = new SizeAdapter();
		initData();
		initSizeData();
		initGrid();
		// Reads the starting quantity from the layout text, so that text must parse as an integer
		// or Integer.valueOf throws.
		number = Integer.valueOf(product_number.getText().toString());
	}

	private void findview() {
		mImageView = (ImageView) findViewById(R.id.choose_image);
		mProductName = (TextView) findViewById(R.id.productName);
		mCalnodorPrice = (TextView) findViewById(R.id.calnodor_price);
		findViewById(R.id.product_add).setOnClickListener(this);
		findViewById(R.id.product_jian).setOnClickListener(this);
		product_number = (TextView) findViewById(R.id.product_number);
		closing = (TextView) findViewById(R.id.closing);
		findViewById(R.id.finsh_linear).setOnClickListener(this);
		closing.setOnClickListener(this);
	}

	private void initData() {
		colourGridAdapter = new MyColourGridAdapter();
		mProductDetail = (ProductDetailListBean) tag;

		// The same preferences file is written by onItemClick and ColorGridClick, so a saved pick
		// survives closing the screen.
		SharedPreferences sp = getSharedPreferences("INDEX", 0);
		int index = sp.getInt("imageidex", 0);
		int position = sp.getInt("CHOSED_SIZE", 0);
		// A missing CHOSED_COLOR falls back to colour 0 here, while initGrid falls back to -1, so
		// the first colour is loaded but not highlighted.
		mCurColour = mProductDetail.colourList.get(sp.getInt("CHOSED_COLOR", 0));

		// The saved size and stock id are restored only when both imageidex and CHOSED_SIZE are
		// nonzero; otherwise mCurSize, mCurStockid and colorName stay empty.
		if (index == 0 || position == 0) {
		} else {
			mCurStockid = mCurColour.getStockId(position);
			colorName = mCurColour.name;
			// split with limit -1 keeps trailing empty fields, matching how upSizes splits, so
			// position points at the same token in both; for "38|39|40" and position 2 this gives
			// "40".
			mCurSize = mCurColour.size.split("\\|", -1)[position];
		}

		imageList.clear();
		imageList.addAll(mCurColour.largeurl);

		mProductName.setText(mProductDetail.title);
		mCalnodorPrice.setText(mProductDetail.price + "元");

		mTask = new DownloadLargeBitmapTask();
		// Starts downloading the first large image of the current colour; imageList must already
		// be filled.
		mTask.execute();
	}

	private void initGrid() {
		mProductDetail = (ProductDetailListBean) tag;
		mColorGridView = (GridView) findViewById(R.id.gridView);
		mColorGridView.setAdapter(colourGridAdapter);
		mColorGridView.setOnItemClickListener(this);

		mSizeGridView = (GridView) findViewById(R.id.gridView2);

		// Looks for the app-wide default size among sizes by numeric match; for sizes
		// {"38","39","40"} and mDefaultSize 39 the loop stops with defaultPos 1.
		int defaultPos = -1;
		if (BaseApp.mDefaultSize != -1) {
			float defalutValue = BaseApp.mDefaultSize;
			for (int i = 0; i < sizes.length; i++) {
				float item = -1;
				try {
					// Sizes that are not numbers keep item at -1 and never match, because a
					// default of -1 skips the loop.
					item = Float.parseFloat(sizes[i]);
				} catch (Exception e) {
				}

				if (item == defalutValue) {
					defaultPos = i;
					break;
				}
			}
		}

		mSizeGridView.setAdapter(sizeAdapter);
		// Chooses which index seletedId gets: the default size when nothing was picked yet, the
		// last picked size, or else 0.
		if (defaultSeleted == -1 && defaultPos != -1) {
			sizeAdapter.seletedId = defaultPos;
			sizeAdapter.notifyDataSetChanged();
			mSizeGridView.setSelection(defaultPos);
		} else if (defaultSeleted != -1) {
			sizeAdapter.seletedId = defaultSeleted;
			sizeAdapter.seletedId = defaultSeleted;
			sizeAdapter.notifyDataSetChanged();
		} else {
			sizeAdapter.seletedId = 0;
			mSizeGridView.setSelection(0);
		}

		sizeAdapter.notifyDataSetChanged();

		mSizeGridView.setOnItemClickListener(this);

		// Highlighting follows mCurSeleted, loaded here from the saved picks; -1 when nothing was
		// saved means no cell is highlighted.
		SharedPreferences sp = getSharedPreferences("INDEX", 0);
		colourGridAdapter.mCurSeleted = sp.getInt("CHOSED_COLOR", -1);
		sizeAdapter.mCurSeleted = sp.getInt("CHOSED_SIZE", -1);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.choose, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {

		switch (parent.getId()) {
		case R.id.gridView2:
			// A size tap counts only after a colour is highlighted, because mCurStockid below is
			// looked up in mCurColour.
			if (colourGridAdapter.mCurSeleted == -1) {
				BaseApp.showToast("童鞋，请先选择喜欢的颜色吧~");
				break;
			}
			// Changing the size resets the quantity to 1 before the new stock id is used.
			product_number.setText("1");
			number = 1;
			sizeAdapter.seletedId = position;
			sizeAdapter.mCurSeleted = position;
			sizeAdapter.notifyDataSetChanged();
			defaultSeleted = position;
			mCurSize = sizeAdapter.getItem(position);
			// Takes the stock id at the same index as the size, so the colour's stock ids are
			// expected to be in the same order as its sizes.
			mCurStockid = mCurColour.getStockId(position);
			SharedPreferences sp = getSharedPreferences("INDEX", 0);
			SharedPreferences.Editor edit = sp.edit();
			edit.putInt("CHOSED_SIZE", position);
			edit.commit();
			Intent data = new Intent();
			data.putExtra("SHOSE_SIZE", sizes[position]);
			data.putExtra("mCurStockid", mCurStockid);
			data.putExtra("mCurSize", mCurSize);
			// Passes the chosen size and stock id back to the caller with result code 0.
			setResult(0, data);

			break;

		case R.id.gridView:

			ColorGridClick(position);

			break;
		default:
			break;
		}

	}

	private void ColorGridClick(int position) {

		SharedPreferences sp = getSharedPreferences("INDEX", 0);
		SharedPreferences.Editor edit = sp.edit();
		// A new colour resets imageidex to 0; initData then treats the saved size as not
		// restorable until a size is picked again.
		edit.putInt("imageidex", 0);
		edit.putInt("CHOSED_COLOR", position);
		edit.commit();
		// Clears mCurSize and mCurStockid and rebuilds sizes, so addshopcar refuses until a size
		// is picked for the new colour.
		updateColourAttri(position);
		colourGridAdapter.mCurSeleted = position;
		mCurColour = mProductDetail.colourList.get(position);
		product_number.setText("1");
		number = 1;
		Intent data = new Intent();
		data.setAction("CHANGE_DATA");
		imageList.clear();
		imageList.addAll(mCurColour.largeurl);
		// Shows the new colour's first large image at once, which needs that colour to have at
		// least one large url.
		UILUtils.displayImage(imageList.get(0), mImageView);
		colourGridAdapter.notifyDataSetChanged();
		data.putStringArrayListExtra("IMAGEURL", imageList);
		data.putExtra("INDEX", position);
		Colour colour = mProductDetail.colourList.get(position);
		colorName = colour.name;
		data.putExtra("SHOSE_COLOR", colorName);
		// Listeners for "CHANGE_DATA" receive the new colour's image urls, its index and its name.
		sendBroadcast(data);

	}

	private void updateColourAttri(int id) {

		mCurColour = mProductDetail.colourList.get(id);

		// Empty size and stock id mark "no size chosen" for onClick and addshopcar.
		mCurSize = "";
		mCurStockid = "";
		upSizes();
	}

	/**
	 * 根据当前颜色拆分出尺码列表
	 */
	private void upSizes() {
		Log.e("upSizes", "upSizes");
		String str = mCurColour.size;
		int temp;
		// The default-size logic in initGrid reruns only while defaultSeleted is -1, so a new size
		// list drops the earlier pick.
		defaultSeleted = -1;
		List<String> list = new ArrayList<String>();
		stockidList = new ArrayList<String>();

		// Splits on each "|": "38|39|40" gives three entries, a string with no "|" gives one, and
		// a trailing "|" leaves an empty last entry.
		while (true) {
			temp = str.indexOf("|");
			if (temp == -1) {

				break;
			}

			list.add(str.substring(0, temp));
			str = str.substring(temp + 1);
		}
		list.add(str);
		String[] sizes = new String[list.size()];
		for (int i = 0; i < list.size(); i++)
			sizes[i] = list.get(i);

		this.sizes = sizes;
		Log.e("upSizes", sizes.length + "");
		if (sizeAdapter != null)
			sizeAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始 尺寸
	 */
	private void initSizeData() {
		if (tag != null) {
			mProductDetail = (ProductDetailListBean) tag;
			String url = "";
			if (mProductDetail.colourList != null
					&& mProductDetail.colourList.get(0).smallurl.size() != 0) {
				url = mProductDetail.colourList.get(0).smallurl.get(0);
			}
			// Records the product in the browsing history, using the first colour's first small
			// image as the thumbnail when one exists, and saves the list.
			BrowserHistory history = new BrowserHistory(mProductDetail.id,
					mProductDetail.title, mProductDetail.price, url);
			BaseApp.mBrowserHistoryList.updateHistory(history);
			BaseApp.shared.setBrowserHistoryListBean();

			// Sizes are built only when the product's state is "true"; otherwise sizes stays empty
			// and a not-available toast shows.
			if (mProductDetail != null
					&& mProductDetail.state.equalsIgnoreCase("true")) {

				Colour colour;
				if (mProductDetail != null && mProductDetail.colourList.size() > 0)
					colour = mCurColour;
				else
					colour = new Colour();
				/** initData 已取的颜色：默认第一个，或已选的颜色 */
				mCurColour = colour;

				upSizes();

			} else {
				Toast.makeText(this, R.string.product_nothingness,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, R.string.load_fail, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finsh_linear:
			finish();
			break;
		case R.id.product_jian:
			// The quantity never goes below 1 through the minus button.
			if (number != 1)
				number--;

			product_number.setText(number + "");
			break;
		case R.id.product_add:

			if (mCurStockid.equals("")) {

				BaseApp.showToast("童鞋，请先挑选合适的颜色和尺寸~");

			} else {
				number++;

				product_number.setText(number + "");

				// The raised quantity is shown first, then checked against live stock;
				// QuantityAsynTask lowers it if stock is short.
				QuantityAsynTask task = new QuantityAsynTask(product_number);
				task.execute(mCurStockid);

			}
			break;
		case R.id.closing:
			addshopcar();
			break;

		default:
			break;
		}
	}

	/**
	 * Fetches stock for one stock id off the UI thread and caps the shown quantity to it.
	 */
	class QuantityAsynTask extends
			AsyncTask<String, Void, StockByStockIDBean> {

		private TextView Pronumber;

		public QuantityAsynTask(TextView Pronumber) {
			this.Pronumber = Pronumber;
		}

		@Override
		protected StockByStockIDBean doInBackground(String... params) {
			return GetBeanForWebService.getGetStockByStockID(params[0]);
		}

		@Override
		protected void onPostExecute(StockByStockIDBean result) {
			super.onPostExecute(result);
			int quantity = result.quantity;
			// With number 5 and quantity 3, the toast reports 3 and both the view and number
			// become 3.
			if (number > quantity) {
				BaseApp.showToast("库存只有" + result.quantity + "哦~");
				Pronumber.setText(quantity + "");
				number = quantity;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void addshopcar() {
		// Checks run in this order, each with its own toast: not on sale, no colour, no colour
		// name, then no size or stock id.
		if (mProductDetail.onsale.equals("0")) {
			BaseApp.showToast(R.string.product_onsale);
			return;
		}
		if (mCurColour == null) {
			BaseApp.showToast(R.string.add_shoppingcart_msg1);
			return;
		}

		if (colorName.equals("")) {

			BaseApp.showToast(R.string.add_shoppingcart_msg1);
			return;
		}
		if ((mCurStockid.equals("")) || (mCurSize.equals(""))) {

			BaseApp.showToast(R.string.add_shoppingcart_msg);
			return;
		}

		product = new ShoppingCart();
		product.productid = mProductDetail.id;
		// The stock id serves as the cart barcode, which identifies an entry when merging below.
		product.barcode = mCurStockid;
		product.title = mProductDetail.title;
		product.price = mProductDetail.price;

		product.productid = mProductDetail.id;

		product.colourname = mCurColour.name;

		product.size = mCurSize;

		if (mCurColour.smallurl.size() > 0)
			product.url = mCurColour.smallurl.get(0);

		int len = BaseApp.mShoppingCartList.size();
		// When an entry with the same barcode exists, its count rises by one whatever number is,
		// the whole list is saved, and the method returns before the broadcast below.
		for (int i = 0; i < len; i++) {
			if (BaseApp.mShoppingCartList.get(i).barcode
					.equals(product.barcode)) {
				BaseApp.mShoppingCartList.get(i).count++;
				BaseApp.shared
						.setAllShoppingCarDate(BaseApp.mShoppingCartList);
				addShoppingMsg();
				return;
			}
		}
		// A new entry takes the chosen quantity; the broadcast with action "0" carries that
		// quantity under extra "1".
		product.count = number;
		BaseApp.shared.addShoppingCar(product);
		addShoppingMsg();
		Intent data = new Intent();
		data.setAction("0");
		data.putExtra("1", number);
		sendBroadcast(data);

	}

	private void addShoppingMsg() {
		MainActivity.updateShoppingCartNumber();
		// dialog1 is set only by showSelecrotDefinedDialog, so the dialog is built and shown once
		// per activity instance.
		if (dialog1 == null) {
             showSelecrotDefinedDialog();
		}
	}
	
	@SuppressLint("ResourceAsColor")
	public void showSelecrotDefinedDialog() {
		dialog1 = new CommonCustomDialog(this);
		dialog1.setTitleInCenter();
		dialog1.setBtnSelector(R.color.white, R.color.white, R.color.moccasin);
    	dialog1.setDialogTitle("提示消息");
    	dialog1.setDialogContent("该商品已加入购物车");
    	dialog1.setLeftBtnListener(new MyLeftBtnClickListener(dialog1));
    	dialog1.setRightBtnListener(new MyRightBtnClickListener(dialog1));
    	dialog1.setLeftBtnText(R.string.shoppingcar);//设置自定义按钮文字
    	dialog1.setRightBtnText(R.string.continue_shopping);//设置自定义按钮文字
    	dialog1.show();
    	// The width is set after show() so the dialog's window exists; the height wraps its
    	// content.
    	dialog1.getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.dimen_350_dip), WindowManager.LayoutParams.WRAP_CONTENT);
	}
	/**
	 * "Shopping cart" button: opens the cart, closes this screen and triggers the product detail
	 * screen's back button.
	 */
	private class MyLeftBtnClickListener implements View.OnClickListener {
		private CommonCustomDialog dialog;
        public MyLeftBtnClickListener(CommonCustomDialog dialog){
        	this.dialog = dialog;
        }
		@Override
		public void onClick(View v) {
			ComUtils.jumpShopCat();
			dialog.dismiss();
			ChooseActivity.this.finish();
			ProductDeatilActivity.back.performClick();
		}
		
	}
	/**
	 * "Continue shopping" button: hides mContainerView2, shows mContainerView, and puts handler
	 * 6's view into it with 3 as its previous view.
	 */
	private class MyRightBtnClickListener implements View.OnClickListener {
    	private CommonCustomDialog dialog;
    	public MyRightBtnClickListener(CommonCustomDialog dialog){
    		this.dialog = dialog;
    	}
		@Override
		public void onClick(View v) {
			MainActivity.mContainerView2.setVisibility(View.GONE);
			MainActivity.mContainerView.setVisibility(View.VISIBLE);
			BaseHandler createHandler = MainActivity.mFactory.createHandler(6);
			createHandler.setPreviousView(3);
			MainActivity.removeContainerView();
			MainActivity.mContainerView.addView(createHandler.getConvertView());
			dialog.dismiss();
			// Sets MainActivity's continue-shopping flag before both this screen and the detail
			// screen close.
			MainActivity.isContinueShoping = true;
			ChooseActivity.this.finish();
			ProductDeatilActivity.back.performClick();
		}
	}

	/**
	 * Size grid adapter over the shared sizes array; mCurSeleted is the highlighted index, -1 for
	 * none.
	 */
	class SizeAdapter extends MyBaseAdapter {
		private int mCurSeleted = -1;

		@Override
		public int getCount() {

			// sizes stays empty until upSizes fills it.
			return sizes.length;
		}

		@Override
		public String getItem(int position) {
			return sizes[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new cell on every call and reuses nothing, so each cell starts with the
			// default background unless it is the highlighted one.
			View inflate = getLayoutInflater().inflate(
					R.layout.product_color_grid_item, null);
			TextView text = (TextView) inflate.findViewById(R.id.textView1);
			text.setText(sizes[position]);
			if (position == mCurSeleted) {
				text.setBackgroundResource(R.drawable.detail_text_bg2);
			}
			return inflate;
		}

	}

	/**
	 * Colour grid adapter over the product's colour list; mCurSeleted is also read by onItemClick
	 * to require a colour before a size.
	 */
	class MyColourGridAdapter extends BaseAdapter {
		public int mCurSeleted = -1;

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View inflate = getLayoutInflater().inflate(
					R.layout.product_color_grid_item, null);
			TextView text = (TextView) inflate.findViewById(R.id.textView1);
			Colour colour = getItem(position);
			text.setText(colour.name);
			if (position == mCurSeleted) {
				text.setBackgroundResource(R.drawable.detail_text_bg2);
			}
			return inflate;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Colour getItem(int position) {
			return mProductDetail.colourList.get(position);
		}

		@Override
		public int getCount() {
			// Both branches give colourList.size(), so the count follows the list directly.
			return mProductDetail.colourList.size() != 0 ? mProductDetail.colourList
					.size() : 0;
		}

	}

	/**
	 * 下载大图bitmap 线程
	 */
	class DownloadLargeBitmapTask extends AsyncTask<Object, Object, String> {
		/**
		 * Set by cancel(); it only stops onPostExecute from touching the view and does not stop
		 * the download.
		 */
		public boolean isCancel = false;

		public void cancel() {
			isCancel = true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Object... params) {
			String url = imageList.get(0);
			// The cache path joins the large-image directory, token and cache version with the
			// url's hashCode, so the same url maps to the same file.
			String path = Consts.LARGE_DIR + Consts.TOKEN
					+ BaseApp.mCachVersion + imageList.get(0).hashCode();
			// On a failed download the literal "false" is returned as the path.
			if (!WebImageService.downloadObj(url, path))
				path = "false";

			return path;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (!isCancel) {
				mImageView.setVisibility(View.VISIBLE);
				// A path that does not exist, including the "false" result, shows loading_logo
				// instead of a bitmap.
				File f = new File(result);
				if (f.exists()) {
					mImageView.setImageBitmap(BaseApp.imageLoader
							.loadAdapterBitmapByPath(result));

				} else {
					mImageView.setImageResource(R.drawable.loading_logo);
				}
			}
		}

	}

}
