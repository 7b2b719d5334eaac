/*
 * Robolectric tests for the catalogue: search, categories, product lists and their filter screen,
 * home page sections, the campaign banner and product reviews. Each test starts MainActivity
 * through start and drives it with AppDriver taps. It checks the screen against what
 * GetBeanForWebService fetches directly from the same local ShopServer for the same filter, so
 * expected values follow the server's data. assertList ties together handler id 2, the title with
 * its product count and the first page. detailShown checks that the detail screen was launched.
 * BaseApp and MainActivity keep static state between tests, and start resets part of it.
 */
package com.calnodor.www;

import static com.calnodor.www.AppDriver.text;
import static com.calnodor.www.AppDriver.toast;
import static com.calnodor.www.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.calnodor.www.bean.ProductDetailListBean;
import com.calnodor.www.bean.ProductListBean;
import com.calnodor.www.databasebean.Brand;
import com.calnodor.www.databasebean.ComSpecialProduct;
import com.calnodor.www.databasebean.Product;
import com.calnodor.www.databasebean.ProductType;
import com.calnodor.www.databasebean.SalesProduct;
import com.calnodor.www.databasebean.TopSales;
import com.calnodor.www.handler.TXCategoryHandler;
import com.calnodor.www.webservice.Filter;
import com.calnodor.www.webservice.GetBeanForWebService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CatalogueJobsTest {

	/** MainActivity on the home page, with the list screen's flags (static, kept between tests) cleared. */
	private static View start() {
		// These statics outlive a test. Clearing them here keeps one test's list state from
		// shaping the next test's lists.
		BaseApp.isFilteBack = false;
		BaseApp.isTeMai = false;
		BaseApp.Product_Message_tOP = -1;
		return AppDriver.startMain().getWindow().getDecorView();
	}

	private static Filter filter(String keyword, String cateid, String brandid) {
		// Fields not set keep Filter's defaults. assertList passes this same Filter to the server,
		// so the app and the expectation query alike.
		Filter f = new Filter();
		f.setKeyword(keyword);
		f.setCateid(cateid);
		f.setBrandid(brandid);
		return f;
	}

	private static List<String> ids(ProductListBean bean) {
		List<String> ids = new ArrayList<String>();
		// Order is kept, so list comparisons also check the order the server gave.
		for (Product p : bean.productList) {
			ids.add(p.id);
		}
		return ids;
	}

	/** The products a list or grid shows, by id (footer rows left out). */
	private static List<String> shown(View root, String idName) {
		AdapterView<?> list = (AdapterView<?>) AppDriver.find(root, idName);
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Footer rows, such as a load-more row, are not Products and are skipped.
			if (list.getAdapter().getItem(i) instanceof Product) {
				ids.add(((Product) list.getAdapter().getItem(i)).id);
			}
		}
		return ids;
	}

	/** Asserts the product list (2) is shown with this title and the server's first page for the filter. */
	private static void assertList(View root, String title, Filter f, String order) {
		// The expected page is fetched separately as page 0 in the given order. code is the total
		// count as a string: for example, title 篮球鞋 with code "12" must read 篮球鞋(12件商品).
		ProductListBean expected = GetBeanForWebService.getProductListForWebService(f, 0, order);
		assertEquals(2, AppDriver.currentHandlerId());
		assertEquals(title + "(" + expected.code + "件商品)", text(root, "product_seleted_message"));
		// Compares every product row the list holds, so a list that has already loaded a second
		// page fails here.
		assertEquals(ids(expected), shown(root, "product_list"));
	}

	/** The product the app handed to the detail screen, after checking that screen was started. */
	private static String detailShown() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Consumes the next started intent, so a test that opens two details needs one call per
		// tap.
		assertEquals(ProductDeatilActivity.class.getName(), next.getComponent().getClassName());
		// The id is read from the bean that MainActivity.mFactory.createHandler(3) holds as its
		// tag, not from the intent's extras.
		return ((ProductDetailListBean) MainActivity.mFactory.createHandler(3).TXgetTag()).id;
	}

	/** Taps the row of an AdapterView (in a dialog or screen) that shows this text. */
	private static void pick(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built anew with getView and searched for an exact text match. The first
			// matching row is tapped through AppDriver.item.
			if (AppDriver.findText(list.getAdapter().getView(i, null, list), text) != null) {
				AppDriver.item(list, i);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static AdapterView<?> dialogList(int id) {
		// Uses the latest dialog, so call it right after the tap that opened the list.
		return (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(id);
	}

	private static List<String> names(AdapterView<?> grid, int textId) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Row views are built fresh. Each must hold a TextView with textId, or this throws
			// NullPointerException.
			names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(textId)).getText().toString());
		}
		return names;
	}

	private static List<String> cateNames(String cateId) {
		List<String> names = new ArrayList<String>();
		for (ProductType t : GetBeanForWebService.GetCategoryListByCateId(cateId).ProCateList) {
			names.add(t.name);
		}
		return names;
	}

	private static int paneHandler() {
		// The category page's right pane. Its first child's tag is the pane handler id: the tests
		// below expect 32 for the child-category grid, 13 for the brand hall and 33 after a failed
		// load.
		return (Integer) TXCategoryHandler.searsh_mContainerView.getChildAt(0).getTag();
	}

	@Test
	public void searchTakesHotWordsHistoryAndVoiceAndRefusesAnEmptyKeyword() {
		View root = start();
		MainActivity main = (MainActivity) MainActivity.mContext;
		// Handler 8 is the search page.
		AppDriver.tap(root, "linear_search");
		assertEquals(8, AppDriver.currentHandlerId());
		AdapterView<?> hot = (AdapterView<?>) AppDriver.find(root, "search_keyword");
		// The pipe is escaped because split takes a regex, in which a bare | would split between
		// every character.
		List<String> words = Arrays.asList(BaseApp.mAppParamBean.keyword.split("\\|"));
		assertEquals(words, names(hot, R.id.hotsearch_tv));
		assertEquals(6, ((AdapterView<?>) AppDriver.find(root, "search_hotres")).getAdapter().getCount());

		// Spaces alone count as no keyword: the toast shows and the search page stays.
		type(root, "keywordInput", "  ");
		AppDriver.tap(root, "search");
		assertEquals(main.getString(R.string.please_input_keyword), toast());
		assertEquals(8, AppDriver.currentHandlerId());

		AppDriver.item(hot, 1);
		assertList(root, words.get(1), filter(words.get(1), "", ""), null);
		// Applying the filter unchanged retitles the list with the filter string but keeps the
		// same products.
		ok(openFilter(root));
		assertList(root, main.getString(R.string.filter), filter(words.get(1), "", ""), null);
		AppDriver.tap(root, "backimage");
		assertList(root, words.get(1), filter(words.get(1), "", ""), null);
		AppDriver.tap(root, "backimage");
		assertEquals(8, AppDriver.currentHandlerId());
		AdapterView<?> history = (AdapterView<?>) AppDriver.find(root, "search_history");
		// The newest keyword heads the history list.
		assertEquals(words.get(1), names(history, R.id.text_history).get(0));

		// Menu item 1 and the search key both lead to the search page too.
		shadowOf(main).clickMenuItem(1);
		assertEquals(8, AppDriver.currentHandlerId());
		AppDriver.tap(root, "linear_home");
		main.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		assertEquals(8, AppDriver.currentHandlerId());

		// Voice input: with no speech recogniser on the device the code's toast; with one, its
		// results come back to MainActivity and a picked one is searched.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		AppDriver.tap(root, "voiceInput");
		assertEquals(main.getString(R.string.void_input_exc), toast());
		ResolveInfo recogniser = new ResolveInfo();
		recogniser.activityInfo = new ActivityInfo();
		recogniser.activityInfo.packageName = "com.example.voice";
		recogniser.activityInfo.name = "com.example.voice.Recognise";
		// Registering a resolver makes the speech intent resolve, so the next tap launches it for
		// a result.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recogniser);
		AppDriver.tap(root, "voiceInput");
		ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(Arrays.asList("李宁", "里宁")));
		// Counted before the result arrives, so the last assert shows that picking a result raises
		// no toast.
		int toasts = ShadowToast.shownToastCount();
		shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, heard);
		AppDriver.settle();
		// The recognised phrases are offered in a dialog list, one row per result.
		AdapterView<?> results = dialogList(R.id.share_list);
		assertEquals(2, results.getAdapter().getCount());
		AppDriver.item(results, 0);
		// The pick is written into the search page's own keyword field before the search runs.
		View search = MainActivity.mFactory.createHandler(8).mConvertView;
		assertEquals("李宁", ((EditText) search.findViewById(R.id.keywordInput)).getText().toString());
		assertList(root, "李宁", filter("李宁", "", ""), null);
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void searchHistoryStartsAgainAfterMoreThanTwentyKeywords() {
		View root = start();
		AppDriver.tap(root, "linear_search");
		// Twenty-one different keywords, one more than twenty, after which the history is expected
		// to be empty.
		for (int i = 1; i <= 21; i++) {
			type(root, "keywordInput", "无此鞋" + i);
			AppDriver.tap(root, "search");
		}
		// Leaving and reopening the search page rebuilds it, so the history list is read afresh.
		AppDriver.tap(root, "linear_home");
		AppDriver.tap(root, "linear_search");
		AdapterView<?> history = (AdapterView<?>) AppDriver.find(root, "search_history");
		assertEquals(0, history.getAdapter().getCount());
		type(root, "keywordInput", "无此鞋22");
		// The first search after the reset is then the only history entry.
		AppDriver.tap(root, "search");
		AppDriver.tap(root, "linear_home");
		AppDriver.tap(root, "linear_search");
		history = (AdapterView<?>) AppDriver.find(root, "search_history");
		assertEquals(Arrays.asList("无此鞋22"), names(history, R.id.text_history));
	}

	@Test
	public void homeSearchBoxOpensTheListAndTheQrButtonTheScanner() {
		View root = start();
		// The home box refuses blank input too, and the home page (-1) stays.
		type(root, "home_keywordInput", "  ");
		AppDriver.tap(root, "home_search_image");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_input_keyword), toast());
		assertEquals(-1, AppDriver.currentHandlerId());
		type(root, "home_keywordInput", "篮球鞋");
		AppDriver.tap(root, "home_search_image");
		assertList(root, "篮球鞋", filter("篮球鞋", "", ""), null);
		AppDriver.tap(root, "backimage");
		assertEquals(-1, AppDriver.currentHandlerId());
		AppDriver.tap(root, "sao_yi_sao");
		// The QR button launches ScanActivity, which startNext finds among the started intents.
		assertNotNull(AppDriver.startNext(org.zensalor.tools.qr.ScanActivity.class));
	}

	@Test
	public void categoryRowsFillTheRightPaneAndFailureShowsTheFailView() {
		View root = start();
		AppDriver.tap(root, "linear_cate");
		// Handler 1 is the category page. Its left column lists the top rows in a fixed order, and
		// the right pane opens on the subcategories of cateid 15.
		assertEquals(1, AppDriver.currentHandlerId());
		AdapterView<?> left = (AdapterView<?>) AppDriver.find(root, "search_lv");
		assertEquals(Arrays.asList("运动鞋", "男鞋", "童鞋", "户外鞋", "运动配件", "女鞋", "品牌馆"), names(left, R.id.category_tv));
		assertEquals(cateNames("15"), names((AdapterView<?>) AppDriver.find(root, "reclassify_list"), R.id.cate_item_title));

		// Row 1 shows the subcategories of cateid 55. Tapping one opens a list filtered by its id
		// and titled with its name.
		AppDriver.item(left, 1);
		AdapterView<?> sub = (AdapterView<?>) AppDriver.find(root, "reclassify_list");
		assertEquals(cateNames("55"), names(sub, R.id.cate_item_title));
		ProductType first = GetBeanForWebService.GetCategoryListByCateId("55").ProCateList.get(0);
		AppDriver.item(sub, 0);
		assertList(root, first.name, filter("", first.id, ""), null);
		AppDriver.tap(root, "backimage");
		assertEquals(1, AppDriver.currentHandlerId());

		// Row 2 shows a product grid (pane 32) for category 57 instead of subcategories, and a
		// grid tap opens that product's detail.
		AppDriver.item(left, 2);
		assertEquals(32, paneHandler());
		AdapterView<?> children = (AdapterView<?>) AppDriver.find(root, "grid_list");
		ProductListBean kids = GetBeanForWebService.getProductListForWebService(filter("", "57", ""), 0, null);
		assertEquals(kids.productList.get(1).name, names(children, R.id.cate_item_title).get(1));
		AppDriver.item(children, 1);
		assertEquals(kids.productList.get(1).id, detailShown());
		// Going back to row 1 brings the subcategory list back after the grid.
		AppDriver.item(left, 1);
		assertEquals(cateNames("55"), names((AdapterView<?>) AppDriver.find(root, "reclassify_list"), R.id.cate_item_title));

		// Row 6 is the brand hall (pane 13). Its first icon stands for the last brand the server
		// lists, and its list is titled name/ename and filtered by brand id.
		AppDriver.item(left, 6);
		assertEquals(13, paneHandler());
		List<Brand> brands = GetBeanForWebService.getBrandListForWebService().brandList;
		Brand last = brands.get(brands.size() - 1);
		AdapterView<?> hall = (AdapterView<?>) AppDriver.find(root, "brand_list");
		AppDriver.tap(hall.getAdapter().getView(0, null, hall).findViewById(R.id.icon1));
		assertList(root, last.name + "/" + last.ename, filter("", "", last.id), null);
		AppDriver.tap(root, "backimage");

		// Row 3 tapped while the server is unreachable gives the load-failed toast and the failure
		// pane (33).
		AppDriver.offline(() -> AppDriver.item((AdapterView<?>) AppDriver.find(root, "search_lv"), 3));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.load_fail), toast());
		assertEquals(33, paneHandler());

		// The home page's shortcuts open their row.
		AppDriver.tap(root, "linear_home");
		// This home shortcut opens the category page on the subcategories of cateid 105, and
		// shose_child opens the grid pane.
		AppDriver.tap(root, "girl_shose");
		assertEquals(1, AppDriver.currentHandlerId());
		assertEquals(cateNames("105"), names((AdapterView<?>) AppDriver.find(root, "reclassify_list"), R.id.cate_item_title));
		AppDriver.tap(root, "linear_home");
		AppDriver.tap(root, "shose_child");
		assertEquals(32, paneHandler());
	}

	@Test
	public void aHomeShortcutOpensItsRowOnTheFirstVisitToo() {
		View root = start();
		AppDriver.tap(root, "shose_child");
		// Even before the category page has been built, the shortcut lands on the grid pane
		// showing category 57's products.
		assertEquals(1, AppDriver.currentHandlerId());
		assertEquals(32, paneHandler());
		ProductListBean kids = GetBeanForWebService.getProductListForWebService(filter("", "57", ""), 0, null);
		assertEquals(kids.productList.get(0).name,
				names((AdapterView<?>) AppDriver.find(root, "grid_list"), R.id.cate_item_title).get(0));
	}

	@Test
	public void productListSortsSwitchesPagesToTheEndAndOpensADetail() {
		View root = start();
		// Only an empty filter gives more than one page here, and the search boxes refuse an empty
		// keyword, so the list opens with the server's whole first page as the app's searches open it.
		Filter all = filter("", "", "");
		ProductListBean everything = GetBeanForWebService.getProductListForWebService(all, 0, null);
		// The list handler is put in place by hand: the container is cleared, handler 2 gets the
		// first page as its tag, and its view is added.
		MainActivity.removeContainerView();
		com.calnodor.www.handler.BaseHandler list2 = MainActivity.mFactory.createHandler(2);
		list2.setPreviousView(0);
		list2.tag = GetBeanForWebService.getProductListForWebService(all, 0, null);
		MainActivity.mContainerView.setVisibility(View.VISIBLE);
		MainActivity.mContainerView.addView(list2.getConvertView());
		AppDriver.settle();
		assertList(root, "", all, null);
		AdapterView<?> list = (AdapterView<?>) AppDriver.find(root, "product_list");
		// Selecting the last row reaches the footer, which makes the list load the next page.
		list.setSelection(list.getAdapter().getCount() - 1);
		AppDriver.settle();
		List<String> pages = ids(everything);
		pages.addAll(ids(GetBeanForWebService.getProductListForWebService(all, 1, null)));
		// The two pages together hold exactly the count the server reports, so page 1 is the last
		// one and the app says so in a toast.
		assertEquals(Integer.parseInt(everything.code), pages.size());
		assertEquals(pages, shown(root, "product_list"));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.productlist_is_last), toast());

		list.setSelection(0);
		// product_price appears twice: the first tap is expected to sort by rising price, the
		// second by falling price.
		String[][] sorts = { { "product_price", ProductListBean.PRICE_UP }, { "product_price", ProductListBean.PRICE_DOWN },
				{ "product_scale", ProductListBean.DISCOUNT }, { "product_count", ProductListBean.SALESVOLUMN } };
		for (String[] sort : sorts) {
			AppDriver.tap(root, sort[0]);
			List<String> page = ids(GetBeanForWebService.getProductListForWebService(all, 0, sort[1]));
			// Only the leading rows are compared, since the list may hold more than one page.
			assertEquals(sort[1], page, shown(root, "product_list").subList(0, page.size()));
		}
		AppDriver.tap(root, "switch_show");
		// After the switch, the button offers the list view, and the grid is compared with the
		// whole first page in PRICE_UP order.
		assertEquals("列表", text(root, "switch_show"));
		List<String> grid = shown(root, "product_grid");
		assertEquals(ids(GetBeanForWebService.getProductListForWebService(all, 0, ProductListBean.PRICE_UP)), grid);
		// Grid position 2 opens the detail of the third product shown.
		AppDriver.item((AdapterView<?>) AppDriver.find(root, "product_grid"), 2);
		assertEquals(grid.get(2), detailShown());
	}

	private static ProFilterActivity openFilter(View root) {
		// The filter screen opens as its own activity, which startNext finds.
		AppDriver.tap(root, "filter_but");
		return AppDriver.startNext(ProFilterActivity.class);
	}

	/** Taps the filter screen's OK; it closes, and MainActivity under it resumes as on a device. */
	private static void ok(ProFilterActivity screen) {
		AppDriver.tap(screen.getWindow().getDecorView(), "ok");
		// isFinishing shows that OK closed the screen.
		assertTrue(screen.isFinishing());
		// Robolectric does not resume the activity below on its own. The filtered list appears
		// only after this resume, as the asserts after each ok call rely on.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume((MainActivity) MainActivity.mContext);
		AppDriver.settle();
	}

	@Test
	public void filterScreenNarrowsTheSpecialOffersAndKeepsTheChoice() {
		View root = start();
		// The special-offer tile opens the list of products with isspecial set, titled 特卖.
		AppDriver.tap(root, "temai");
		Filter special = new Filter();
		special.setIsspecial(true);
		assertList(root, "特卖", special, null);
		String title = RuntimeEnvironment.getApplication().getString(R.string.filter);

		// Category (offered for the special offers), sex "all" after "women", price range.
		ProFilterActivity screen = openFilter(root);
		View f = screen.getWindow().getDecorView();
		AppDriver.tap(f, "cate_layout");
		Dialog types = ShadowDialog.getLatestDialog();
		// A failed load of the first category row closes the dialog. The same dialog's list is
		// then tapped again with the server back.
		AppDriver.offline(() -> AppDriver.item((AdapterView<?>) types.findViewById(R.id.first_cate_id), 0));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		AppDriver.item((AdapterView<?>) types.findViewById(R.id.first_cate_id), 0);
		// The picked subcategory name is expected in the filter as the keyword, not as cateid (see
		// chosen below).
		pick((AdapterView<?>) types.findViewById(R.id.cate_id), "跑步鞋");
		assertEquals("跑步鞋", text(f, "cate_tv"));
		// radio2 then radio0: women first, then back to all, so no sex is sent.
		screen.findViewById(R.id.radio2).performClick();
		screen.findViewById(R.id.radio0).performClick();
		AppDriver.tap(f, "priceLinear");
		pick(dialogList(R.id.filter_branelist), "0-199元");
		ok(screen);
		Filter chosen = special.clone();
		chosen.setKeyword("跑步鞋");
		// The row 0-199元 becomes pricestart 0 and priceend 199.
		chosen.setPricestart("0");
		chosen.setPriceend("199");
		assertList(root, title, chosen, null);
		// Both of these ids must be among the results.
		assertTrue(shown(root, "product_list").containsAll(Arrays.asList("3501", "3503")));
		AppDriver.tap(root, "backimage");
		assertList(root, "特卖", special, null);

		// Women, brand, size and a price range nothing matches: the list stays as it was.
		screen = openFilter(root);
		f = screen.getWindow().getDecorView();
		screen.findViewById(R.id.radio2).performClick();
		AppDriver.tap(f, "brandLinear");
		pick(dialogList(R.id.filter_branelist), "361/361度");
		AppDriver.tap(f, "sizeLinear");
		pick(dialogList(R.id.filter_size_grid), "36");
		AppDriver.tap(f, "priceLinear");
		// No product matches this mix, so the app toasts load_null and keeps the special list.
		pick(dialogList(R.id.filter_branelist), "200-399元");
		ok(screen);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.load_null), toast());
		assertList(root, "特卖", special, null);

		// The saved choice shows again and applies as shown: nothing matches.
		screen = openFilter(root);
		f = screen.getWindow().getDecorView();
		// The filter screen shows the last choice again.
		assertEquals("200-399元", text(f, "price_space"));
		assertEquals("361/361度", text(f, "brand_name"));
		// Cleared so that the toast below can only come from this OK.
		ShadowToast.reset();
		ok(screen);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.load_null), toast());
		assertList(root, "特卖", special, null);

		// Any price now.
		screen = openFilter(root);
		f = screen.getWindow().getDecorView();
		AppDriver.tap(f, "priceLinear");
		// filter_null is the any-price row.
		pick(dialogList(R.id.filter_branelist), RuntimeEnvironment.getApplication().getString(R.string.filter_null));
		screen.findViewById(R.id.radio2).performClick();
		AppDriver.tap(f, "brandLinear");
		pick(dialogList(R.id.filter_branelist), "361/361度");
		AppDriver.tap(f, "sizeLinear");
		pick(dialogList(R.id.filter_size_grid), "36");
		ok(screen);
		chosen = special.clone();
		// Women sends sex 女. The picked brand row maps to brand id 33 and the size row to sizeid
		// 36, which leaves product 3503 alone.
		chosen.setSex("女");
		chosen.setBrandid("33");
		chosen.setSizeid("36");
		assertList(root, title, chosen, null);
		assertEquals(Arrays.asList("3503"), shown(root, "product_list"));
		// Two backs: first to the special list, then home.
		AppDriver.tap(root, "backimage");
		AppDriver.tap(root, "backimage");

		// The back key from a filter result gives the list its title back too; a later list
		// without a special title keeps its own after the filter.
		AppDriver.tap(root, "temai");
		ok(openFilter(root));
		assertList(root, title, special, null);
		MainActivity main = (MainActivity) MainActivity.mContext;
		// Sent straight to MainActivity's onKeyDown and then settled.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppDriver.settle();
		assertList(root, "特卖", special, null);
		AppDriver.tap(root, "backimage");
		type(root, "home_keywordInput", "篮球鞋");
		AppDriver.tap(root, "home_search_image");
		ok(openFilter(root));
		// Filtering a keyword list retitles it, and back restores the keyword title rather than
		// 特卖.
		assertList(root, title, filter("篮球鞋", "", ""), null);
		AppDriver.tap(root, "backimage");
		assertList(root, "篮球鞋", filter("篮球鞋", "", ""), null);
	}

	@Test
	public void homeSectionsOpenTheirListsAndTheOffersCountDown() throws Exception {
		View root = start();
		ComSpecialProduct offer = GetBeanForWebService.getComSpecialListForWebService(6, 1, 4).productList.get(0);
		// EndTime is parsed in the default time zone as yyyy:MM:dd:HH:mm:ss. left is the time to
		// the offer's end in ms.
		long left = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss").parse(offer.EndTime).getTime() - System.currentTimeMillis();
		// The countdown shows minutes and seconds only, read here as seconds.
		long shown = Long.parseLong(text(root, "mins")) * 60 + Long.parseLong(text(root, "miao"));
		// Hours are not shown, so only the value modulo an hour is compared, allowing a minute
		// either way. For example, left 7265 s and shown 65 s give off 0.
		long off = Math.floorMod(left / 1000 - shown, 3600);
		assertTrue(shown + " vs " + left, off < 60 || off > 3540);
		// Five seconds of main-looper time let the countdown's ticks run.
		ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
		long later = Long.parseLong(text(root, "mins")) * 60 + Long.parseLong(text(root, "miao"));
		// floorMod handles the wrap past zero: shown 3 s and later 3598 s give floorMod(-3595,
		// 3600) = 5.
		assertEquals(5, Math.floorMod(shown - later, 3600));
		AppDriver.tap(root, "home_special_pro1");
		assertEquals(offer.CommodityID, detailShown());

		Filter special = new Filter();
		special.setIsspecial(true);
		Filter basketball = filter("", "17", "");
		Filter antaClearance = filter("", "", "66");
		antaClearance.setIsspecial(true);
		// Each home tile, with the title and filter its list must have. The home page is reopened
		// before every tap.
		Object[][] tiles = { { "temai", "特卖", special }, { "home_1f", "篮球鞋", basketball },
				{ "home_p2f", "跑步鞋", filter("", "16", "") }, { "anta_clean", "安踏清仓", antaClearance } };
		for (Object[] tile : tiles) {
			AppDriver.tap(root, "linear_home");
			AppDriver.tap(root, (String) tile[0]);
			assertList(root, (String) tile[1], (Filter) tile[2], null);
		}
		AppDriver.tap(root, "linear_home");
		List<Brand> brands = GetBeanForWebService.getBrandListForWebService().brandList;
		Brand last = brands.get(brands.size() - 1);
		android.view.ViewGroup row = (android.view.ViewGroup) AppDriver.find(root, "rec_brand_linear");
		// The recommended-brand row has one child per brand, and its first child stands for the
		// last brand listed.
		assertEquals(brands.size(), row.getChildCount());
		AppDriver.tap(row.getChildAt(0));
		assertList(root, last.name + "/" + last.ename, filter("", "", last.id), null);
		AppDriver.tap(root, "linear_home");
		AppDriver.tap(root, "isnew_relative3");
		// isnew_relative3 opens the third basketball product, and single_product2 opens the second
		// special offer.
		assertEquals(GetBeanForWebService.getProductListForWebService(basketball, 0, null).productList.get(2).id, detailShown());
		AppDriver.tap(root, "single_product2");
		assertEquals(GetBeanForWebService.getProductListForWebService(special, 0, null).productList.get(1).id, detailShown());
	}

	@Test
	public void campaignBannerOpensItsProductsAndATapTheDetail() {
		View root = start();
		TopSales banner = GetBeanForWebService.getTopSalesListForWebService().topSalesList.get(0);
		// The test needs the first banner to have target 1, which opens handler 22.
		assertEquals(1, banner.target);
		AppDriver.tap(root, "imageView0");
		assertEquals(22, AppDriver.currentHandlerId());
		assertEquals(banner.title, text(root, "title"));
		List<String> names = new ArrayList<String>();
		for (SalesProduct p : GetBeanForWebService.getSalesProductForWebService(banner.id).salesProduct) {
			names.add(p.name);
		}
		AdapterView<?> list = (AdapterView<?>) AppDriver.find(root, "scaleList");
		// The list shows the banner's sales products by name, in server order.
		assertEquals(names, names(list, R.id.textView1));
		AppDriver.item(list, 1);
		assertEquals(GetBeanForWebService.getSalesProductForWebService(banner.id).salesProduct.get(1).id, detailShown());
	}

	@Test
	public void reviewsLoadMoreAgainAfterAFailedPage() {
		AppDriver.useServer();
		// Logs in as a newly registered user whose name carries a nanoTime suffix, so repeated
		// runs rarely reuse a name.
		BaseApp.mLoginBean = GetBeanForWebService.getLoginAndRegisterForWebService("eve" + System.nanoTime() % 1000000, "secret1", false);
		String id = GetBeanForWebService.getComSpecialListForWebService(6, 1, 4).productList.get(0).CommodityID;
		// Eleven reviews with grades cycling from 0.0 to 5.0, so at least one more review exists
		// than fits in a page of 10.
		for (int g = 0; g < 11; g++) {
			assertTrue(GetBeanForWebService.getCommitProductEvaBean(id, g % 6 + ".0", "评价" + g).isAccess());
		}
		// total may also count reviews left by earlier runs on the same server.
		int total = GetBeanForWebService.getProductEvaluationBean(id, 0, 10).total;
		View root = start();
		AppDriver.tap(root, "home_special_pro1");
		ProductDeatilActivity detail = AppDriver.startNext(ProductDeatilActivity.class);
		AppDriver.tap(detail.getWindow().getDecorView(), "pro_eve_detail");
		View eve = AppDriver.startNext(ProAttrActivity.class).getWindow().getDecorView();
		AdapterView<?> all = (AdapterView<?>) AppDriver.find(eve, "eve_list");
		// The first page of 10 plus the more-button footer.
		assertEquals(10 + 1, all.getCount());
		View more = AppDriver.find(all.getAdapter().getView(10, null, all), "more_button");
		// A failed load shows load_fail and adds no rows.
		AppDriver.offline(() -> AppDriver.tap(more));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.load_fail), toast());
		assertEquals(10 + 1, all.getCount());
		AppDriver.tap(more);
		// A second tap with the server back adds the next page of up to 10: total 11 gives 12
		// rows, and total 35 gives 21.
		assertEquals(Math.min(total, 20) + 1, all.getCount());
	}
}
