/*
 * Robolectric tests that start the app's screens against a local HTTP server reached through
 * AppDriver, and check the home page, the first-run guide, the image viewer, the network check and
 * the carousel. Some tests put relay in front of that server to rewrite or fail chosen SOAP
 * replies, then call startThroughRelay so the app talks only to the relay. State crosses tests
 * through the static BaseApp.mLoginBean, the shop.server system property and the default
 * uncaught-exception handler, so each test sets what it needs and the finally blocks stop servers
 * and restore the handler.
 */
package com.calnodor.www;

import static com.calnodor.www.AppDriver.text;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calnodor.www.animationview.AnimationView;
import com.calnodor.www.animationview.OnItemChangeListener;
import com.calnodor.www.bean.CommoditySpecialListBean;
import com.calnodor.www.fragment.BannerHomeFragmentUp;
import com.calnodor.www.guide.GuideActivity;
import com.calnodor.www.webservice.GetBeanForWebService;
import com.calnodor.www.webservice.WebImageService;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Drains the application's queue of started-activity intents, dropping any that are not for
	 * GuideActivity, and returns the first guide intent or null once the queue is empty. Each
	 * intent is consumed, so a second call sees only activities started after the first call.
	 */
	private static Intent nextGuide() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null
					&& intent.getComponent().getClassName().equals(GuideActivity.class.getName())) {
				return intent;
			}
		}
		return null;
	}

	/** Every item element of a reply, escaped or not. */
	private static final String ITEMS = "(?s)(&lt;|<)item(&gt;|>).*?(&lt;|<)/item(&gt;|>)";

	/**
	 * Puts a relay in front of the shop server stand-in and points the app at it: each SOAP reply
	 * becomes edit(request, reply), and a null from edit fails the call (HTTP 500).
	 */
	private static HttpServer relay(BiFunction<String, String, String> edit) throws IOException {
		// The upstream address is taken once, before shop.server is pointed at the relay further
		// down, and every forwarded request is built from it plus the incoming URI.
		String target = AppDriver.useServer().baseUrl();
		// Port 0 lets the system pick a free loopback port, which is read back when shop.server is
		// set; a backlog of 0 asks for the system default.
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", ex -> {
			// The whole body is read first so the same bytes can be forwarded and also handed to
			// edit as the request text.
			byte[] request = ex.getRequestBody().readAllBytes();
			HttpURLConnection c = (HttpURLConnection) new URL(target + ex.getRequestURI()).openConnection();
			c.setRequestMethod(ex.getRequestMethod());
			ex.getRequestHeaders().forEach((k, v) -> {
				// Host and Content-length are left for HttpURLConnection to set, since they must
				// match the new target and the body actually written; only the first value of each
				// other header is copied.
				if (!k.equalsIgnoreCase("Host") && !k.equalsIgnoreCase("Content-length")) {
					c.setRequestProperty(k, v.get(0));
				}
			});
			// Output is enabled only when there is a body to send, because writing a body requires
			// doOutput.
			if (request.length > 0) {
				c.setDoOutput(true);
				c.getOutputStream().write(request);
			}
			// For a status of 400 or more, getInputStream throws, so the error stream is read
			// instead, and a fault body still passes through edit.
			InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			String reply = edit.apply(new String(request, UTF_8), new String(in.readAllBytes(), UTF_8));
			byte[] out = reply == null ? new byte[0] : reply.getBytes(UTF_8);
			ex.getResponseHeaders().set("Content-Type", c.getContentType());
			// A null from edit becomes status 500 with no body; otherwise the upstream status is
			// kept. A length of -1 tells HttpServer no body follows, so an empty reply such as ""
			// is sent bodiless with the upstream status.
			ex.sendResponseHeaders(reply == null ? 500 : c.getResponseCode(), out.length == 0 ? -1 : out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		http.start();
		// From here on, every app request goes through the relay until a test points shop.server
		// elsewhere.
		System.setProperty("shop.server", "http://127.0.0.1:" + http.getAddress().getPort());
		return http;
	}

	/** Starts MainActivity (logged out) against whatever shop.server now names. */
	private static MainActivity startThroughRelay() {
		// The login bean is static, so it is cleared explicitly to start logged out whatever an
		// earlier test left there.
		BaseApp.mLoginBean = null;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Pending work is run before returning so callers see the loaded views.
		AppDriver.settle();
		return main;
	}

	/** A horizontal drag across the carousel, then waits until the carousel has moved on. */
	private static void swipe(AnimationView view, float fromX, float toX, List<Integer> moves) {
		// The wait below ends when the listener has recorded a new index or after five seconds,
		// whichever comes first.
		int before = moves.size();
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		for (int i = 1; i <= 12; i++) {
			// Twelve moves at evenly spaced x positions, one millisecond apart; for 400 to 100
			// each step is 25 pixels, so i = 1 gives 375 and i = 12 gives 100.
			view.onTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 12, 100, 0));
		}
		view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
		long deadline = System.currentTimeMillis() + 5000;
		while (moves.size() == before && System.currentTimeMillis() < deadline) {
			// Running the main looper lets posted animation steps execute, and the short sleep
			// lets time pass between runs.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// The interrupt flag is restored and the wait abandoned, leaving the caller's
				// assertions to report any missing move.
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	private static String[] paths(int n) {
		String[] paths = new String[n];
		for (int i = 0; i < n; i++) {
			// The paths name no real file, so only the number of entries matters; paths(3) gives
			// show0, show1 and show2.
			paths[i] = "/nonexistent/show" + i;
		}
		return paths;
	}

	@Test
	public void homePageShowsTheServersOffersAndTheTabsSwitchScreens() {
		MainActivity main = AppDriver.startMain();
		View root = main.getWindow().getDecorView();
		assertNull(AppDriver.find(root, "loading_view"));
		// The density the app stored at startup must equal the one the resources report.
		assertEquals(main.getResources().getDisplayMetrics().density, BaseApp.desity, 0f);

		// The same offer query is made directly so the names shown in the first and third slots
		// can be compared with the server's data.
		CommoditySpecialListBean offers = GetBeanForWebService.getComSpecialListForWebService(6, 1, 4);
		assertEquals(offers.productList.get(0).ProductName, text(root, "name1"));
		assertEquals(offers.productList.get(2).ProductName, text(root, "name3"));
		ViewGroup pager = (ViewGroup) AppDriver.find(root, "pager");
		// Each pager page must show a downloaded image rather than the default drawable, told
		// apart by bitmap width.
		int placeholder = ((BitmapDrawable) main.getResources().getDrawable(R.drawable.home_img_defaut)).getBitmap().getWidth();
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView page = (ImageView) pager.getChildAt(i).findViewById(R.id.imageView0);
			assertNotEquals(placeholder, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());
		}
		assertTrue(text(root, "specil_price1").startsWith("¥"));

		String[] tabs = { "linear_cate", "linear_search", "linear_shopcat", "linear_mine" };
		// Expected handler id for each tab, in the same order as tabs; the home tab returns it to
		// -1.
		int[] handlers = { 1, 8, 6, 10 };
		for (int i = 0; i < tabs.length; i++) {
			AppDriver.tap(root, tabs[i]);
			assertEquals(tabs[i], handlers[i], AppDriver.currentHandlerId());
		}
		AppDriver.tap(root, "linear_home");
		assertEquals(-1, AppDriver.currentHandlerId());
		assertNotNull(AppDriver.find(root, "home_special_pro1"));
	}

	@Test
	public void theGuideOpensOnTheFirstRunOnly() {
		// The first launch must open the guide; after that activity is destroyed, a second start
		// must open none, so the first-run mark has to persist between launches.
		AppDriver.useServer();
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		AppDriver.settle();
		assertNotNull(nextGuide());
		first.pause().stop().destroy();
		AppDriver.startMain();
		assertNull(nextGuide());
	}

	@Test
	public void theGuidesLastPageStillClosesItAfterTheScreenIsRecreated() {
		ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
		((ViewPager) guide.get().findViewById(R.id.pager)).setCurrentItem(2);
		AppDriver.settle();
		guide.recreate();
		AppDriver.settle();
		// This is the tag FragmentPagerAdapter gives the page at position 2, so the lookup finds
		// the fragment restored after recreation rather than one from before it.
		Fragment last = guide.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2");
		AppDriver.tap(last.getView().findViewById(R.id.guide_srcimage2));
		assertTrue(guide.get().isFinishing());
	}

	@Test
	public void theImageViewerDownloadsNoImageOnTheMainThread() throws IOException {
		// While the image server handles a request, it inspects the main thread's stack; a
		// WebImageService frame there means the download was made on the main thread. Every reply
		// is 404, so no image actually loads.
		Thread main = Looper.getMainLooper().getThread();
		AtomicBoolean onMain = new AtomicBoolean();
		HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		images.createContext("/", ex -> {
			for (StackTraceElement e : main.getStackTrace()) {
				if (e.getClassName().equals(WebImageService.class.getName())) {
					onMain.set(true);
				}
			}
			ex.sendResponseHeaders(404, -1);
			ex.close();
		});
		images.start();
		try {
			String base = "http://127.0.0.1:" + images.getAddress().getPort() + "/large";
			ArrayList<String> urls = new ArrayList<String>();
			urls.add(base + "1.png");
			urls.add(base + "2.png");
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPagerActivity.class)
					.putStringArrayListExtra("IMAGEURL", urls).putExtra("pos", 0);
			Robolectric.buildActivity(ViewPagerActivity.class, intent).setup();
			AppDriver.settle();
			assertFalse(onMain.get());
		} finally {
			images.stop(0);
		}
	}

	@Test
	public void theHomePageComesUpWithoutTopSales() throws IOException {
		// Only the GetIndexSaleProducts2 reply loses its items, so the home page gets an empty
		// top-sales list while every other call is untouched.
		HttpServer relay = relay((request, reply) -> request.contains("GetIndexSaleProducts2")
				? reply.replaceAll(ITEMS, "") : reply);
		// A background task that throws ends the app on a phone; here it only ends its thread.
		List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Uncaught exceptions from background threads are collected, and the previous handler is
		// restored in finally so other tests are unaffected.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			MainActivity main = startThroughRelay();
			View root = main.getWindow().getDecorView();
			assertNotNull(AppDriver.find(root, "home_special_pro1"));
			AppDriver.tap(AppDriver.find(root, "imageView0"));
			assertEquals(-1, AppDriver.currentHandlerId());
			// Comparing the list's text shows any collected throwables in the failure message.
			assertEquals("[]", crashes.toString());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
			relay.stop(0);
		}
	}

	@Test
	public void theHomePageComesUpWhenTheClearanceListFails() throws IOException {
		// The request is unescaped first so the match works whether the inner XML is sent escaped
		// or raw; the matching call gets a 500.
		HttpServer relay = relay((request, reply) -> request.replace("&lt;", "<").replace("&gt;", ">")
				.contains("<ishot>1</ishot>") ? null : reply);
		try {
			MainActivity main = startThroughRelay();
			assertNotNull(AppDriver.find(main.getWindow().getDecorView(), "home_special_pro1"));
			// The failure must surface as the load_fail toast while the rest of the page still
			// appears.
			assertEquals(main.getString(R.string.load_fail), AppDriver.toast());
		} finally {
			relay.stop(0);
		}
	}

	@Test
	public void theHomePageComesUpWithNoOfferRunning() throws IOException {
		HttpServer relay = relay((request, reply) -> request.contains("GetCommoditySpecialList")
				? reply.replaceAll(ITEMS, "") : reply);
		try {
			MainActivity main = startThroughRelay();
			View root = main.getWindow().getDecorView();
			// With no offer items the first offer slot must not be clickable, yet the
			// single-product section is still built.
			assertFalse(AppDriver.find(root, "home_special_pro1").isClickable());
			assertNotNull(AppDriver.find(root, "single_product1"));
		} finally {
			relay.stop(0);
		}
	}

	@Test
	public void theStartDialogClosesWhenTheBasketballListFails() throws IOException {
		HttpServer relay = relay((request, reply) -> request.replace("&lt;", "<").replace("&gt;", ">")
				.contains("<cateid>17</cateid>") ? null : reply);
		try {
			startThroughRelay();
			assertFalse(BannerHomeFragmentUp.mProgressDialog.isShowing());
		} finally {
			relay.stop(0);
		}
	}

	@Test
	public void aScanResultDoesNotCrashTheHomePage() {
		MainActivity main = AppDriver.startMain();
		AppDriver.tap(main.getWindow().getDecorView(), "sao_yi_sao");
		Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
		// The scanner's result is handed back under the result extra; the page must stay on the
		// home handler, -1.
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "6901234567892"));
		AppDriver.settle();
		assertEquals(-1, AppDriver.currentHandlerId());
	}

	@Test
	public void theHomePageSurvivesBeingRecreated() {
		AppDriver.useServer();
		BaseApp.mLoginBean = null;
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		AppDriver.settle();
		main.recreate();
		AppDriver.settle();
		View root = main.get().getWindow().getDecorView();
		assertNotNull(AppDriver.find(root, "home_special_pro1"));
		AppDriver.tap(AppDriver.find(root, "imageView0"));
		// After recreation the first pager image must still be tappable and lead to handler 22.
		assertEquals(22, AppDriver.currentHandlerId());
	}

	@Test
	public void aWapConnectionIsTakenForOne() {
		// A connected mobile network whose type name and extra info are set by reflection, since
		// newInstance takes neither; checkNet must report 1 for it.
		NetworkInfo wap = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wap, "mTypeName", "MOBILE");
		ReflectionHelpers.setField(wap, "mExtraInfo", "cmwap");
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wap);
		assertEquals(1, BaseApp.checkNet());
	}

	@Test
	public void theCarouselDrawsWhenMadeInCode() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A view built without attributes must draw onto an offscreen bitmap without throwing.
		new AnimationView(activity).draw(new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void theCarouselTakesASmallerImageSetAfterSwipes() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AnimationView view = new AnimationView(activity, Robolectric.buildAttributeSet().build());
		List<Integer> moves = new ArrayList<Integer>();
		view.setOnItemChangeListener(new OnItemChangeListener() {
			@Override
			public void OnChange(int index) {
				moves.add(index);
			}
		});
		// The image set is replaced after animation starts, and then replaced again with a shorter
		// one.
		view.startAnim();
		view.setResources(paths(7));
		view.setResources(paths(3));
		for (int i = 0; i < 5; i++) {
			swipe(view, 400, 100, moves);
		}
		// Five leftward drags must report indices 1 to 4 and then wrap to 0.
		assertEquals("[1, 2, 3, 4, 0]", moves.toString());
		view.setResources(paths(7));
		// With seven images again, a rightward drag from index 0 must wrap back to 6.
		swipe(view, 100, 400, moves);
		assertEquals(Integer.valueOf(6), moves.get(5));
		view.setResources(paths(5));
		swipe(view, 400, 100, moves);
		// After a switch to five images, the next reported index must lie inside the new set.
		assertTrue(moves.get(6) < 5);
	}
}
