/*
 * Drives the logged-in shop screens of the app under Robolectric: addresses, orders, favourites,
 * coupons and the shake game. Each test logs in a freshly registered user and prepares server
 * state directly through GetBeanForWebService, then walks the screens with AppDriver and compares
 * what they show with what the server returns. The shake-game tests feed accelerometer readings
 * through the shadow SensorManager. They also run the main looper and watch the AsyncTask pool by
 * hand, because the game mixes posted delays, background requests and a sound's end, and the order
 * in which these land is what is being tested.
 */
package com.calnodor.www;

import static com.calnodor.www.AppDriver.dialog;
import static com.calnodor.www.AppDriver.text;
import static com.calnodor.www.AppDriver.toast;
import static com.calnodor.www.AppDriver.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calnodor.www.alipay.AlixActivity;
import com.calnodor.www.bean.AddressListBean;
import com.calnodor.www.bean.OrderClassNumberBean;
import com.calnodor.www.bean.PlayGameLogBean;
import com.calnodor.www.bean.ProductDetailListBean;
import com.calnodor.www.bean.ShoppingCart;
import com.calnodor.www.databasebean.Address;
import com.calnodor.www.databasebean.OrderProduct;
import com.calnodor.www.webservice.GetBeanForWebService;
import com.calnodor.www.webservice.ParseOrderXmlString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import billing.Billing;

/** Addresses, orders, favourites, coupons and the shake game, logged in as a new user. */
@RunWith(RobolectricTestRunner.class)
public class AddressOrderGameJobsTest {
	/**
	 * The stock id of every order and cart line here; its product id is 3561. Cancelling an order
	 * puts one back into its quantity.
	 */
	private static final String SOCKS = "356113000";
	/**
	 * Counts logIn calls within the JVM, so names made in one run stay apart even when nanoTime
	 * modulo 100000 repeats.
	 */
	private static int users;

	/** Registers a new user with the app's own call and logs in on the login screen (handler 4). */
	private static View logIn(View root) {
		// e.g. the third call at a nanoTime ending in 12345 gives jobs8u312345.
		String user = "jobs8u" + (++users) + System.nanoTime() % 100000;
		assertTrue(GetBeanForWebService.getLoginAndRegisterForWebService(user, "secret1", false).isAccess());
		// Only navigates to the login screen when it is not already up, as it is after the game's
		// login prompt.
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

	private static int rows(ListView list) {
		// Footer rows such as the orders' load-more row are left out, so the count is of data rows
		// only.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** Row `position` of a list as its adapter draws it (with its listeners). */
	private static View row(View root, String list, int position) {
		ListView l = (ListView) AppDriver.find(root, list);
		// Asks the adapter for a new view with no convertView, so the row works whether or not it
		// is on screen, and its listeners are attached just as in the list.
		return l.getAdapter().getView(position, null, l);
	}

	/** Opens a region field's picker and taps row `position`. */
	private static void pick(View root, String field, int position) {
		AppDriver.tap(AppDriver.find(root, field));
		// The picker is a dialog whose share_list holds the choices; the tap on the field opens it
		// first.
		AppDriver.item((AdapterView<?>) AppDriver.find(dialog(), "share_list"), position);
	}

	private static String order(int paytype) {
		// Places an order on the server for one item of SOCKS, sent to a fixed address with the
		// given paytype, and returns its order id.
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
		// Before anything is saved, the list holds only its add row, so the last row is always the
		// entry to add one.
		assertEquals(1, rows(list));
		String[] names = { "张三", "李四" };
		for (String name : names) {
			AppDriver.item(list, rows(list) - 1);
			assertEquals(24, AppDriver.currentHandlerId());
			AppDriver.tap(root, "closing_yes");
			// Saving with nothing picked stops at the province check first.
			assertEquals("请选择省份", toast());
			pick(root, "province", 2);
			pick(root, "city", 1);
			pick(root, "country", 0);
			// Picks 2, 1 and 0 give 广东省, 深圳市 and 福田区, one level at a time, since each list depends
			// on the pick above.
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
		// Two saved addresses plus the add row make three rows.
		assertEquals(3, rows(list));
		assertEquals(saved.addressList.get(0).name, ((TextView) row(root, "addr_list", 0).findViewById(R.id.name)).getText());

		AppDriver.item(list, 0);
		// Tapping a saved row opens the same form, titled 修改地址, with its fields filled in.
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
		// A one-line cart is put straight into BaseApp.shared so checkout can open; it is emptied
		// again afterwards so other screens see no cart.
		BaseApp.shared.setAllShoppingCarDate(cart);
		AppDriver.tap(root, "linear_shopcat");
		AppDriver.tap(root, "closing_button");
		assertEquals(9, AppDriver.currentHandlerId());
		AppDriver.tap(root, "addr");
		// Row 1 of the chooser is the second address; logout2 confirms it and returns to checkout
		// (handler 9).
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

		// Back (first to the progress dialog, then to the screen) while a new address is being sent:
		// the list shows again and the address is saved.
		AppDriver.item((ListView) AppDriver.find(root, "addr_list"), 1);
		pick(root, "province", 2);
		pick(root, "city", 1);
		pick(root, "country", 0);
		type(root, "name", "王五");
		type(root, "detail_addr", "科技园南路99号");
		type(root, "phone", "13800138000");
		// performClick without settle keeps the save running while the progress dialog is
		// cancelled and back is sent to the activity.
		AppDriver.find(root, "closing_yes").performClick();
		ShadowDialog.getLatestDialog().cancel();
		((MainActivity) MainActivity.mContext).onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppDriver.settle();
		assertEquals(25, AppDriver.currentHandlerId());
		// The address is still saved on the server, even though both backs came while it was being
		// sent.
		assertEquals(2, GetBeanForWebService.getAddressForWebService().addressList.size());
	}

	@Test
	public void ordersAreListedByClassPagedPaidCancelledTrackedAndRated() {
		View root = logIn();
		String cod = order(0);
		// One paytype 0 order and six paytype 1 orders: six wait for payment and one waits to be
		// shipped, as the class labels show.
		for (int i = 0; i < 6; i++) {
			order(1);
		}
		int stock = stock();
		// The system properties set below are cleared in finally, so a failing step cannot leave
		// them set for later tests.
		try {
			AppDriver.tap(root, "oreder");
			assertEquals("待付款订单(6)", text(root, "class1"));
			assertEquals("待发货订单(1)", text(root, "class2"));
			AppDriver.tap(root, "class1");
			ListView list = (ListView) AppDriver.find(root, "orderListView");
			// Orders come five to a page, so the sixth only appears after more_button.
			assertEquals(5, rows(list));
			// A long press on the load-more row below the orders, confirmed, removes nothing.
			AppDriver.hold(list, rows(list));
			AppDriver.tap(AppDriver.find(dialog(), "btnRight"));
			assertEquals(5, rows(list));
			AppDriver.tap(root, "more_button");
			assertEquals(6, rows(list));
			// With all six shown, the load-more button is gone.
			assertEquals(null, AppDriver.find(root, "more_button"));

			String first = text(row(root, "orderListView", 0), "orderId");
			AppDriver.tap(AppDriver.find(row(root, "orderListView", 0), "goPay"));
			AppDriver.startNext(AlixActivity.class);
			assertEquals("支付未完成，订单仍为待付款", toast());
			// The payment is not completed, so the order stays pending; Billing.lastRequest shows
			// that the first row's order was sent for payment.
			assertEquals(first, Billing.lastRequest().orderId);
			assertEquals(6, GetBeanForWebService.getOrderClassNum().number1);

			AppDriver.tap(root, "linear_mine");
			AppDriver.tap(root, "oreder");
			AppDriver.tap(root, "class1");
			// Cancelling moves one order from class1 to class4 and returns its item to stock.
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
			// With shop.shipSeconds at 0, the order listed under class3 already has tracking, and
			// the dialog shows the server's logistics name for it.
			assertEquals(GetBeanForWebService.getUsrOrderByIDList(cod).logisticsName, text(dialog(), "logisName"));
			assertTrue(text(dialog(), "msgText").contains("已从仓库发出"));
			AppDriver.tap(AppDriver.find(dialog(), "posButton"));

			System.setProperty("shop.doneSeconds", "0");
			AppDriver.tap(root, "back_image");
			AppDriver.tap(root, "class5");
			// With shop.doneSeconds at 0, the order under class5 offers the rating button, which
			// opens handler 27.
			AppDriver.tap(AppDriver.find(row(root, "orderListView", 0), "button1"));
			assertEquals(27, AppDriver.currentHandlerId());
			((RatingBar) AppDriver.find(root, "number")).setRating(4);
			type(root, "evaInput", "袜子很舒服");
			AppDriver.tap(root, "logout");
			assertEquals("评价成功", toast());
			assertEquals(20, AppDriver.currentHandlerId());
			// The new evaluation is the first of the product's evaluations the server returns.
			assertEquals("袜子很舒服", GetBeanForWebService.getProductEvaluationBean("3561", 0, 10).evaluationList.get(0).content);

			AppDriver.tap(AppDriver.find(row(root, "orderListView", 0), "product_title"));
			assertEquals(ProductDeatilActivity.class.getName(),
					shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
			// The product handler, id 3, carries the chosen product as its tag, which shows which
			// product was opened.
			assertEquals("3561", ((ProductDetailListBean) MainActivity.mFactory.createHandler(3).TXgetTag()).id);
		} finally {
			System.clearProperty("shop.shipSeconds");
			System.clearProperty("shop.doneSeconds");
		}
	}

	@Test
	public void favouritesAreListedOpenedAndRemovedByLongPress() {
		View root = logIn();
		AppDriver.tap(root, "favorite");
		// With no favourites, the tap only shows 暂无收藏 and the list never opens, hence the tap on
		// linear_mine before the next try.
		assertEquals("暂无收藏", toast());
		AppDriver.tap(root, "linear_mine");
		assertTrue(GetBeanForWebService.getAddFavoriteForWebService("3502").isAccess());
		assertTrue(GetBeanForWebService.getAddFavoriteForWebService("3503").isAccess());
		BaseApp.isUpdataFavorite = true; // as the detail page sets it after adding one
		AppDriver.tap(root, "favorite");
		ListView list = (ListView) AppDriver.find(root, "favorite_list");
		assertEquals(2, rows(list));
		assertEquals(GetBeanForWebService.getProductDetailListForWebService("3502").title,
				text(row(root, "favorite_list", 1), "textView1"));

		AppDriver.item(list, 1);
		assertEquals(ProductDeatilActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertEquals("3502", ((ProductDetailListBean) MainActivity.mFactory.createHandler(3).TXgetTag()).id);

		// A long press on row 0 removes 3503 and leaves 3502.
		AppDriver.hold(list, 0);
		AppDriver.tap(AppDriver.find(dialog(), "btnRight"));
		assertEquals("已取消收藏", toast());
		assertEquals(1, rows(list));
		assertEquals("3502", GetBeanForWebService.getFavoritForWebService().favoriteList.get(0).productId);
	}

	@Test
	public void couponsAreBoundByCodeAndTheEmptyListLinksToTheGame() {
		View root = logIn();
		AppDriver.tap(root, "couponbox");
		// go_yyh, the link to the game, is only there while the coupon list is empty.
		assertNotNull(AppDriver.find(root, "go_yyh"));
		AppDriver.tap(root, "coupon_ok");
		assertEquals("请输入优惠券号码", toast());
		type(root, "input_coupon", "NOSUCH99");
		AppDriver.tap(root, "coupon_ok");
		assertEquals("优惠券编号不存在", toast());
		type(root, "input_coupon", "CP2015A");
		AppDriver.tap(root, "coupon_ok");
		assertEquals("优惠券绑定成功", toast());
		assertEquals(GetBeanForWebService.getAllCouponListBeanForWebService().orderCouponList.get(0).title,
				text(row(root, "coupon_list", 0), "couponTitle"));
		assertEquals(null, AppDriver.find(root, "go_yyh"));
		type(root, "input_coupon", "CP2015A");
		AppDriver.tap(root, "coupon_ok");
		// Binding the same code twice is refused and adds no second row.
		assertEquals("您已绑定过该优惠券", toast());
		assertEquals(1, rows((ListView) AppDriver.find(root, "coupon_list")));
	}

	/**
	 * A shake as the phone's accelerometer reports it: two bursts of readings over the game's
	 * limit (10 m/s² on x or y), 350 ms apart, so one of its 300 ms windows holds four or more.
	 */
	private static void shake() {
		for (int burst = 0; burst < 2; burst++) {
			for (int i = 0; i < 6; i++) {
				shakeReading();
			}
			// Both bursts run before any settle, so the game receives the whole shake before
			// reacting to it.
			pause(350);
		}
		AppDriver.settle();
	}

	@Test
	public void theShakeGamePlaysAPrizeAfterLoginAndThePrizeRecordTakesAnAddress() {
		// The device: an accelerometer, and the shake sound decodes as the 3 s file it is.
		shadowOf(BaseApp.sensorMgr).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		final List<DataSource> sounds = Collections.synchronizedList(new ArrayList<DataSource>());
		// Records every sound the app prepares, so the test can count plays; each sound is given a
		// 3000 ms length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sounds.add(source);
			return new ShadowMediaPlayer.MediaInfo(3000, 0);
		});
		MainActivity main = AppDriver.startMain();
		View root = main.getWindow().getDecorView();
		// The home banner whose target is not a product list (the fifth) opens the game.
		assertEquals(0, GetBeanForWebService.getTopSalesListForWebService().topSalesList.get(4).target);
		ViewPager pager = (ViewPager) AppDriver.find(root, "pager");
		// The pager repeats the five banners, so rounding the current page down to a multiple of
		// five and adding 4 lands on the fifth banner near the current page; e.g. 502 gives 504.
		int page = pager.getCurrentItem() / 5 * 5 + 4;
		pager.setCurrentItem(page, false);
		AppDriver.settle();
		FragmentManager home = main.getSupportFragmentManager().findFragmentById(R.id.container_view_gone)
				.getChildFragmentManager();
		// FragmentPagerAdapter tags each page's fragment android:switcher:<pager id>:<position>,
		// which is how the page's fragment and its imageView0 are found.
		AppDriver.tap(home.findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView()
				.findViewById(R.id.imageView0));
		// The game screen (handler 11) opens first and asks for a login; accepting moves to the
		// login screen (handler 4).
		assertEquals(11, AppDriver.currentHandlerId());
		assertEquals("请先登录", text(dialog(), "tvContent"));
		AppDriver.tap(AppDriver.find(dialog(), "btnRight"));
		assertEquals(4, AppDriver.currentHandlerId());
		logIn(root);
		// The prize record later needs an address to choose from, so one is saved on the server
		// first.
		assertTrue(GetBeanForWebService.getAddAddressForWebService("赵六", "北京市", "北京市", "海淀区", "中关村大街1号", "",
				"13700137000").isAccess());

		// Left without a shake, the game stops listening and waiting, and other screens still load.
		AppDriver.tap(root, "linear_mine");
		AppDriver.tap(root, "yaoyaohui");
		// Opening the game registers exactly one sensor listener, and leaving the game removes it.
		assertEquals(1, shadowOf(BaseApp.sensorMgr).getListeners().size());
		AppDriver.tap(root, "linear_mine");
		assertTrue(shadowOf(BaseApp.sensorMgr).getListeners().isEmpty());
		AppDriver.tap(root, "couponbox");
		AppDriver.tap(root, "go_yyh");
		assertEquals(11, AppDriver.currentHandlerId());
		shake();
		PlayGameLogBean plays = GetBeanForWebService.getUserPlayGameLog();
		assertEquals(1, plays.list.size());
		assertTrue(text(dialog(), "tvContent").contains(plays.list.get(0).awardname));
		// A prize vibrates with the 300, 300 pattern and prepares two sounds.
		assertArrayEquals(new long[] { 300, 300 }, shadowOf((Vibrator) BaseApp.vibrator).getPattern());
		assertEquals(2, sounds.size());
		AppDriver.tap(AppDriver.find(dialog(), "btnRight"));
		// Closing the prize dialog shows the server's game info in action_msg.
		assertEquals(GetBeanForWebService.getPlayGameInfo().info, text(root, "action_msg"));

		AppDriver.tap(root, "linear_mine");
		AppDriver.tap(root, "play_game_win");
		assertEquals(1, rows((ListView) AppDriver.find(root, "play_game_list")));
		// bring_but opens the address chooser (handler 25); logout2 sends the chosen address and
		// returns to the prize record (handler 30).
		AppDriver.tap(AppDriver.find(row(root, "play_game_list", 0), "bring_but"));
		assertEquals(25, AppDriver.currentHandlerId());
		AppDriver.tap(root, "logout2");
		assertEquals("收货地址已提交，奖品将尽快寄出", toast());
		assertEquals(30, AppDriver.currentHandlerId());
		assertTrue(GetBeanForWebService.getUserPlayGameLog().list.get(0).isBindAddr);
		assertEquals("赵六", text(row(root, "play_game_list", 0), "game_persion"));
	}

	/**
	 * Runs what the app has posted for now, without moving its clock, until its background work is
	 * done: a tap's delayed steps and a sound's end stay pending. With refresh false, what the
	 * background work posts meanwhile stays queued too, as when the user is quicker than it.
	 */
	private static void runUntilQuiet(boolean refresh) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Counts as quiet only after four checks in a row, 50 ms apart, find no running or queued
		// task in the AsyncTask pool; any busy check resets the count to 0.
		for (int quiet = 0; quiet < 4;) {
			if (refresh) {
				// idle runs only tasks that are due now, so delayed steps wait because the looper
				// clock never moves.
				main.idle();
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
			quiet = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() ? 0 : quiet + 1;
		}
	}

	/** Readings of a shake, with nothing run on the main thread. */
	private static void shakeReadings() {
		// Twelve readings 60 ms apart, about 720 ms in all, with the main looper never run, so the
		// game's reactions stay queued.
		for (int i = 0; i < 12; i++) {
			shakeReading();
			pause(60);
		}
	}

	/** One accelerometer reading over the game's limit. */
	private static void shakeReading() {
		Sensor accelerometer = BaseApp.sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(BaseApp.sensorMgr).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 15f, 12f, 9.8f }).build());
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag rather than dropping it, so a caller can still see the
			// interrupt.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Runs what the app has posted for now, one step at a time, without moving its clock, until it
	 * holds.
	 */
	private static void runUntil(BooleanSupplier holds) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long deadline = System.currentTimeMillis() + 20000;
		// runOneTask runs one due task at a time so the condition is checked between tasks; when
		// nothing is due it waits 10 ms for background threads to post. The 20 s deadline fails
		// the test instead of letting it hang.
		while (!holds.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < deadline);
			if (!main.isIdle()) {
				main.runOneTask();
				continue;
			}
			pause(10);
		}
	}

	@Test
	public void theGameLeftAsItsWaitStartsStopsAShortSoundEndsTheRoundOnceAndLeftMidRoundStopsQuietly() {
		shadowOf(BaseApp.sensorMgr).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		final List<DataSource> sounds = Collections.synchronizedList(new ArrayList<DataSource>());
		View root = logIn();
		// The game's info arrives and the wait would start 100 ms later; the user leaves first.
		AppDriver.find(root, "yaoyaohui").performClick();
		// performClick without settle lets the info request run in the background; runUntilQuiet
		// delivers its result, while the 100 ms wait it posts stays pending.
		runUntilQuiet(true);
		AppDriver.tap(root, "linear_mine");
		// Leaving must not leave a background request running, and the coupon screen still loads.
		assertEquals(0, ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount());
		AppDriver.tap(root, "couponbox");
		assertNotNull(AppDriver.find(root, "go_yyh"));

		// A shake sound shorter than the wait for the prize: the sound's end stops the round, the
		// prize still shows, and no round starts again.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		AppDriver.tap(root, "go_yyh");
		shake();
		PlayGameLogBean plays = GetBeanForWebService.getUserPlayGameLog();
		assertEquals(1, plays.list.size());
		assertTrue(text(dialog(), "tvContent").contains(plays.list.get(0).awardname));
		// startAnima is still shown, so no new round started after the prize.
		assertNotNull(AppDriver.find(root, "startAnima"));
		AppDriver.tap(AppDriver.find(dialog(), "btnRight"));

		// Left mid-round: the round ends on its own, once, with its prize (a coupon this time).
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sounds.add(source);
			return new ShadowMediaPlayer.MediaInfo(3000, 0);
		});
		// action_but starts a new round; the readings arrive with nothing run on the main thread,
		// and then only as much runs as is needed for the first sound to be prepared.
		AppDriver.tap(root, "action_but");
		shakeReadings();
		runUntil(() -> !sounds.isEmpty());
		// Leaving mid-round returns to handler 10, and the round still ends on its own with one
		// prize dialog.
		AppDriver.tap(root, "linear_mine");
		assertEquals(10, AppDriver.currentHandlerId());
		assertEquals(1, GetBeanForWebService.getUserPlayGameLog().list.size());
		assertTrue(text(dialog(), "tvContent").contains(
				GetBeanForWebService.getAllCouponListBeanForWebService().orderCouponList.get(0).title));
	}

	@Test
	public void thePrizeRecordShownAgainWhileItsPhotosLoadKeepsWorking() {
		View root = logIn();
		BaseApp.sdEnable = true; // a phone with a memory card, where the list's photos are kept
		assertNotNull(GetBeanForWebService.getPlayGameCoupon()); // a play, as a shake makes
		AppDriver.find(root, "play_game_win").performClick();
		ListView list = (ListView) AppDriver.find(root, "play_game_list");
		// runUntil waits for the list's adapter, which only arrives after the background load
		// posts back.
		runUntil(() -> list.getAdapter() != null);
		// Its photo's refresh is still queued when the user goes back and opens the list again.
		runUntilQuiet(false);
		// performClick without settle, so the back and the reopen both happen while the photo
		// refresh is still queued; settle then runs it against the reopened list.
		AppDriver.find(root, "back_image").performClick();
		AppDriver.find(root, "play_game_win").performClick();
		AppDriver.settle();
		assertEquals(30, AppDriver.currentHandlerId());
		// The reopened prize record is on handler 30 and shows the single play once, not doubled.
		assertEquals(1, rows(list));
	}
}
