package com.calnodor.www;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calnodor.www.alipay.AlixActivity;
import com.calnodor.www.bean.AddressListBean;
import com.calnodor.www.bean.OrderClassNumberBean;
import com.calnodor.www.bean.PlayGameLogBean;
import com.calnodor.www.bean.ProductDetailListBean;
import com.calnodor.www.bean.ShoppingCart;
import com.calnodor.www.bean.UsrOrderListBean;
import com.calnodor.www.databasebean.Address;
import com.calnodor.www.databasebean.OrderProduct;
import com.calnodor.www.webservice.GetBeanForWebService;
import com.calnodor.www.webservice.ParseOrderXmlString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import billing.Billing;

/** Addresses, orders, favourites, coupons and the shake game, logged in as a new user. */
@RunWith(RobolectricTestRunner.class)
public class AddressOrderGameJobsTest {
	private static final String SOCKS = "356113000";
	private static int users;

	/** Registers a new user with the app's own call and logs in on the login screen (handler 4). */
	private static View logIn(View root) {
		String user = "jobs8u" + (++users) + System.nanoTime() % 100000;
		assertTrue(GetBeanForWebService.getLoginAndRegisterForWebService(user, "secret1", false).isAccess());
		if (AppDriver.currentHandlerId() != 4) {
			AppDriver.tap(root, "linear_mine");
			AppDriver.tap(root, "login");
		}
		type(root, "edit_username", user);
		type(root, "edit_password", "secret1");
		AppDriver.tap(root, "btn_login");
		assertEquals(user, BaseApp.mLoginBean.username);
		return root;
	}

	private static View logIn() {
		return logIn(AppDriver.startMain().getWindow().getDecorView());
	}

	private static void type(View root, String id, String text) {
		((EditText) AppDriver.find(root, id)).setText(text);
	}

	private static String text(View root, String id) {
		return ((TextView) AppDriver.find(root, id)).getText().toString();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static View dialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** Row `position` of a list as its adapter draws it (with its listeners). */
	private static View row(View root, String list, int position) {
		ListView l = (ListView) AppDriver.find(root, list);
		return l.getAdapter().getView(position, null, l);
	}

	/** Opens a region field's picker and taps row `position`. */
	private static void pick(View root, String field, int position) {
		AppDriver.tap(AppDriver.find(root, field));
		AppDriver.item((AdapterView<?>) AppDriver.find(dialog(), "share_list"), position);
	}

	private static String order(int paytype) {
		Address a = new Address();
		a.name = "王五";
		a.province = "浙江省";
		a.city = "杭州市";
		a.county = "西湖区";
		a.address = "文三路1号";
		a.tel = "13900139000";
		ParseOrderXmlString xml = new ParseOrderXmlString(a, null, paytype, "");
		OrderProduct line = new OrderProduct();
		line.stockid = SOCKS;
		line.count = 1;
		xml.orderItem.add(line);
		return GetBeanForWebService.getOrderForWebService(xml.parseXMLString()).orderid;
	}

	private static int stock() {
		return GetBeanForWebService.getGetStockByStockID(SOCKS).quantity;
	}

	@Test
	public void addressesAreAddedWithThePickersEditedDeletedByLongPressAndChosenAtCheckout() {
		View root = logIn();
		AppDriver.tap(root, "add2");
		ListView list = (ListView) AppDriver.find(root, "addr_list");
		assertEquals(1, rows(list));
		String[] names = { "张三", "李四" };
		for (String name : names) {
			AppDriver.item(list, rows(list) - 1);
			assertEquals(24, AppDriver.currentHandlerId());
			AppDriver.tap(root, "closing_yes");
			assertEquals("请选择省份", toast());
			pick(root, "province", 2);
			pick(root, "city", 1);
			pick(root, "country", 0);
			assertEquals("广东省深圳市福田区", text(root, "province") + text(root, "city") + text(root, "country"));
			type(root, "name", name);
			type(root, "detail_addr", "科技园南路88号");
			type(root, "phone", "12345");
			AppDriver.tap(root, "closing_yes");
			assertEquals("请输入正确的手机号码", toast());
			type(root, "phone", "13800138000");
			AppDriver.tap(root, "closing_yes");
			assertEquals(25, AppDriver.currentHandlerId());
		}
		AddressListBean saved = GetBeanForWebService.getAddressForWebService();
		assertEquals(2, saved.addressList.size());
		assertEquals(3, rows(list));
		assertEquals(saved.addressList.get(0).name, ((TextView) row(root, "addr_list", 0).findViewById(R.id.name)).getText());

		AppDriver.item(list, 0);
		assertEquals("修改地址", text(root, "addrTitle"));
		assertEquals("深圳市", text(root, "city"));
		type(root, "detail_addr", "深南大道1号");
		AppDriver.tap(root, "closing_yes");
		assertEquals("深南大道1号", GetBeanForWebService.getAddressForWebService().addressList.get(0).address);

		List<ShoppingCart> cart = new ArrayList<ShoppingCart>();
		cart.add(new ShoppingCart());
		cart.get(0).barcode = SOCKS;
		cart.get(0).productid = "3561";
		cart.get(0).price = 29;
		BaseApp.shared.setAllShoppingCarDate(cart);
		AppDriver.tap(root, "linear_shopcat");
		AppDriver.tap(root, "closing_button");
		assertEquals(9, AppDriver.currentHandlerId());
		AppDriver.tap(root, "addr");
		AppDriver.item((ListView) AppDriver.find(root, "addr_list"), 1);
		AppDriver.tap(root, "logout2");
		assertEquals(9, AppDriver.currentHandlerId());
		assertEquals(saved.addressList.get(1).name, text(root, "textView3"));
		BaseApp.shared.setAllShoppingCarDate(null);
		AppDriver.tap(root, "back_image");

		// The last row tapped was the second; a long press on the first deletes the first.
		AppDriver.tap(root, "linear_mine");
		AppDriver.tap(root, "add2");
		AppDriver.hold((ListView) AppDriver.find(root, "addr_list"), 0);
		AppDriver.tap(AppDriver.find(dialog(), "btnRight"));
		List<Address> left = GetBeanForWebService.getAddressForWebService().addressList;
		assertEquals(1, left.size());
		assertEquals(saved.addressList.get(1).id, left.get(0).id);
		assertEquals(2, rows((ListView) AppDriver.find(root, "addr_list")));
	}

	@Test
	public void ordersAreListedByClassPagedPaidCancelledTrackedAndRated() {
		View root = logIn();
		String cod = order(0);
		for (int i = 0; i < 6; i++) {
			order(1);
		}
		int stock = stock();
		try {
			AppDriver.tap(root, "oreder");
			assertEquals("待付款订单(6)", text(root, "class1"));
			assertEquals("待发货订单(1)", text(root, "class2"));
			AppDriver.tap(root, "class1");
			ListView list = (ListView) AppDriver.find(root, "orderListView");
			assertEquals(5, rows(list));
			AppDriver.tap(root, "more_button");
			assertEquals(6, rows(list));
			assertEquals(null, AppDriver.find(root, "more_button"));

			String first = text(row(root, "orderListView", 0), "orderId");
			AppDriver.tap(AppDriver.find(row(root, "orderListView", 0), "goPay"));
			AppDriver.startNext(AlixActivity.class);
			assertEquals("支付未完成，订单仍为待付款", toast());
			assertEquals(first, Billing.lastRequest().orderId);
			assertEquals(6, GetBeanForWebService.getOrderClassNum().number1);

			AppDriver.tap(root, "linear_mine");
			AppDriver.tap(root, "oreder");
			AppDriver.tap(root, "class1");
			AppDriver.tap(AppDriver.find(row(root, "orderListView", 0), "cancelOrder"));
			assertEquals("订单已取消", toast());
			assertEquals(4, rows((ListView) AppDriver.find(root, "orderListView")));
			OrderClassNumberBean counts = GetBeanForWebService.getOrderClassNum();
			assertEquals(5, counts.number1);
			assertEquals(1, counts.number4);
			assertEquals(stock + 1, stock());

			System.setProperty("shop.shipSeconds", "0");
			AppDriver.tap(root, "back_image");
			AppDriver.tap(root, "class3");
			AppDriver.tap(AppDriver.find(row(root, "orderListView", 0), "orderLogsi"));
			assertEquals(GetBeanForWebService.getUsrOrderByIDList(cod).logisticsName, text(dialog(), "logisName"));
			assertTrue(text(dialog(), "msgText").contains("已从仓库发出"));
			AppDriver.tap(AppDriver.find(dialog(), "posButton"));

			System.setProperty("shop.doneSeconds", "0");
			AppDriver.tap(root, "back_image");
			AppDriver.tap(root, "class5");
			AppDriver.tap(AppDriver.find(row(root, "orderListView", 0), "button1"));
			assertEquals(27, AppDriver.currentHandlerId());
			((RatingBar) AppDriver.find(root, "number")).setRating(4);
			type(root, "evaInput", "袜子很舒服");
			AppDriver.tap(root, "logout");
			assertEquals("评价成功", toast());
			assertEquals(20, AppDriver.currentHandlerId());
			assertEquals("袜子很舒服", GetBeanForWebService.getProductEvaluationBean("3561", 0, 10).evaluationList.get(0).content);

			AppDriver.tap(AppDriver.find(row(root, "orderListView", 0), "product_title"));
			assertEquals(ProductDeatilActivity.class.getName(),
					shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
			assertEquals("3561", ((ProductDetailListBean) MainActivity.mFactory.createHandler(3).TXgetTag()).id);
		} finally {
			System.clearProperty("shop.shipSeconds");
			System.clearProperty("shop.doneSeconds");
		}
	}
}
