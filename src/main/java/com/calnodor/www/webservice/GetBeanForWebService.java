/*
 * Wraps each remote shop operation in a static method that turns Java arguments into an ordered
 * list of name/value maps, sends the list through one of the shared SOAP clients, and parses the
 * returned XML into a bean. Every networked method follows the same path: build the parameter
 * list, call getInfo with a bean's method name and SOAP action, compare the reply with the text
 * "false", then pass the reply bytes to a parser that comes from the shared PullServiceFactory and
 * is cast to its concrete class. A "false" reply, a parse error or an I/O error usually ends in a
 * null result. Exceptions are never rethrown and are logged only when Consts.DEBUG is set, so
 * callers must test the result for null. Two helpers parse strings the caller supplies instead of
 * calling the service, and the coupon lookup reads the shared cart in BaseApp to build an order
 * document.
 */
package com.calnodor.www.webservice;

import android.util.Log;

import com.calnodor.www.BaseApp;
import com.calnodor.www.Consts;
import com.calnodor.www.XMLPullService.PullAddAddressService;
import com.calnodor.www.XMLPullService.PullAddAdviceService;
import com.calnodor.www.XMLPullService.PullAddFavoriteService;
import com.calnodor.www.XMLPullService.PullAddOrderService;
import com.calnodor.www.XMLPullService.PullAddressService;
import com.calnodor.www.XMLPullService.PullAfficheService;
import com.calnodor.www.XMLPullService.PullAllCouponService;
import com.calnodor.www.XMLPullService.PullAppParmService;
import com.calnodor.www.XMLPullService.PullBindCouponService;
import com.calnodor.www.XMLPullService.PullBrandService;
import com.calnodor.www.XMLPullService.PullBrowserHistoryService;
import com.calnodor.www.XMLPullService.PullCancelFavoriteService;
import com.calnodor.www.XMLPullService.PullCancelUsrOrderByIDService;
import com.calnodor.www.XMLPullService.PullCartCheckService;
import com.calnodor.www.XMLPullService.PullComSpecialListService;
import com.calnodor.www.XMLPullService.PullDelAddressService;
import com.calnodor.www.XMLPullService.PullEvaResultService;
import com.calnodor.www.XMLPullService.PullFavoriteService;
import com.calnodor.www.XMLPullService.PullLoginService;
import com.calnodor.www.XMLPullService.PullModifyAddressService;
import com.calnodor.www.XMLPullService.PullModifyPasswordService;
import com.calnodor.www.XMLPullService.PullOrderClassNumService;
import com.calnodor.www.XMLPullService.PullOrderCouponService;
import com.calnodor.www.XMLPullService.PullPlayGameBeanService;
import com.calnodor.www.XMLPullService.PullPlayGameInfoBeanService;
import com.calnodor.www.XMLPullService.PullPlayGameLogBeanService;
import com.calnodor.www.XMLPullService.PullProductDetailService;
import com.calnodor.www.XMLPullService.PullProductEvaluationService;
import com.calnodor.www.XMLPullService.PullProductPicDetailService;
import com.calnodor.www.XMLPullService.PullProductService;
import com.calnodor.www.XMLPullService.PullReceiveAddressService;
import com.calnodor.www.XMLPullService.PullRecommendBySMSService;
import com.calnodor.www.XMLPullService.PullSalesProductService;
import com.calnodor.www.XMLPullService.PullSearchConditonService;
import com.calnodor.www.XMLPullService.PullServiceFactory;
import com.calnodor.www.XMLPullService.PullShoppingCartService;
import com.calnodor.www.XMLPullService.PullStockByStockIDService;
import com.calnodor.www.XMLPullService.PullTopSalesService;
import com.calnodor.www.XMLPullService.PullUsrOrderByIDService;
import com.calnodor.www.XMLPullService.PullUsrOrderService;
import com.calnodor.www.XMLPullService.pullGetCategoryListByCateIdService;
import com.calnodor.www.XMLPullService.pullSendCodeService;
import com.calnodor.www.XMLPullService.pullUpdatePasswordService;
import com.calnodor.www.bean.AddAddressBean;
import com.calnodor.www.bean.AddAdviceBean;
import com.calnodor.www.bean.AddFavoriteBean;
import com.calnodor.www.bean.AddOrderBean;
import com.calnodor.www.bean.AddressListBean;
import com.calnodor.www.bean.AfficheListBean;
import com.calnodor.www.bean.AllCouponListBean;
import com.calnodor.www.bean.AppParmBean;
import com.calnodor.www.bean.BindCouponBean;
import com.calnodor.www.bean.BrandListBean;
import com.calnodor.www.bean.BrowserHistoryListBean;
import com.calnodor.www.bean.CancelFavoriteBean;
import com.calnodor.www.bean.CancelUsrOrderByIDBean;
import com.calnodor.www.bean.CartCheckListBean;
import com.calnodor.www.bean.CommitProductEvaBean;
import com.calnodor.www.bean.CommoditySpecialListBean;
import com.calnodor.www.bean.DelAddressBean;
import com.calnodor.www.bean.FavoriteListBean;
import com.calnodor.www.bean.GetCategoryListByCateIdBean;
import com.calnodor.www.bean.LoginAndRegisterBean;
import com.calnodor.www.bean.ModifyAddressBean;
import com.calnodor.www.bean.ModifyPasswordBean;
import com.calnodor.www.bean.OrderClassNumberBean;
import com.calnodor.www.bean.OrderCouponListBean;
import com.calnodor.www.bean.PlayGameCouponBean;
import com.calnodor.www.bean.PlayGameInfoBean;
import com.calnodor.www.bean.PlayGameLogBean;
import com.calnodor.www.bean.PlayGameReceiveAddressBean;
import com.calnodor.www.bean.ProductDetailListBean;
import com.calnodor.www.bean.ProductEvaluationListBean;
import com.calnodor.www.bean.ProductListBean;
import com.calnodor.www.bean.ProductPicDatilBean;
import com.calnodor.www.bean.RecommendBySMSBean;
import com.calnodor.www.bean.SalesProductListBean;
import com.calnodor.www.bean.SearchConditonListBean;
import com.calnodor.www.bean.SendMobileCode;
import com.calnodor.www.bean.ShoppingCart;
import com.calnodor.www.bean.StockByStockIDBean;
import com.calnodor.www.bean.TopSalesListBean;
import com.calnodor.www.bean.UpdatePasswordBean;
import com.calnodor.www.bean.UsrOrderByIDListBean;
import com.calnodor.www.bean.UsrOrderListBean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class GetBeanForWebService {

	/**
	 * Shared client used by most methods here. Its getInfo takes a method name, a SOAP action and
	 * a list of parameter maps (or null) and returns the reply as a string. Every caller in this
	 * class treats a reply equal to "false" as a failed call.
	 */
	public static WebServiceApp webService = new WebServiceApp();
	/**
	 * Second shared client. It is called with the same three arguments as webService and serves
	 * the brand list, product pictures, both verification-code calls, the password reset by code,
	 * the special list and the category list.
	 */
	public static WebServicePhone webServicePhone = new WebServicePhone();
	public static WebServicePhoneSendCode webServicePhone2 = new WebServicePhoneSendCode();
	/**
	 * One factory is shared by all methods. getPullService is called with a PullServiceFactory
	 * constant and its result is cast to the matching parser class, so pairing a constant with the
	 * wrong cast throws ClassCastException at the cast.
	 */
	public static PullServiceFactory pullXMLServiceFactory = new PullServiceFactory();

	/**
	 * 获取商品列表
	 * 
	 * @param filter
	 * @param pageindex
	 * @param order
	 * @return
	 */

	public static ProductListBean getProductListForWebService(Filter filter,
			int pageindex, String order) {
		// filter is dereferenced here and again, without a guard, when the filter parameter is
		// built below. A null filter therefore fails in this method, unlike in the
		// search-condition method that follows.
		if (Consts.DEBUG)
			Log.i("获取商品列表条件", "" + filter.getFilter() + "  分页  " + pageindex);
		PullProductService ps;
		ProductListBean productListBean = null;
		// Each request parameter is its own map with two entries, PARAMS_NAME and PARAMS_VALUE,
		// and the list order is the order in which parameters are sent. A fresh map is created for
		// every parameter because the list keeps references. Reusing one map would make every
		// entry carry the last name and value written to it.
		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(Consts.PARAMS_NAME, "pageindex");
		params.put(Consts.PARAMS_VALUE, "" + pageindex);
		props.add(params);
		params = new HashMap<String, String>();
		params.put(Consts.PARAMS_NAME, "pagesize");
		// The page size is always Consts.DEFAULT_PAGE_SIZE and is not a caller argument. The same
		// constant is passed to the parser below together with the page index.
		params.put(Consts.PARAMS_VALUE, "" + Consts.DEFAULT_PAGE_SIZE);
		props.add(params);
		params = new HashMap<String, String>();
		params.put(Consts.PARAMS_NAME, "filter");
		params.put(Consts.PARAMS_VALUE, filter.getFilter());
		props.add(params);
		// The sort order is sent only when it is not null. A null order leaves three parameters in
		// the request (pageindex, pagesize, filter), while the parser still receives the null
		// order.
		if (order != null) {
			params = new HashMap<String, String>();
			params.put(Consts.PARAMS_NAME, "order");
			params.put(Consts.PARAMS_VALUE, order);
			props.add(params);
		}
		ps = (PullProductService) (pullXMLServiceFactory
				.getPullService(PullServiceFactory.PRODUCT));
		String xml = webService.getInfo(ProductListBean.method_name,
						ProductListBean.soap_action, props);

		if (Consts.DEBUG)
			Log.i("获取搜索结果xml", xml);
		// A reply equal to "false" skips parsing and leaves the result null. The same check
		// appears in almost every method below.
		if (xml.equals("false")) {
			productListBean = null;
		} else {
			try {
				// getBytes encodes the reply with the platform default charset, and the bytes are
				// wrapped in a stream for the pull parser. The request's order, filter, page size
				// and page index are passed along with the stream.
				productListBean = ps.getProduct(new ByteArrayInputStream(xml
						.getBytes()), order, filter,
						Consts.DEFAULT_PAGE_SIZE, pageindex);
			} catch (XmlPullParserException e) {
				// Parse and I/O failures are swallowed here: nothing is rethrown, a message is
				// logged only in debug builds, and the method returns the bean, which is still
				// null.
				if (Consts.DEBUG)
					Log.i("exception", Consts.XML_EXCTPTION);
			} catch (IOException e) {
				if (Consts.DEBUG)
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
			}
		}

		return productListBean;

	}

	/**
	 * 获取商品列表页面搜索条件
	 * 
	 * @param filter
	 * @return SearchConditonListBean 搜索条件实体
	 */
	public static SearchConditonListBean getSearchConditonListForWebService(
			Filter filter) {
		// Here filter may be null. The guard keeps the debug log from dereferencing it.
		if (Consts.DEBUG && filter != null)
			Log.i("获取商品列表页面搜索条件", filter.getFilter());
		PullSearchConditonService ps;
		SearchConditonListBean searchConditonListBean = null;
		ps = (PullSearchConditonService) (pullXMLServiceFactory
				.getPullService(PullServiceFactory.SEARCHCONDITON));
		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> params = new HashMap<String, String>();
		// With a null filter no parameter is added, so getInfo receives an empty list rather than
		// null.
		if (filter != null) {
			params.put(Consts.PARAMS_NAME, "filter");
			params.put(Consts.PARAMS_VALUE, filter.getFilter());
			props.add(params);
		}
		String xml = webService.getInfo(SearchConditonListBean.method_name,
					SearchConditonListBean.soap_action, props);

		if (Consts.DEBUG)
			Log.i("获取搜索结果xml", xml);
		if (xml.equals("false")) {
			searchConditonListBean = null;
		} else {
			// An empty reply is also treated as no result, and the bean stays null.
			if (xml != null && xml.length() != 0) {
				try {
					searchConditonListBean = ps
							.getSearchConditon(new ByteArrayInputStream(xml
									.getBytes()));
					// The caller's filter object is stored on the parsed bean, so the returned
					// conditions carry the filter that produced them.
					searchConditonListBean.filter = filter;
				} catch (XmlPullParserException e) {
					if (Consts.DEBUG)
						Log.i("exception", Consts.XML_EXCTPTION);
				} catch (IOException e) {
					if (Consts.DEBUG)
						Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
				}
			}
		}
		return searchConditonListBean;
	}

	/**
	 * 获取商品列表页面品牌搜索条件
	 * 
	 * @return BrandListBean 品牌搜索条件
	 */
	public static BrandListBean getBrandListForWebService() {
		PullBrandService ps;
		BrandListBean brandListBean = null;
		ps = (PullBrandService) (pullXMLServiceFactory
				.getPullService(PullServiceFactory.BRAND));
		// The full brand list needs no parameters, so null is passed in place of the parameter
		// list. This call goes through webServicePhone rather than webService.
		String xml = webServicePhone.getInfo(BrandListBean.method_name,
					BrandListBean.soap_action, null);

		if (Consts.DEBUG)
			Log.i("获取品全部牌列表搜索结果xml", xml);
		if (xml.equals("false")) {
			brandListBean = null;
		} else {
			try {
				brandListBean = ps.getBrand(new ByteArrayInputStream(xml
						.getBytes()));
			} catch (XmlPullParserException e) {
				if (Consts.DEBUG)
					Log.i("exception", Consts.XML_EXCTPTION);
			} catch (IOException e) {
				if (Consts.DEBUG)
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
			}
		}
		return brandListBean;
	}

	/**
	 * 获取商品详细信息(商品ID无)
	 * 
	 * @param productId
	 * @return ProductDetailListBean 商品详细信息的实体
	 */
	public static ProductDetailListBean getProductDetailListForWebService(
			String productId) {
		if (Consts.DEBUG)
			Log.i("获取商品详细信息ID", productId);
		PullProductDetailService ps;
		ProductDetailListBean productDetailListBean = null;
		// A null product id ends the call with null before the parser is fetched or the service is
		// contacted.
		if (productId == null) {
			return null;
		}
		ps = (PullProductDetailService) (pullXMLServiceFactory
				.getPullService(PullServiceFactory.PRODUCTDETAIL));
		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> params = new HashMap<String, String>();
		// The product id is sent under the parameter name "commodityid"; the picture-detail call
		// below uses the same name.
		params.put(Consts.PARAMS_NAME, "commodityid");
		params.put(Consts.PARAMS_VALUE, productId);
		props.add(params);
		String xml = webService.getInfo(ProductDetailListBean.method_name,
					ProductDetailListBean.soap_action, props);

		if (Consts.DEBUG)
			Log.i("获取商品详细信息结果xml", xml);
		if (xml.equals("false")) {
			productDetailListBean = null;
		} else {
			try {
				productDetailListBean = ps
						.getProductDetail(new ByteArrayInputStream(xml
								.getBytes()));
			} catch (XmlPullParserException e) {
				// Only this failure path prints a stack trace, and only in debug builds.
				if (Consts.DEBUG) {
					Log.i("exception", Consts.XML_EXCTPTION);
					e.printStackTrace();
				}
			} catch (IOException e) {
				if (Consts.DEBUG)
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
			}
		}

		return productDetailListBean;

	}

	/**
	 * 获取商品详细图片(商品ID无)
	 * 
	 * @param productId
	 * @return ProductPicDatilBean 商品详细图片的实体
	 */
	public static ProductPicDatilBean getProductPicDetailListForWebService(
			String productId) {
		if (Consts.DEBUG)
			Log.i("获取商品详细信息ID", productId);
		PullProductPicDetailService ps;
		ProductPicDatilBean productPicDatilBean = null;
		// The null check matches the one in the detail method: a null id returns null with no
		// network call.
		if (productId == null) {
			return null;
		}
		// The picture detail has its own parser constant and goes through webServicePhone,
		// although its single request parameter is the same as in the detail call.
		ps = (PullProductPicDetailService) (pullXMLServiceFactory
				.getPullService(PullServiceFactory.PRODUCT_DETAIL_PICTER));
		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(Consts.PARAMS_NAME, "commodityid");
		params.put(Consts.PARAMS_VALUE, productId);
		props.add(params);
		String xml = webServicePhone.getInfo(ProductPicDatilBean.method_name,
					ProductPicDatilBean.soap_action, props);

		if (Consts.DEBUG)
			Log.i("获取商品详细信息结果xml", xml);
		if (xml.equals("false")) {
			productPicDatilBean = null;
		} else {
			try {
				productPicDatilBean = ps
						.getProductPicDetail(new ByteArrayInputStream(xml
								.getBytes()));
			} catch (XmlPullParserException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.XML_EXCTPTION);
					e.printStackTrace();
				}
			} catch (IOException e) {
				if (Consts.DEBUG)
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
			}
		}

		return productPicDatilBean;

	}

	/**
	 * 获取验证码
	 * @return
	 */
	public static SendMobileCode getsendCodeForWebService2(String username) {
		SendMobileCode SendCodeBean=null;
		// Asks for a verification code for the given user name through webServicePhone and parses
		// the reply with the GET_VER_CODE parser. The result is null when the reply is "false" or
		// cannot be parsed.
		pullSendCodeService ps = (pullSendCodeService) (pullXMLServiceFactory
				.getPullService(PullServiceFactory.GET_VER_CODE));
		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(Consts.PARAMS_NAME, "username");
		params.put(Consts.PARAMS_VALUE, username);
		props.add(params);
		String xml = webServicePhone.getInfo(SendMobileCode.method_name,
					SendMobileCode.soap_action, props);
		if (Consts.DEBUG)
			Log.i("返回修改密码的反馈信息结果xml", xml);
		if (xml.equals("false")) {
			SendCodeBean = null;
		} else {
			try {
				SendCodeBean = ps.getSendCode(new ByteArrayInputStream(xml.getBytes()));
			} catch (XmlPullParserException e) {
				if (Consts.DEBUG)
					Log.i("exception", Consts.XML_EXCTPTION);
			} catch (IOException e) {
				if (Consts.DEBUG)
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
			}
		}
		return SendCodeBean;
	}
	
	public static String getsendCodeForWebService(String mocode, String  moNo) {
		// Sends mocode and moNo, in that order, under a literal method name and SOAP action
		// instead of constants from a bean class.
		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(Consts.PARAMS_NAME, "mocode");
		params.put(Consts.PARAMS_VALUE, mocode);
		props.add(params);
		params = new HashMap<String, String>();
		params.put(Consts.PARAMS_NAME, "moNo");
		params.put(Consts.PARAMS_VALUE, moNo);
		props.add(params);
		String xml = webServicePhone.getInfo("Send_Code","http://tempuri.org/Send_Code",props);
		if (Consts.DEBUG)
			Log.i("返回修改密码的反馈信息结果xml", xml);
		// The raw reply is returned without parsing, so the caller has to interpret the text,
		// including the "false" marker that the other methods check.
		return xml;
	}
	
	/**
	 * 获取订单本次可用优惠券
	 * 
	 * @return OrderCouponListBean
	 */
	public static OrderCouponListBean getOrderCouponListForWebService() {
		// 遍历购物车中的商品，构造传给后台的订单xml
		float shoppingcartprice = 0;
		// The request document is built by hand from the shared cart. The total has to come before
		// the items, so the items are collected in a separate buffer during the loop and appended
		// after the total is known.
		StringBuffer temp = new StringBuffer("<order>");
		StringBuffer items = new StringBuffer();
		
		// mlist is the same list object as BaseApp.mShoppingCartList, not a copy, so the loop
		// reads the live cart.
		List<ShoppingCart> mlist = BaseApp.mShoppingCartList;
		  int len=mlist.size();
		// An empty cart skips the loop and produces just a total of 0.0 with no item elements,
		// giving "<order><shoppingcartprice>0.0</shoppingcartprice></order>".
		if (len > 0) {
			for (int i = 0; i < len; i++) {
				ShoppingCart mp = mlist.get(i);
				// 每个商品的小计
				float f = mp.count*mp.price;
				// Each line's subtotal is count times price stored as a float. For example, count
				// 3 at price 12.5 gives 37.5, and two such lines bring the running total to 75.0.
				shoppingcartprice += f;
				// Each cart line becomes one item element carrying barcode as stockid, count and
				// productid. The values are inserted as they are, through plain string
				// concatenation.
				items.append("<item><stockid>" + mp.barcode + "</stockid><count>" + mp.count + "</count><productid>" + mp.productid + "</productid></item>");
			}
		}
	
		// Float concatenation writes whole sums with a trailing ".0", so a total of 75 appears as
		// "75.0". The finished document goes out as the single orderxml parameter.
		temp.append("<shoppingcartprice>" + shoppingcartprice + "</shoppingcartprice>");
		temp.append(items);
		temp.append("</order>");

		// This log is not gated by Consts.DEBUG, so the order document is logged in every build.
		Log.i("获取本次订单可用优惠券结果参数", temp.toString());
		OrderCouponListBean orderCouponListBean = null;
		PullOrderCouponService ps;
		ps = (PullOrderCouponService) pullXMLServiceFactory
				.getPullService(PullServiceFactory.ORDERCOUPON);
		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(Consts.PARAMS_NAME, "orderxml");
		params.put(Consts.PARAMS_VALUE, temp.toString());
		props.add(params);
		String xml = webService.getInfo(OrderCouponListBean.method_name,
				OrderCouponListBean.soap_action, props);

		if (Consts.DEBUG) {
			Log.i("获取本次订单可用优惠券结果xml", xml);
		}
		if (xml.equals("false")) {
			orderCouponListBean = null;
		} else {
			try {
				orderCouponListBean = ps.getOrderCoupon(new ByteArrayInputStream(
						xml.getBytes()));
			} catch (XmlPullParserException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.XML_EXCTPTION);
				}
			} catch (IOException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
				}
			}
		}

		return orderCouponListBean;

	}
	
	/*
	 * 创建订单
	 * 
	 * @param parms
	 * 
	 * @return AddOrderBean
	 */
	public static AddOrderBean getOrderForWebService(String parms) {
		// The caller supplies the complete order XML, which is sent unchanged as the single
		// orderxml parameter. That is the same parameter name the coupon lookup uses for its
		// generated document.
		if (Consts.DEBUG) {
			Log.i("获取创建订单参数", parms);
		}

		AddOrderBean addOrderBean = null;
		PullAddOrderService ps;
		ps = (PullAddOrderService) pullXMLServiceFactory
				.getPullService(PullServiceFactory.ADDORDER);
		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(Consts.PARAMS_NAME, "orderxml");
		params.put(Consts.PARAMS_VALUE, parms);
		props.add(params);
		String xml = webService.getInfo(AddOrderBean.method_name,
					AddOrderBean.soap_action, props);
		
		if (Consts.DEBUG) {
			Log.i("获取创建订单结果xml", xml);
		}
		if (xml.equals("false")) {
			addOrderBean = null;
		} else {
			try {
				addOrderBean = ps.getAddOrder(new ByteArrayInputStream(xml
						.getBytes()));
			} catch (XmlPullParserException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.XML_EXCTPTION);
				}
			} catch (IOException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
				}
			}
		}

		return addOrderBean;

	}
	
	/*
	 * 获取App运行的参数
	 * 
	 * @param appVs
	 * 
	 * @param sysVs
	 * 
	 * @param devId
	 * 
	 * @return AppParmBean
	 */
	public static AppParmBean getAppParmForWebService(String appVs,
			String sysVs, String devId) {
		// Sends the app version, device id and system version. Note that the wire order is
		// appVersion, devid, sysVersion, which differs from the argument order appVs, sysVs,
		// devId.
		PullAppParmService ps;
		AppParmBean appParmBean = null;
		ps = (PullAppParmService) pullXMLServiceFactory
				.getPullService(PullServiceFactory.APPPARM);
		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "appVersion");
		param.put(Consts.PARAMS_VALUE, appVs);
		props.add(param);

		param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "devid");
		param.put(Consts.PARAMS_VALUE, devId);
		props.add(param);

		param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "sysVersion");
		param.put(Consts.PARAMS_VALUE, sysVs);
		props.add(param);
		if (Consts.DEBUG) {
			// The three values are concatenated with no separators, so this debug line is only a
			// rough trace.
			Log.i("获取App运行参数 条件：", appVs + sysVs + devId);
		}

		String xml = webService.getInfo(AppParmBean.method_name,
					AppParmBean.soap_action, props);

		if (Consts.DEBUG)
			Log.i("app运行参数返回结果", xml);
		if (xml.equals("false")) {
			appParmBean = null;
		} else {
			try {
				appParmBean = ps.getAppParm(new ByteArrayInputStream(xml
						.getBytes()));
			} catch (XmlPullParserException e) {
				if (Consts.DEBUG)
					Log.i("exception", Consts.XML_EXCTPTION);
			} catch (IOException e) {
				if (Consts.DEBUG)
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
			}
		}
		return appParmBean;
	}

	/*
	 * 用户登陆
	 * 
	 * @param boolean loginOrRegister
	 * 
	 * @param String usr
	 * 
	 * @param String pwd
	 * 
	 * @return LoginAndRegisterBean
	 */
	public static LoginAndRegisterBean getLoginAndRegisterForWebService(
			String usr, String pwd, boolean loginOrRegister) {
		// A single method serves both login and registration. The flag picks the service method,
		// and both replies are parsed by the LOGIN parser.
		PullLoginService ps;
		ps = (PullLoginService) pullXMLServiceFactory
				.getPullService(PullServiceFactory.LOGIN);
		LoginAndRegisterBean loginBean = null;
		if (Consts.DEBUG) {
			if (loginOrRegister) {
				Log.i("用户登录参数", usr);
			} else {
				Log.i("用户注册参数", usr);
			}
		}
		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "usr");
		param.put(Consts.PARAMS_VALUE, usr);
		props.add(param);
		param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "pwd");
		param.put(Consts.PARAMS_VALUE, pwd);
		props.add(param);

		// Only registration adds a third parameter, email, and it is always the empty string, sent
		// after usr and pwd.
		if (!loginOrRegister) {
			param = new HashMap<String, String>();
			param.put(Consts.PARAMS_NAME, "email");
			param.put(Consts.PARAMS_VALUE, "");
			props.add(param);
		}

		// The initial "false" is always overwritten by one of the two branches. Login uses
		// method_name and soap_action, while registration uses method_name1 and soap_action1.
		String xml = "false";
		if (loginOrRegister) {
			xml = webService.getInfo(LoginAndRegisterBean.method_name,
					LoginAndRegisterBean.soap_action, props);

		} else {
			xml = webService.getInfo(LoginAndRegisterBean.method_name1,
					LoginAndRegisterBean.soap_action1, props);

		}
		// The raw reply is saved under the key "loding_success_xml" before the "false" check, so a
		// failed call replaces any stored text with "false". Any reader must use the key exactly
		// as it is spelled here.
		BaseApp.shared.commitString("loding_success_xml",xml);//保存返回的数据
		if (Consts.DEBUG)
			Log.i(" 获得用户登录结果xml", xml);
		if (xml.equals("false")) {
			loginBean = null;
		} else {
			try {
				loginBean = ps.getLoginInfo(new ByteArrayInputStream(xml
						.getBytes()));
			} catch (XmlPullParserException e) {
				if (Consts.DEBUG)
					Log.i("exception", Consts.XML_EXCTPTION);
			} catch (IOException e) {
				if (Consts.DEBUG)
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
			}
		}

		return loginBean;
	}

	/*
	 * 首页顶部最新促销
	 * 
	 * @return TopSalesListBean
	 */

	public static TopSalesListBean getTopSalesListForWebService() {
		// The only parameter is BaseApp.mScreenWidth, read at call time and sent as width. That
		// field must already hold the screen width when this runs.
		PullTopSalesService ps;
		TopSalesListBean topSalesListBean = null;
		ps = (PullTopSalesService) pullXMLServiceFactory
				.getPullService(PullServiceFactory.TOPSALES);
		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "width");
		param.put(Consts.PARAMS_VALUE, "" + BaseApp.mScreenWidth);
		props.add(param);
		String xml = webService.getInfo(TopSalesListBean.method_name,
					TopSalesListBean.soap_action, props);

		if (Consts.DEBUG)
			Log.i(" 获得最新促销列表结果xml", xml);
		if (xml.equals("false")) {
			topSalesListBean = null;
		} else {
			try {
				topSalesListBean = ps.getTopSales(new ByteArrayInputStream(xml
						.getBytes()));
			} catch (XmlPullParserException e) {
				if (Consts.DEBUG)
					Log.i("exception", Consts.XML_EXCTPTION);
			} catch (IOException e) {
				if (Consts.DEBUG)
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
			}
		}

		return topSalesListBean;

	}

	/*
	 * 首页促销公告列表
	 * 
	 * @return AfficheListBean
	 */
	public static AfficheListBean getAfficheListForWebService() {
		PullAfficheService ps;
		AfficheListBean afficheListBean = null;
		ps = (PullAfficheService) pullXMLServiceFactory
				.getPullService(PullServiceFactory.AFFICHE);
		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> param = new HashMap<String, String>();
		// The number of notices requested is fixed at the string "10"; callers cannot change it.
		param.put(Consts.PARAMS_NAME, "count");
		param.put(Consts.PARAMS_VALUE, "10");
		props.add(param);
		String xml = webService.getInfo(AfficheListBean.method_name,
					AfficheListBean.soap_action, props);

		if (Consts.DEBUG)
			Log.i("促销公告信息列表结果xml", xml);
		if (xml.equals("false")) {
			afficheListBean = null;
		} else {
			try {
				afficheListBean = ps.getAffiche(new ByteArrayInputStream(xml
						.getBytes()));
			} catch (XmlPullParserException e) {
				if (Consts.DEBUG)
					Log.i("exception", Consts.XML_EXCTPTION);
			} catch (IOException e) {
				if (Consts.DEBUG)
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
			}
		}

		return afficheListBean;

	}

	/*
	 * 意见反馈
	 * 
	 * @param String content
	 * 
	 * @param String contact
	 * 
	 * @return AddAdviceBean
	 */

	public static AddAdviceBean getAddAdviceForWebService(String content,
			String contact) {
		// Sends the feedback content and the contact, in that order, and parses the
		// acknowledgement with the ADDADVICE parser.
		PullAddAdviceService ps;
		AddAdviceBean addAdviceBean = null;
		ps = (PullAddAdviceService) pullXMLServiceFactory
				.getPullService(PullServiceFactory.ADDADVICE);
		if (Consts.DEBUG) {
			Log.i("意见反馈参数: ", contact + contact);
		}
		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "content");
		param.put(Consts.PARAMS_VALUE, content);
		props.add(param);
		param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "contact");
		param.put(Consts.PARAMS_VALUE, contact);
		props.add(param);
		String xml = webService.getInfo(AddAdviceBean.method_name,
					AddAdviceBean.soap_action, props);
		if (Consts.DEBUG)
			Log.i("意见反馈返回结果xml", xml);
		if (xml.equals("false")) {
			addAdviceBean = null;
		} else {
			try {
				addAdviceBean = ps.getAddAdvice(new ByteArrayInputStream(xml
						.getBytes()));
			} catch (XmlPullParserException e) {
				if (Consts.DEBUG)
					Log.i("exception", Consts.XML_EXCTPTION);
			} catch (IOException e) {
				if (Consts.DEBUG)
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
			}
		}

		return addAdviceBean;

	}

	/*
	 * 短信推荐信息返回
	 * 
	 * @return RecommendBySMSBean
	 */
	public static RecommendBySMSBean getRecommendBySMSBeanForWebService() {
		PullRecommendBySMSService ps;
		RecommendBySMSBean recommendBySMSBean = null;
		ps = (PullRecommendBySMSService) pullXMLServiceFactory
				.getPullService(PullServiceFactory.RECOMMENDBYSMS);
		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> param = new HashMap<String, String>();
		// The method takes no arguments, so the mobile parameter is a fixed literal rather than a
		// caller value.
		param.put(Consts.PARAMS_NAME, "mobile");
		param.put(Consts.PARAMS_VALUE, "13900000000");
		props.add(param);
		String xml = webService.getInfo(RecommendBySMSBean.method_name,
					RecommendBySMSBean.soap_action, props);
		if (Consts.DEBUG)
			Log.i("返回短信推荐反馈结果xml", xml);
		if (xml.equals("false")) {
			recommendBySMSBean = null;
		} else {
			try {
				recommendBySMSBean = ps.getRecommendBySMS(new ByteArrayInputStream(xml
						.getBytes()));
			} catch (XmlPullParserException e) {
				if (Consts.DEBUG)
					Log.i("exception", Consts.XML_EXCTPTION);
			} catch (IOException e) {
				if (Consts.DEBUG)
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
			}
		}

		return recommendBySMSBean;
	}
	
	/**
	 * 修改密码
	 * @param outPassword
	 * @param newPassword
	 * @return
	 */
	public static ModifyPasswordBean getModifyPasswordForWebService(String outPassword,String newPassword) {
		// Changes the password of the current session by sending oldpwd and newpwd through
		// webService. The result is null on a "false" reply or a parse failure.
		PullModifyPasswordService ps;
		ModifyPasswordBean modifyPasswordBean = null;
		ps = (PullModifyPasswordService) pullXMLServiceFactory
				.getPullService(PullServiceFactory.MODIFYPASSWORD);
		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "oldpwd");
		param.put(Consts.PARAMS_VALUE, outPassword);
		props.add(param);
		param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "newpwd");
		param.put(Consts.PARAMS_VALUE, newPassword);
		props.add(param);
		String xml = webService.getInfo(ModifyPasswordBean.method_name, ModifyPasswordBean.soap_action, props);
		if (Consts.DEBUG)
			Log.i("返回修改密码的反馈信息结果xml", xml);
		if (xml.equals("false")) {
			modifyPasswordBean = null;
		} else {
			try {
				modifyPasswordBean = ps.getModifyPassword(new ByteArrayInputStream(xml.getBytes()));
			} catch (XmlPullParserException e) {
				if (Consts.DEBUG)
					Log.i("exception", Consts.XML_EXCTPTION);
			} catch (IOException e) {
				if (Consts.DEBUG)
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
			}
		}

		return modifyPasswordBean;
	}
	
	/**
	 * 修改密码
	 * @return
	 */
	public static UpdatePasswordBean getUpdatePasswordForWebService(String username, String verifyCode, String newpwd,String confirmpwd) {
		
		// Resets a password with a verification code through webServicePhone. It sends username,
		// verifyCode, newpwd and confirmpwd in that order and parses the reply with the
		// UPDATE_PASSWORD parser.
		pullUpdatePasswordService ps;
		UpdatePasswordBean UpdatePassWordBean = null;
		ps = (pullUpdatePasswordService) pullXMLServiceFactory
				.getPullService(PullServiceFactory.UPDATE_PASSWORD);
		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "username");
		param.put(Consts.PARAMS_VALUE, username);
		props.add(param);
		param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "verifyCode");
		param.put(Consts.PARAMS_VALUE, verifyCode);
		props.add(param);
		param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "newpwd");
		param.put(Consts.PARAMS_VALUE, newpwd);
		props.add(param);
		param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "confirmpwd");
		param.put(Consts.PARAMS_VALUE, confirmpwd);
		props.add(param);
		String xml = webServicePhone.getInfo(UpdatePasswordBean.method_name,
					UpdatePasswordBean.soap_action, props);
		if (Consts.DEBUG)
			Log.i("返回修改密码的反馈信息结果xml", xml);
		if (xml.equals("false")) {
			UpdatePassWordBean = null;
		} else {
			try {
				UpdatePassWordBean = ps.getUpdatePassWord(new ByteArrayInputStream(xml
						.getBytes()));
			} catch (XmlPullParserException e) {
				if (Consts.DEBUG)
					Log.i("exception", Consts.XML_EXCTPTION);
			} catch (IOException e) {
				if (Consts.DEBUG)
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
			}
		}
		return UpdatePassWordBean;
	}
	
	/*
	 * 获得首页促销商品列表下属集合结果
	 * 
	 * @param id
	 * 
	 * @return SalesProductListBean
	 */
	public static SalesProductListBean getSalesProductForWebService(String id) {
		// Fetches the products belonging to one promotion id, sent as the single id parameter.
		if (Consts.DEBUG)
			Log.i("获得首页促销商品列表下属集合结果参数", id);
		PullSalesProductService ps;
		SalesProductListBean salesProductListBean = null;
		ps = (PullSalesProductService) pullXMLServiceFactory
				.getPullService(PullServiceFactory.SALESPRODUCT);
		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "id");
		param.put(Consts.PARAMS_VALUE, id);
		props.add(param);
		String xml = webService.getInfo(SalesProductListBean.method_name,
					SalesProductListBean.soap_action, props);
		if (Consts.DEBUG)
			Log.i("获得首页促销商品列表下属集合结果xml", xml);
		if (xml.equals("false")) {
			salesProductListBean = null;
		} else {
			try {
				salesProductListBean = ps.getSalesProduct(new ByteArrayInputStream(xml.getBytes()));
			} catch (XmlPullParserException e) {
				if (Consts.DEBUG)
					Log.i("exception", Consts.XML_EXCTPTION);
			} catch (IOException e) {
				if (Consts.DEBUG)
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
			}
		}
		return salesProductListBean;
	}

	/**
	 * 创建收货地址
	 * 
	 * @param name
	 * @param province
	 * @param city
	 * @param country
	 * @param detail
	 * @param phone
	 * @param tel
	 * @return AddAddressBean
	 */
	public static AddAddressBean getAddAddressForWebService(String name,
			String province, String city, String country, String detail,
			String phone, String tel) {

		// The seven address fields are set on an AddAddressXml builder, and only its
		// getAddAddressXml output is sent, as the single addressXml parameter.
		PullAddAddressService ps;
		AddAddressBean addAddressBean = null;
		ps = (PullAddAddressService) pullXMLServiceFactory
				.getPullService(PullServiceFactory.ADDADDRESS);
		AddAddressXml addAddressXml = new AddAddressXml();
		addAddressXml.setName(name);
		addAddressXml.setProvince(province);
		addAddressXml.setCity(city);
		// The argument named country is what fills setCounty.
		addAddressXml.setCounty(country);
		addAddressXml.setAddress(detail);
		addAddressXml.setPhone(phone);
		addAddressXml.setTel(tel);

		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "addressXml");
		param.put(Consts.PARAMS_VALUE, addAddressXml.getAddAddressXml());
		props.add(param);

		if (Consts.DEBUG) {
			// The debug log prints the builder's toString, which is not necessarily the exact
			// string that was sent.
			Log.i("创建收货地址参数", addAddressXml.toString());
		}
		String xml = webService.getInfo(AddAddressBean.method_name,
					AddAddressBean.soap_action, props);
		if (Consts.DEBUG)
			Log.i("获得创建收货地址结果xml", xml);
		if (xml.equals("false")) {
			addAddressBean = null;
		}

		else {
			try {
				addAddressBean = ps.getAddAddress(new ByteArrayInputStream(xml.getBytes()));
			} catch (XmlPullParserException e) {
				if(Consts.DEBUG)
					Log.i("exception", Consts.XML_EXCTPTION);
			} catch (IOException e) {
				if(Consts.DEBUG)
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
			}
		}
		return addAddressBean;
	}

	/**
	 * 修改收货地址接口
	 * 
	 * @param id
	 * @param name
	 * @param province
	 * @param city
	 * @param country
	 * @param detail
	 * @param phone
	 * @param tel
	 * @return
	 */
	public static ModifyAddressBean getModifyAddressForWebService(String id,
			String name, String province, String city, String country,
			String detail, String phone, String tel) {

		PullModifyAddressService ps;
		ModifyAddressBean modifyAddressBean = null;
		ps = (PullModifyAddressService) pullXMLServiceFactory
				.getPullService(PullServiceFactory.MODIFYADDRESS);
		// Builds the same document as address creation plus the address id, and sends the
		// getModifyAddressXml output as addressXml.
		ModifyAddressXml modifyAddressXml = new ModifyAddressXml();
		modifyAddressXml.setId(id);
		modifyAddressXml.setName(name);
		modifyAddressXml.setProvince(province);
		modifyAddressXml.setCity(city);
		modifyAddressXml.setCounty(country);
		modifyAddressXml.setAddress(detail);
		modifyAddressXml.setPhone(phone);
		modifyAddressXml.setTel(tel);

		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "addressXml");
		param.put(Consts.PARAMS_VALUE, modifyAddressXml.getModifyAddressXml());
		props.add(param);

		if (Consts.DEBUG) {
			Log.i("修改收货地址参数", modifyAddressXml.toString());
		}
		String xml = webService.getInfo(ModifyAddressBean.method_name,
					ModifyAddressBean.soap_action, props);
		if (Consts.DEBUG)
			Log.i("获得修改收货地址结果xml", xml);
		if (xml.equals("false")) {
			modifyAddressBean = null;
		}else{
			try {
				modifyAddressBean = ps.getModifyAddress(new ByteArrayInputStream(xml.getBytes()));
			} catch (XmlPullParserException e) {
				if(Consts.DEBUG)
					Log.i("exception", Consts.XML_EXCTPTION);
			} catch (IOException e) {
				if(Consts.DEBUG)
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
			}
		}
		return modifyAddressBean;
	}

	/**
	 * 删除收货地址
	 * 
	 * @param id
	 * @return
	 */
	public static DelAddressBean getDelAddressForWebService(String id) {

		PullDelAddressService ps;
		DelAddressBean delAddressBean = null;
		// Deletes the address with the given id. The result is null if the reply is "false" or
		// cannot be parsed.
		ps = (PullDelAddressService) pullXMLServiceFactory
				.getPullService(PullServiceFactory.DELADDRESS);
		if (Consts.DEBUG) {
			Log.i("删除收货地址结果参数", "id: " + id);
		}
		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "id");
		param.put(Consts.PARAMS_VALUE, id);
		props.add(param);
		String xml = webService.getInfo(DelAddressBean.method_name,
					DelAddressBean.soap_action, props);
		if (Consts.DEBUG) {
			Log.i("删除收货地址结果xml", xml);

		}
		if (xml.equals("false")) {
			delAddressBean = null;
		} else {
			try {
				delAddressBean = ps.getDelAddress(new ByteArrayInputStream(xml.getBytes()));
			} catch (XmlPullParserException e) {
				if(Consts.DEBUG)
					Log.i("exception",Consts.XML_EXCTPTION);
			} catch (IOException e) {
				if(Consts.DEBUG)
					Log.i("exception",Consts.WEBSERVICE_EXCTPTION);
			}
		}
		return delAddressBean;
	}

	/**
	 * 获取收货地址接口
	 * 
	 * @return
	 */
	public static AddressListBean getAddressForWebService() {

		if (Consts.DEBUG)
			Log.i("获取收货地址参数", "无");
		PullAddressService ps;
		AddressListBean addressListBean = null;
		ps = (PullAddressService) pullXMLServiceFactory
				.getPullService(PullServiceFactory.ADDRESS);
		// The address list takes no parameters, so null is passed as the parameter list.
		String xml = webService.getInfo(AddressListBean.method_name,
					AddressListBean.soap_action, null);
		if (Consts.DEBUG) {
			Log.i("获取收货地址结果xml", xml);

		}
		if (xml.equals("false")) {
			addressListBean = null;
		} else {
			try {
				addressListBean = ps.getAddress(new ByteArrayInputStream(xml.getBytes()));
			} catch (XmlPullParserException e) {
				if(Consts.DEBUG)
					Log.i("exception", Consts.XML_EXCTPTION);
			} catch (IOException e) {
				if(Consts.DEBUG)
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
			}
		}
		return addressListBean;
	}

	/**
	 * 添加收藏
	 * 
	 * @param productId
	 * @return
	 */
	public static AddFavoriteBean getAddFavoriteForWebService(String productId) {

		PullAddFavoriteService ps;
		AddFavoriteBean addFavoriteBean = null;
		// The product id is sent under the generic name "id"; cancelling a favorite uses the same
		// name.
		ps = (PullAddFavoriteService) pullXMLServiceFactory
				.getPullService(PullServiceFactory.ADDFAVORITE);
		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "id");
		param.put(Consts.PARAMS_VALUE, productId);
		props.add(param);
		String xml = webService.getInfo(AddFavoriteBean.method_name,
					AddFavoriteBean.soap_action, props);
		if (Consts.DEBUG)
			Log.i("获取添加商品收藏结果xml", xml);
		if (xml.equals("false")) {
			addFavoriteBean = null;
		} else {
			try {
				addFavoriteBean = ps.getAddFavorite(new ByteArrayInputStream(xml.getBytes()));
			} catch (XmlPullParserException e) {
				if(Consts.DEBUG)
					Log.i("exception", Consts.XML_EXCTPTION);
			} catch (IOException e) {
				if(Consts.DEBUG)
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
			}
		}
		return addFavoriteBean;
	}

	/**
	 * 取消收藏
	 * 
	 * @param productId
	 * @return
	 */
	public static CancelFavoriteBean getCancelFavoritForWebService(
			String productId) {

		PullCancelFavoriteService ps;
		CancelFavoriteBean cancelFavoriteBean = null;
		// The mirror of adding a favorite: the same "id" parameter goes to the CancelFavoriteBean
		// method and is parsed by the CANCELFAVORITE parser.
		ps = (PullCancelFavoriteService) pullXMLServiceFactory
				.getPullService(PullServiceFactory.CANCELFAVORITE);
		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "id");
		param.put(Consts.PARAMS_VALUE, productId);
		props.add(param);
		String xml = webService.getInfo(CancelFavoriteBean.method_name,
					CancelFavoriteBean.soap_action, props);
		if (Consts.DEBUG)
			Log.i("取消商品收藏结果xml", xml);
		if (xml.equals("false")) {
			cancelFavoriteBean = null;
		} else {
			try {
				cancelFavoriteBean = ps.getCancelFavorite(new ByteArrayInputStream(xml.getBytes()));
			} catch (XmlPullParserException e) {
				if(Consts.DEBUG)
					Log.i("exception", Consts.XML_EXCTPTION);
			} catch (IOException e) {
				if(Consts.DEBUG)
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
			}
		}
		return cancelFavoriteBean;
	}

	/**
	 *  获得商品的库存数量
	 * 
	 * @param stockId
	 * @return
	 */
	public static StockByStockIDBean getGetStockByStockID(String stockId) {

		// Queries stock for one stock id, sent as stockid. In debug builds this method also prints
		// stack traces for both kinds of failure.
		if (Consts.DEBUG)
			Log.i("获得商品库存数量参数xml", stockId);
		PullStockByStockIDService ps;
		StockByStockIDBean stockByStockIDBean = null;
		ps = (PullStockByStockIDService) pullXMLServiceFactory
				.getPullService(PullServiceFactory.STOCKBYSTOCKIDBEAN);
		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "stockid");
		param.put(Consts.PARAMS_VALUE, stockId);
		props.add(param);
		String xml = webService.getInfo(StockByStockIDBean.method_name,
					StockByStockIDBean.soap_action, props);
		if (Consts.DEBUG) {
			Log.i("获得商品库存数量结果xml", xml);
		}
		if (xml.equals("false")) {
			stockByStockIDBean = null;
		} else {
			try {
				stockByStockIDBean = ps.getStockByStockID(new ByteArrayInputStream(
						xml.getBytes()));
			} catch (XmlPullParserException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.XML_EXCTPTION);
					e.printStackTrace();
				}
			} catch (IOException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
					e.printStackTrace();
				}
			}
		}
		return stockByStockIDBean;

	}

	/**
	 * 获取订单分类数量
	 * 
	 * @return
	 */
	public static OrderClassNumberBean getOrderClassNum() {
		OrderClassNumberBean bean = null;
		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		// An empty list, not null, is sent because the call has no parameters.
		String xml = webService.getInfo(OrderClassNumberBean.method_name,
					OrderClassNumberBean.soap_action, props);
		if (Consts.DEBUG) {
			Log.i("订单分类结果xml", xml);
		}
		// This method has no "false" check, so whatever text getInfo returns, including "false",
		// is handed to the parser. The result is whatever the parser builds from it, or null after
		// a logged exception.
		PullOrderClassNumService service = (PullOrderClassNumService) pullXMLServiceFactory.getPullService(PullServiceFactory.ORDERCLASS);
		try {
			bean = service.getOrderClassNumBean(new ByteArrayInputStream(xml
					.getBytes()));
		} catch (XmlPullParserException e) {
			if (Consts.DEBUG) {
				Log.i("exception", Consts.XML_EXCTPTION);
				e.printStackTrace();
			}
		} catch (IOException e) {
			if (Consts.DEBUG) {
				Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
				e.printStackTrace();
			}
		}

		return bean;
	}

	/**
	 * 查看用户订单接口
	 * 
	 * @param orderID
	 * @return
	 */
	public static UsrOrderByIDListBean getUsrOrderByIDList(String orderID) {

		if (Consts.DEBUG)
			Log.i("查看用户订单参数", orderID);
		PullUsrOrderByIDService ps;
		UsrOrderByIDListBean usrOrderByIDListBean = null;
		// Loads one order by its id, sent as the single id parameter.
		ps = (PullUsrOrderByIDService) pullXMLServiceFactory
				.getPullService(PullServiceFactory.USRORDERBYID);
		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "id");
		param.put(Consts.PARAMS_VALUE, orderID);
		props.add(param);
		String xml = webService.getInfo(UsrOrderByIDListBean.method_name,
					UsrOrderByIDListBean.soap_action, props);
		if (Consts.DEBUG)
			Log.i("查看用户订单结果xml", xml);
		if (xml.equals("false")) {
			usrOrderByIDListBean = null;
		} else {
			try {
				usrOrderByIDListBean = ps.getUsrOrderByID(new ByteArrayInputStream(xml.getBytes()));
			} catch (XmlPullParserException e) {
				if(Consts.DEBUG)
					Log.i("exception", Consts.XML_EXCTPTION);
			} catch (IOException e) {
				if(Consts.DEBUG)
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
			}
		}
		return usrOrderByIDListBean;
	}

	/**
	 * 根据不同的订单类型获取用户订单列表
	 * 
	 * @param pageIndex
	 * @param orderClass
	 * @return
	 */
	public static UsrOrderListBean getUsrOrderList(int pageIndex, int orderClass) {
		PullUsrOrderService ps;
		UsrOrderListBean usrOrderListBean = null;
		ps = (PullUsrOrderService) pullXMLServiceFactory
				.getPullService(PullServiceFactory.USRORDER);
		// The page size is fixed at 5. For example, pageIndex 2 and orderClass 1 send pageindexstr
		// "2", pagesizestr "5" and status "1", in that order.
		String pagesize = "" + 5;
		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "pageindexstr");
		param.put(Consts.PARAMS_VALUE, pageIndex + "");
		props.add(param);
		param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "pagesizestr");
		param.put(Consts.PARAMS_VALUE, pagesize + "");
		props.add(param);
		param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "status");
		param.put(Consts.PARAMS_VALUE, orderClass + "");
		props.add(param);
		String xml = webService.getInfo(UsrOrderListBean.method_name,
					UsrOrderListBean.soap_action, props);
		if (Consts.DEBUG) {
			Log.i("获取用户订单列表结果xml", xml);
		}
		if (xml.equals("false")) {
			usrOrderListBean = null;
		} else {
			try {
				usrOrderListBean = ps.getUsrOrder(new ByteArrayInputStream(xml.getBytes()));
			} catch (XmlPullParserException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.XML_EXCTPTION);
					e.printStackTrace();
				}
			} catch (IOException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
				}
			}
		}
		return usrOrderListBean;
	}

	/**
	 * 获取商品收藏列表接口(商品ID无)
	 * 
	 * @return
	 */
	public static FavoriteListBean getFavoritForWebService() {

		PullFavoriteService ps;
		FavoriteListBean favoriteListBean = null;
		ps = (PullFavoriteService) pullXMLServiceFactory
				.getPullService(PullServiceFactory.FAVORITE);
		// The favorites list takes no parameters and passes null as the parameter list.
		String xml = webService.getInfo(FavoriteListBean.method_name, FavoriteListBean.soap_action, null);
		if (Consts.DEBUG)
			Log.i("获取商品收藏列表结果xml", xml);
		if (xml.equals("false")) {
			favoriteListBean = null;
		} else {
			try {
				favoriteListBean = ps.getFavorite(new ByteArrayInputStream(xml.getBytes()));
			} catch (XmlPullParserException e) {
				if(Consts.DEBUG)
					Log.i("exception", Consts.XML_EXCTPTION);
			} catch (IOException e) {
				if(Consts.DEBUG)
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
			}
		}
		return favoriteListBean;
	}

	/**
	 * 取消用户订单接口
	 * 
	 * @param orderId
	 * @return
	 */
	public static CancelUsrOrderByIDBean GetCancelUsrOrderByID(String orderId) {

		PullCancelUsrOrderByIDService ps;
		CancelUsrOrderByIDBean cancelUsrOrderByIDBean = null;
		// Cancels the order with the given id, sent as id, and parses the reply with the
		// CANCELUSRORDERBYID parser.
		ps = (PullCancelUsrOrderByIDService) pullXMLServiceFactory
				.getPullService(PullServiceFactory.CANCELUSRORDERBYID);
		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "id");
		param.put(Consts.PARAMS_VALUE, orderId);
		props.add(param);
		String xml = webService.getInfo(CancelUsrOrderByIDBean.method_name,
					CancelUsrOrderByIDBean.soap_action, props);
		if (Consts.DEBUG)
			Log.i("获取取消用户订单列表结果xml", xml);
		if (xml.equals("false")) {
			cancelUsrOrderByIDBean = null;
		} else {
			try {
				cancelUsrOrderByIDBean = ps.getCancelUsrOrderByID(new ByteArrayInputStream(xml.getBytes()));
			} catch (XmlPullParserException e) {
				if(Consts.DEBUG)
					Log.i("exception",Consts.XML_EXCTPTION);
			} catch (IOException e) {
				if(Consts.DEBUG)
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
			}
		}
		return cancelUsrOrderByIDBean;
	}

	/**
	 * 绑定优惠券信息
	 * 
	 * @param couponNo
	 * @return
	 */
	public static BindCouponBean bindCoupon(String couponNo) {
		// This log is not gated by Consts.DEBUG, so the coupon number is logged in every build.
		Log.i("绑定优惠券信息参数", couponNo);
		BindCouponBean bean = null;
		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "couponNo");
		param.put(Consts.PARAMS_VALUE, couponNo);
		props.add(param);

		String xml = webService.getInfo(BindCouponBean.method_name,
					BindCouponBean.soap_action, props);
		if (Consts.DEBUG) {
			Log.i("绑定优惠券信息返回结果xml", xml);
		}
		if (xml.equals("false")) {
			bean = null;
		} else {
			// The parser is fetched only after the reply has passed the "false" check.
			PullBindCouponService ps = (PullBindCouponService) pullXMLServiceFactory
					.getPullService(PullServiceFactory.BINDCOUPON);
			try {
				bean = ps.getBindCouponBean(new ByteArrayInputStream(xml.getBytes()));
			} catch (XmlPullParserException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.XML_EXCTPTION);
				}
			} catch (IOException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
				}
			}
		}

		return bean;
	}

	/**
	 * 获取所有优惠券信息
	 * 
	 * @return
	 */
	public static AllCouponListBean getAllCouponListBeanForWebService() {
		AllCouponListBean bean = null;
		PullAllCouponService ps = (PullAllCouponService) pullXMLServiceFactory
				.getPullService(PullServiceFactory.ALLCOUPON);
		// Unlike most methods, this one has three outcomes. A "false" reply gives null. A parse
		// exception skips the assignment, so the empty AllCouponListBean created here is returned.
		// A successful parse returns the parsed bean.
		AllCouponListBean allCouponListBean = new AllCouponListBean();
		String xml = webService.getInfo(AllCouponListBean.method_name, AllCouponListBean.soap_action, null);
		if (Consts.DEBUG) {
			Log.i("获取所有优惠券信息结果", xml);
		}
		if (!xml.equals("false")) {
			try {
				allCouponListBean = ps.getAllCouponListBean(new ByteArrayInputStream(xml.getBytes()));
			} catch (XmlPullParserException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.XML_EXCTPTION);
				}
			} catch (IOException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
				}
			}
			// This assignment runs whether or not parsing succeeded, which is what lets the empty
			// bean escape on failure.
			bean = allCouponListBean;
		}

		return bean;
	}

	/**
	 * 摇一摇巧遇优惠券信息
	 * 
	 * @return PlayGameCouponBean
	 */
	public static PlayGameCouponBean getPlayGameCoupon(){
		// An empty bean is created up front. A "false" reply replaces it with null, but a parse
		// exception leaves the empty bean in place, so callers see an empty object rather than
		// null in that case. The call uses method_name1 and soap_action1.
		PlayGameCouponBean playGameCouponBean = new PlayGameCouponBean();
		PullPlayGameBeanService ps = (PullPlayGameBeanService) pullXMLServiceFactory.getPullService(PullServiceFactory.PLAYGAME);
		String xml = webService.getInfo(PlayGameCouponBean.method_name1, PlayGameCouponBean.soap_action1, null);
		if (Consts.DEBUG) {
			Log.i("获取摇摇惠结果xml", xml);
		}
		if (xml.equals("false")) {
			playGameCouponBean = null;
		} else {
			try {
				
				playGameCouponBean = ps.getPlayGameCouponBean(new ByteArrayInputStream(xml.getBytes()));
			} catch (XmlPullParserException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.XML_EXCTPTION);
				}
			} catch (IOException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
				}
			}
		}

		return playGameCouponBean;
	}
	/**
	 * 获取所有活动信息
	 * @return
	 */
	public static PlayGameInfoBean getPlayGameInfo(){
		// Follows the same three outcomes as the shake-coupon call: null on "false", the empty
		// pre-built bean on a parse exception, and the parsed bean on success.
		PlayGameInfoBean playGameInfoBean = new PlayGameInfoBean();
		PullPlayGameInfoBeanService ps = (PullPlayGameInfoBeanService) pullXMLServiceFactory.getPullService(PullServiceFactory.PLAY_GAME_INFO);
		String xml = webService.getInfo(PlayGameInfoBean.method_name, PlayGameInfoBean.soap_action, null);
		if (Consts.DEBUG) {
			Log.i("获取活动信息xml", xml);
		}
		if (xml.equals("false")) {
			playGameInfoBean = null;
		} else {
			try {
				
				playGameInfoBean = ps.getPlayGameInfoBean(new ByteArrayInputStream(xml.getBytes()));
			} catch (XmlPullParserException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.XML_EXCTPTION);
				}
			} catch (IOException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
				}
			}
		}
		return playGameInfoBean;
	}
	/**
	 * 获取商品评价信息
	 * @param commodityid
	 * @param pageIndex
	 * @param pagesize
	 * @return
	 */
	public static ProductEvaluationListBean getProductEvaluationBean(String commodityid,int pageIndex,int pagesize){
		// As in the activity call, the pre-built empty bean survives a parse exception, while a
		// "false" reply turns the result into null.
		ProductEvaluationListBean  productEvaluationListBean = new ProductEvaluationListBean();
	
		PullProductEvaluationService ps = (PullProductEvaluationService) pullXMLServiceFactory.getPullService(PullServiceFactory.EVALUATION);
		// Sends commodityid, pageIndex and pagesize, in that order. The two ints are converted
		// with string concatenation, so page 1 of size 10 goes out as "1" and "10".
		List<HashMap<String,String>> props=new ArrayList<HashMap<String,String>>();
		HashMap<String,String> param=new HashMap<String,String>();
		param.put(Consts.PARAMS_NAME, "commodityid");
		param.put(Consts.PARAMS_VALUE, commodityid);
		props.add(param);
		param = new HashMap<String,String>();
		param.put(Consts.PARAMS_NAME, "pageIndex");
		param.put(Consts.PARAMS_VALUE, pageIndex+"");
		props.add(param);
		param = new HashMap<String,String>();
		param.put(Consts.PARAMS_NAME, "pagesize");
		param.put(Consts.PARAMS_VALUE, pagesize+"");
		props.add(param);
		String xml = webService.getInfo(ProductEvaluationListBean.method_name, ProductEvaluationListBean.soap_action, props);
		if (Consts.DEBUG) {
			Log.i("获取商品评价信息xml", xml);
		}
		if (xml.equals("false")) {
			productEvaluationListBean = null;
		} else {
			try {
				
				productEvaluationListBean = ps.getProductEvaluation(new ByteArrayInputStream(xml.getBytes()));
			} catch (XmlPullParserException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.XML_EXCTPTION);
					e.printStackTrace();
				}
			} catch (IOException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
					e.printStackTrace();
				}
			}
		}
		return productEvaluationListBean;
		
	}
	/**
	 * 商品评价结果
	 * @return
	 */
	public static CommitProductEvaBean getCommitProductEvaBean(String commodityID,String grade,String content){
		CommitProductEvaBean commitProductEvaBean = null;
		PullEvaResultService ps = (PullEvaResultService)pullXMLServiceFactory.getPullService(PullServiceFactory.EVARESULT);
		List<HashMap<String,String>> props=new ArrayList<HashMap<String,String>>();
		HashMap<String,String> param=new HashMap<String,String>();
		param.put(Consts.PARAMS_NAME, "commodityID");
		// Concatenating with "" turns a null commodityID or grade into the text "null", while
		// content is passed through unchanged and may stay null.
		param.put(Consts.PARAMS_VALUE, commodityID+"");
		props.add(param);
		param = new HashMap<String,String>();
		param.put(Consts.PARAMS_NAME, "grade");
		param.put(Consts.PARAMS_VALUE, grade+"");
		props.add(param);
		param = new HashMap<String,String>();
		param.put(Consts.PARAMS_NAME, "content");
		param.put(Consts.PARAMS_VALUE, content);
		props.add(param);
		String xml = webService.getInfo(CommitProductEvaBean.method_name, CommitProductEvaBean.soap_action, props);
		if (Consts.DEBUG) {
			Log.i("提交商品评价结果xml", xml);
		}
		if (xml.equals("false")) {
			commitProductEvaBean = null;
		} else {
			try {
				
				commitProductEvaBean = ps.getEvaResult(new ByteArrayInputStream(xml.getBytes()));
			} catch (XmlPullParserException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.XML_EXCTPTION);
					e.printStackTrace();
				}
			} catch (IOException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
					e.printStackTrace();
				}
			}
		}
		return commitProductEvaBean;
	}
	/**
	 * 获取历史浏览记录列表
	 * @param xml
	 * @return
	 */
	public static BrowserHistoryListBean getBrowserHistoryListBean(String xml){
		BrowserHistoryListBean browserHistoryListBean = null;
		if(Consts.DEBUG){
			Log.i("浏览记录xml", xml);
		}
		// No network call is made: the caller's XML string is parsed directly, so xml must not be
		// null because getBytes is called on it. A parse failure returns null, and stack traces
		// are printed even outside debug builds.
		PullBrowserHistoryService ps = (PullBrowserHistoryService) pullXMLServiceFactory.getPullService(PullServiceFactory.LOCALHISTORY);
		try {
			browserHistoryListBean =ps.getBrowserHistoryListBean(new ByteArrayInputStream(xml.getBytes()));
		} catch (XmlPullParserException e) {
			if(Consts.DEBUG){
				Log.i(Consts.XML_EXCTPTION, "浏览记录解析异常");
			}
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return browserHistoryListBean;
	}
	/**
	 * 将以"|"分隔的购物车xml数据解析成购物车列表
	 * @param str
	 * @return
	 */
	public static List<ShoppingCart> getShoppingCartList(String str){
		// Splits a locally stored string into records at each "|" and parses every non-empty
		// record into a ShoppingCart, keeping the input order.
		PullShoppingCartService ps = (PullShoppingCartService) pullXMLServiceFactory.getPullService(PullServiceFactory.LOCALSHOPPINGCART);
		List<ShoppingCart> SCList = new ArrayList<ShoppingCart>();
		while(true){
			// The loop stops as soon as no "|" remains, so text after the last pipe is never
			// parsed. For example, "A|B||C" yields A and B, the empty segment is skipped, and C is
			// dropped. Each record therefore has to end with a pipe.
			final int num1 = str.indexOf("|");
			if(num1 == -1){
				break;
			}
			String xml = str.substring(0,num1);
			
			// Empty segments, such as those from "||" or a leading pipe, are skipped without
			// calling the parser.
			if(!xml.equals("")){
				try {
					// A record that fails to parse is dropped alone; the loop goes on with the
					// next segment.
					SCList.add(ps.getShoppingCart(new ByteArrayInputStream(xml.getBytes())));
				} catch (XmlPullParserException e) {
					if(Consts.DEBUG){
						Log.i(Consts.XML_EXCTPTION, "收藏夹数据解析异常");
					}
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// str is replaced by the text after the pipe, so each round searches a shorter string.
			// The loop ends after as many rounds as there are pipes.
			str=str.substring(num1+1);
		}
		if(Consts.DEBUG){
			for(int i=0;i<SCList.size();i++){
				Log.i("当前购物车商品xml"+i, SCList.get(i).toString());
			}
		}
		return SCList;
	}
	
	/**
	 * 获取用户中奖记录
	 * @return
	 */
	public static PlayGameLogBean getUserPlayGameLog(){
		PlayGameLogBean playGameLogBean = null;
		PullPlayGameLogBeanService ps = (PullPlayGameLogBeanService) pullXMLServiceFactory.getPullService(PullServiceFactory.PLAY_GAME_LOG);
		// The user's game log takes no parameters, so null is passed as the parameter list.
		String xml = webService.getInfo(PlayGameLogBean.method_name, PlayGameLogBean.soap_action, null);
		if (Consts.DEBUG) {
			Log.i("获取获取用户中奖记录xml", xml);
		}
		if (xml.equals("false")) {
			playGameLogBean = null;
		} else {
			try {
				
				playGameLogBean = ps.getPlayGameLogBean(new ByteArrayInputStream(xml.getBytes()));
			} catch (XmlPullParserException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.XML_EXCTPTION);
				}
			} catch (IOException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
				}
			}
		}
		return playGameLogBean;
	}
	/**
	 * 游戏中奖，提交收货地址，电话号码 
	 * @param joinLogID
	 * @param person
	 * @param address
	 * @param mobile
	 * @return
	 */
	public static PlayGameReceiveAddressBean playGameReceiveAddress(String joinLogID,String person ,String address, String mobile){
		PlayGameReceiveAddressBean bean = null ;
		
		// Submits the delivery details for a game prize, sending joinLogID, person, address and
		// mobile in that order to the RECEIVE_ADDRESS parser's service.
		PullReceiveAddressService ps = (PullReceiveAddressService) pullXMLServiceFactory.getPullService(PullServiceFactory.RECEIVE_ADDRESS);
		
		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "joinLogID");
		param.put(Consts.PARAMS_VALUE, joinLogID);
		props.add(param);
		param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "person");
		param.put(Consts.PARAMS_VALUE, person);
		props.add(param);
		param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "address");
		param.put(Consts.PARAMS_VALUE, address);
		props.add(param);
		param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "mobile");
		param.put(Consts.PARAMS_VALUE, mobile);
		props.add(param);
		String xml = webService.getInfo(PlayGameReceiveAddressBean.method_name, PlayGameReceiveAddressBean.soap_action, props);
		if (Consts.DEBUG) {
			Log.i("获取获绑定地址结果xml", xml);
		}
		if (xml.equals("false")) {
			bean = null;
		} else {
			try {
				
				bean = ps.getPlayGameReceiveAddressBean(new ByteArrayInputStream(xml.getBytes()));
			} catch (XmlPullParserException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.XML_EXCTPTION);
				}
			} catch (IOException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
				}
			}
		}
		return bean;
	}
	
	/**
	 * 验证购物车数据
	 * @param stockids
	 * @param counts
	 * @return
	 */
	public static CartCheckListBean CheckAndAddShoppingCartByStockIDs(String stockids,String counts){
		CartCheckListBean bean = null;
		
		// Sends the stock ids and counts as two strings exactly as the caller formatted them, and
		// parses the reply into a CartCheckListBean.
		PullCartCheckService ps = (PullCartCheckService) pullXMLServiceFactory.getPullService(PullServiceFactory.CART_CHECK);
		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "stockids");
		param.put(Consts.PARAMS_VALUE, stockids);
		props.add(param);
		param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "counts");
		param.put(Consts.PARAMS_VALUE, counts);
		props.add(param);
		String xml = webService.getInfo(CartCheckListBean.method_name, CartCheckListBean.soap_action, props);
		if (Consts.DEBUG) {
			Log.i("验证购物车数据结果xml", xml);
		}
		if (xml.equals("false")) {
			bean = null;
		} else {
			try {
				
				bean = ps.getCartCheckListBean(new ByteArrayInputStream(xml.getBytes()));
			} catch (XmlPullParserException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.XML_EXCTPTION);
				}
			} catch (IOException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
				}
			}
		}
		return bean;
	}
	
	/**
	 * 获取指定条件的商品列表
	 * @param activetype
	 * @param pageIndex
	 * @param size
	 * @return
	 */
	public static CommoditySpecialListBean getComSpecialListForWebService(int activetype,int pageIndex,int size) {
		CommoditySpecialListBean commSpecialListBean=null;
		List<HashMap<String,String>> props=new ArrayList<HashMap<String,String>>();
		HashMap<String,String> params=new HashMap<String,String>();
		params.put(Consts.PARAMS_NAME, "activetype");
		params.put(Consts.PARAMS_VALUE, ""+activetype);
		props.add(params);
		params=new HashMap<String,String>();
		params.put(Consts.PARAMS_NAME, "pageIndex");
		params.put(Consts.PARAMS_VALUE, ""+pageIndex);
		props.add(params);
		params=new HashMap<String,String>();
		params.put(Consts.PARAMS_NAME, "pageSize");
		params.put(Consts.PARAMS_VALUE, ""+size);
		props.add(params);
		// The special list goes through webServicePhone, and its parameters are activetype,
		// pageIndex and pageSize. The page index and size are also passed to the parser.
		PullComSpecialListService ps= (PullComSpecialListService) (pullXMLServiceFactory.getPullService(PullServiceFactory.COMMODITY_SPECIAL_lIST));
		String xml = webServicePhone.getInfo(CommoditySpecialListBean.method_name,CommoditySpecialListBean.soap_action, props);
		if(Consts.DEBUG) {
			Log.i("获取搜索结果xml", xml);
		}
		if(xml.equals("false")) {
			commSpecialListBean=null;
		}else {
			try {
				commSpecialListBean = ps.getcommProduct(new ByteArrayInputStream(xml.getBytes()), pageIndex, size);
			} catch (XmlPullParserException e) {
				if(Consts.DEBUG) {
					Log.i("exception", Consts.XML_EXCTPTION);
				}
			} catch (IOException e) {
				if(Consts.DEBUG) {
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
				}
			}
		}
		return commSpecialListBean;
	}
	
	/**
	 * 获取分类列表
	 * @param id
	 * @return
	 */
	public static GetCategoryListByCateIdBean GetCategoryListByCateId(String id){
		pullGetCategoryListByCateIdService ps = (pullGetCategoryListByCateIdService) pullXMLServiceFactory.getPullService(PullServiceFactory.PRODUCT_CATE_LIST);
		GetCategoryListByCateIdBean bean = null;
		List<HashMap<String, String>> props = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(Consts.PARAMS_NAME, "cateId");
		// Concatenating with "" turns a null id into the text "null", so a null argument is still
		// sent as a value.
		param.put(Consts.PARAMS_VALUE, id + "");
		props.add(param);
		String xml = webServicePhone.getInfo(GetCategoryListByCateIdBean.method_name, GetCategoryListByCateIdBean.soap_action, props);
		if (Consts.DEBUG) {
			// This debug tag is the same text used by the cart-check method, so log lines from the
			// two calls share one label.
			Log.i("验证购物车数据结果xml", xml);
		}
		if (xml.equals("false")) {
			bean = null;
		} else {
			try {
				
				bean = ps.getCategoryByID(new ByteArrayInputStream(xml.getBytes()));
			} catch (XmlPullParserException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.XML_EXCTPTION);
				}
			} catch (IOException e) {
				if (Consts.DEBUG) {
					Log.i("exception", Consts.WEBSERVICE_EXCTPTION);
				}
			}
		}
		return bean;
	}
	
}
