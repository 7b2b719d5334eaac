/*
 * Creates and caches the XML pull parsing services, keyed by integer id. Each constant is both a
 * service id and an index into the service array. getPullService builds the service for an id the
 * first time that id is asked for and returns the same instance on every later call with that id.
 * The result is typed as BasePullService, so callers cast it to the concrete class whose parse
 * method they need. Ids that have no case in the switch leave their slot untouched and come back
 * as whatever it holds, null by default.
 */
package com.calnodor.www.XMLPullService;

public class PullServiceFactory {
	/**
	 * The ids run from 0 to 39 and then 41 to 45; index 40 has no constant.
	 */
	public static final int PRODUCT = 0;// 解析商品列表的服务
	public static final int EVALUATION = 1;// 解析商品评价信息列表的服务
	public static final int BRAND = 2;
	public static final int SEARCHCONDITON = 3;
	public static final int PRODUCTDETAIL = 4;
	public static final int ORDERCOUPON = 5;
	public static final int ADDORDER = 6;
	public static final int APPPARM = 7;
	public static final int LOGIN = 8;
	public static final int PLAYGAME = 9;
	public static final int TOPSALES = 10;
	public static final int AFFICHE = 11;
	public static final int ADDADVICE = 12;
	public static final int RECOMMENDBYSMS = 13;
	public static final int MODIFYPASSWORD = 14;
	public static final int SALESPRODUCT = 15;
	public static final int ADDADDRESS = 16;
	public static final int MODIFYADDRESS = 17;
	public static final int DELADDRESS = 18;
	public static final int ADDRESS = 19;
	public static final int ADDFAVORITE = 20;
	public static final int CANCELFAVORITE = 21;
	public static final int FAVORITE = 22;
	/**
	 * COUPONS, GAMEINFO and USERINFOBYUSERID have no case in getPullService, so requests for them
	 * return the empty slot.
	 */
	public static final int COUPONS = 23;
	public static final int GAMEINFO = 24;
	public static final int USRORDER = 25;
	public static final int USRORDERBYID = 26;
	public static final int CANCELUSRORDERBYID = 27;
	public static final int STOCKBYSTOCKIDBEAN = 28;
	public static final int USERINFOBYUSERID = 29;
	public static final int BINDCOUPON = 30;
	public static final int ALLCOUPON = 31;
	public static final int EVARESULT = 32;
	public static final int LOCALSHOPPINGCART = 33;
	public static final int LOCALHISTORY = 34;
	public static final int ORDERCLASS = 35;
	public static final int PLAY_GAME_INFO = 36;
	public static final int PLAY_GAME_LOG = 37;
	public static final int RECEIVE_ADDRESS = 38;
	public static final int CART_CHECK = 39;
	// 注意PRODUCT_CATE_LIST定义为41
	public static final int PRODUCT_CATE_LIST = 41;// 商品的分类
	public static final int COMMODITY_SPECIAL_lIST = 42;// 专题列表
	public static final int PRODUCT_DETAIL_PICTER = 43;// 商品详情展示的图片
	public static final int GET_VER_CODE = 44;// 发送验证码
	public static final int UPDATE_PASSWORD = 45;// 修改密码

	/**
	 * There is one slot per id, and a length of 50 covers the highest id, 45. The cache is an
	 * instance field, so two factory objects each build their own services. It is also public, so
	 * code outside this class can read or overwrite slots.
	 */
	public BasePullService[] service = new BasePullService[50];
	// 服务的工厂类，按id缓存并返回各解析服务

	public BasePullService getPullService(int id) {// 参数是服务的id
		// Each case fills its slot only while it is null. For example, two calls with
		// SEARCHCONDITON create a single PullSearchConditonService and return it both times.
		switch (id) {
		// 商品list
		case PRODUCT:
			if (service[PRODUCT] == null) {
				service[PRODUCT] = new PullProductService();
			}
			break;
		// 商品评价
		case EVALUATION:
			if (service[EVALUATION] == null) {
				service[EVALUATION] = new PullProductEvaluationService();
			}
			break;
		// 品牌信息
		case BRAND:
			if (service[BRAND] == null) {
				service[BRAND] = new PullBrandService();
			}
			break;
		case SEARCHCONDITON:// 搜索条件信息
			if (service[SEARCHCONDITON] == null) {
				service[SEARCHCONDITON] = new PullSearchConditonService();
			}
			break;
		case PRODUCTDETAIL: // 商品详情
			if (service[PRODUCTDETAIL] == null) {
				service[PRODUCTDETAIL] = new PullProductDetailService();
			}
			break;
		case ORDERCOUPON:
			if (service[ORDERCOUPON] == null) {// 订单优惠券
				service[ORDERCOUPON] = new PullOrderCouponService();
			}
			break;
		// This case body starts on the case line but behaves like the others.
		case ADDORDER:if (service[ADDORDER] == null) {// 订单下单服务
			service[ADDORDER] = new PullAddOrderService();
		}
			break;
		case APPPARM:
			if (service[APPPARM] == null) {// app参数
				service[APPPARM] = new PullAppParmService();
			}
			break;
		case LOGIN:
			if (service[LOGIN] == null) {// 8.登录信息
				service[LOGIN] = new PullLoginService();
			}
			break;
		case PLAYGAME:
			if (service[PLAYGAME] == null) {// 9.抽奖游戏信息
				service[PLAYGAME] = new PullPlayGameBeanService();
			}
			break;
		case TOPSALES:
			if (service[TOPSALES] == null) {// 10.热销功能
				service[TOPSALES] = new PullTopSalesService();
			}
			break;
		case AFFICHE:
			if (service[AFFICHE] == null) {// 11.公告
				service[AFFICHE] = new PullAfficheService();
			}
			break;
		case ADDADVICE:
			if (service[ADDADVICE] == null) {// 12.添加意见
				service[ADDADVICE] = new PullAddAdviceService();
			}
			break;
		case RECOMMENDBYSMS:
			if (service[RECOMMENDBYSMS] == null) {// 13.短信分享
				service[RECOMMENDBYSMS] = new PullRecommendBySMSService();
			}
			break;
		case MODIFYPASSWORD:
			if (service[MODIFYPASSWORD] == null) {// 14.修改密码
				service[MODIFYPASSWORD] = new PullModifyPasswordService();
			}
			break;
		case SALESPRODUCT:
			if (service[SALESPRODUCT] == null) {// 15.热销商品
				service[SALESPRODUCT] = new PullSalesProductService();
			}
			break;
		case ADDADDRESS:
			if (service[ADDADDRESS] == null) {// 16.添加地址
				service[ADDADDRESS] = new PullAddAddressService();
			}
			break;
		case MODIFYADDRESS:
			if (service[MODIFYADDRESS] == null) {// 17.修改地址
				service[MODIFYADDRESS] = new PullModifyAddressService();
			}
			break;
		case DELADDRESS:
			if (service[DELADDRESS] == null) {// 18.删除地址
				service[DELADDRESS] = new PullDelAddressService();
			}
			break;
		case ADDRESS:
			if (service[ADDRESS] == null) {// 19.查询地址
				service[ADDRESS] = new PullAddressService();
			}
			break;
		case ADDFAVORITE:
			if (service[ADDFAVORITE] == null) {// 20.添加收藏
				service[ADDFAVORITE] = new PullAddFavoriteService();
			}
			break;
		case CANCELFAVORITE:
			if (service[CANCELFAVORITE] == null) {// 21.取消收藏
				service[CANCELFAVORITE] = new PullCancelFavoriteService();
			}
			break;
		case FAVORITE:
			if (service[FAVORITE] == null) {// 22.我的收藏
				service[FAVORITE] = new PullFavoriteService();
			}
			break;
		case USRORDER:
			if (service[USRORDER] == null) {// 25.用户订单
				service[USRORDER] = new PullUsrOrderService();
			}
			break;
		case USRORDERBYID:
			if (service[USRORDERBYID] == null) {// 26.用户订单
				service[USRORDERBYID] = new PullUsrOrderByIDService();
			}
			break;
		case CANCELUSRORDERBYID:
			if (service[CANCELUSRORDERBYID] == null) {// 27.取消用户订单
				service[CANCELUSRORDERBYID] = new PullCancelUsrOrderByIDService();
			}
			break;
		case STOCKBYSTOCKIDBEAN:
			if (service[STOCKBYSTOCKIDBEAN] == null) {// 28.根据库存id
				service[STOCKBYSTOCKIDBEAN] = new PullStockByStockIDService();
			}
			break;
		case BINDCOUPON:
			if (service[BINDCOUPON] == null) {// 30 绑定优惠券ID
				service[BINDCOUPON] = new PullBindCouponService();
			}
			break;
		case ALLCOUPON:
			if (service[ALLCOUPON] == null) {// 31 获取用户优惠券列表
				service[ALLCOUPON] = new PullAllCouponService();
			}
			break;
		case EVARESULT:
			if (service[EVARESULT] == null) {
				service[EVARESULT] = new PullEvaResultService();
			}
			break;
		// The local shopping-cart and history parsers are cached in the same way as the response
		// parsers.
		case LOCALSHOPPINGCART:
			if (service[LOCALSHOPPINGCART] == null) {
				service[LOCALSHOPPINGCART] = new PullShoppingCartService();
			}
			break;
		case LOCALHISTORY:
			if (service[LOCALHISTORY] == null) {
				service[LOCALHISTORY] = new PullBrowserHistoryService();
			}
			break;
		case ORDERCLASS:
			if (service[ORDERCLASS] == null) {// 订单分类数量
				service[ORDERCLASS] = new PullOrderClassNumService();
			}
			break;
		case PLAY_GAME_INFO:
			if (service[PLAY_GAME_INFO] == null) {// 游戏信息
				service[PLAY_GAME_INFO] = new PullPlayGameInfoBeanService();
			}
			break;
		case PLAY_GAME_LOG:
			if (service[PLAY_GAME_LOG] == null) {// 游戏日志信息
				service[PLAY_GAME_LOG] = new PullPlayGameLogBeanService();
			}
			break;
		case RECEIVE_ADDRESS:
			if (service[RECEIVE_ADDRESS] == null) {// 解析收货地址
				service[RECEIVE_ADDRESS] = new PullReceiveAddressService();
			}
			break;
		case CART_CHECK:
			if (service[CART_CHECK] == null) {// 解析加入购物车返回参数
				service[CART_CHECK] = new PullCartCheckService();
			}
			break;
		case PRODUCT_CATE_LIST:
			if (service[PRODUCT_CATE_LIST] == null) {
				service[PRODUCT_CATE_LIST] = new pullGetCategoryListByCateIdService();
			}
			break;
		case COMMODITY_SPECIAL_lIST:
			if (service[COMMODITY_SPECIAL_lIST] == null) {// 专题商品列表
				service[COMMODITY_SPECIAL_lIST] = new PullComSpecialListService();
			}
			break;
		case PRODUCT_DETAIL_PICTER:
			if (service[PRODUCT_DETAIL_PICTER] == null) {// 商品详情展示图片
				service[PRODUCT_DETAIL_PICTER] = new PullProductPicDetailService();
			}
			break;
		case GET_VER_CODE:
			if (service[GET_VER_CODE] == null) {// 获取验证码
				service[GET_VER_CODE] = new pullSendCodeService();
			}
			break;
		case UPDATE_PASSWORD:
			if (service[UPDATE_PASSWORD] == null) {// 修改密码
				service[UPDATE_PASSWORD] = new pullUpdatePasswordService();
			}
			break;
		
		}
		// Ids without a case fall through to here and return the slot unchanged. A negative id, or
		// one of 50 or more, throws ArrayIndexOutOfBoundsException on this line.
		return service[id];
	}
}
