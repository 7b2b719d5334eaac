/*
 * Shows an address form, either blank for a new address or filled from an Address passed in as the
 * handler's tag, and submits it. Province, city and district are picked in three chained list
 * dialogs that open when their fields are touched. Each pick at a higher level clears the levels
 * below it, and each lower list is read from the local database by the parent's id. On confirm,
 * checkInputData checks the fields in order. With no login bean it hands the address to the
 * handler with id 9; otherwise it runs an add or modify web request in an AsyncTask. The database
 * helper is opened in bringView and closed on removal, on back key and after a successful request.
 */
package com.calnodor.www.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnodor.www.BaseApp;
import com.calnodor.www.Consts;
import com.calnodor.www.MainActivity;
import com.calnodor.www.R;
import com.calnodor.www.adpater.ChosiceListAdapter;
import com.calnodor.www.bean.AddAddressBean;
import com.calnodor.www.bean.ModifyAddressBean;
import com.calnodor.www.databasebean.Address;
import com.calnodor.www.fragment.BannerHomeFragmentUp;
import com.calnodor.www.sql.City;
import com.calnodor.www.sql.Country;
import com.calnodor.www.sql.MyHelper;
import com.calnodor.www.sql.Province;
import com.calnodor.www.userdefinedview.ListDailog;
import com.calnodor.www.util.ComUtils;
import com.calnodor.www.util.RegexValidateUtil;
import com.calnodor.www.webservice.GetBeanForWebService;

import java.util.List;

/**
 * 添加或者修改收货地址的接口
 * <p>
 * 行政区域至少选到第三级，一级二级选择后，如果没有跟多就不需要再选
 * 
 * 
 * 如果之前保存的地址不是真实的地址，那么就切换到默认的地址 判断地址是否存在数据库中
 */
@SuppressLint({ "ResourceAsColor", "ResourceAsColor" })

public class NodifyOrNewAddrHandler extends BaseHandler implements
		View.OnTouchListener {

	/**
	 * 3个选择框、3个文本输入框
	 */
	EditText province, city, country, detail, name, tel;

	private ImageView deleteButton;
	// 选择位置的归属地 三级确定一个归属地
	Province mCurProvince;
	City mCurCity;
	Country mCurCountry;
	// 用户传入的地址
	Address mAddress;

	// Dialogs and adapters are created on the first touch of their field and reused after that;
	// each time a dialog opens, its adapter gets the freshly queried names through setResources.
	ListDailog provinceDialog, cityDialog, countryDialog;
	ChosiceListAdapter provinceAdapter, cityAdapter, countryAdapter;
	MyHelper myHelper;
	// 获取数据库中省、市、地区的集合
	List<Province> list;
	// list1 and list2 keep the last query result so the item click listeners can map a clicked
	// position back to its City or Country; they must stay in step with the names shown in the
	// dialog.
	List<City> list1;
	List<Country> list2;

	/**
	 * 在当前页面显示的标题
	 */
	TextView mTitle;
	/**
	 * 确定还是关闭的按钮
	 */
	Button confirmButton;

	/**
	 * 请求添加地址
	 */
	AddAddrTask task;
	/**
	 * 请求修改地址
	 */
	ModifyAddrTask modifyTask;

	public NodifyOrNewAddrHandler(Context context, int handlerId) {
		super(context, handlerId);
	}

	// Acts only on ACTION_DOWN for the three area fields. It returns false, so the touch is not
	// consumed and the EditText still handles it.
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.province:
				// The provinces are reloaded on every press and their names copied in list order,
				// so the dialog position arg2 is also an index into list.
				list = myHelper.getAllProvince();
				String[] provinceData = new String[list.size()];
				int len = list.size();
				for (int i = 0; i < len; i++) {
					provinceData[i] = list.get(i).getPname();
				}

				if (provinceDialog == null) {
					provinceDialog = new ListDailog(mContext);
				}
				// The province listener is attached only once, together with the adapter. It reads
				// the field list when clicked, so it always indexes the latest query.
				if (provinceAdapter == null) {
					provinceAdapter = new ChosiceListAdapter(mContext,
							provinceData);
					provinceDialog.setListAdapter(provinceAdapter);
					provinceDialog.setTitleText(R.string.province);
					provinceDialog.setListItemClick(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// 把省份二级三级的内容置空
							mCurProvince = list.get(arg2);
							province.setText(mCurProvince.getPname());
							// The old city and district may belong to another province, so both
							// are cleared and the user must pick them again.
							mCurCity = null;
							mCurCountry = null;
							city.setText(R.string.please_selete);
							country.setText(R.string.please_selete);
							provinceDialog.setListSeleted(arg2);
							// Closing is posted 100 ms later on a new Handler, after
							// setListSeleted has marked the chosen row.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									// 延迟100毫秒关闭
									provinceDialog.cancel();
								}
							}, 100);
						}
					});
				}
				provinceAdapter.setResources(provinceData);
				provinceDialog.show();
				break;
			case R.id.city:
				// 如果省份没有填上，就可以先不进行操作
				if (mCurProvince != null) {
					list1 = myHelper.getAllCityByPid(mCurProvince.getPid());
					int len1 = list1.size();
					// 存在二级界别都为空的情况
					if (len1 != 0) {
						String[] cityData = new String[len1];
						for (int i = 0; i < len1; i++) {
							cityData[i] = list1.get(i).getCname();
						}
						// Unlike the province case, the city title and listener are set when the
						// dialog is created, not when the adapter is created.
						if (cityDialog == null) {
							cityDialog = new ListDailog(mContext);
							cityDialog.setTitleText(R.string.city);
							cityDialog
									.setListItemClick(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> arg0, View arg1,
												int arg2, long arg3) {
											mCurCity = list1.get(arg2);
											city.setText(mCurCity.getCname());
											mCurCountry = null;
											country.setText(R.string.please_selete);
											cityDialog.setListSeleted(arg2);
											new Handler().postDelayed(
													new Runnable() {
														@Override
														public void run() {
															// 延迟100毫秒关闭
															cityDialog.cancel();
														}
													}, 100);
										}
									});
						}
						if (cityAdapter == null) {
							cityAdapter = new ChosiceListAdapter(mContext,
									cityData);
							cityDialog.setListAdapter(cityAdapter);
						}
						cityAdapter.setResources(cityData);
						cityDialog.show();
					}

				}
				break;
			case R.id.country:
				// A district list needs a chosen city. If that city has no districts, no dialog
				// opens and mCurCountry stays null, which checkInputData accepts.
				if (mCurCity != null) {
					list2 = myHelper.getAllCountryByCid(mCurCity.getCid());
					int len2 = list2.size();
					if (len2 != 0) {
						String[] countryData = new String[len2];
						for (int i = 0; i < len2; i++) {
							countryData[i] = list2.get(i).getCounname();
						}
						if (countryDialog == null) {
							countryDialog = new ListDailog(mContext);
							countryDialog.setTitleText(R.string.country);
							countryDialog
									.setListItemClick(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> arg0, View arg1,
												int arg2, long arg3) {
											mCurCountry = list2.get(arg2);
											country.setText(mCurCountry
													.getCounname());
											countryDialog.setListSeleted(arg2);
											new Handler().postDelayed(
													new Runnable() {
														@Override
														public void run() {
															// 延迟100毫秒关闭
															countryDialog
																	.cancel();
															// Once a district is chosen and its dialog closes,
															// the confirm button gets the home_text_color
															// background and white text.
															confirmButton
																	.setBackgroundColor(mContext
																			.getResources()
																			.getColor(
																					R.color.home_text_color));
															confirmButton
																	.setTextColor(mContext
																			.getResources()
																			.getColor(
																					R.color.white));
														}
													}, 100);
										}
									});
						}
						if (countryAdapter == null) {
							countryAdapter = new ChosiceListAdapter(mContext,
									countryData);
							countryDialog.setListAdapter(countryAdapter);
						}
						countryAdapter.setResources(countryData);
						countryDialog.show();
					}
				}
				break;
			default:
				break;
			}
		}
		return false;
	}

	@Override
	public void bringView() {
		// The area fields get touch listeners rather than click listeners, so their dialogs open
		// on the first press.
		mConvertView = viewInflater(R.layout.tx_add_nodify_addr_view);
		province = (EditText) findViewById(R.id.province);
		city = (EditText) findViewById(R.id.city);
		country = (EditText) findViewById(R.id.country);
		detail = (EditText) findViewById(R.id.detail_addr);

		name = (EditText) findViewById(R.id.name);
		tel = (EditText) findViewById(R.id.phone);

		mTitle = (TextView) findViewById(R.id.addrTitle);
		deleteButton = (ImageView)findViewById(R.id.delete);
		confirmButton = (Button) findViewById(R.id.closing_yes);

		deleteButton = (ImageView) findViewById(R.id.delete);

		confirmButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		
		// The helper is opened here with version 1. onTouch, checkInputData and nodifyOrNewAddr
		// all use it, so they depend on this having run; onRemove and onKeyBack close it and set
		// it to null.
		myHelper = new MyHelper(mContext, MyHelper.DB_NAME, null, 1);
		city.setOnTouchListener(this);
		country.setOnTouchListener(this);
		province.setOnTouchListener(this);
		findViewById(R.id.back_image).setOnClickListener(this);
	}

	// Checks province, city, district, detail, name and phone in that order and stops at the first
	// failure with a toast. Example: detail "Rd 12" becomes "Rd12", length 4, and is rejected;
	// "Road 1 2" becomes "Road12", length 6, and passes.
	private void checkInputData() {
		if(mCurProvince == null){
			BaseApp.showToast(R.string.addAddr_msg1);
		}else{
			String province = mCurProvince.getPname();
			if(mCurCity == null){
				BaseApp.showToast(R.string.addAddr_msg2);
			}else{
				String city = mCurCity.getCname();
				// The district name stays "" only when the chosen city has no districts in the
				// database. If it has any, a missing pick is rejected.
				String country = "";
				if(mCurCountry == null){
					List<Country> list2 = myHelper.getAllCountryByCid(mCurCity.getCid());
					int len2 = list2.size();
					if(len2>0){
						BaseApp.showToast(R.string.addAddr_msg3);
						return;
					}
				}else{
					country = mCurCountry.getCounname();
				}
				
				// Spaces are removed from detail, name and phone before they are checked and
				// submitted.
				String detailValue = detail.getText().toString().replaceAll(" ", "");
				if(detailValue.length()<=5){
					BaseApp.showToast(R.string.addAddr_msg4);
				}else{
					
					String nameValue = name.getText().toString().replaceAll(" ", "");
					if(nameValue.length()==0){
						BaseApp.showToast(R.string.addAddr_msg5);
					}else{
				
						String telValue = tel.getText().toString().replaceAll(" ", "");
						
						if(!RegexValidateUtil.checkMobileNumber(telValue)){
							BaseApp.showToast(R.string.tel_exception);
						}else{
							// Without a login bean nothing is sent. The address is built locally
							// and set as mCurAddress on the handler with id 9, whose view replaces
							// this one.
							if(BaseApp.mLoginBean == null){
								ClosingHandler closingHandler = (ClosingHandler)MainActivity.mFactory.createHandler(9);
								Address address = new Address();
								address.name =nameValue;
								address.province = province;
								address.city =city;
								address.county = country;
								address.address = detailValue;
								address.tel = telValue;
								closingHandler.mCurAddress = address;
								
								MainActivity.removeContainerView();
								MainActivity.mContainerView.addView(closingHandler
										.getConvertView());
							}else{
								// A passed-in address means edit, so its id is prepended and the
								// modify task gets eight strings while the add task gets seven.
								// Both pass an empty string between detail and phone.
								if(mAddress != null){
									modifyTask = new ModifyAddrTask();
									modifyTask.execute(mAddress.id,nameValue,province,city,country,detailValue,"",telValue);
								}else{
									task = new AddAddrTask();
									task.execute(nameValue,province,city,country,detailValue,"",telValue);
								}
								
							}
						}
					}
				}
			
				
			}
		}

	}

	// Refills the form from tag only if the view already exists; onInitInflater does the same on
	// first inflation. Both set BannerHomeFragmentUp.isDrag to true.
	@Override
	public void onReturnConvertView() {
		BannerHomeFragmentUp.isDrag= true;
		if (mConvertView != null) {
			mAddress = (Address) tag;
			nodifyOrNewAddr();
		}
	}

	@Override
	public void onInitInflater() {
		BannerHomeFragmentUp.isDrag= true;
		mAddress = (Address) tag;
		nodifyOrNewAddr();
	}

	@Override
	public void onRemove() {
		super.onRemove();
		// The raw db is closed before the helper. Nulling the helper stops onKeyBack and onRemove
		// from closing it a second time.
		if (myHelper != null) {
			if (myHelper.db != null) {
				myHelper.db.close();
			}
			myHelper.close();
			myHelper = null;
		}
		// cancel() only sets a flag. The request still runs, but its onPostExecute then skips all
		// its work.
		if (task != null) task.cancel();
		if (modifyTask != null) modifyTask.cancel();
		destroyConvertView();
	}

	/**
	 * 判断是修改还是添加，做不同显示
	 */
	private void nodifyOrNewAddr(){
		// 收货地址相关

		if (mAddress == null) {
			// Add mode clears all three levels so refreshCurData shows the placeholder in every
			// area field.
			mTitle.setText(R.string.add_addr);
			mCurProvince = null;
			mCurCity = null;
			mCurCountry = null;
			// 首先将默认的显示
			refreshCurData();
			deleteButton.setVisibility(View.GONE);
		} else {
			if (Consts.DEBUG) {
				Log.i("修改地址", mAddress.toString());
			}
			// The delete button is hidden in both add and edit mode.
			deleteButton.setVisibility(View.GONE);
			mTitle.setText(R.string.modify_addr);
			// 省级
			mCurProvince = myHelper.findProvinceByPname(mAddress.province);
			if (mCurProvince == null) {
				// 该省不存在，
				mCurProvince = null;
				mCurCity = null;
				mCurCountry = null;
			} else {
				// 市级
				mCurCity = myHelper.findCityByCnameAndPid(mAddress.city,
						mCurProvince.getPid());
				if (mCurCity == null) {
					// 该市不存在
					mCurCity = null;
					mCurCountry = null;
				} else {
					// 地区
					mCurCountry = myHelper.findCountryByCounNameAndPid(
							mAddress.county, mCurCity.getCid());
					if (mCurCountry == null) {
						mCurCountry = null;
					}
				}
			}

			refreshCurData();
		}
	
	}
	
	@SuppressLint("ResourceAsColor")
	private void refreshCurData() {
		// With no address, clears the text fields and shows the placeholder in all three area
		// fields. With an address, fills detail, name and phone, and writes each area level only
		// while the level above it was resolved.
		if (mAddress == null) {
			detail.setText("");
			name.setText("");
			tel.setText("");
			province.setText(R.string.please_selete);
			city.setText(R.string.please_selete);
			country.setText(R.string.please_selete);

		} else {
			detail.setText(mAddress.address);
			name.setText(mAddress.name);
			tel.setText(mAddress.tel);
			if (mCurProvince != null) {
				province.setText(mCurProvince.getPname());
				if (mCurCity != null) {
					city.setText(mCurCity.getCname());
					if (mCurCountry != null) {
						country.setText(mCurCountry.getCounname());
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyBack() {
		// Does the same cleanup as onRemove before passing to the base class.
		if (myHelper != null) {
			if (myHelper.db != null) {
				myHelper.db.close();
			}
			myHelper.close();
			myHelper = null;
		}
		if (task != null) task.cancel();
		if (modifyTask != null) modifyTask.cancel();
		destroyConvertView();
		return super.onKeyBack();
	}

	@Override
	public void onClick(View v) {
		// Confirm runs validation. Back reads the previous view number from the handler with id
		// 25: for 9 it shows handler 9 with previous view set to 24, and for anything else it
		// calls ComUtils.jumpMine.
		switch (v.getId()) {
		case R.id.closing_yes:
			checkInputData();
			break;
		case R.id.back_image:
			BaseHandler mCurrentHandler = MainActivity.mFactory.createHandler(25);
			int searchAddrBackNumber = mCurrentHandler.getPreviousView();
			switch(searchAddrBackNumber){
			case 9:
				MainActivity.removeContainerView();
				BaseHandler searchAddrFragment = MainActivity.mFactory
						.createHandler(9);
				searchAddrFragment.setPreviousView(24);
				MainActivity.mContainerView.addView(searchAddrFragment
						.getConvertView());
				break;
			case 10:
				ComUtils.jumpMine();
				break;
			default:
				ComUtils.jumpMine();
				break;
			}
			break;
		}
	}

	// Sends a new address off the UI thread. Its seven params, in order, are name, province, city,
	// district, detail, the empty string and phone.
	class AddAddrTask extends AsyncTask<String, String, AddAddressBean> {
		boolean isCancel = false;

		protected void cancel() {
			isCancel = true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected AddAddressBean doInBackground(String... params) {
			return GetBeanForWebService.getAddAddressForWebService(params[0],
					params[1], params[2], params[3], params[4], params[5],
					params[6]);
		}

		@Override
		protected void onPostExecute(AddAddressBean result) {
			super.onPostExecute(result);
			// After cancel() the result is dropped, and this method does not dismiss the progress
			// dialog.
			if (!isCancel) {
				mProgressDialog.dismiss();
				if (result == null) {
					BaseApp.showToast(R.string.load_fail);
				} else {
					// On state "true" it closes the db, shows the handler for mPreviousViewId with
					// its tag cleared, sets BaseApp.isUpdataAddrList and destroys this view. Any
					// other state only shows result.detail.
					if (result.state.equals("true")) {
						BaseApp.showToast(result.detail);
						myHelper.db.close();
						MainActivity.removeContainerView();
						BaseHandler previousHander = MainActivity.mFactory
								.createHandler(mPreviousViewId);
						previousHander.tag = null;
						BaseApp.isUpdataAddrList = true;
						MainActivity.mContainerView.addView(previousHander
								.getConvertView());
						destroyConvertView();
					} else {
						BaseApp.showToast(result.detail);
					}
				}
			}
		}
	}
	
	
	// Works like AddAddrTask but puts the address id first, so it takes eight params.
	class ModifyAddrTask extends AsyncTask<String, String, ModifyAddressBean> {
		boolean isCancel = false;

		protected void cancel() {
			isCancel = true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected ModifyAddressBean doInBackground(String... params) {
			return GetBeanForWebService.getModifyAddressForWebService(params[0],
					params[1], params[2], params[3], params[4], params[5],
					params[6],params[7]);
		}

		@Override
		protected void onPostExecute(ModifyAddressBean result) {
			super.onPostExecute(result);
			if (!isCancel) {
				mProgressDialog.dismiss();
				if (result == null) {
					BaseApp.showToast(R.string.load_fail);
				} else {
					if (result.state.equals("true")) {
						BaseApp.showToast(result.detail);
						myHelper.db.close();
						MainActivity.removeContainerView();
						BaseHandler previousHander = MainActivity.mFactory
								.createHandler(mPreviousViewId);
						previousHander.tag = null;
						BaseApp.isUpdataAddrList = true;
						MainActivity.mContainerView.addView(previousHander
								.getConvertView());
						destroyConvertView();
					} else {
						BaseApp.showToast(result.detail);
					}
				}
			}
		}

	}
	
	@Override
	public void onCancel(DialogInterface dialog) {

	}

}
