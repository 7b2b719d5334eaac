/*
 * Creates and caches the screen handlers that MainActivity shows, one per integer id from 0 to 33.
 * createHandler records the requested id as current, builds the handler through newHandler on the
 * first request and returns the cached instance after that. Each handler receives MainActivity and
 * its own id. Putting null back into an mHandler slot forces a fresh handler on the next request
 * for that id.
 */
package com.calnodor.www;

import com.calnodor.www.handler.AboutHandler;
import com.calnodor.www.handler.AddrListHandler;
import com.calnodor.www.handler.AttitudeHandler;
import com.calnodor.www.handler.BaseHandler;
import com.calnodor.www.handler.BrandCollectionHandler;
import com.calnodor.www.handler.BrowserHistoryHandler;
import com.calnodor.www.handler.CallServiceHanlder;
import com.calnodor.www.handler.ChildProductListHander;
import com.calnodor.www.handler.ClosingHandler;
import com.calnodor.www.handler.CouponManagerHandler;
import com.calnodor.www.handler.EvaProductHandler;
import com.calnodor.www.handler.FavoriteHandler;
import com.calnodor.www.handler.FilterHander;
import com.calnodor.www.handler.HomeHandler;
import com.calnodor.www.handler.LoadFailView;
import com.calnodor.www.handler.MoreHandler;
import com.calnodor.www.handler.NewReclassifyHandler;
import com.calnodor.www.handler.NodifyOrNewAddrHandler;
import com.calnodor.www.handler.NodifyPasswordHandler;
import com.calnodor.www.handler.OrderClassHandler;
import com.calnodor.www.handler.OrderListHandler;
import com.calnodor.www.handler.PlayGameHandler;
import com.calnodor.www.handler.ProductDetailHandler;
import com.calnodor.www.handler.ProductListHandler;
import com.calnodor.www.handler.ReclassifyHandler;
import com.calnodor.www.handler.RegisterHandler;
import com.calnodor.www.handler.ScaleProductListHandler;
import com.calnodor.www.handler.SearchHandler;
import com.calnodor.www.handler.SeletedCouponHandler;
import com.calnodor.www.handler.SettingHandler;
import com.calnodor.www.handler.ShoppingCarHandler;
import com.calnodor.www.handler.TXCategoryHandler;
import com.calnodor.www.handler.TXLoginHandler;
import com.calnodor.www.handler.TXMyCalnodorHandler;
import com.calnodor.www.handler.YaoyaohuiHandler;

/**
 * 界面的工厂类，按id缓存各界面，mHandler[id]置空后再次请求会重新创建
 */
public class HandlerFactory {
	/**
	 * Length 34 matches ids 0 to 33 in newHandler. Any other id throws
	 * ArrayIndexOutOfBoundsException in createHandler before newHandler runs.
	 */
	public BaseHandler[] mHandler = new BaseHandler[34];
	// 最近一次请求的界面id
	public int mCurHandlerId;
	private MainActivity mainActivity;

	public HandlerFactory(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public BaseHandler createHandler(int id) {// 参数是界面的id
		// The id is recorded before the cache check, so it changes even when the handler already
		// exists; mCurHandlerId always names the last screen requested.
		mCurHandlerId = id;
		// Caching keeps one instance, and whatever state it holds, across visits. For example,
		// asking for id 6 twice returns the same ShoppingCarHandler created the first time.
		if (mHandler[id] == null) {
			mHandler[id] = newHandler(id);
		}
		return mHandler[id];
	}

	/**
	 * Every id from 0 to 33 has its own case, and each new handler is built with the owning
	 * MainActivity and the id it is cached under.
	 */
	private BaseHandler newHandler(int id) {
		switch (id) {
		case 0:// 首页
			return new HomeHandler(mainActivity, id);
		case 1:// 商品分类
			return new TXCategoryHandler(mainActivity, id);
		case 2:// 商品列表
			return new ProductListHandler(mainActivity, id);
		case 3:// 商品详情（只保存数据）
			return new ProductDetailHandler(mainActivity, id);
		case 4:// 登录
			return new TXLoginHandler(mainActivity, id);
		case 5:// 注册
			return new RegisterHandler(mainActivity, id);
		case 6:// 购物车
			return new ShoppingCarHandler(mainActivity, id);
		case 7:// 客服咨询
			return new CallServiceHanlder(mainActivity, id);
		case 8:// 搜索
			return new SearchHandler(mainActivity, id);
		case 9:// 结算
			return new ClosingHandler(mainActivity, id);
		case 10:// 我的
			return new TXMyCalnodorHandler(mainActivity, id);
		case 11:// 摇摇乎
			return new YaoyaohuiHandler(mainActivity, id);
		case 12:// 筛选条件
			return new FilterHander(mainActivity, id);
		case 13:// 品牌馆
			return new BrandCollectionHandler(mainActivity, id);
		case 14:// 选择优惠券
			return new SeletedCouponHandler(mainActivity, id);
		case 15:// 意见反馈
			return new AttitudeHandler(mainActivity, id);
		// Ids 16 and 31 map to two different reclassify handler classes, so they keep separate
		// cached instances.
		case 16:
			return new ReclassifyHandler(mainActivity, id);
		case 17:// 更多
			return new MoreHandler(mainActivity, id);
		case 18:// 关于
			return new AboutHandler(mainActivity, id);
		case 19:// 设置
			return new SettingHandler(mainActivity, id);
		case 20:// 订单列表
			return new OrderListHandler(mainActivity, id);
		case 21:// 修改密码
			return new NodifyPasswordHandler(mainActivity, id);
		case 22:// 特卖列表
			return new ScaleProductListHandler(mainActivity, id);
		case 23:// 收藏
			return new FavoriteHandler(mainActivity, id);
		case 24:// 新建或修改地址
			return new NodifyOrNewAddrHandler(mainActivity, id);
		case 25:// 地址列表
			return new AddrListHandler(mainActivity, id);
		case 26:// 优惠券
			return new CouponManagerHandler(mainActivity, id);
		case 27:// 评价商品
			return new EvaProductHandler(mainActivity, id);
		case 28:// 浏览历史
			return new BrowserHistoryHandler(mainActivity, id);
		case 29:// 订单中心
			return new OrderClassHandler(mainActivity, id);
		case 30:// 中奖记录
			return new PlayGameHandler(mainActivity, id);
		case 31:// 二级分类
			return new NewReclassifyHandler(mainActivity, id);
		case 32:// 童鞋
			return new ChildProductListHander(mainActivity, id);
		// The load-failure view is created and cached like any other screen.
		case 33:// 加载失败
			return new LoadFailView(mainActivity, id);
		default:
			return null;
		}
	}
}
