package com.calnodor.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.calnodor.www.XMLPullService.PullProductService;
import com.calnodor.www.bean.ProductListBean;
import com.calnodor.www.webservice.Filter;
import com.calnodor.www.webservice.GetBeanForWebService;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		BaseApp.shared.isSaveLoadingStatus(true);
		BaseApp.shared.setLoadingStatus("<result><state>true</state><usrid>7</usrid><username>lily</username></result>");
		app.onCreate();
		assertEquals("lily", BaseApp.mLoginBean.username);
		assertEquals("7", BaseApp.mLoginBean.usrid);

		BaseApp.mLoginBean = null;
		BaseApp.shared.setLoadingStatus("<result><state>false</state><username>lily</username></result>");
		app.onCreate();
		assertNull(BaseApp.mLoginBean);
		assertEquals("", BaseApp.shared.getSharedStringData("loding_success_xml", "kept"));
	}

	@Test
	public void aCallThatGetsNoReplyGivesNull() throws Exception {
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		System.setProperty("shop.server", "http://127.0.0.1:" + closedPort);
		assertNull(GetBeanForWebService.getProductListForWebService(new Filter(), 0, null));
	}

	@Test
	public void productListParserKeepsTheTotalAndTheItems() throws Exception {
		String xml = "<result><state>true</state><code>45</code>"
				+ "<item><id>3501</id><name>跑鞋</name><price>199.00</price><sales>12</sales><isnew>1</isnew></item>"
				+ "<item><id>3502</id><name>篮球鞋</name><price>299.00</price><sales>3</sales></item></result>";
		ProductListBean bean = new PullProductService().getProduct(
				new ByteArrayInputStream(xml.getBytes("UTF-8")), "up", new Filter(), 20, 0);
		assertEquals("45", bean.code);
		assertEquals(2, bean.productList.size());
		assertEquals("3501", bean.productList.get(0).id);
		assertEquals(12, bean.productList.get(0).sales);
		assertEquals(1, bean.productList.get(0).isnew);
		assertEquals("299.00", bean.productList.get(1).price);
	}
}
