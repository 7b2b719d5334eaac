/*
 * Drives GetBeanForWebService's calls against the running shop server chosen by
 * AppDriver.useServer and checks what each reply holds: catalogue filters, sort orders and paging,
 * accounts, addresses, favourites, the cart check, orders with stock and coupons, reviews, the
 * game and coupon binding. Calls made for a user read BaseApp.mLoginBean, which is cleared before
 * each test, so a test that needs a user must call logIn first. logIn registers a new name and
 * stores the Login reply there. Names are built from the clock and a counter so that repeated runs
 * against the same server never reuse a registered name.
 */
package com.calnodor.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calnodor.www.bean.AddOrderBean;
import com.calnodor.www.bean.AllCouponListBean;
import com.calnodor.www.bean.BindCouponBean;
import com.calnodor.www.bean.CartCheckListBean;
import com.calnodor.www.bean.FavoriteListBean;
import com.calnodor.www.bean.LoginAndRegisterBean;
import com.calnodor.www.bean.PlayGameInfoBean;
import com.calnodor.www.bean.PlayGameLogBean;
import com.calnodor.www.bean.ProductDetailListBean;
import com.calnodor.www.bean.ProductEvaluationListBean;
import com.calnodor.www.bean.ProductListBean;
import com.calnodor.www.bean.ShoppingCart;
import com.calnodor.www.bean.UsrOrderByIDListBean;
import com.calnodor.www.bean.UsrOrderListBean;
import com.calnodor.www.bean.UsrOrderOneListBean;
import com.calnodor.www.databasebean.Address;
import com.calnodor.www.databasebean.OrderCoupon;
import com.calnodor.www.databasebean.PlayGameLogData;
import com.calnodor.www.databasebean.Product;
import com.calnodor.www.webservice.Filter;
import com.calnodor.www.webservice.GetBeanForWebService;
import com.calnodor.www.webservice.ParseOrderXmlString;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's own calls (GetBeanForWebService) against the shop server stand-in, one test per area. */
@RunWith(RobolectricTestRunner.class)
public class ShopServerCallsTest {
	/**
	 * Counts the users made by logIn in this JVM. It is appended to each name, so two logIns
	 * within the same millisecond still get different names.
	 */
	private static int users;

	@Before
	public void loggedOutOnTheStandIn() {
		AppDriver.useServer();
		BaseApp.mLoginBean = null;
	}

	/** Registers a new user and logs in as the app does: mLoginBean is the Login reply. */
	private static LoginAndRegisterBean logIn(String prefix) {
		// Taking the time mod 100000000 keeps the name short. For example, prefix addr, a time
		// ending in 12345678 and the third user give addr123456783.
		String name = prefix + System.currentTimeMillis() % 100000000 + (++users);
		// false registers the name and true logs in with it. Registration has to succeed before
		// the login can.
		assertTrue(GetBeanForWebService.getLoginAndRegisterForWebService(name, "secret1", false).isAccess());
		LoginAndRegisterBean login = GetBeanForWebService.getLoginAndRegisterForWebService(name, "secret1", true);
		assertTrue(login.isAccess());
		BaseApp.mLoginBean = login;
		return login;
	}

	/**
	 * Sets the category and keyword on a new Filter and asks for one page in the given order. A
	 * failed reply fails the test right here, so callers can read the lists directly.
	 */
	private static ProductListBean list(String cate, String keyword, int page, String order) {
		Filter f = new Filter();
		f.setCateid(cate);
		f.setKeyword(keyword);
		ProductListBean bean = GetBeanForWebService.getProductListForWebService(f, page, order);
		assertTrue(bean.isAccess());
		return bean;
	}

	/**
	 * Finds the logged-in user's address by consignee name and returns the first match or null. A
	 * caller that reads a field of the result fails with a NullPointerException if the address is
	 * missing.
	 */
	private static Address address(String name) {
		for (Address a : GetBeanForWebService.getAddressForWebService().addressList) {
			if (a.name.equals(name)) {
				return a;
			}
		}
		return null;
	}

	@Test
	public void catalogueFiltersOrdersPagesAndGivesAProduct() {
		// With PRICE_UP no price may fall below the one before it. code holds the match count, 4,
		// so the product at index 3 is the dearest.
		ProductListBean basketball = list("17", "", 0, ProductListBean.PRICE_UP);
		assertEquals("4", basketball.code);
		float last = 0;
		for (Product p : basketball.productList) {
			assertEquals("篮球鞋", p.cate);
			assertTrue(Float.parseFloat(p.price) >= last);
			last = Float.parseFloat(p.price);
		}
		// Reversing the order must put that dearest product first.
		List<Product> down = list("17", "", 0, ProductListBean.PRICE_DOWN).productList;
		assertEquals(basketball.productList.get(3).id, down.get(0).id);
		// Starting from Integer.MAX_VALUE lets the first product pass. After that, sales may never
		// rise under SALESVOLUMN.
		int sales = Integer.MAX_VALUE;
		for (Product p : list("17", "", 0, ProductListBean.SALESVOLUMN).productList) {
			assertTrue(p.sales <= sales);
			sales = p.sales;
		}

		// A keyword alone matches on brand. code equals the number of items returned, so every
		// match fits on page 0.
		ProductListBean brand = list("", "安踏", 0, null);
		assertEquals(String.valueOf(brand.productList.size()), brand.code);
		for (Product p : brand.productList) {
			assertEquals("安踏", p.brand);
		}
		// Category and keyword together narrow the result to a single product. An unknown keyword
		// gives a successful reply with an empty list, not a failure.
		ProductListBean both = list("16", "安踏", 0, null);
		assertEquals("1", both.code);
		assertEquals("3501", both.productList.get(0).id);
		assertEquals(0, list("16", "no such shoe", 0, null).productList.size());

		ProductListBean first = list("", "", 0, null);
		int total = Integer.parseInt(first.code);
		// Page 0 holds min(total, DEFAULT_PAGE_SIZE) items.
		assertEquals(Math.min(total, Consts.DEFAULT_PAGE_SIZE), first.productList.size());
		// Divides by page size, rounding up. If the total were 45 and the page size 20, that gives
		// 3 pages numbered 0 to 2, so page 3 is the first past the end. That page is empty but
		// still reports the same total.
		int pages = (total + Consts.DEFAULT_PAGE_SIZE - 1) / Consts.DEFAULT_PAGE_SIZE;
		ProductListBean past = list("", "", pages, null);
		assertEquals(0, past.productList.size());
		assertEquals(first.code, past.code);

		// The list entry's price is a string while the detail's price is a float, so they are
		// compared as floats with a tolerance.
		ProductDetailListBean detail = GetBeanForWebService.getProductDetailListForWebService(both.productList.get(0).id);
		assertTrue(detail.isAccess());
		assertEquals(both.productList.get(0).name, detail.title);
		assertEquals(Float.parseFloat(both.productList.get(0).price), detail.price, 0.001);
		assertEquals(2, detail.colourList.size());
		// getStockId(0) gives the stock id of the first colour's first size.
		assertEquals("350112039", detail.colourList.get(0).getStockId(0));
		assertFalse(detail.propsList.isEmpty());
		// The picture detail comes back as HTML holding image tags.
		assertTrue(GetBeanForWebService.getProductPicDetailListForWebService("3501").productintro.contains("<img"));
	}

	@Test
	public void accountRegistersRefusesTakenNamesLogsInAndChangesPassword() {
		String name = "acct" + System.currentTimeMillis() % 100000000;
		LoginAndRegisterBean reg = GetBeanForWebService.getLoginAndRegisterForWebService(name, "secret1", false);
		assertTrue(reg.isAccess());
		assertEquals(name, reg.username);
		// Registering a name that is already taken is refused, even with another password, and the
		// reply carries an error message.
		LoginAndRegisterBean taken = GetBeanForWebService.getLoginAndRegisterForWebService(name, "other22", false);
		assertFalse(taken.isAccess());
		assertFalse(taken.errmsg.isEmpty());

		LoginAndRegisterBean wrong = GetBeanForWebService.getLoginAndRegisterForWebService(name, "nope123", true);
		assertFalse(wrong.isAccess());
		assertFalse(wrong.errmsg.isEmpty());
		// A login with the right password returns the same usrid that registration gave.
		LoginAndRegisterBean login = GetBeanForWebService.getLoginAndRegisterForWebService(name, "secret1", true);
		assertTrue(login.isAccess());
		assertEquals(reg.usrid, login.usrid);
		BaseApp.mLoginBean = login;

		// Changing the password works on mLoginBean's user and needs the old password. Once it has
		// changed, only the new password logs in.
		assertFalse(GetBeanForWebService.getModifyPasswordForWebService("nope123", "newpass1").isAccess());
		assertTrue(GetBeanForWebService.getModifyPasswordForWebService("secret1", "newpass1").isAccess());
		assertFalse(GetBeanForWebService.getLoginAndRegisterForWebService(name, "secret1", true).isAccess());
		assertTrue(GetBeanForWebService.getLoginAndRegisterForWebService(name, "newpass1", true).isAccess());
	}

	@Test
	public void addressesAreAddedListedModifiedAndDeleted() {
		logIn("addr");
		assertTrue(GetBeanForWebService.getAddAddressForWebService("张三", "广东省", "深圳市", "南山区", "科技园1栋",
				"", "13800138000").isAccess());
		Address a = address("张三");
		assertEquals("深圳市", a.city);
		assertEquals("科技园1栋", a.address);
		assertEquals("13800138000", a.tel);

		// Changing an address keeps its id. Because each new user starts with no addresses,
		// exactly one remains afterwards.
		assertTrue(GetBeanForWebService.getModifyAddressForWebService(a.id, "李四", "广东省", "广州市", "天河区", "体育西路2号",
				"", "13900139000").isAccess());
		Address b = address("李四");
		assertEquals(a.id, b.id);
		assertEquals("广州市", b.city);
		assertEquals(1, GetBeanForWebService.getAddressForWebService().addressList.size());

		assertTrue(GetBeanForWebService.getDelAddressForWebService(a.id).isAccess());
		assertEquals(0, GetBeanForWebService.getAddressForWebService().addressList.size());
		// Deleting an id that is already gone is still reported as success.
		assertTrue(GetBeanForWebService.getDelAddressForWebService(a.id).isAccess());
	}

	@Test
	public void favouritesAreAddedListedAndCancelledByRecordId() {
		logIn("fav");
		assertTrue(GetBeanForWebService.getAddFavoriteForWebService("3502").isAccess());
		FavoriteListBean favs = GetBeanForWebService.getFavoritForWebService();
		assertTrue(favs.isAccess());
		assertEquals(1, favs.favoriteList.size());
		// A favourite's id is its record id, which is separate from productId, and cancelling
		// takes that record id. Its name is the product's detail title.
		assertEquals("3502", favs.favoriteList.get(0).productId);
		assertEquals(GetBeanForWebService.getProductDetailListForWebService("3502").title, favs.favoriteList.get(0).name);

		assertTrue(GetBeanForWebService.getCancelFavoritForWebService(favs.favoriteList.get(0).id).isAccess());
		assertEquals(0, GetBeanForWebService.getFavoritForWebService().favoriteList.size());
	}

	@Test
	public void cartIsCheckedAndAnOrderTakesStockUsesACouponAndCancelGivesStockBack() {
		logIn("order");
		String stockid = "350512040";
		int stock = GetBeanForWebService.getGetStockByStockID(stockid).quantity;
		// The order below takes two, so at least two must be in stock.
		assertTrue(stock >= 2);
		// Stock ids and counts are comma-separated lists, matched by position. Each reply row
		// carries the size's current stock quantity, not the requested count, and the rows come
		// back in request order.
		CartCheckListBean check = GetBeanForWebService.CheckAndAddShoppingCartByStockIDs(stockid + ",350512044", "2,1");
		assertEquals(stockid, check.list.get(0).stockid);
		assertEquals(stock, check.list.get(0).quantity);
		assertEquals("350512044", check.list.get(1).stockid);
		float price = check.list.get(0).price;

		ShoppingCart line = new ShoppingCart();
		line.barcode = stockid;
		line.productid = "3505";
		line.price = price;
		line.count = 2;
		// The static cart list is replaced so that the coupon is bound against this single line
		// only.
		BaseApp.mShoppingCartList = new ArrayList<ShoppingCart>();
		BaseApp.mShoppingCartList.add(line);
		assertTrue(GetBeanForWebService.bindCoupon("CP2015D").isAccess());
		OrderCoupon coupon = null;
		// Picks the bound coupon out of the order-coupon list. If it is missing, coupon stays null
		// and the next line throws.
		for (OrderCoupon c : GetBeanForWebService.getOrderCouponListForWebService().orderCouponList) {
			if (c.no.equals("CP2015D")) {
				coupon = c;
			}
		}
		assertEquals(1, coupon.status);

		assertTrue(GetBeanForWebService.getAddAddressForWebService("王五", "北京市", "北京市", "海淀区", "中关村1号", "",
				"13700137000").isAccess());
		ParseOrderXmlString order = new ParseOrderXmlString(address("王五"), coupon, 0, "请尽快发货");
		order.orderItem.add(line.getOrderProduct());
		AddOrderBean added = GetBeanForWebService.getOrderForWebService(order.parseXMLString());
		assertTrue(added.isAccess());
		// The order total is two items less the coupon amount. For example, a price of 199 and an
		// amount of 10 give 388.
		assertEquals(2 * price - Float.parseFloat(coupon.amount), added.totalprice, 0.001);
		assertEquals(stock - 2, GetBeanForWebService.getGetStockByStockID(stockid).quantity);
		// Sending the same order XML a second time is refused.
		assertFalse(GetBeanForWebService.getOrderForWebService(order.parseXMLString()).isAccess());

		// With the second argument 0 the new order is listed. Passing its own status finds it too.
		UsrOrderListBean all = GetBeanForWebService.getUsrOrderList(0, 0);
		assertEquals(1, all.total);
		UsrOrderOneListBean listed = all.usrOrderOneListBeanList.get(0);
		assertEquals(added.orderid, listed.orderno);
		assertEquals(added.totalprice, listed.realpay, 0.001);
		assertEquals(1, GetBeanForWebService.getUsrOrderList(0, listed.status).total);
		UsrOrderByIDListBean byId = GetBeanForWebService.getUsrOrderByIDList(listed.id);
		assertEquals(added.orderid, byId.orderno);
		assertEquals("王五", byId.consignee);
		// The line count comes back as the string "2".
		assertEquals("2", byId.usrOrderList.get(0).count);

		// Cancelling gives the two items back to stock and sets status 4, under which the order is
		// then listed. A second cancel is refused.
		assertTrue(GetBeanForWebService.GetCancelUsrOrderByID(listed.id).isAccess());
		assertEquals(stock, GetBeanForWebService.getGetStockByStockID(stockid).quantity);
		assertEquals(4, GetBeanForWebService.getUsrOrderByIDList(listed.id).status);
		assertEquals(1, GetBeanForWebService.getUsrOrderList(0, 4).total);
		assertFalse(GetBeanForWebService.GetCancelUsrOrderByID(listed.id).isAccess());
	}

	@Test
	public void reviewsArePostedAndAveraged() {
		logIn("rate");
		ProductEvaluationListBean before = GetBeanForWebService.getProductEvaluationBean("3563", 0, 10);
		assertTrue(before.isAccess());
		assertTrue(GetBeanForWebService.getCommitProductEvaBean("3563", "5.0", "背着很舒服").isAccess());
		assertTrue(GetBeanForWebService.getCommitProductEvaBean("3563", "2.0", "拉链一般").isAccess());
		ProductEvaluationListBean after = GetBeanForWebService.getProductEvaluationBean("3563", 0, 10);
		assertEquals(before.total + 2, after.total);
		// Reviews are listed newest first, so the second review posted comes first.
		assertEquals("拉链一般", after.evaluationList.get(0).content);
		assertEquals(2, after.evaluationList.get(0).grade, 0.001);
		// The old sum is the average times the count. The two new grades add 7, so from an empty
		// product the average is (0 + 7) / 2 = 3.5.
		float sum = before.total == 0 ? 0 : before.gradeaverage * before.total;
		assertEquals((sum + 7) / after.total, after.gradeaverage, 0.06);
	}

	@Test
	public void gameIsPlayedLoggedAndItsPrizeGetsAnAddress() {
		logIn("game");
		PlayGameInfoBean info = GetBeanForWebService.getPlayGameInfo();
		assertTrue(info.isAccess());
		// Before playing, the game info is present but the user has not joined. One play both
		// joins the user and adds one log entry.
		assertFalse(info.info.isEmpty());
		assertFalse(info.myjoined);
		assertTrue(GetBeanForWebService.getPlayGameCoupon().isAccess());
		assertTrue(GetBeanForWebService.getPlayGameInfo().myjoined);

		PlayGameLogBean log = GetBeanForWebService.getUserPlayGameLog();
		assertEquals(1, log.list.size());
		PlayGameLogData won = log.list.get(0);
		assertFalse(won.isBindAddr);
		// The prize starts with no address. Binding one stores the person and phone, and a second
		// binding for the same log entry is refused.
		assertTrue(GetBeanForWebService.playGameReceiveAddress(won.logid, "赵六", "上海市浦东新区1号", "13600136000").isAccess());
		won = GetBeanForWebService.getUserPlayGameLog().list.get(0);
		assertTrue(won.isBindAddr);
		assertEquals("赵六", won.persion);
		assertEquals("13600136000", won.phone);
		assertFalse(GetBeanForWebService.playGameReceiveAddress(won.logid, "赵六", "别处", "13600136000").isAccess());
	}

	@Test
	public void couponsAreBoundWrongCodesRefusedAndListed() {
		logIn("coupon");
		BindCouponBean bound = GetBeanForWebService.bindCoupon("CP2015B");
		assertTrue(bound.isAccess());
		// Binding the same code twice is refused. An unknown code is refused with a non-empty
		// detail, and the last code is refused as well.
		BindCouponBean again = GetBeanForWebService.bindCoupon("CP2015B");
		assertFalse(again.isAccess());
		BindCouponBean wrong = GetBeanForWebService.bindCoupon("NOSUCH01");
		assertFalse(wrong.isAccess());
		assertNotNull(wrong.detail);
		assertFalse(wrong.detail.isEmpty());
		assertFalse(GetBeanForWebService.bindCoupon("CP2014X").isAccess());

		// Only the coupon this user bound is listed, and it has a title and an end time.
		AllCouponListBean mine = GetBeanForWebService.getAllCouponListBeanForWebService();
		assertTrue(mine.isAccess());
		assertEquals(1, mine.orderCouponList.size());
		assertEquals("CP2015B", mine.orderCouponList.get(0).no);
		assertFalse(mine.orderCouponList.get(0).title.isEmpty());
		assertFalse(mine.orderCouponList.get(0).endtime.isEmpty());
	}
}
