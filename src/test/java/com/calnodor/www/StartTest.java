package com.calnodor.www;

import static com.calnodor.www.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calnodor.www.bean.CommoditySpecialListBean;
import com.calnodor.www.guide.GuideActivity;
import com.calnodor.www.webservice.GetBeanForWebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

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

	@Test
	public void homePageShowsTheServersOffersAndTheTabsSwitchScreens() {
		MainActivity main = AppDriver.startMain();
		View root = main.getWindow().getDecorView();
		assertNull(AppDriver.find(root, "loading_view"));

		CommoditySpecialListBean offers = GetBeanForWebService.getComSpecialListForWebService(6, 1, 4);
		assertEquals(offers.productList.get(0).ProductName, text(root, "name1"));
		assertEquals(offers.productList.get(2).ProductName, text(root, "name3"));
		ViewGroup pager = (ViewGroup) AppDriver.find(root, "pager");
		int placeholder = ((BitmapDrawable) main.getResources().getDrawable(R.drawable.home_img_defaut)).getBitmap().getWidth();
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView page = (ImageView) pager.getChildAt(i).findViewById(R.id.imageView0);
			assertNotEquals(placeholder, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());
		}
		assertTrue(text(root, "specil_price1").startsWith("¥"));

		String[] tabs = { "linear_cate", "linear_search", "linear_shopcat", "linear_mine" };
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
		AppDriver.useServer();
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		AppDriver.settle();
		assertNotNull(nextGuide());
		first.pause().stop().destroy();
		AppDriver.startMain();
		assertNull(nextGuide());
	}
}
