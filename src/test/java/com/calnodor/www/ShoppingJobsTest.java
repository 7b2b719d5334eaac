/*
 * Drives the app's screens through AppDriver under Robolectric and checks both what a user sees
 * and what reaches the server. Data is prepared with GetBeanForWebService calls, and expected
 * texts are taken from the same calls so they follow the server's data. Screens inside
 * MainActivity are told apart by AppDriver.currentHandlerId. Activities the app starts are taken
 * in order with AppDriver.startNext, so each tap that starts one must be followed by the matching
 * startNext. The cart is static in BaseApp and is filled either through the screens or by
 * keepInCart, which stores lines the way the app keeps them between visits.
 */
package com.calnodor.www;

import static com.calnodor.www.AppDriver.dialog;
import static com.calnodor.www.AppDriver.text;
import static com.calnodor.www.AppDriver.toast;
import static com.calnodor.www.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.RatingBar;

import com.calnodor.www.bean.ProductDetailListBean;
import com.calnodor.www.bean.ProductEvaluationListBean;
import com.calnodor.www.bean.ShoppingCart;
import com.calnodor.www.bean.UsrOrderListBean;
import com.calnodor.www.bean.UsrOrderOneListBean;
import com.calnodor.www.databasebean.Colour;
import com.calnodor.www.databasebean.Favorite;
import com.calnodor.www.databasebean.OrderCoupon;
import com.calnodor.www.databasebean.OrderProduct;
import com.calnodor.www.sharetaoxie.ShareActivity;
import com.calnodor.www.wxapi.WXEntryActivity;
import com.calnodor.www.alipay.AlixActivity;
import com.calnodor.www.webservice.Filter;
import com.calnodor.www.webservice.GetBeanForWebService;
import com.calnodor.www.webservice.ParseOrderXmlString;

import java.net.URLEncoder;

import billing.Billing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Product detail, share, colour/size/quantity, cart, checkout and browsing history. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingJobsTest {
	/**
	 * Shared by register and logIn, so a user made through the call can then sign in through the
	 * login form.
	 */
	private static final String PWD = "secret1";

	private static View root(Activity a) {
		// The decor view spans the whole window, so AppDriver.find can reach any view in it.
		return a.getWindow().getDecorView();
	}

	private static AdapterView<?> list(View root, String id) {
		return (AdapterView<?>) AppDriver.find(root, id);
	}

	/** A new user registered through the app's own call; it is logged in as that user until startMain. */
	private static String register(String prefix) {
		AppDriver.useServer();
		// nanoTime mod 1000000 gives a short suffix that is new on each run.
		String name = prefix + System.nanoTime() % 1000000;
		BaseApp.mLoginBean = GetBeanForWebService.getLoginAndRegisterForWebService(name, PWD, false);
		assertTrue(BaseApp.mLoginBean.isAccess());
		return name;
	}

	private static void logIn(View root, String name) {
		// Only valid while handler 4 is showing, since its form holds edit_username. After the
		// tap, mLoginBean must hold the typed user.
		assertEquals(4, AppDriver.currentHandlerId());
		type(root, "edit_username", name);
		type(root, "edit_password", PWD);
		AppDriver.tap(root, "btn_login");
		assertEquals(name, BaseApp.mLoginBean.username);
	}

	/** Opens the home page's n-th limited offer (0-based) as a user taps it. */
	private static ProductDeatilActivity openOffer(MainActivity main, int n) {
		// The offer views are numbered from 1, hence n + 1.
		AppDriver.tap(root(main), "home_special_pro" + (n + 1));
		return AppDriver.startNext(ProductDeatilActivity.class);
	}

	private static String offerId(int n) {
		// Reads the same list the home page shows and takes the n-th id, so a test can fetch the
		// detail it expects.
		return GetBeanForWebService.getComSpecialListForWebService(6, 1, 4).productList.get(n).CommodityID;
	}

	/** A cart line as the app stores it, for a cart kept from an earlier visit. */
	private static void keepInCart(String stockid, String productid, float price, int count) {
		ShoppingCart line = new ShoppingCart();
		line.barcode = stockid;
		line.productid = productid;
		// The title is fetched from the server because the cart row shows it.
		line.title = GetBeanForWebService.getProductDetailListForWebService(productid).title;
		line.price = price;
		line.count = count;
		// Stored through BaseApp.shared, so the cart screen finds the line when it opens.
		BaseApp.shared.addShoppingCar(line);
	}

	@Test
	public void productDetailShowsPicturesPriceReviewsAttributesAndAddsAFavouriteAfterLogin() {
		String name = register("rev");
		String id = offerId(0);
		// g % 6 gives grades 0 to 5 and then 0 to 4. That makes 11 reviews, more than one page of
		// 10.
		for (int g = 0; g < 11; g++) {
			assertTrue(GetBeanForWebService.getCommitProductEvaBean(id, g % 6 + ".0", "评价" + g).isAccess());
		}
		ProductDetailListBean p = GetBeanForWebService.getProductDetailListForWebService(id);
		ProductEvaluationListBean rates = GetBeanForWebService.getProductEvaluationBean(id, 0, 10);
		MainActivity main = AppDriver.startMain();
		ProductDeatilActivity d = openOffer(main, 0);
		View dv = root(d);
		assertEquals(p.title, text(dv, "productName"));
		assertEquals(String.valueOf(p.price), text(dv, "calnodor_price"));
		assertEquals(p.mkprice, text(dv, "mk_price"));
		// The counter shows the first of the first colour's large images.
		assertEquals("1/" + p.colourList.get(0).largeurl.size(), text(dv, "image_size"));
		assertEquals("评价详情(" + rates.total + ")", text(dv, "pro_eve_detail"));
		AdapterView<?> reviews = list(dv, "eve_list");
		// The detail page shows only five reviews, however many exist.
		assertEquals(5, reviews.getCount());
		View first = reviews.getChildAt(0);
		assertEquals(rates.evaluationList.get(0).content, text(first, "contentView"));
		assertEquals(rates.evaluationList.get(0).grade, ((RatingBar) AppDriver.find(first, "itemRatingBar")).getRating(), 0.01);

		AppDriver.tap(dv, "detail_image");
		ViewPagerActivity pager = AppDriver.startNext(ViewPagerActivity.class);
		assertEquals("1/" + p.colourList.get(0).largeurl.size(), text(root(pager), "image_index"));
		pager.openOptionsMenu();
		Menu menu = shadowOf(pager).getOptionsMenu();
		// Locking the pager through the menu renames the item to its unlock title.
		menu.performIdentifierAction(R.id.menu_lock, 0);
		assertTrue(((HackyViewPager) AppDriver.find(root(pager), "view_pager")).isLocked());
		assertEquals(pager.getString(R.string.menu_unlock), menu.findItem(R.id.menu_lock).getTitle());

		AppDriver.tap(dv, "protuce_attr");
		View attrs = root(AppDriver.startNext(ProAttrActivity.class));
		// There is one attribute row per prop, and the first row's name ends with a colon.
		assertEquals(p.propsList.size(), list(attrs, "arrt_list").getCount());
		assertEquals(p.propsList.get(0).get("name") + ":", text(attrs, "attr_name"));
		// The picture detail opens in ProAttrActivity too, with HTML that contains the first large
		// image's URL.
		AppDriver.tap(dv, "product_picdetail");
		WebView web = (WebView) AppDriver.find(root(AppDriver.startNext(ProAttrActivity.class)), "webView1");
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(p.colourList.get(0).largeurl.get(0)));
		AppDriver.tap(dv, "pro_eve_detail");
		View eve = root(AppDriver.startNext(ProAttrActivity.class));
		assertEquals("用户平均评分(" + rates.total + "):", text(eve, "gardCount"));
		assertEquals(String.valueOf(rates.gradeaverage), text(eve, "gardAgeText"));
		AdapterView<?> all = list(eve, "eve_list");
		// The full review list shows 10 reviews plus a "more" row at position 10. That row is
		// taken from the adapter because it may not be laid out as a child.
		assertEquals(10 + 1, all.getCount());
		AppDriver.tap(AppDriver.find(all.getAdapter().getView(10, null, all), "more_button"));
		// Tapping more loads the next page. For example, 11 reviews give 11 + 1 = 12 rows.
		assertEquals(Math.min(rates.total, 20) + 1, all.getCount());

		// Logged out, the favourite asks for login first, then comes back to the product.
		AppDriver.tap(dv, "favorite");
		// btnRight accepts the login prompt, which closes the detail. After logIn a new detail
		// activity opens for the same product.
		AppDriver.tap(dialog(), "btnRight");
		assertTrue(d.isFinishing());
		logIn(root(main), name);
		ProductDeatilActivity again = AppDriver.startNext(ProductDeatilActivity.class);
		AppDriver.tap(root(again), "favorite");
		assertEquals("收藏成功", toast());
		Favorite fav = GetBeanForWebService.getFavoritForWebService().favoriteList.get(0);
		assertEquals(id, fav.productId);
	}

	@Test
	public void shareSendsTheProductToTheWebEntriesAndToWeChat() throws Exception {
		MainActivity main = AppDriver.startMain();
		ProductDetailListBean p = GetBeanForWebService.getProductDetailListForWebService(offerId(0));
		ProductDeatilActivity d = openOffer(main, 0);
		AppDriver.tap(root(d), "share_product");
		ShareActivity share = AppDriver.startNext(ShareActivity.class);
		// Row 1 starts a view intent for a web share page. Its title is share_calnodor_product
		// with "()" replaced by the product title, URL-encoded, followed by the product's weburl.
		AppDriver.item(list(root(share), "share_list"), 1);
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		String text = d.getString(R.string.share_calnodor_product).replace("()", p.title);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://v.t.sina.com.cn/share/share.php?title=" + URLEncoder.encode(text, "UTF-8") + "&url=" + p.weburl,
				web.getDataString());
		// Row 5 closes the share screen and starts WXEntryActivity, which finishes at once.
		AppDriver.item(list(root(share), "share_list"), 5);
		assertTrue(share.isFinishing());
		assertTrue(AppDriver.startNext(WXEntryActivity.class).isFinishing());

		AppDriver.tap(root(main), "linear_mine");
		// From the mine tab the app itself is shared: row 0's URL carries the app's share content
		// and URL strings.
		AppDriver.tap(root(main), "share_calnodor");
		share = AppDriver.startNext(ShareActivity.class);
		AppDriver.item(list(root(share), "share_list"), 0);
		String url = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
		assertTrue(url, url.startsWith("http://v.t.qq.com/share/share.php?title="
				+ URLEncoder.encode(main.getString(R.string.share_calnodor_app_content), "UTF-8")
				+ "&url=" + main.getString(R.string.share_calnodor_app_url)));
	}

	@Test
	public void colourSizeAndQuantityAreCheckedAgainstStockAndGoToTheCart() {
		MainActivity main = AppDriver.startMain();
		ProductDetailListBean p = GetBeanForWebService.getProductDetailListForWebService(offerId(0));
		Colour colour = p.colourList.get(0);
		String[] sizes = colour.size.split("\\|");
		// none and some are size indexes of the first colour: the first size with no stock and the
		// first with at least two. stock is the quantity of the size at index some.
		int none = -1, some = -1, stock = 0;
		for (int i = 0; i < sizes.length; i++) {
			int q = GetBeanForWebService.getGetStockByStockID(colour.getStockId(i)).quantity;
			if (q == 0 && none < 0) {
				none = i;
			} else if (q >= 2 && some < 0) {
				some = i;
				stock = q;
			}
		}
		ProductDeatilActivity d = openOffer(main, 0);
		View dv = root(d);
		// Adding to the cart before choosing only shows a message and leaves the cart empty.
		AppDriver.tap(dv, "add_shop_car");
		assertEquals(d.getString(R.string.add_shoppingcart_msg1004), toast());
		assertTrue(BaseApp.mShoppingCartList.isEmpty());

		AppDriver.tap(dv, "choose_sc");
		// The request intent is kept so that the chooser's result can be handed back later.
		Intent asked = shadowOf(d).peekNextStartedActivityForResult().intent;
		ChooseActivity choose = AppDriver.startNext(ChooseActivity.class);
		View cv = root(choose);
		assertEquals(p.colourList.size(), list(cv, "gridView").getCount());
		assertEquals(sizes.length, list(cv, "gridView2").getCount());
		AppDriver.item(list(cv, "gridView"), 0);
		// Picking a colour updates the detail page at once, while the chooser is still open.
		assertEquals(colour.name, text(dv, "shose_color"));
		// For a size with no stock, + is refused with the limit message and the count stays 0.
		AppDriver.item(list(cv, "gridView2"), none);
		AppDriver.tap(cv, "product_add");
		assertEquals("库存只有0哦~", toast());
		assertEquals("0", text(cv, "product_number"));
		AppDriver.item(list(cv, "gridView2"), some);
		// The count cannot go past the size's stock, and the same limit message reports it.
		for (int i = 0; i < stock; i++) {
			AppDriver.tap(cv, "product_add");
		}
		assertEquals("库存只有" + stock + "哦~", toast());
		assertEquals(String.valueOf(stock), text(cv, "product_number"));
		// Closing the chooser adds a cart line with the chosen size's stock id and count.
		AppDriver.tap(cv, "closing");
		ShoppingCart line = BaseApp.mShoppingCartList.get(0);
		assertEquals(colour.getStockId(some), line.barcode);
		assertEquals(stock, line.count);

		// Buy now with the second colour, its size picked when the chooser is opened again: the new
		// line carries that colour and its stock id, not the first one's.
		Colour other = p.colourList.get(1);
		AppDriver.item(list(cv, "gridView"), 1);
		choose.finish();
		AppDriver.tap(dv, "choose_sc");
		asked = shadowOf(d).peekNextStartedActivityForResult().intent;
		choose = AppDriver.startNext(ChooseActivity.class);
		cv = root(choose);
		AppDriver.item(list(cv, "gridView2"), 0);
		// Robolectric does not hand the chooser's result back on its own, so it is delivered to
		// the detail here.
		shadowOf(d).receiveResult(asked, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		assertEquals(other.name, text(dv, "shose_color"));
		assertEquals(other.size.split("\\|")[0], text(dv, "shose_size"));
		// Buy now closes the detail and shows handler 6, the cart. The new line is the second one
		// in the cart.
		AppDriver.tap(dv, "shoping");
		assertTrue(d.isFinishing());
		assertEquals(6, AppDriver.currentHandlerId());
		assertEquals(other.getStockId(0), BaseApp.mShoppingCartList.get(1).barcode);
		assertEquals(other.name, BaseApp.mShoppingCartList.get(1).colourname);
	}

	@Test
	public void cartCountsWithTheStockCheckDeletesTotalsAndChecksOutAfterLogin() {
		String name = register("cart");
		assertTrue(GetBeanForWebService.getAddAddressForWebService("王五", "北京市", "北京市", "海淀区", "中关村1号", "",
				"13700137000").isAccess());
		String one = "351412045", five = "352113039";
		float price = GetBeanForWebService.getGetStockByStockID(one).price;
		float other = GetBeanForWebService.getGetStockByStockID(five).price;
		// Stock id one has exactly one in stock, so its + must be refused.
		assertEquals(1, GetBeanForWebService.getGetStockByStockID(one).quantity);
		MainActivity main = AppDriver.startMain();
		View root = root(main);
		// The first line is stored 50 below the server price. Counting in the cart must bring the
		// row back to the server price.
		keepInCart(one, "3514", price - 50, 1);
		keepInCart(five, "3521", other, 1);
		AppDriver.tap(root, "linear_shopcat");
		AdapterView<?> rows = list(root, "shopping_list");
		assertEquals(2, rows.getCount());
		// The starting total is the sum of the two stored lines at their stored prices.
		assertEquals("¥" + (price - 50 + other), text(root, "priceCount"));

		AppDriver.tap(AppDriver.find(rows.getChildAt(0), "product_add"));
		assertEquals("库存只有1哦~", toast());
		assertEquals(String.valueOf(price), text(rows.getChildAt(0), "product_price"));
		AppDriver.tap(AppDriver.find(rows.getChildAt(1), "product_add"));
		AppDriver.tap(AppDriver.find(rows.getChildAt(1), "product_add"));
		// Row 1 goes up twice and down once, ending at 2. Row 0 stays at 1. That gives a count of
		// 3 and a total of price + 2 × other.
		AppDriver.tap(AppDriver.find(rows.getChildAt(1), "product_jian"));
		assertEquals("3", text(root, "productCount"));
		assertEquals("¥" + (price + 2 * other), text(root, "priceCount"));
		AppDriver.tap(AppDriver.find(rows.getChildAt(0), "closing_delete"));
		// Deleting asks for confirmation, and btnRight confirms.
		AppDriver.tap(dialog(), "btnRight");
		assertEquals(1, rows.getCount());
		assertEquals(five, BaseApp.mShoppingCartList.get(0).barcode);
		// A count kept above the stock (5) drops to it at checkout, and the totals follow.
		BaseApp.mShoppingCartList.get(0).count = 6;
		// Checkout runs the cart check, which caps the count of 6 at the stock of 5 and rewrites
		// the totals.
		AppDriver.tap(root, "closing_button");
		assertEquals("5", text(root, "productCount"));
		assertEquals("¥" + 5 * other, text(root, "priceCount"));
		// With no answer to the cart check (no network), checkout says so and the cart stays.
		AppDriver.offline(() -> AppDriver.tap(root, "closing_button"));
		assertEquals(main.getString(R.string.load_fail), toast());
		assertEquals(6, AppDriver.currentHandlerId());

		// Logged out, checkout offers login; after it the cart comes back and checkout opens 9.
		AppDriver.tap(root, "closing_button");
		// btnRight takes the login offer. After logIn the cart is shown again, and this time
		// checkout reaches 9 with the only address filled in.
		AppDriver.tap(dialog(), "btnRight");
		logIn(root, name);
		assertEquals(6, AppDriver.currentHandlerId());
		AppDriver.tap(root, "closing_button");
		assertEquals(9, AppDriver.currentHandlerId());
		assertEquals("5", text(root, "productCount"));
		assertEquals("王五", text(root, "textView3"));

		// Back from checkout, the last line is deleted. The empty cart's button opens 2, whose
		// first row is the first hot product.
		AppDriver.tap(root, "back_image");
		AppDriver.tap(AppDriver.find(list(root, "shopping_list").getChildAt(0), "closing_delete"));
		AppDriver.tap(dialog(), "btnRight");
		AppDriver.tap(root, "goShopping");
		assertEquals(2, AppDriver.currentHandlerId());
		Filter hot = new Filter();
		hot.setIshot(true);
		assertEquals(GetBeanForWebService.getProductListForWebService(hot, 0, null).productList.get(0).name,
				text(list(root, "product_list").getChildAt(0), "textView1"));
	}

	@Test
	public void checkoutTakesAddressCouponPayTypeAndRemarkAndTheOrderStaysUnpaid() {
		String name = register("pay");
		assertTrue(GetBeanForWebService.getAddAddressForWebService("张三", "广东省", "深圳市", "南山区", "科技园1栋", "",
				"13800138000").isAccess());
		assertTrue(GetBeanForWebService.getAddAddressForWebService("李四", "广东省", "广州市", "天河区", "体育西路2号", "",
				"13900139000").isAccess());
		// This coupon is the one later shown as taking 10 off the total.
		assertTrue(GetBeanForWebService.bindCoupon("CP2015E").isAccess());
		String txf = "356716000", shoe = "353116036";
		float txfPrice = GetBeanForWebService.getGetStockByStockID(txf).price;
		float shoePrice = GetBeanForWebService.getGetStockByStockID(shoe).price;
		MainActivity main = AppDriver.startMain();
		View root = root(main);
		keepInCart(txf, "3567", txfPrice, 1);
		keepInCart(shoe, "3531", shoePrice, 1);

		// Logged out: buy without login, then the coupon row asks for login and comes back to 9.
		AppDriver.tap(root, "linear_shopcat");
		AppDriver.tap(root, "closing_button");
		// btnLeft buys without logging in. The logged-out checkout has no relativeLayout1, and its
		// address row leads to 24, not to the 25 a logged-in user gets.
		AppDriver.tap(dialog(), "btnLeft");
		assertEquals(9, AppDriver.currentHandlerId());
		assertNull(AppDriver.find(root, "relativeLayout1"));
		AppDriver.tap(root, "addr");
		assertEquals(24, AppDriver.currentHandlerId());
		AppDriver.tap(root, "back_image");
		AppDriver.tap(root, "coupon_linear");
		AppDriver.tap(dialog(), "btnRight");
		logIn(root, name);
		assertEquals(9, AppDriver.currentHandlerId());

		// Logged in, the address list opens 25. Picking row 1 makes the first address added the
		// consignee.
		AppDriver.tap(root, "addr");
		assertEquals(25, AppDriver.currentHandlerId());
		AppDriver.item(list(root, "addr_list"), 1);
		AppDriver.tap(root, "logout2");
		assertEquals("张三", text(root, "textView3"));
		AppDriver.tap(root, "coupon_linear");
		assertEquals(14, AppDriver.currentHandlerId());
		AppDriver.item(list(root, "coupon_list"), 0);
		AppDriver.tap(root, "coupon_ok");
		assertEquals("满100减10", text(root, "coupon"));
		// The total is both items less the coupon's 10.
		float total = txfPrice + shoePrice - 10;
		assertEquals("¥" + total, text(root, "pricefinaled"));
		// Tapping the applied coupon takes it off and the totals drop its discount.
		AppDriver.tap(root, "coupon_linear");
		assertEquals("¥" + (txfPrice + shoePrice), text(root, "pricefinaled"));
		// A row picked and left by back is forgotten: with the first of two coupons then spent on an
		// order placed elsewhere, OK on the shorter list applies none.
		assertTrue(GetBeanForWebService.bindCoupon("CP2015C").isAccess());
		AppDriver.tap(root, "coupon_linear");
		AppDriver.item(list(root, "coupon_list"), 1);
		AppDriver.tap(root, "back_btn");
		OrderCoupon first = new OrderCoupon();
		first.no = "CP2015C";
		ParseOrderXmlString elsewhere = new ParseOrderXmlString(GetBeanForWebService.getAddressForWebService()
				.addressList.get(0), first, 0, "");
		OrderProduct socks = new OrderProduct();
		socks.stockid = "356113000";
		socks.count = 1;
		elsewhere.orderItem.add(socks);
		assertTrue(GetBeanForWebService.getOrderForWebService(elsewhere.parseXMLString()).isAccess());
		AppDriver.tap(root, "coupon_linear");
		assertEquals(1, list(root, "coupon_list").getCount());
		AppDriver.tap(root, "coupon_ok");
		assertEquals(9, AppDriver.currentHandlerId());
		assertEquals("¥" + (txfPrice + shoePrice), text(root, "pricefinaled"));
		AppDriver.tap(root, "coupon_linear");
		AppDriver.item(list(root, "coupon_list"), 0);
		AppDriver.tap(root, "coupon_ok");
		assertEquals("¥" + total, text(root, "pricefinaled"));

		// The TXF item refuses cash on delivery.
		AppDriver.tap(root, "payLayout2");
		// Asking for cash on delivery with the TXF line in the cart shows the isBC_message dialog
		// and leaves the pay type unchanged. btnRight closes the dialog.
		assertEquals(main.getString(R.string.isBC_message), text(dialog(), "tvContent"));
		assertFalse("货到付款".equals(text(root, "seleced_paytype")));
		AppDriver.tap(dialog(), "btnRight");

		AppDriver.tap(root, "payLayout3");
		type(root, "closing_edit", "请周末送货");
		// Placing the order starts PayActivity. Payment does not complete, so the order stays at
		// status 1, the cart is emptied, and the order number matches the billing request.
		AppDriver.tap(root, "closing_yes");
		AppDriver.startNext(PayActivity.class);
		assertEquals("支付未完成，订单仍为待付款", toast());
		assertTrue(BaseApp.mShoppingCartList.isEmpty());
		UsrOrderOneListBean order = GetBeanForWebService.getUsrOrderList(0, 0).usrOrderOneListBeanList.get(0);
		assertEquals(Billing.lastRequest().orderId, order.orderno);
		assertEquals(1, order.status);
		assertEquals("请周末送货", order.message);
		assertEquals("张三", order.consignee);
		assertEquals(total, order.realpay, 0.001);

		// The next order is paid through payLayout1. That starts AlixActivity on the ALIPAY
		// channel, and the new order is listed first among the two at status 1.
		keepInCart(shoe, "3531", shoePrice, 1);
		AppDriver.tap(root, "linear_shopcat");
		AppDriver.tap(root, "closing_button");
		AppDriver.tap(root, "payLayout1");
		AppDriver.tap(root, "closing_yes");
		AppDriver.startNext(AlixActivity.class);
		assertEquals(Billing.ALIPAY, Billing.lastRequest().channel);
		UsrOrderListBean orders = GetBeanForWebService.getUsrOrderList(0, 1);
		assertEquals(2, orders.total);
		assertEquals(Billing.lastRequest().orderId, orders.usrOrderOneListBeanList.get(0).orderno);

		// Cash on delivery, kept across the coupon list, places a cash order with no payment.
		keepInCart(shoe, "3531", shoePrice, 1);
		AppDriver.tap(root, "linear_shopcat");
		AppDriver.tap(root, "closing_button");
		// Without the TXF line, cash on delivery is accepted.
		AppDriver.tap(root, "payLayout2");
		AppDriver.tap(root, "coupon_linear");
		AppDriver.tap(root, "back_btn");
		assertEquals("货到付款", text(root, "seleced_paytype"));
		// The remark contains & and markup and must reach the order unchanged. A cash order opens
		// the custome dialog, and the order is stored with paytype 0.
		type(root, "closing_edit", "A座 & B座<门口>");
		AppDriver.tap(root, "closing_yes");
		assertEquals(main.getString(R.string.custome), text(dialog(), "tvTitle"));
		order = GetBeanForWebService.getUsrOrderList(0, 0).usrOrderOneListBeanList.get(0);
		assertEquals(0, order.paytype);
		assertEquals("A座 & B座<门口>", order.message);
	}

	@Test
	public void browsingHistoryListsViewedProductsNewestFirstAndOpensThem() {
		MainActivity main = AppDriver.startMain();
		for (int n = 0; n < 2; n++) {
			// Each visit opens the chooser and then closes both screens, leaving the product in
			// the browsing history.
			ProductDeatilActivity d = openOffer(main, n);
			AppDriver.tap(root(d), "choose_sc");
			AppDriver.startNext(ChooseActivity.class).finish();
			d.finish();
		}
		// From the home page after a tab was left (nothing shown but home), and back to home.
		AppDriver.tap(root(main), "linear_search");
		AppDriver.tap(root(main), "linear_home");
		// Menu item 3 opens the history, handler 28. settle lets pending work finish before the
		// list is read.
		shadowOf(main).clickMenuItem(3);
		AppDriver.settle();
		assertEquals(28, AppDriver.currentHandlerId());
		AdapterView<?> rows = list(root(main), "history_list");
		assertEquals(2, rows.getCount());
		String older = GetBeanForWebService.getProductDetailListForWebService(offerId(0)).title;
		// The product viewed last is listed first.
		assertEquals(GetBeanForWebService.getProductDetailListForWebService(offerId(1)).title,
				text(rows.getChildAt(0), "history_title"));
		assertEquals(older, text(rows.getChildAt(1), "history_title"));
		// Tapping the older row opens its detail page.
		AppDriver.item(rows, 1);
		assertEquals(older, text(root(AppDriver.startNext(ProductDeatilActivity.class)), "productName"));
		// Back from the history screen leaves handler id -1.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppDriver.settle();
		assertEquals(-1, AppDriver.currentHandlerId());
	}
}
