/*
 * Exercises the data layer without screens, under Robolectric: how BaseApp restores a saved login
 * when the app starts, what a call to an unreachable server returns, and whether the product-list
 * parser, the browsing-history XML round trip and the search filter's XML keep their values.
 * BaseApp.mLoginBean is static, so it is cleared before every test to keep a login from leaking
 * between tests.
 */
package com.calnodor.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.util.Xml;

import com.calnodor.www.XMLPullService.PullProductService;
import com.calnodor.www.bean.BrowserHistoryListBean;
import com.calnodor.www.bean.ProductListBean;
import com.calnodor.www.databasebean.BrowserHistory;
import com.calnodor.www.webservice.Filter;
import com.calnodor.www.webservice.GetBeanForWebService;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	@Before
	public void loggedOut() {
		BaseApp.mLoginBean = null;
	}

	@Test
	public void baseAppRestoresOnlyASavedLoginWhoseStateIsTrue() {
		BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
		assertNotNull(BaseApp.shared);
		// Turns keeping the login on, then stores a login reply whose state is true. onCreate is
		// called directly so that it reads that stored reply again and fills mLoginBean from it.
		BaseApp.shared.isSaveLoadingStatus(true);
		BaseApp.shared.setLoadingStatus("<result><state>true</state><usrid>7</usrid><username>lily</username></result>");
		app.onCreate();
		assertEquals("lily", BaseApp.mLoginBean.username);
		assertEquals("7", BaseApp.mLoginBean.usrid);

		BaseApp.mLoginBean = null;
		// A reply whose state is false is not restored. The stored value then reads back empty
		// instead of the default "kept", so start-up also wipes the rejected reply.
		BaseApp.shared.setLoadingStatus("<result><state>false</state><username>lily</username></result>");
		app.onCreate();
		assertNull(BaseApp.mLoginBean);
		assertEquals("", BaseApp.shared.getSharedStringData("loding_success_xml", "kept"));
	}

	@Test
	public void aCallThatGetsNoReplyGivesNull() throws Exception {
		int closedPort;
		// Port 0 lets the system pick a free port. Closing the socket right away leaves a port
		// that nothing listens on, so the connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		// Points the app's calls at the closed port. The product-list call must then return null
		// instead of throwing.
		System.setProperty("shop.server", "http://127.0.0.1:" + closedPort);
		assertNull(GetBeanForWebService.getProductListForWebService(new Filter(), 0, null));
	}

	@Test
	public void productListParserKeepsTheTotalAndTheItems() throws Exception {
		// code says 45 while only two items follow. This shows the parser keeps the server's total
		// as given and does not count the items.
		String xml = "<result><state>true</state><code>45</code>"
				+ "<item><id>3501</id><name>跑鞋</name><price>199.00</price><sales>12</sales><isnew>1</isnew></item>"
				+ "<item><id>3502</id><name>篮球鞋</name><price>299.00</price><sales>3</sales></item></result>";
		ProductListBean bean = new PullProductService().getProduct(
				new ByteArrayInputStream(xml.getBytes("UTF-8")), "up", new Filter(), 20, 0);
		assertEquals("45", bean.code);
		assertEquals(2, bean.productList.size());
		assertEquals("3501", bean.productList.get(0).id);
		// sales and isnew are parsed to ints, but price stays a string, trailing zeros included.
		assertEquals(12, bean.productList.get(0).sales);
		assertEquals(1, bean.productList.get(0).isnew);
		assertEquals("299.00", bean.productList.get(1).price);
	}

	@Test
	public void browsingHistoryReadsBackTitlesWithMarkup() {
		BrowserHistoryListBean list = new BrowserHistoryListBean();
		// The title and the image URL contain <, > and &. They must come back unchanged from
		// parseXML and the parse back, so the writer has to escape them.
		list.browserHistoryList.add(new BrowserHistory("3501", "安踏 <新款> 跑鞋 & 袜", 199f, "http://img.example/a.png?w=1&h=2"));
		BrowserHistoryListBean back = GetBeanForWebService.getBrowserHistoryListBean(list.parseXML());
		assertEquals(1, back.browserHistoryList.size());
		assertEquals("安踏 <新款> 跑鞋 & 袜", back.browserHistoryList.get(0).title);
		assertEquals("http://img.example/a.png?w=1&h=2", back.browserHistoryList.get(0).url);
	}

	@Test
	public void aSearchFilterKeepsAKeywordWithMarkupAsText() throws Exception {
		Filter filter = new Filter();
		// The keyword contains & and markup. A real pull parser reading getFilter's output must
		// get it back as one text value, which proves it was escaped and not emitted as tags.
		filter.setKeyword("R&B <童鞋>");
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(filter.getFilter()));
		String keyword = null;
		// Walks the whole document and keeps the text of the last keyword element. If there is
		// none, keyword stays null and the assertion fails.
		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("keyword")) {
				keyword = parser.nextText();
			}
		}
		assertEquals("R&B <童鞋>", keyword);
	}
}
