/*
 * Lets the user narrow a product search by sex, category, price, brand and size, then runs the
 * search and puts the results into MainActivity's container. The search conditions come from
 * handler 12 of MainActivity's factory. The price, brand and size pickers list those conditions
 * behind a leading "no filter" row, so a chosen position p stands for list entry p - 1. A row tap
 * sets both the shown text and an mCur*Filter position, and OK turns those positions into a Filter
 * run by SearchProductTask. The shown price and brand texts are serialized, Base64-encoded into
 * preferences and restored in onStart together with row positions saved apart from them.
 */
package com.calnodor.www;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calnodor.www.adpater.ChosiceListAdapter;
import com.calnodor.www.adpater.TypeCateListAdapter;
import com.calnodor.www.bean.GetCategoryListByCateIdBean;
import com.calnodor.www.bean.ProductListBean;
import com.calnodor.www.bean.SearchConditonListBean;
import com.calnodor.www.databasebean.Brand;
import com.calnodor.www.databasebean.Price;
import com.calnodor.www.databasebean.Size;
import com.calnodor.www.handler.BaseHandler;
import com.calnodor.www.userdefinedview.MyProgressDialog;
import com.calnodor.www.webservice.Filter;
import com.calnodor.www.webservice.GetBeanForWebService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import org.apache.commons.codec.binary.Base64;

public class ProFilterActivity extends Activity implements OnClickListener {
	private View sexFrameLayout;
	private View priceLinear;
	private View brandLinear;
	private TextView sex_tv;
	private TextView cate_tv;
	private TextView price_space;
	private TextView brand_name;
	private TextView size_data;
	private RadioButton mradioButton1;
	private RadioButton mradioButton2;
	private RadioButton mradioButton3;
	private CheckBox check_boy;
	private CheckBox check_girl;
	/**
	 * Set only by the radio group listener, and at most one of the two is true. When both are
	 * false, onSearch leaves the sex already in the cloned condition filter.
	 */
	private boolean isBoy;
	private boolean isGirl;
	private LinearLayout finsh_linear;
	/**
	 * Raw object returned by handler 12. onCreate casts it to SearchConditonListBean.
	 */
	private Object tXgetTag;
	private View sizeLinear;
	private PopupWindow popupWindow;
	private View windownView;
	private GridView sizeGridView;
	public Object tag;
	private String[] sizeDatas;
	private ListView mBrandListView;
	private ChosiceListAdapter brandAdapter;
	/**
	 * Set to 1 before the price picker opens and to 2 before the brand picker opens. Both pickers
	 * share initBrandPop, so this value decides which index and text a row tap updates.
	 */
	private int flang;
	private MyProgressDialog mProgressDialog;
	/**
	 * Row positions that count the "no filter" row as 0. They are saved to FILTER_LIST_SELECT on
	 * OK and read back in onCreate.
	 */
	private int priceindex;
	private int brandindex;
	private ListView type1Listview;
	private ListView type2Listview;
	private TypeAdapter typeAdapter;
	private TypeCateListAdapter TypeAdapter2;
	private LinearLayout cate2_linear;
	private LinearLayout cate1_linear;
	private Dialog dialog;
	private GridAdapter gridAdapter;
	SearchProductTask task;
	/**
	 * -1 means nothing was picked in this session and 0 is the "no filter" row. onSearch applies
	 * only values above 0.
	 */
	int mCurPriceFilter = -1;
	/**
	 * Unlike the price field, this one and mCurSizeFilter start at Java's default 0, which
	 * onSearch also treats as no filter.
	 */
	private int mCurBrandFilter;
	private int mCurSizeFilter;
	/**
	 * Stays -1 until a second-level category is tapped. After that, onSearch sends the shown
	 * category text as the keyword.
	 */
	private int mCurCateFilter = -1;
	private String cateText;
	/**
	 * Parallel to Cateid: tapping row i of the first-level list sends Cateid[i] to
	 * ProCateAsynTask. Both arrays hold five entries.
	 */
	private String[] firstCate = new String[] { "运动鞋", "男鞋", "户外鞋", "运动配件",
			"女鞋" };
	private String[] Cateid = new String[] { "15", "55", "91", "94", "105" };
	/**
	 * Rows to highlight again when the category or size picker is reopened.
	 */
	public int selectCate = 0;
	public int selectSize = 0;
	SearchConditonListBean mCondition;
	ChosiceListAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_activity_view);
		finsh_linear = (LinearLayout) findViewById(R.id.finsh_linear);
		// findview() reads mCondition through updataSexFilter, so the cast has to happen before
		// findview is called.
		BaseHandler handler = MainActivity.mFactory.createHandler(12);
		tXgetTag = handler.TXgetTag();
		mCondition = (SearchConditonListBean) tXgetTag;
		findview();
		finsh_linear.setOnClickListener(this);
		// These positions include the leading "no filter" row, so 0 means nothing chosen. They
		// restore the highlighted row in the price and brand dialogs, and onStart() applies them
		// with the shown texts.
		SharedPreferences sp = getSharedPreferences("FILTER_LIST_SELECT", 0);
		brandindex = sp.getInt("FILTER_BRAND_SELECTPOS", 0);
		priceindex = sp.getInt("FILTER_LIST_SELECTPOS", 0);
		mProgressDialog = new MyProgressDialog(this);
		/**  分类**/
		TextView cate_tv = (TextView) findViewById(R.id.cate_tv);
		findViewById(R.id.cate_layout).setOnClickListener(this);
		SharedPreferences sp0 = getSharedPreferences("PRO_FILTER", 0);
		String cateMessage=sp0.getString("PRO_FILTERed", "全部");
		// An empty stored string is shown as the default text, the same as a missing key.
		if (cateMessage.equals("")) {
			cate_tv.setText("全部");
		} else {
			cate_tv.setText(cateMessage);
		}

	}

	private void findview() {
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.ok).setOnClickListener(this);
		priceLinear = findViewById(R.id.priceLinear);
		price_space = (TextView) findViewById(R.id.price_space);
		priceLinear.setOnClickListener(this);
		brand_name = (TextView) findViewById(R.id.brand_name);
		size_data = (TextView) findViewById(R.id.size_data);
		brandLinear = findViewById(R.id.brandLinear);
		brandLinear.setOnClickListener(this);
		sizeLinear = findViewById(R.id.sizeLinear);
		sizeLinear.setOnClickListener(this);
		sexFrameLayout = findViewById(R.id.sexlinear);
		sexFrameLayout.setOnClickListener(this);
		findViewById(R.id.clean_filter).setOnClickListener(this);
		sex_tv = (TextView) findViewById(R.id.sex_tv);
		cate_tv = (TextView) findViewById(R.id.cate_tv);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		mradioButton1 = (RadioButton) radioGroup.findViewById(R.id.radio0);
		mradioButton2 = (RadioButton) radioGroup.findViewById(R.id.radio1);
		mradioButton3 = (RadioButton) radioGroup.findViewById(R.id.radio2);
		// The radio buttons are checked here, before the listener below is attached. That restore
		// therefore changes neither isBoy, isGirl nor sex_tv, and the search keeps the condition's
		// sex until the user taps a button.
		updataSexFilter();
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.radio0:
							isBoy = false;
							isGirl = false;
							sex_tv.setText("全部");
							break;
						case R.id.radio1:
							isBoy = true;
							isGirl = false;
							sex_tv.setText("男");
							break;
						case R.id.radio2:
							isBoy = false;
							isGirl = true;
							sex_tv.setText("女");
							break;
						default:
							break;
						}
					}
				});
		SharedPreferences sp = getSharedPreferences("filter", 0);
		cateText = sp.getString("CATETEXT", "全部");
		cate_tv.setText(cateText);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.pro_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without any action, and every other item goes to the
		// superclass.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finsh_linear:
			finish();
			break;
		case R.id.cancel:
			finish();
			break;
		case R.id.clean_filter:
			cleanFilter();
			break;
		case R.id.cate_layout:
			// The category drill-down opens only when BaseApp.isTeMai is set; otherwise a toast is
			// shown.
			if (BaseApp.isTeMai) {
				initTypePop();
			} else {
				BaseApp.showToast("童鞋，该类产品不能再分了~");
			}
			break;
		case R.id.priceLinear:
			flang = 1;
			// 价格
			if (mCondition != null) {
				// One slot longer than priceList, with the "no filter" label at index 0. For
				// example, 3 price ranges give 4 rows, and row 2 shows priceList.get(1).name.
				final String[] pricedDate = new String[mCondition.priceList
						.size() + 1];
				for (int i = 0; i < pricedDate.length; i++) {
					if (i == 0) {
						pricedDate[0] = getString(R.string.filter_null);
					} else {
						pricedDate[i] = mCondition.priceList.get(i - 1).name;
					}
				}

				int temp = 0;
				if (mCurPriceFilter != -1) {
					temp = mCurPriceFilter;
				}

				initBrandPop(pricedDate, temp);
			}
			break;
		case R.id.brandLinear:
			flang = 2;
			initBData();
			break;
		case R.id.sizeLinear:
			initSizeData();
			initSizePop();
			break;
		case R.id.ok:
			// The search still starts after finish(); its result is shown through MainActivity's
			// container, not through this screen.
			finish();
			// dialog holds whichever picker was opened last, if any.
			if (dialog != null) {
				dialog.dismiss();
			}
			onSearch();
			String price = price_space.getText().toString();
			String brand = brand_name.getText().toString();
			// The shown price and brand texts are stored with their rows. onStart() puts them back
			// the next time the screen opens.
			saveFilter(new FilterConsts(price, "", "", brand));
			SharedPreferences sp = getSharedPreferences("FILTER_LIST_SELECT", 0);
			SharedPreferences.Editor edit = sp.edit();
			edit.putInt("FILTER_LIST_SELECTPOS", priceindex);
			edit.putInt("FILTER_BRAND_SELECTPOS", brandindex);
			edit.commit();
			break;
		default:
			break;
		}

	}

	/**
	 * 清空过滤信息
	 */
	private void cleanFilter() {
		// Resets every position to "nothing chosen" and removes the Base64-saved texts, so the
		// next readFilter has nothing to return.
		mCurBrandFilter = -1;
		mCurPriceFilter = -1;
		mCurSizeFilter = -1;
		mCurCateFilter = -1;
		SharedPreferences preferences = getSharedPreferences("base64", 0);
		preferences.edit().clear().commit();
		finish();
	}

	private void updataSexFilter() {
		// Only the man and woman resource strings check a button; any other sex value leaves the
		// radio group on its layout default.
		if (mCondition.filter.getSex().equals(getString(R.string.man))) { // 男
			mradioButton2.setChecked(true);
		}

		if (mCondition.filter.getSex().equals(getString(R.string.woman))) { // 女
			mradioButton3.setChecked(true);
		}
	}

	private void initSizePop() {
		// A new view, adapter and dialog are built on each open. initSizeData must run first
		// because GridAdapter reads sizeDatas for its count and labels.
		windownView = getLayoutInflater().inflate(R.layout.filter_size_pop,
				null);
		sizeGridView = (GridView) windownView
				.findViewById(R.id.filter_size_grid);
		gridAdapter = new GridAdapter();
		gridAdapter.notifyDataSetChanged();
		sizeGridView.setAdapter(gridAdapter);
		dialog = new AlertDialog.Builder(this).create();
		Window window = dialog.getWindow();
		window.getAttributes().gravity = Gravity.CENTER_VERTICAL;
		gridAdapter.setPos(selectSize);
		gridAdapter.notifyDataSetChanged();
		dialog.show();
		// The width comes from a dimension resource and the height wraps the grid. This is applied
		// after show().
		dialog.getWindow().setLayout(
				getResources().getDimensionPixelSize(R.dimen.dimen_330_dip),
				LayoutParams.WRAP_CONTENT);
		// Replaces the alert dialog's own content with the inflated grid.
		window.setContentView(windownView);
		window.setWindowAnimations(R.style.AnimationPop);
		sizeGridView.setSelector(R.drawable.touming_color);
		windownView.findViewById(R.id.finish_image).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		sizeGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the "no filter" cell. onSearch maps any position p above 0 to
				// sizeList.get(p - 1).
				mCurSizeFilter = position;
				selectSize = position;
				size_data.setText(sizeDatas[position]);
				gridAdapter.setPos(position);
				gridAdapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});
	}

	private void initSizeData() {
		if (mCondition != null) {
			// Built the same way as the price rows: the "no filter" label first, then each size
			// name in list order.
			sizeDatas = new String[mCondition.sizeList.size() + 1];
			for (int i = 0; i < sizeDatas.length; i++) {
				if (i == 0) {
					sizeDatas[0] = getString(R.string.filter_null);
				} else {
					Size size = mCondition.sizeList.get(i - 1);
					sizeDatas[i] = size.name;
				}
			}
			if (mCurSizeFilter != -1) {
				int mCurSizeFilter2 = mCurSizeFilter;

			} else {
				int i = sizeDatas.length / 2;
			}
		}
	}

	private void initBData() {
		if (mCondition != null) {
			final String[] brandData = new String[mCondition.brandList.size() + 1];
			for (int i = 0; i < brandData.length; i++) {
				if (i == 0) {
					brandData[0] = getString(R.string.filter_null);
				} else {
					Brand brand = mCondition.brandList.get(i - 1);
					// Each brand row joins its two names with a slash; for example, ename "A" and
					// name "B" give "A/B".
					brandData[i] = brand.ename + "/" + brand.name;
				}
			}

			int temp2= 0;
			if (mCurBrandFilter != -1) {
			 temp2 = mCurBrandFilter;
			}
			initBrandPop(brandData, temp2);
		}
	}

	/**
	 * Shared by the price and brand pickers. The click listener reads its text from resource, the
	 * array this dialog was built with.
	 */
	private void initBrandPop(String[] resource, int defaultId) {
		windownView = getLayoutInflater().inflate(R.layout.filter_brane_pop,
				null);
		mBrandListView = (ListView) windownView
				.findViewById(R.id.filter_branelist);
		brandAdapter = new ChosiceListAdapter(this, resource);
		mBrandListView.setAdapter(brandAdapter);
		dialog = new AlertDialog.Builder(this).create();
		Window window = dialog.getWindow();
		window.getAttributes().gravity = Gravity.CENTER_VERTICAL;
		dialog.show();
		dialog.getWindow().setLayout(
				getResources().getDimensionPixelSize(R.dimen.dimen_330_dip),
				LayoutParams.WRAP_CONTENT);
		window.setContentView(windownView);
		window.setWindowAnimations(R.style.AnimationPop);
		// The row highlighted and scrolled to is the saved position for whichever list this is.
		if (flang == 1) {
			mBrandListView.setSelection(priceindex);
			brandAdapter.seletedId = priceindex;
		} else {
			mBrandListView.setSelection(brandindex);
			brandAdapter.seletedId = brandindex;
		}
		brandAdapter.notifyDataSetChanged();
		mBrandListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each case updates the adapter highlight, the position saved on OK, the position
				// used by onSearch and the shown text, then closes the dialog.
				switch (flang) {
				case 1:
					brandAdapter.seletedId = position;
					priceindex = position;
					mCurPriceFilter = position;
					price_space.setText(resource[position]);
					brandAdapter.notifyDataSetChanged();
					dialog.dismiss();
					break;

				case 2:
					brandAdapter.seletedId = position;
					brandindex = position;
					mCurBrandFilter = position;
					brand_name.setText(resource[position]);
					brandAdapter.notifyDataSetChanged();
					dialog.dismiss();
					break;

				default:
					break;
				}
			}
		});
		windownView.findViewById(R.id.finish_image).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}

	private void onSearch() {
		// All changes are made on the object returned by clone(), and that object is what the task
		// sends, not mCondition.filter itself.
		Filter filter = mCondition.filter.clone();
		filter.setKeyTitle(getString(R.string.filter));
		// The sex is overwritten only when a man or woman button was picked; the all button leaves
		// whatever the clone holds.
		if (isBoy) {
			filter.setSex(getString(R.string.man));
		} else if (isGirl) {
			filter.setSex(getString(R.string.woman));
		}
		// For example, mCurPriceFilter 2 takes priceList.get(1) and copies its start and end
		// prices into the filter.
		if (mCurPriceFilter != -1 && mCurPriceFilter != 0) {
			Price price = mCondition.priceList.get(mCurPriceFilter - 1);
			filter.setPricestart(price.startprice);
			filter.setPriceend(price.endprice);
		}
		if (mCurBrandFilter != -1 && mCurBrandFilter != 0) {
			Brand brand = mCondition.brandList.get(mCurBrandFilter - 1);
			filter.setBrandid(brand.id);
		}
		if (mCurSizeFilter != -1 && mCurSizeFilter != 0) {
			Size size = mCondition.sizeList.get(mCurSizeFilter - 1);
			filter.setSizeid(size.id);
		}
		// The trimmed text shown for the category becomes the search keyword.
		if (mCurCateFilter != -1) {
			filter.setKeyword(cate_tv.getText().toString().trim());
		}
		task = new SearchProductTask();
		task.execute(filter);
	}

	public void saveFilter(FilterConsts filter) {
		// writeObject needs a Serializable object. If any step throws an IOException, the catch
		// below swallows it and no string is stored.
		SharedPreferences preferences = getSharedPreferences("base64", 0);
		// 实例化序列化对象
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try {
			oos = new ObjectOutputStream(baos);
			// 序列化一个对象
			oos.writeObject(filter);
			// The serialized bytes are Base64-encoded because SharedPreferences stores strings;
			// readFilter reverses this.
			String filterBase64 = new String(Base64.encodeBase64(baos
					.toByteArray()));
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("filter", filterBase64);
			editor.commit();
		} catch (IOException e) {
		}
		Log.i("ok", "存储成功");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// filter is null when nothing can be read back, for example after cleanFilter. In that
		// case the texts set in onCreate stay.
		FilterConsts filter = readFilter();
		if (filter != null) {
			brand_name.setText(filter.Brand);
			price_space.setText(filter.Price);
			// The shown price and brand are the rows stored with them, so a search applies them.
			mCurBrandFilter = brandindex;
			mCurPriceFilter = priceindex;
		}
	}

	@Override
	protected void onDestroy() {
		// The search started by OK may still show its progress dialog on this closing window.
		mProgressDialog.dismiss();
		super.onDestroy();
	}

	public FilterConsts readFilter() {
		SharedPreferences settings = getSharedPreferences("base64", 0);
		// A missing key gives the default string. Any stream or class failure is printed and
		// leaves filter null, so callers must check for null.
		String filterBase64 = settings.getString("filter", "");
		byte[] base64 = Base64.decodeBase64(filterBase64.getBytes());
		FilterConsts filter = null;
		// 实例化字节数组输入流对象
		ByteArrayInputStream bais = new ByteArrayInputStream(base64);
		ObjectInputStream bis;
		try {
			bis = new ObjectInputStream(bais);
			try {
				filter = (FilterConsts) bis.readObject();// 并将它转化为对象
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return filter;
	}

	/**
	 * 初始化自定义分类数据
	 */
	public void initTypePop() {
		// One dialog holds two panels: cate1_linear with the fixed first-level list and
		// cate2_linear with the second-level list loaded for the tapped row.
		windownView = getLayoutInflater().inflate(R.layout.filter_type_pop,
				null);
		type1Listview = (ListView) windownView
				.findViewById(R.id.first_cate_id);
		type2Listview = (ListView) windownView.findViewById(R.id.cate_id);
		cate2_linear = (LinearLayout) windownView
				.findViewById(R.id.cate2_linear);
		cate1_linear = (LinearLayout) windownView
				.findViewById(R.id.first_cate);
		typeAdapter = new TypeAdapter();
		type1Listview.setAdapter(typeAdapter);
		windownView.findViewById(R.id.finish_image2).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Goes back from the second panel to the first one, keeping the
						// first-level row highlighted.
						cate2_linear.setVisibility(View.GONE);
						cate1_linear.setVisibility(View.VISIBLE);
						typeAdapter.setPos(selectCate);
						typeAdapter.notifyDataSetChanged();
					}
				});
		dialog = new AlertDialog.Builder(this).create();
		Window window = dialog.getWindow();
		window.getAttributes().gravity = Gravity.CENTER_VERTICAL;
		typeAdapter.setPos(selectCate);
		typeAdapter.notifyDataSetChanged();
		dialog.show();
		// Unlike the other pickers, this one has a fixed height taken from a dimension resource,
		// because the panels swap inside it.
		dialog.getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.dimen_330_dip), getResources().getDimensionPixelSize(R.dimen.dimen_470_dip));
		window.setContentView(windownView);
		window.setWindowAnimations(R.style.AnimationPop);
		windownView.findViewById(R.id.finish_image).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		type1Listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				typeAdapter.setPos(position);
				selectCate = position;
				typeAdapter.notifyDataSetChanged();
				// Loads the second level for the tapped row's id. The panels swap only when that
				// load returns a result.
				new ProCateAsynTask()
						.execute(new String[] { Cateid[position] });
			}
		});
		type2Listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped second-level name becomes the category text. Setting mCurCateFilter
				// makes onSearch use that text as the keyword.
				cate_tv.setText(TypeAdapter2.getItem(position).name);
				mCurCateFilter = position;
				dialog.cancel();
			}
		});
	}

	/**
	 * Runs the category web call off the UI thread, with the shared progress dialog shown for the
	 * whole call.
	 */
	class ProCateAsynTask extends AsyncTask<String, Object, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected Object doInBackground(String... params) {
			return GetBeanForWebService.GetCategoryListByCateId(params[0]);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// With a null result, the progress dialog still closes but the first panel stays in
			// view.
			if (result != null) {
				GetCategoryListByCateIdBean bean = (GetCategoryListByCateIdBean) result;
				// A new adapter is made for each load. The type2Listview click listener reads
				// names from this adapter.
				TypeAdapter2 = new TypeCateListAdapter(ProFilterActivity.this,
						bean.ProCateList);
				type2Listview.setAdapter(TypeAdapter2);
				typeAdapter.notifyDataSetChanged();
				cate2_linear.setVisibility(View.VISIBLE);
				cate1_linear.setVisibility(View.GONE);
			}
		}
	}

	class SearchProductTask extends AsyncTask<Filter, Object, ProductListBean> {
		/**
		 * Once set through cancel(), onPostExecute neither closes the progress dialog nor shows
		 * any results.
		 */
		public boolean isCancel = false;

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
			return GetBeanForWebService.getProductListForWebService(params[0],
					0, null);
		}

		@Override
		protected void onPostExecute(ProductListBean result) {
			super.onPostExecute(result);
			if (!isCancel) {
				mProgressDialog.dismiss();
				// A null result or an empty product list shows the load_null toast instead of
				// results.
				if (result == null || result.productList.size() == 0) {
					BaseApp.showToast(R.string.load_null);
				} else {
					// Handler 2 receives the product list through filtertag. Its view then
					// replaces the views in MainActivity's container.
					BaseHandler handler = MainActivity.mFactory
							.createHandler(2);
					BaseApp.isFilteBack=true;
					int previousView = handler.getPreviousView();
					handler.setPreviousView(previousView);
					handler.filtertag = result;
					MainActivity.removeContainerView();
					MainActivity.mContainerView.addView(handler.getConvertView());
				}
			}
		}
	}

	/**
	 * Inflates a new cell for each call and never reuses convertView. pos -1, the starting value,
	 * highlights no cell.
	 */
	class GridAdapter extends BaseAdapter {
		private int pos = -1;

		public GridAdapter() {
			super();
		}

		@Override
		public int getCount() {
			return sizeDatas.length;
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
			View inflate = getLayoutInflater().inflate(
					R.layout.filter_grid_item, null);
			TextView gridtv = (TextView) inflate.findViewById(R.id.grid_tv);
			gridtv.setText(sizeDatas[position]);
			// Only the selected cell gets the highlight colour and pressed background. Every other
			// cell keeps the layout's defaults because each cell is inflated fresh.
			if (pos == position) {
				gridtv.setTextColor(getResources().getColor(
						R.color.home_text_color));
				gridtv.setBackgroundResource(R.drawable.normal_tile_button_pressed);
			}
			return inflate;
		}

		public void setPos(int pos) {
			this.pos = pos;
		}
	}

	/**
	 * Draws the fixed first-level names. The row at index gets highlighted text and the pressed
	 * arrow icon.
	 */
	class TypeAdapter extends BaseAdapter {
		private int index = -1;

		@Override
		public int getCount() {
			return firstCate.length;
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
			View inflate = getLayoutInflater().inflate(R.layout.first_cate_item,
					null);
			TextView typeText = (TextView) inflate.findViewById(R.id.typeText);
			ImageView seletedTag = (ImageView) inflate
					.findViewById(R.id.seletedTag);
			// Every row starts with the normal icon, and the selected row then swaps it.
			seletedTag.setImageResource(R.drawable.pro_attar_more);
			typeText.setText(firstCate[position]);
			// 当position和选中的position相同时改变文字颜色和图标
			if (position == index) {
				typeText.setTextColor(getResources().getColor(
						R.color.home_text_color));
				seletedTag.setImageResource(R.drawable.pro_attar_more_press);
			}
			return inflate;
		}

		public void setPos(int pos) {
			index = pos;
		}
	}

	DialogInterface.OnCancelListener cancelListener3 = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface arg0) {

		}
	};

}
