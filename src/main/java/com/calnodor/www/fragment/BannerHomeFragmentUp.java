/*
 * Builds the home screen: an endlessly cycling five-page banner, a row of three limited-time
 * specials with a countdown, three product rows filled from product-list queries, and a strip of
 * brand logos. onCreateView binds the views, starts the banner's timed page turns and calls
 * initData, which launches CommoditySpecialListTask, ProductisNewballTask and ProductisNewRunTask;
 * the specials task then starts LoadCommSprcialDetailMessageTask, the countdown and finally
 * BrandListTask. Each AsyncTask makes its request in doInBackground and writes the result into
 * view fields and bean fields, which onClick later reads to open a product list or a detail
 * screen. All tasks share one static progress dialog, and each has its own cancel flag; onKeyBack
 * and onCancel set the flag on the click-started tasks and on the brand list. Clicks either swap a
 * handler view from MainActivity.mFactory into one of MainActivity's containers or start
 * ProductDeatilActivity.
 */
package com.calnodor.www.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnodor.www.BaseApp;
import com.calnodor.www.Consts;
import com.calnodor.www.MainActivity;
import com.calnodor.www.ProductDeatilActivity;
import com.calnodor.www.R;
import com.calnodor.www.bean.BrandListBean;
import com.calnodor.www.bean.CommoditySpecialListBean;
import com.calnodor.www.bean.GetCategoryListByCateIdBean;
import com.calnodor.www.bean.ProductDetailListBean;
import com.calnodor.www.bean.ProductListBean;
import com.calnodor.www.bean.TopSalesListBean;
import com.calnodor.www.databasebean.Brand;
import com.calnodor.www.databasebean.ComSpecialProduct;
import com.calnodor.www.databasebean.Product;
import com.calnodor.www.handler.BaseHandler;
import com.calnodor.www.handler.TXCategoryHandler;
import com.calnodor.www.userdefinedview.MyProgressDialog;
import com.calnodor.www.userdefinedview.ScrollViewExtend;
import com.calnodor.www.userdefinedview.ViewPagerIndicator;
import com.calnodor.www.util.ComUtils;
import com.calnodor.www.util.UILUtils;
import com.calnodor.www.webservice.Filter;
import com.calnodor.www.webservice.GetBeanForWebService;
import com.calnodor.www.webservice.WebImageService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * A BaseHandler that is also the click listener for every tappable view on the screen and the
 * cancel listener of the shared progress dialog, so one onClick and one onCancel serve the whole
 * page.
 */
public class BannerHomeFragmentUp extends BaseHandler implements View.OnClickListener, DialogInterface.OnCancelListener {

    private GetCategoryListByCateIdBean bean;
    public static LoadCommSprcialDetailMessageTask loadCommSprcialDetailMessageTask;

    public ImageView rec_brand1, rec_brand2,
            rec_brand3, rec_brand4, rec_brand5, rec_brand6, rec_brand7,
            rec_brand8, rec_brand;
    public ImageView ballshose_image1, ballshose_image2, ballshose_image3,
            specil_imgee1, specil_imgee2, specil_imgee3, clean_imgee1,
            clean_imgee2, clean_imgee3,qiaodan_temai,limit_image1,limit_image2,limit_image3;
    /**
     * Captured once in onCreateView. GetTime measures the countdown from this moment, not from
     * when the specials response arrives, so a slow request makes the shown remaining time larger
     * than the real one by the delay.
     */
    public static long currentTimeMillis;
    private View inflate;
    public LinearLayout mGllery;
    public View rec_ballshoseView, rec_linear_isvisible;
    private ViewPagerIndicator indicator;
    private ViewPager viewPager;
    public TextView ballshose_price1, ballshose_price2, ballshose_price3,
            specil_price1, specil_price2, specil_price3, clean_price1,
            clean_price2, clean_price3,sepcil_mrkprice1,sepcil_mrkprice2,sepcil_mrkprice3,
            clean_mrkprice1,clean_mrkprice2,clean_mrkprice3,clean_brand1,clean_brand2,
            clean_brand3,specil_brand1,specil_brand2,specil_brand3,limit_price1,limit_price2,
            limit_price3,mrk_price1,mrk_price2,mrk_price3,limit_brand4,limit_time1,
            limit_time2,limit_time3,limit_time4;
    private long timestart;
    public long timeEnd;
    public long goTTimeMillis;
    /**
     * Brands in reversed server order. Each brand view in mGllery gets its index here as its view
     * id, and the brand click uses that id to look the brand back up.
     */
    ArrayList<Brand> imageUrlList = new ArrayList<Brand>();
    public static View isnew_relative2, isnew_relative3, isnew_relative1;
    private ProductisNewballTask task;
    private BrandListTask brandListTask;
    private ProductisNewRunTask runTask;
    /**
     * GetTime runs only after CommoditySpecialListTask has overwritten both strings from the first
     * limited offer, so these initial values never reach it.
     */
    public String endTime ="2015:10:17:22:00:00";
    public String startTime="2015:10:17:10:00:00";
    private long curtime;
    private SimpleDateFormat cursdf;
    public static View home_special_pro1,home_special_pro2,home_special_pro3,
            single_product1,single_product2,single_product3,
            clean_deals1,clean_deals2,clean_deals3;
    private TopSalesListBean topSalesListBean;
    private Object tag;
    /**
     * The "cate" preferences, opened at the end of onCreateView; onClick writes "pos" through edit
     * for two of the category entries.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;
    private Object tXgetTag;
    private SharedPreferences.Editor edit2;
    private SimpleDateFormat sdf;
    /**
     * Despite its name this holds the isSpecial list from ProductisNewRunTask, not its
     * runListBean; the temai entry and the three single_product slots read it.
     */
    public ProductListBean isNewRunbean;
    /**
     * The list from the category "17" query in ProductisNewballTask, read by the three
     * isnew_relative slots.
     */
    public ProductListBean isNewballbean;
    /**
     * The isHot list from ProductisNewRunTask, read by the three clean_deals slots.
     */
    private ProductListBean productcleanListbean;
    public ProductDetailListBean prospecialDetsilbean;
    public static Button start_timer;
    private String id;
    /**
     * Details of the three limited slots, set by LoadCommSprcialDetailMessageTask; tapping
     * home_special_pro1 to 3 opens them directly, without a new request. Any of them can be null
     * when that slot had no offer or its detail request failed.
     */
    public ProductDetailListBean bean1;
    public ProductDetailListBean bean2;
    public ProductDetailListBean bean3;
    /**
     * Set by GetTime only when the sale window has already started at the moment captured in
     * onCreateView.
     */
    public static MyTime myTime;
    private LoadProductDetailMessageTask loadDetailProduct;
    /**
     * Vertical offset of home_scrollview at the latest touch; autoScroll stops turning banner
     * pages while it is 5% of the banner height or more.
     */
    private int scrollY;
    public ImageView shoped_bg1,shoped_bg2,shoped_bg3;
    private ImageView anta_clean;
    /**
     * Cleared by every touch on home_scrollview as well as by the pager's idle and settling
     * states.
     */
    public static boolean isDrag = false;
    private SearchProductTask searchProductTask;
    private SearchProductTask2 filterTask;
    public static MyProgressDialog mProgressDialog;
    public static TextView dian_time;
    /**
     * Picture URLs of the first three isHot products, written by ProductisNewRunTask and read
     * straight after by its own initProduct calls for the clean row.
     */
    public static String[] cleanparams = new String[3];
    public static ProductisNewRunTask productisNewRunTask;
    public static ProductisNewballTask productisNewballTask;
    private GridView gridView;
    private int size;
    /**
     * Page count handed to the pager. With pages mapped to banners by pos % 5, a large count lets
     * the five banners cycle in both directions; starting at 250,000 leaves that many pages on
     * each side.
     */
    private int BANNER_COUNT = 500000 ;
    public ScrollViewExtend home_scrollview;

    /**
     * Task results are delivered on the main thread after this method returns, so every field set
     * here, sp included, is in place before any onPostExecute runs. currentTimeMillis is fixed
     * here and later drives the countdown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        inflate = inflater.inflate(R.layout.home_text_view, null);
        dian_time = (TextView) findViewById(R.id.dian_time);
        currentTimeMillis = System.currentTimeMillis();
        productisNewRunTask = new ProductisNewRunTask();
        productisNewballTask = new ProductisNewballTask();
        loadCommSprcialDetailMessageTask = new LoadCommSprcialDetailMessageTask();
        findview();
        initPager(inflate);
        BaseHandler handler = MainActivity.mFactory.createHandler(0);
        tag = handler.TXgetTag();
        topSalesListBean = (TopSalesListBean) tag;
        initData();
        // Opened after initData, which is fine because only onClick uses edit and clicks arrive
        // after the view is returned.
        sp = getActivity().getSharedPreferences("cate", Context.MODE_PRIVATE);
        edit = sp.edit();
        edit2 = sp.edit();
        return inflate;
    }

    /**
     * Starts the three start-up loads; their requests run in the background and their results
     * arrive in no fixed order, so each onPostExecute writes only into its own views.
     */
    private void initData() {
        CommoditySpecialListTask comSpecialListTask = new CommoditySpecialListTask();
        comSpecialListTask.execute();
        task = new ProductisNewballTask();
        Filter ballfilter = new Filter();
        ballfilter.setCateid("17");
        task.execute(ballfilter);
        ProductisNewRunTask runTask = new ProductisNewRunTask();
        Filter runfilter = new Filter();
        Filter specialfilter = new Filter();
        Filter shortfilter = new Filter();
        shortfilter.setIshot(true);// 清仓
        specialfilter.setIsspecial(true);
        runfilter.setIsnew(true);
        runfilter.setCateid("16");
        // ProductisNewRunTask reads this array by position: 0 is the isNew query in category "16",
        // 1 the isSpecial query, 2 the isHot query. Changing the order changes which row each list
        // fills.
        Filter[] arrayFilter = new Filter[]{runfilter, specialfilter,
                shortfilter};
        runTask.execute(arrayFilter);
        // Every task in this class shares this dialog through the static mProgressDialog. During
        // start-up it is closed by ProductisNewballTask, 500 ms after a non-empty result or at
        // once after a failed or empty one. Touching outside does not cancel it; a cancel goes to
        // onCancel.
        mProgressDialog = new MyProgressDialog(getActivity());
        mProgressDialog.show();
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnCancelListener(this);
        // The countdown (GetTime) starts in CommoditySpecialListTask, once endTime and startTime
        // hold the server's sale window.

    }

    /**
     * Binds every view field and registers this fragment as the click listener; onClick tells the
     * views apart by their id, so a new tappable view needs both a setOnClickListener here and a
     * case there.
     */
    private void findview() {
        inflate.findViewById(R.id.boy_shose).setOnClickListener(this);
        inflate.findViewById(R.id.girl_shose).setOnClickListener(this);
        inflate.findViewById(R.id.clean_361).setOnClickListener(this);
        // 品牌
        anta_clean= (ImageView) inflate.findViewById(R.id.anta_clean);
        qiaodan_temai= (ImageView) inflate.findViewById(R.id.qiaodan_temai);
        ballshose_image1 = (ImageView) inflate.findViewById(R.id.ballshose_image1);
        ballshose_image2 = (ImageView) inflate.findViewById(R.id.ballshose_image2);
        ballshose_image3 = (ImageView) inflate.findViewById(R.id.ballshose_image3);
        ballshose_price1 = (TextView) inflate.findViewById(R.id.ballshose_price1);
        ballshose_price2 = (TextView) inflate.findViewById(R.id.ballshose_price2);
        ballshose_price3 = (TextView) inflate.findViewById(R.id.ballshose_price3);
        specil_price1 = (TextView) inflate.findViewById(R.id.specil_price1);
        specil_price2 = (TextView) inflate.findViewById(R.id.specil_price2);
        specil_price3 = (TextView) inflate.findViewById(R.id.specil_price3);
        specil_brand1 = (TextView) inflate.findViewById(R.id.specil_brand1);
        specil_brand2 = (TextView) inflate.findViewById(R.id.specil_brand2);
        specil_brand3 = (TextView) inflate.findViewById(R.id.specil_brand3);
        sepcil_mrkprice1= (TextView) inflate.findViewById(R.id.sepcil_mrkprice1);
        sepcil_mrkprice2= (TextView) inflate.findViewById(R.id.sepcil_mrkprice2);
        sepcil_mrkprice3= (TextView) inflate.findViewById(R.id.sepcil_mrkprice3);
        specil_imgee1 = (ImageView) inflate.findViewById(R.id.specil_imgee1);
        specil_imgee2 = (ImageView) inflate.findViewById(R.id.specil_imgee2);
        specil_imgee3 = (ImageView) inflate.findViewById(R.id.specil_imgee3);
        single_product1= inflate.findViewById(R.id.single_product1);
        single_product1.setOnClickListener(this);
        single_product2= inflate.findViewById(R.id.single_product2);
        single_product2.setOnClickListener(this);
        single_product3= inflate.findViewById(R.id.single_product3);
        single_product3.setOnClickListener(this);
        clean_price1 = (TextView) inflate.findViewById(R.id.clean_price1);
        clean_price2 = (TextView) inflate.findViewById(R.id.clean_price2);
        clean_price3 = (TextView) inflate.findViewById(R.id.clean_price3);
        clean_mrkprice1= (TextView) inflate.findViewById(R.id.clean_mrkprice1);
        clean_mrkprice2= (TextView) inflate.findViewById(R.id.clean_mrkprice2);
        clean_mrkprice3= (TextView) inflate.findViewById(R.id.clean_mrkprice3);
        clean_brand1= (TextView) inflate.findViewById(R.id.clean_brand1);
        clean_brand2= (TextView) inflate.findViewById(R.id.clean_brand2);
        clean_brand3= (TextView) inflate.findViewById(R.id.clean_brand3);
        clean_imgee1 = (ImageView) inflate.findViewById(R.id.clean_imgee1);
        clean_imgee2 = (ImageView) inflate.findViewById(R.id.clean_imgee2);
        clean_imgee3 = (ImageView) inflate.findViewById(R.id.clean_imgee3);
        clean_deals1 =inflate.findViewById(R.id.clean_deals1);
        clean_deals1.setOnClickListener(this);
        clean_deals2 =inflate.findViewById(R.id.clean_deals2);
        clean_deals2.setOnClickListener(this);
        clean_deals3 =inflate.findViewById(R.id.clean_deals3);
        clean_deals3.setOnClickListener(this);
        limit_price1= (TextView) inflate.findViewById(R.id.limit_price1);
        limit_price2= (TextView) inflate.findViewById(R.id.limit_price2);
        limit_price3= (TextView) inflate.findViewById(R.id.limit_price3);
        mrk_price1= (TextView) inflate.findViewById(R.id.mrk_price1);
        mrk_price2= (TextView) inflate.findViewById(R.id.mrk_price2);
        mrk_price3= (TextView) inflate.findViewById(R.id.mrk_price3);
        limit_time1= (TextView) inflate.findViewById(R.id.hours);
        limit_time2= (TextView) inflate.findViewById(R.id.mins);
        limit_time3= (TextView) inflate.findViewById(R.id.miao);
        name1= (TextView) inflate.findViewById(R.id.name1);
        name2= (TextView) inflate.findViewById(R.id.name2);
        name3= (TextView) inflate.findViewById(R.id.name3);
        limit_image1= (ImageView) inflate.findViewById(R.id.limit_image1);
        limit_image2= (ImageView) inflate.findViewById(R.id.limit_image2);
        limit_image3= (ImageView) inflate.findViewById(R.id.limit_image3);
        home_special_pro1=inflate.findViewById(R.id.home_special_pro1);
        home_special_pro1.setOnClickListener(this);
        home_special_pro2=inflate.findViewById(R.id.home_special_pro2);
        home_special_pro2.setOnClickListener(this);
        home_special_pro3=inflate.findViewById(R.id.home_special_pro3);
        home_special_pro3.setOnClickListener(this);
//        删除线
        mrk_price1.getPaint().setFlags (Paint. STRIKE_THRU_TEXT_FLAG );
        mrk_price2.getPaint().setFlags (Paint. STRIKE_THRU_TEXT_FLAG );
        mrk_price3.getPaint().setFlags (Paint. STRIKE_THRU_TEXT_FLAG );
        sepcil_mrkprice1.getPaint().setFlags (Paint. STRIKE_THRU_TEXT_FLAG );
        sepcil_mrkprice2.getPaint().setFlags (Paint. STRIKE_THRU_TEXT_FLAG );
        sepcil_mrkprice3.getPaint().setFlags (Paint. STRIKE_THRU_TEXT_FLAG );
        clean_mrkprice1.getPaint().setFlags (Paint. STRIKE_THRU_TEXT_FLAG );
        clean_mrkprice2.getPaint().setFlags (Paint. STRIKE_THRU_TEXT_FLAG );
        clean_mrkprice3.getPaint().setFlags (Paint. STRIKE_THRU_TEXT_FLAG );
        isnew_relative1=inflate.findViewById(R.id.isnew_relative1);
        isnew_relative1.setOnClickListener(this);
        isnew_relative2= inflate.findViewById(R.id.isnew_relative2);
        isnew_relative2.setOnClickListener(this);
        isnew_relative3= inflate.findViewById(R.id.isnew_relative3);
        isnew_relative3.setOnClickListener(this);

        inflate.findViewById(R.id.home_1f).setOnClickListener(this);
        inflate.findViewById(R.id.home_p2f).setOnClickListener(this);
        inflate.findViewById(R.id.temai).setOnClickListener(this);
        inflate.findViewById(R.id.boy_colting).setOnClickListener(this);
        inflate.findViewById(R.id.shose_child).setOnClickListener(this);
        start_timer= (Button) inflate.findViewById(R.id.start_timer);
        start_timer.setOnClickListener(this);
        shoped_bg1=(ImageView) inflate.findViewById(R.id.shoped_bg1);
        shoped_bg2=(ImageView) inflate.findViewById(R.id.shoped_bg2);
        shoped_bg3=(ImageView) inflate.findViewById(R.id.shoped_bg3);
        mGllery = (LinearLayout) inflate.findViewById(R.id.rec_brand_linear);
        LimitViewVisible(View.INVISIBLE,View.INVISIBLE);
        rec_ballshoseView = inflate.findViewById(R.id.rec_ballshose);
        home_scrollview= (ScrollViewExtend) inflate.findViewById(R.id.home_scrollview);
        rec_linear_isvisible= inflate.findViewById(R.id.rec_linear_isvisible);
        anta_clean.setOnClickListener(this);
        qiaodan_temai.setOnClickListener(this);
//        点击时得到滚动条的偏移量
       home_scrollview.setOnTouchListener(new View.OnTouchListener() {
           @Override
           public boolean onTouch(View v, MotionEvent event) {
               switch (event.getAction()) {
                   case MotionEvent.ACTION_DOWN:
                      scrollY = home_scrollview.getScrollY();
                       isDrag=false;
                       break;
                   case MotionEvent.ACTION_UP:
                       scrollY = home_scrollview.getScrollY();
                       isDrag=false;
                       break;
                   case MotionEvent.ACTION_MOVE:
                       scrollY = home_scrollview.getScrollY();
                       isDrag=false;
                       break;
                   default:
                       break;
               }
               return false;
           }
       });

    }

    /**
     * Sets up the banner pager and starts its timer. Call it once: each autoScroll call creates
     * another self-repeating runnable, so a second call would turn pages twice as often.
     */
    private void initPager(View inflate) {
        viewPager = (ViewPager) inflate.findViewById(R.id.pager);
        // 需和ViewPagerIndicator.OnPageChangeListener做区分
        viewPager.setOnPageChangeListener(viewPagerChangeListener);
        indicator = (ViewPagerIndicator) inflate
                .findViewById(R.id.viewPagerIndicator1);
        FragmentManager fm = getFragmentManager();
        viewPager.setAdapter(new PagerAdapter(fm));
        // 250,000 % 5 is 0, so the first page shown is banner 0.
        viewPager.setCurrentItem(BANNER_COUNT/2);
        autoScroll();
        // Does nothing and returns false, so the pager's own dragging is unaffected.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                return false;
            }
        });
    }
    
    /**
     * Every 3000 ms advances the banner by one page, unless the pager is being dragged or the
     * screen is scrolled down. Example: a 400 px high pager gives a 20 px threshold, so at scrollY
     * 10 the page moves from 250,000 to 250,001, while at 20 it stays. The runnable reposts itself
     * in both cases, so a skipped turn only delays the next check by 3000 ms.
     */
    private void autoScroll() {
    	Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				//不是拖动状态,并且滚动偏移小于轮播图高度的5%时自动翻页
				if(!isDrag && (scrollY < (viewPager.getHeight()*0.05))){
					int position = viewPager.getCurrentItem();
					position++;
					viewPager.setCurrentItem(position);
				}
				handler.postDelayed(this, 3000);
			}
		}, 3000);
    }

    /**
     * Flags the detail, brand-list and both search tasks as cancelled, so their onPostExecute
     * returns before touching the dialog, the views or the containers. A request already under way
     * still runs to its end. The start-up list tasks are not flagged. Returns false to the caller.
     */
    @Override
    public boolean onKeyBack() {
        if (loadDetailProduct != null) {
            loadDetailProduct.cancel();
        }
        if (brandListTask != null) {
            brandListTask.cancel();
        }
        if (filterTask != null) {
            filterTask.cancel();
        }
        if (searchProductTask != null) {
            searchProductTask.cancel();
        }
        return false;
    }

    /**
     * Lists the products of one tapped brand and, when the list is non-empty, shows it in
     * MainActivity's main container through factory handler 2.
     */
    class SearchProductTask extends AsyncTask<Object, Object, ProductListBean> {
        public boolean isCancel = false;

        public void cancel() {
            isCancel = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected ProductListBean doInBackground(Object... arg0) {
            Brand brand = (Brand) arg0[0];
            Filter filter = new Filter();
            filter.setBrandid(brand.id);
            // Joins the brand's name and ename with a slash, e.g. "A" and "B" give "A/B".
            filter.setKeyTitle(brand.name + "/" + brand.ename);
            // A cancel that lands before the request starts skips the request and returns null.
            return isCancel ? null : GetBeanForWebService
                    .getProductListForWebService(filter, 0, null);
        }

        @Override
        protected void onPostExecute(ProductListBean pListBean) {
            super.onPostExecute(pListBean);
            // A cancelled task returns before dismissing the shared dialog.
            if (isCancel) {
                return;
            }

            mProgressDialog.dismiss();

            if (pListBean == null) {
                BaseApp.showToast(R.string.load_fail);
            } else if (pListBean.productList.size() == 0) {
                BaseApp.showToast(R.string.load_null);
            } else {
                // Hides mContainerView2, shows mContainerView, clears it and adds the list view
                // built from pListBean; handler 2 receives the list through its tag.
                MainActivity.mContainerView2.setVisibility(View.GONE);
                MainActivity.mContainerView.setVisibility(View.VISIBLE);
                BaseHandler handler = MainActivity.mFactory
                        .createHandler(2);
                handler.setPreviousView(0);
                handler.tag = pListBean;
                MainActivity.removeContainerView();
                MainActivity.mContainerView.addView(handler.getConvertView());

            }

        }

    };


    @Override
    public void onReturnConvertView() {

    }

    @Override
    public void bringView() {

    }

    @Override
    public void onInitInflater() {

    }

    /**
     * Dispatches by view id. Product slots open a detail screen, either through
     * LoadProductDetailMessageTask or directly from an already loaded detail bean; category
     * entries store a selection and jump; list entries run SearchProductTask2 with a fixed filter.
     * A slot whose list is still null ignores the tap.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clean_deals1:
                if(productcleanListbean!=null){
                    // TouchWhere is set to 1 before every detail load started from this screen.
                    MainActivity.TouchWhere=1;
                    // The three clean slots read fixed positions 0, 1 and 2, so the isHot list is
                    // expected to hold at least three products.
                    id = productcleanListbean.getProductList().get(0).id;
                    loadDetailProduct = new LoadProductDetailMessageTask();
                    loadDetailProduct.execute(id);
                }
                break;
            case R.id.clean_deals2:
                if(productcleanListbean!=null){
                    MainActivity.TouchWhere=1;
                    id = productcleanListbean.getProductList().get(1).id;
                    loadDetailProduct = new LoadProductDetailMessageTask();
                    loadDetailProduct.execute(id);
                }
                break;
            case R.id.clean_deals3:
                if(productcleanListbean!=null){
                    MainActivity.TouchWhere=1;
                    id = productcleanListbean.getProductList().get(2).id;
                    loadDetailProduct = new LoadProductDetailMessageTask();
                    loadDetailProduct.execute(id);
                }
                break;
            case R.id.boy_shose:
                // commit() writes synchronously, so the selection is stored under "int" before
                // jumptoCate runs.
                SharedPreferences cate_sp = getActivity().getSharedPreferences("HOME_CATE_SELECT", Context.MODE_PRIVATE);
                cate_sp.edit().putInt("int",0).commit();
                jumptoCate();
                break;
            case R.id.boy_colting:
                SharedPreferences cate_sp_boy = getActivity().getSharedPreferences("HOME_CATE_SELECT", Context.MODE_PRIVATE);
                cate_sp_boy.edit().putInt("int",1).commit();
                jumptoCate();
                // Only boy_colting and shose_child also store "pos" 3 in the "cate" preferences;
                // the two shoe entries leave it as it is.
                edit.putInt("pos", 3);
                edit.commit();
                break;
            case R.id.girl_shose:
                SharedPreferences cate_sp_girl = getActivity().getSharedPreferences("HOME_CATE_SELECT", Context.MODE_PRIVATE);
                cate_sp_girl.edit().putInt("int",5).commit();
                jumptoCate();
                break;
            case R.id.shose_child:
                SharedPreferences cate_sp_child = getActivity().getSharedPreferences("HOME_CATE_SELECT", Context.MODE_PRIVATE);
                cate_sp_child.edit().putInt("int",2).commit();
                jumptoCate();
                edit.putInt("pos", 3);
                edit.commit();
                break;
            case R.id.temai:
                // Needs the isSpecial list from ProductisNewRunTask; before it has arrived the tap
                // does nothing.
                if (isNewRunbean == null) {
                    return;
                }
                MainActivity.mContainerView2.setVisibility(View.GONE);
                MainActivity.mContainerView.setVisibility(View.VISIBLE);
                BaseHandler handler = MainActivity.mFactory
                        .createHandler(2);
                handler.setPreviousView(0);
                MainActivity.isHome = false;
                // Sets isTeMai and Product_Message_tOP 6 before the list view is built, so the
                // list handler created above sees them when getConvertView is called.
                BaseApp.isTeMai = true;
                handler.tag = isNewRunbean;
                BaseApp.Product_Message_tOP = 6;
                MainActivity.removeContainerView();
                MainActivity.mContainerView.addView(handler.getConvertView());
                break;
            case R.id.home_1f:
                filterTask = new SearchProductTask2();
                Filter filter = new Filter();
                filter.setCateid("17");
                filterTask = new SearchProductTask2();
                filterTask.execute(filter);
                // Each list entry point in this method stores its own Product_Message_tOP value, 1
                // to 6, before or right after starting its task.
                BaseApp.Product_Message_tOP = 4 ;
                break;
            case R.id.home_p2f:
                filter = new Filter();
                filter.setCateid("16");
                filterTask = new SearchProductTask2();
                filterTask.execute(filter);
                BaseApp.Product_Message_tOP = 5 ;
                break;
            case R.id.home_special_pro1:
                // A slot whose detail is null or has no colours has already been made unclickable
                // by isClickable, so these null checks only matter before the detail task
                // finishes.
                if(bean1!=null){
                    MainActivity.TouchWhere=1;
                    initProductDetail(bean1);
                }
                break;
            case R.id.home_special_pro2:
                if(bean2!=null){
                    MainActivity.TouchWhere=1;
                    initProductDetail(bean2);
                }
                break;
            case R.id.home_special_pro3:
                if(bean3!=null) {
                    MainActivity.TouchWhere=1;
                    initProductDetail(bean3);
                }
                break;
            case R.id.anta_clean:
                filter = new Filter();
                // The three brand entries combine a fixed brand id with isSpecial true and differ
                // only in that id and in Product_Message_tOP.
                filter.setBrandid("66");
                filter.setIsspecial(true);// 清仓
                filterTask = new SearchProductTask2();
                filterTask.execute(filter);
                BaseApp.Product_Message_tOP = 1 ;
                break;
            case R.id.qiaodan_temai:
                filterTask = new SearchProductTask2();
                filter = new Filter();
                filter.setBrandid("102");
                filter.setIsspecial(true);// 清仓
                filterTask = new SearchProductTask2();
                filterTask.execute(filter);
                BaseApp.Product_Message_tOP = 2 ;
                break;
            case R.id.clean_361:
                filter = new Filter();
                filter.setBrandid("33");
                filter.setIsspecial(true);// 清仓
                filterTask = new SearchProductTask2();
                filterTask.execute(filter);
                BaseApp.Product_Message_tOP = 3 ;
                break;
            // The three isnew_relative slots read positions 0 to 2 of isNewballbean.
            case R.id.isnew_relative1:
                if(isNewballbean!=null){
                    MainActivity.TouchWhere=1;
                    id = isNewballbean.getProductList().get(0).id;
                    loadDetailProduct = new LoadProductDetailMessageTask();
                    loadDetailProduct.execute(id);
                }
                break;
            case R.id.isnew_relative2:
                if(isNewballbean!=null){
                    MainActivity.TouchWhere=1;
                    id = isNewballbean.getProductList().get(1).id;
                    loadDetailProduct = new LoadProductDetailMessageTask();
                    loadDetailProduct.execute(id);
                }
                break;
            case R.id.isnew_relative3:
                if(isNewballbean!=null){
                    MainActivity.TouchWhere=1;
                    id = isNewballbean.getProductList().get(2).id;
                    loadDetailProduct = new LoadProductDetailMessageTask();
                    loadDetailProduct.execute(id);
                }
                break;
            case R.id.single_product1:
                // The three single_product slots read positions 0 to 2 of the isSpecial list held
                // in isNewRunbean.
                if(isNewRunbean!=null){
                    MainActivity.TouchWhere=1;
                    id = isNewRunbean.getProductList().get(0).id;
                    loadDetailProduct = new LoadProductDetailMessageTask();
                    loadDetailProduct.execute(id);
                }
                break;
            case R.id.single_product2:
                if(isNewRunbean!=null){
                    MainActivity.TouchWhere=1;
                    id = isNewRunbean.getProductList().get(1).id;
                    loadDetailProduct = new LoadProductDetailMessageTask();
                    loadDetailProduct.execute(id);
                }
                break;
            case R.id.single_product3:
                if(isNewRunbean!=null){
                    MainActivity.TouchWhere=1;
                    id = isNewRunbean.getProductList().get(2).id;
                    loadDetailProduct = new LoadProductDetailMessageTask();
                    loadDetailProduct.execute(id);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the main container in place of mContainerView2 and clears it before calling
     * ComUtils.jumpCate, then sets MainActivity.isHome to false.
     */
    private void jumptoCate() {
        MainActivity.mContainerView2.setVisibility(View.GONE);
        MainActivity.mContainerView.setVisibility(View.VISIBLE);
        MainActivity.removeContainerView();
        ComUtils.jumpCate();
        MainActivity.isHome = false;
    }

    // 配置详情页
    private void initProductDetail(ProductDetailListBean result) {
        // Passes an already loaded detail to factory handler 3 through its tag, then starts
        // ProductDeatilActivity; no request is made and, unlike LoadProductDetailMessageTask, no
        // previous view is set.
        BaseHandler Detailhandler;
        Detailhandler = MainActivity.mFactory
                .createHandler(3);
        Detailhandler.setTag(result);
        getActivity()
                .startActivity(
                        new Intent(getActivity(), ProductDeatilActivity.class));
    }

    /**
     * Fetches one product's detail by id and opens ProductDeatilActivity with it through factory
     * handler 3; used by every list slot on the home screen.
     */
    class LoadProductDetailMessageTask extends
            AsyncTask<String, Object, Object> {
        boolean isCancel = false;

        public void cancel() {
            isCancel = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected Object doInBackground(String... params) {
            // A null id returns null without a request, which onPostExecute reports as load_fail.
            if (params[0] == null) {
                return null;
            }
            return GetBeanForWebService.getProductDetailListForWebService(params[0]);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // A cancelled task returns before dismissing the shared dialog or starting the
            // activity.
            if (isCancel) {
                return;
            }
            mProgressDialog.dismiss();

            if (result == null) {
                BaseApp.showToast(R.string.load_fail);
            } else {
                BaseHandler handler = MainActivity.mFactory
                        .createHandler(3);
                handler.setTag(result);
                // Marks the detail screen as opened from here with previous view 2, which
                // initProductDetail does not set.
                handler.setPreviousView(2);
                getActivity().startActivity(
                        new Intent(getActivity(), ProductDeatilActivity.class));
            }

        }

    }

    /**
     * Fetches the brand list and fills mGllery with one logo view per brand;
     * CommoditySpecialListTask starts it last in the start-up chain.
     */
    public class BrandListTask extends AsyncTask<Object, Object, Object> {
        private Brand brand;
        public BrandListBean brandbean;
        private Brand brand2;
        private String name;
        boolean isCancel = false;
        public void cancel() {
            isCancel = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... arg0) {
            return GetBeanForWebService.getBrandListForWebService();
        }
        /**
         * Insertion index, starting before the first position, so brands are inserted at 0, 1, 2
         * and so on in reversed-list order, ahead of any views the strip already holds.
         */
        int j=-1;
        private Bitmap bmp2;
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // A fragment the recreated activity has let go of has no activity to inflate with.
            if (isCancel || getActivity() == null) {
                return;
            }
            if (result != null) {
                brandbean = (BrandListBean) result;
                imageUrlList.clear();
                imageUrlList.addAll(brandbean.brandList);
                // Reversing puts the server's last brand first. Example: brands A, B, C arrive,
                // the strip shows C, B, A, and the view with id 0 opens C.
                Collections.reverse(imageUrlList);
                for (int i = 0; i < imageUrlList.size(); i++) {
                    brand = imageUrlList.get(i);
                    String picurl = brand.picurl;
                    // The cache path ends with picurl.hashCode(), so each URL maps to one file per
                    // cache version and a repeated URL reuses it.
                    String path = Consts.BRAND_THUMB_DIR + Consts.TOKEN + BaseApp.mCachVersion + picurl.hashCode();
                    View brand_item=getActivity().getLayoutInflater().inflate(R.layout.grallery_item,null);
                    rec_brand= (ImageView) brand_item.findViewById(R.id.imageView1);

                    // When WebImageService.downloadObj reports success the bitmap is read from
                    // that path; otherwise UILUtils loads picurl directly. A null bitmap leaves
                    // the item's default image.
                    if (WebImageService.downloadObj(picurl, path)) {
                        bmp2 = BaseApp.imageLoader.loadBitmapByPath(path);
                        if (bmp2 != null) {
                            rec_brand.setImageBitmap(bmp2);
                        }
                    } else {
                        UILUtils.displayImage(picurl, rec_brand);
                    }
                    j++;
                    // The id is the brand's index in imageUrlList; the click listener below looks
                    // the brand up by it.
                    brand_item.setId(i);
                    mGllery.addView(brand_item,j);

                }
            } else {
                BaseApp.showToast(R.string.load_fail);
            }
            // Runs even when the load failed, setting a listener on every child mGllery holds.
            // Each tap starts a fresh SearchProductTask for the brand at the view's id.
            for (int i = 0; i < mGllery.getChildCount(); i++) {
                View child = mGllery.getChildAt(i);
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        brand2 = imageUrlList.get(v.getId());

                        searchProductTask = new SearchProductTask();
                        searchProductTask.execute(brand2);
                    }
                });

            }

        }

    }
    
    /**
     * Gives the pager BANNER_COUNT pages, each a new MyFragment; page pos shows banner pos % 5.
     */
    class PagerAdapter extends FragmentPagerAdapter{
    	public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			MyFragment myFragment = new MyFragment();
			// Example: page 250,003 shows banner 3, and so does page 3 or 249,998.
			myFragment.setPos(pos%5);// 5张轮播图循环显示
			return myFragment;
		}
		
		@Override
	    public int getCount() {
	    	return BANNER_COUNT;
	    }
		
		@Override
	    public Object instantiateItem(View container, int position) {
	    	container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
	    	((ViewPager)container).addView(container, 0);
	    	return container;
	    }
		
	}
    
    /**
     * Passed to setOnPageChangeListener in initPager; it drives the indicator and the isDrag flag
     * that autoScroll reads.
     */
    private ViewPager.OnPageChangeListener viewPagerChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // Keeps the indicator in step with the five banners: page 250,004 scrolled half way
            // gives move(4, 0.5).
            indicator.move(position % 5, positionOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // isDrag is true only while a finger drags the pager, which pauses the auto scroll.
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    isDrag = false;
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    isDrag = true;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    isDrag = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Product-name views of the three limited slots, bound in findview and filled by
     * CommoditySpecialListTask.
     */
    private TextView name1, name2, name3;

    /**
     * Loads the limited-time specials, fills the three limited slots, starts the detail load for
     * them and counts down to the end of its sale window, then starts the brand list.
     */
    @SuppressLint("SimpleDateFormat")
    public class CommoditySpecialListTask extends AsyncTask<Void, Object, Object> {
        public CommoditySpecialListBean ComSpecialbean;
        private String re_str;
        /**
         * GetTime is a method of the fragment and reads its static currentTimeMillis, not this
         * field.
         */
        private long currentTimeMillis;
        private Handler handler;
        boolean isCancel = false;
        public void cancel() {
            isCancel = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Void... arg0) {
            return GetBeanForWebService.getComSpecialListForWebService(6,1,4);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isCancel) {
                return;
            }

            if (result != null) {

                ComSpecialbean = (CommoditySpecialListBean) result;

                Log.e("result", ""+String.valueOf(ComSpecialbean.productList));
               // A list shorter than three (fewer offers running, or none) leaves the missing
               // slots null, which initComSpecialProduct shows as empty and unclickable.
               ComSpecialProduct comSpecialProduct1= ComSpecialbean.productList.size() > 0 ? ComSpecialbean.productList.get(0) : null;
               ComSpecialProduct comSpecialProduct2= ComSpecialbean.productList.size() > 1 ? ComSpecialbean.productList.get(1) : null;
               ComSpecialProduct comSpecialProduct3= ComSpecialbean.productList.size() > 2 ? ComSpecialbean.productList.get(2) : null;



            initComSpecialProduct(comSpecialProduct1,limit_image1,limit_price1,mrk_price1,name1,home_special_pro1);
            initComSpecialProduct(comSpecialProduct2,limit_image2,limit_price2,mrk_price2,name2,home_special_pro2);
            initComSpecialProduct(comSpecialProduct3,limit_image3,limit_price3,mrk_price3,name3,home_special_pro3);


                // An empty slot passes a null id, for which the detail load returns null.
                String[] params =new String[]{comSpecialProduct1 == null ? null : comSpecialProduct1.CommodityID,
                        comSpecialProduct2 == null ? null : comSpecialProduct2.CommodityID,
                        comSpecialProduct3 == null ? null : comSpecialProduct3.CommodityID};
                // The three detail loads run in one task; its result also decides, per slot,
                // whether the slot stays clickable.
                LoadCommSprcialDetailMessageTask speciltDetailTask = new LoadCommSprcialDetailMessageTask();
                speciltDetailTask.execute(params);
                // The sale window comes from the first item only; with no offer there is no
                // countdown.
                if (comSpecialProduct1 != null) {
                    endTime= comSpecialProduct1.EndTime;
                    startTime= comSpecialProduct1.StartTime;
                    GetTime();// 倒计时
                }

            } else {
                BaseApp.showToast(R.string.load_fail);
            }
            // Runs whether the specials loaded or not, so the brand strip always waits for the
            // specials request to finish first.
            brandListTask = new BrandListTask();
            brandListTask.execute();

        }

        /**
         * Fills one limited slot: photo, sale and market price cut at the first dot, and product
         * name. Example: Price "299.00" and MarketPrice "599.00" show "¥299" and "原价599". A price
         * without a dot makes indexOf return -1 and the cut throw.
         */
        private void initComSpecialProduct(ComSpecialProduct comSpecialProduct, ImageView mImageView, TextView limit_price, TextView mrk_price, TextView name, View v) {
            if(comSpecialProduct !=null){
                String path = comSpecialProduct.Photo;
                UILUtils.displayImage(path, mImageView);
                limit_price.setText("¥" + comSpecialProduct.Price.substring(0, comSpecialProduct.Price.indexOf(".")));
                mrk_price.setText("原价" + comSpecialProduct.MarketPrice.subSequence(0, comSpecialProduct.MarketPrice.indexOf(".")));
                name.setText(comSpecialProduct.ProductName);
            }else{
                mImageView.setImageResource(R.drawable.no_product_bg);
                v.setClickable(false);
            }

        }

    }

//    特卖三张封面详情数据
    public class LoadCommSprcialDetailMessageTask extends AsyncTask<String, Object, Object> {
        public DetailBeanHandel commspecialailBean;
        boolean isCancel = false;

        public void cancel() {
            isCancel = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(String... params) {
            // No ids return null, reported as load_fail; otherwise positions 0 to 2 are read, one
            // request each, one after another.
            if (params.length == 0) {
                return null;
            }
            ArrayList<String> list = new ArrayList<String>();

            ProductDetailListBean productDetail1 = GetBeanForWebService.getProductDetailListForWebService(params[0]);
            ProductDetailListBean productDetail2 = GetBeanForWebService.getProductDetailListForWebService(params[1]);
            ProductDetailListBean productDetail3 = GetBeanForWebService.getProductDetailListForWebService(params[2]);
            return new DetailBeanHandel(productDetail1, productDetail2, productDetail3);

        }



        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isCancel) {
                return;
            }
            if (result!= null) {
                commspecialailBean = (DetailBeanHandel) result;
                // prospecialDetsilbean is the same object as bean2, the second slot's detail.
                prospecialDetsilbean = commspecialailBean.productDetail2;
                bean1=commspecialailBean.productDetail1;
                bean2=commspecialailBean.productDetail2;
                bean3=commspecialailBean.productDetail3;
                isClickable( home_special_pro1,bean1,  shoped_bg1);
                isClickable( home_special_pro2,bean2,  shoped_bg2);
                isClickable(home_special_pro3,bean3,  shoped_bg3);

            }
            if (result == null) {
                BaseApp.showToast(R.string.load_fail);
            }

        }
    /**
     * Disables a slot and shows its shoped_bg overlay with home_shop_end when the detail is null
     * or lists no colours. A detail with at least one colour leaves the slot as it was, so a slot
     * already disabled by GetTime stays disabled.
     */
    private void isClickable(View view, ProductDetailListBean bean,ImageView imageview) {
     if(bean!=null ){
         if(  bean.colourList.size()==0){
                view.setClickable(false);
             imageview.setVisibility(View.VISIBLE);
             imageview.setBackgroundResource(R.drawable.home_shop_end);

            }
        }else{
             view.setClickable(false);
             imageview.setVisibility(View.VISIBLE);
             imageview.setBackgroundResource(R.drawable.home_shop_end);

         }
    }
    }
    /**
     * Runs three product-list requests one after another and fills the isSpecial row (specil_
     * views) and the isHot row (clean_ views).
     */
    public class ProductisNewRunTask extends AsyncTask<Filter, Object, Object> {
        public proListbeanHandel proListbeanHandel;
        private boolean isCancel = false;

        public void cancel() {
            isCancel = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Object doInBackground(Filter... params) {
            // Positions follow initData's array: 0 the isNew query, 1 isSpecial, 2 isHot. A failed
            // request is kept as null in the holder.
            ProductListBean runprolistbean = GetBeanForWebService.getProductListForWebService(params[0], 0, null);
            ProductListBean specilprolistbean = GetBeanForWebService.getProductListForWebService(params[1], 0, null);
            ProductListBean shortprolistbean = GetBeanForWebService.getProductListForWebService(params[2], 0, null);
            return new proListbeanHandel(runprolistbean, specilprolistbean, shortprolistbean);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // doInBackground always returns a new holder, so this test never fails here. Any of
            // the three lists inside it can still be null; without the isSpecial or the isHot list
            // the slots stay empty and load_fail shows.
            if (result != null) {
                proListbeanHandel = (proListbeanHandel) result;
                // isNewRunbean receives the isSpecial list, not runListBean; productcleanListbean
                // receives the isHot list.
                isNewRunbean = proListbeanHandel.speiclListBean;
                productcleanListbean = proListbeanHandel.shortListBean;
                if (isNewRunbean == null || productcleanListbean == null) {
                    BaseApp.showToast(R.string.load_fail);
                    return;
                }
                String[] params = new String[3];
                // Only the first three products of each list are read: their pictures go to params
                // for the special row and to the static cleanparams for the clean row.
                for (int i = 0; i < 3; i++) {
                    String picUrl = proListbeanHandel.speiclListBean.getProductList().get(i).picurl;
                    params[i] = picUrl;
                }

                for (int i = 0; i < 3; i++) {
                    String picUrl = proListbeanHandel.shortListBean.getProductList().get(i).picurl;
                    cleanparams[i] = picUrl;
                }
              Product   product1 = isNewRunbean.getProductList().get(0);
              Product   product2 = isNewRunbean.getProductList().get(1);
              Product   product3 = isNewRunbean.getProductList().get(2);
                initProduct( params[0] ,specil_imgee1,sepcil_mrkprice1,product1,specil_price1,specil_brand1);
                initProduct( params[1] ,specil_imgee2,sepcil_mrkprice2,product2,specil_price2,specil_brand2);
                initProduct( params[2] ,specil_imgee3,sepcil_mrkprice3,product3,specil_price3,specil_brand3);

            }
            // Fills the three isHot slots from productcleanListbean with the pictures stored in
            // cleanparams.
            Product   product1 = productcleanListbean.getProductList().get(0);
            Product   product2 = productcleanListbean.getProductList().get(1);
            Product   product3 = productcleanListbean.getProductList().get(2);
            initProduct( cleanparams[0] ,clean_imgee1,clean_mrkprice1,product1,clean_price1,clean_brand1);
            initProduct( cleanparams[1] ,clean_imgee2,clean_mrkprice2,product2,clean_price2,clean_brand2);
            initProduct( cleanparams[2] ,clean_imgee3,clean_mrkprice3,product3,clean_price3,clean_brand3);
            if (isCancel) {
                return;
            }
            if (result == null) {
                BaseApp.showToast(R.string.load_fail);
            } else if (proListbeanHandel.runListBean == null) {
                BaseApp.showToast(R.string.load_null);
            }
        }


        /**
         * Fills one slot: a label of brand, sex and cate joined by spaces, market and sale prices
         * cut at the first dot (e.g. "459.50" shows "¥459"), and the picture, read from the
         * LARGE_DIR cache file when WebImageService.downloadObj reports success and otherwise
         * loaded by UILUtils from the URL.
         */
        private void initProduct(String imageUrl, ImageView mImageView, TextView mrkprice, Product product, TextView specialprice, TextView brand) {
            brand.setText(product.brand+" "+product.sex+" "+product.cate);
            mrkprice.setText("¥"+product.mkprice.substring(0,product.mkprice.indexOf(".")));
            specialprice.setText("¥"+product.price.substring(0,product.price.indexOf(".")));

            String path = Consts.LARGE_DIR + Consts.TOKEN + BaseApp.mCachVersion + imageUrl.hashCode();
            if (WebImageService.downloadObj(imageUrl, path)) {
                mImageView.setImageBitmap(BaseApp.imageLoader.loadBitmapByPath(path));
            } else {
                UILUtils.displayImage(imageUrl, mImageView);
            }
        }
    }

    /**
     * Loads the list queried with category "17" and fills the three ballshose slots; during
     * start-up it is also the task that closes the shared progress dialog.
     */
    public class ProductisNewballTask extends AsyncTask<Filter, Object, ProductListBean> {

        private boolean isCancel = false;

        public void cancel() {
            isCancel = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ProductListBean doInBackground(Filter... params) {
            return GetBeanForWebService.getProductListForWebService(params[0], 0, null);

        }

        @Override
        protected void onPostExecute(ProductListBean result) {
            super.onPostExecute(result);
            // Stored before the cancel check, so even a cancelled run leaves the list for the
            // isnew_relative clicks.
            isNewballbean = result;
            if (isCancel) {
                return;
            }

            if (result == null) {
                BaseApp.showToast(R.string.load_fail);
                mProgressDialog.dismiss();
            } else if (result.productList.size() == 0) {
                BaseApp.showToast(R.string.load_null);
                mProgressDialog.dismiss();
            } else if (result != null) {
                // Prices and pictures read positions 0 to 2, so a non-empty list is expected to
                // hold at least three products.
                isNewShose1(result);
                isNewShose2(result);
                isNewShose3(result);
                String picUrl1 = result.productList.get(0).picurl;
                String picUrl2 = result.productList.get(1).picurl;
                String picUrl3 = result.productList.get(2).picurl;
                String[] ss = new String[]{picUrl1, picUrl2, picUrl3};
                initProduct(picUrl1, ballshose_image1,isnew_relative1);
                initProduct(picUrl2, ballshose_image2,isnew_relative2);
                initProduct(picUrl3, ballshose_image3,isnew_relative3);

                Handler handler = new Handler();
                // This path reveals rec_linear_isvisible and dismisses the dialog opened in
                // initData 500 ms after the slots are filled; a failed or empty list dismisses it
                // at once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    rec_linear_isvisible.setVisibility(View.VISIBLE);
                        mProgressDialog.dismiss();

                    }
                }, 500);

            }
        }

        /**
         * Sets only the picture, with the same LARGE_DIR cache lookup as ProductisNewRunTask's
         * initProduct.
         */
        private void initProduct(String imageUrl, ImageView mImageView,View view) {
            String path = Consts.LARGE_DIR + Consts.TOKEN + BaseApp.mCachVersion + imageUrl.hashCode();
            if (WebImageService.downloadObj(imageUrl, path)) {
                mImageView.setImageBitmap(BaseApp.imageLoader.loadBitmapByPath(path));
            } else {
                UILUtils.displayImage(imageUrl, mImageView);
            }
        }

        /**
         * Shows the third product's price cut at the first dot, e.g. "399.00" becomes "¥399";
         * isNewShose1 and isNewShose2 do the same for positions 0 and 1.
         */
        private void isNewShose3(ProductListBean result) {
            Product product3 = result.productList.get(2);
            String picurl2 = product3.picurl;
            String price = product3.price;
            ballshose_price3.setText("¥" + price.substring(0, price.indexOf(".")));
        }

        private void isNewShose2(ProductListBean result) {
            Product product2 = result.productList.get(1);
            String picurl2 = product2.picurl;
            String price = product2.price;
            ballshose_price2.setText("¥" + price.substring(0, price.indexOf(".")));
        }

        private void isNewShose1(ProductListBean result) {
            Product product1 = result.productList.get(0);
            String picurl1 = product1.picurl;
            String price = product1.price;
            ballshose_price1.setText("¥" + price.substring(0, price.indexOf(".")));
        }

    }

    /**
     * Carries the three slot details from doInBackground to onPostExecute in slot order; any of
     * them may be null.
     */
    public static class DetailBeanHandel {
        public ProductDetailListBean productDetail1;
        public ProductDetailListBean productDetail2;
        public ProductDetailListBean productDetail3;

        public DetailBeanHandel(ProductDetailListBean productDetail1, ProductDetailListBean productDetail2,
                                ProductDetailListBean productDetail3) {
            this.productDetail1 = productDetail1;
            this.productDetail2 = productDetail2;
            this.productDetail3 = productDetail3;
        }
    }

    /**
     * Carries the three lists of ProductisNewRunTask in the order of initData's filters; any of
     * them may be null.
     */
    public class proListbeanHandel {
        public ProductListBean runListBean;
        public ProductListBean speiclListBean;

        public proListbeanHandel(ProductListBean runListBean, ProductListBean speiclListBean, ProductListBean shortListBean) {
            this.runListBean = runListBean;
            this.speiclListBean = speiclListBean;
            this.shortListBean = shortListBean;
        }

        public ProductListBean shortListBean;
    }

    /**
     * Turns all three limited slots on or off together; GetTime and MyTime.onFinish call it with
     * false when the sale is not running.
     */
    public void setClickable(boolean isclick){
        home_special_pro1.setClickable(isclick);
        home_special_pro2.setClickable(isclick);
        home_special_pro3.setClickable(isclick);
    }
    /**
     * Shows a countdown as three two-digit strings in the hours, mins and miao views; "00" three
     * times marks a closed sale.
     */
    private void LimitTime(String hours,String mins, String secs) {
        limit_time1.setText(hours);
                limit_time2.setText(mins);
                limit_time3.setText(secs);
    }

    /**
     * Chooses between a live countdown and the closed state from the server's sale window and the
     * time captured in onCreateView.
     */
    private void GetTime() {
        // Both strings use the "yyyy:MM:dd:HH:mm:ss" layout; substring(0, 19) keeps all of it. A
        // string shorter than 19 characters throws StringIndexOutOfBoundsException.
        String endStr =endTime.substring(0, 19);
        String startStr=startTime.substring(0,19);
         // All three times are parsed by this one formatter, date included, in the default zone,
         // so their differences do not depend on the zone. Example: end "2015:10:17:22:00:00"
         // and now "2015:10:17:21:30:00" give 1,800,000 ms.
         sdf = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
        // On a parse failure the exception is printed and timeEnd keeps its earlier value, 0 on
        // first use.
        try {
            timeEnd = sdf.parse(endStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        
        // Formatting currentTimeMillis and parsing it back drops the milliseconds, so curtime is a
        // whole second: 21:30:00.750 becomes 21:30:00.000.
        cursdf = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss", Locale.getDefault());
        String format = cursdf.format(currentTimeMillis);
        String curstring = format.substring(0, 19);
        try {
            curtime = sdf.parse(curstring).getTime();
            timestart = sdf.parse(startStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

            // Before the start time the slots are disabled, the timer shows zeros and the
            // overlays are shown.
            if(timestart < curtime){
                // A start equal to curtime counts as not started. If timeEnd is already past, the
                // duration is zero or negative and CountDownTimer calls onFinish at once, closing
                // the slots.
                goTTimeMillis = timeEnd - curtime;
                myTime = new MyTime(goTTimeMillis,1000);
                myTime.start();
            }else{
                setClickable(false);
                LimitTime("00", "00", "00");
                LimitViewVisible(View.VISIBLE,View.INVISIBLE);
            }




    }

    /**
     * Only the first argument reaches the three shoped_bg overlays. So findview hides them, and
     * they show once the sale is over.
     */
    private void LimitViewVisible(int visible,int invisible) {
        shoped_bg1.setVisibility(visible);
        shoped_bg2.setVisibility(visible);
        shoped_bg3.setVisibility(visible);
    }
    /**
     * Counts down in one-second steps, showing the rest as hours, minutes and seconds, and closes
     * the slots in onFinish.
     */
    public class MyTime extends CountDownTimer {
        public long goTTimeMilli;

        public MyTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.goTTimeMilli=millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Keeps its own remaining time, lowered by 1000 per tick, instead of using
            // millisUntilFinished. Example: started at 1,800,000 ms, the first tick shows
            // 1,799,000 ms.
            goTTimeMilli-=1000;
           getTime( goTTimeMilli);


        }

        /**
         * Formats a duration as a time of day. In a zone 8 hours ahead of UTC, 1,799,000 ms minus
         * 28,800,000 prints "00:29:59", which is split into "00", "29" and "59".
         */
        private void getTime(long time) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            String currentTime = sdf.format(time - 28800000);// 减去8小时以抵消东八区的时区偏移
            String hour = (String) currentTime.subSequence(0, 2);
            String mins = (String) currentTime.subSequence(3, 5);
            String miao = (String) currentTime.subSequence(6, 8);
            BannerHomeFragmentUp.this.LimitTime(hour, mins, miao);
        }

        @Override
        public void onFinish() {
            setClickable(false);
            LimitTime("00", "00", "00");
            LimitViewVisible(View.VISIBLE,View.INVISIBLE);
        }
    }

    /**
     * 取消dialog时取消相关的线程任务
     */
    @Override
    public void onCancel(DialogInterface arg0) {
        // Flags the same four tasks as onKeyBack. The specials, isNew and ball tasks are not
        // flagged, so their slots still fill after a cancel, while the brand strip stays empty if
        // its task was still loading.
        super.onCancel(arg0);
        if (loadDetailProduct != null) {
            loadDetailProduct.cancel();
        }
        if (brandListTask != null) {
            brandListTask.cancel();
        }
        if (filterTask != null) {
            filterTask.cancel();
        }
        if (searchProductTask != null) {
            searchProductTask.cancel();
        }
    }
    /**
     * Runs a product query for a fixed filter from onClick and shows the result either in the
     * category search container, for category "57", or in MainActivity's main container.
     */
    public class SearchProductTask2 extends AsyncTask<Filter, Object, ProductListBean> {
        public boolean isCancel = false;
        private boolean isChild;

        public void cancel() {
            isCancel = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected ProductListBean doInBackground(Filter... params) {
            // Category "57" selects the category-search display; isChild is read in onPostExecute.
            if (params[0].getCateid().equals("57")) {
                isChild = true;
            } else {
                isChild = false;
            }

            return GetBeanForWebService.getProductListForWebService(params[0], 0, null);

        }

        BaseHandler handler;

        @Override
        protected void onPostExecute(ProductListBean pListBean) {
            super.onPostExecute(pListBean);
            if (isCancel) {
                return;
            }
            // cancel(), unlike dismiss(), also calls the dialog's OnCancelListener, so onCancel
            // runs here and flags the detail, brand-list and search tasks as cancelled, including
            // any that are still loading.
            mProgressDialog.cancel();
            // A failed or empty result shows load_null; only in the category-search case is the
            // empty-result view from handler 33 added as well.
            if (pListBean == null || pListBean.productList.size() == 0) {
                BaseApp.showToast(R.string.load_null);
                if(isChild){
                    MainActivity.destroyConvertView(31);
                    MainActivity.removeSearchContainerView();
                    BaseHandler loadfail = MainActivity.mFactory.createHandler(33);
                    loadfail.setPreviousView(1);
                    TXCategoryHandler.searsh_mContainerView.addView(loadfail.getConvertView());
                }
            } else {
                if (pListBean != null) {
                    if (isChild) {
                        // Destroys the cached view 31 and hands the list to handler 32 with
                        // previous view 1 before it replaces the search container's content.
                        MainActivity.destroyConvertView(31);
                        handler = MainActivity.mFactory.createHandler(32);
                        handler.setPreviousView(1);
                        handler.setTag(pListBean);
                        MainActivity.removeSearchContainerView();
                        TXCategoryHandler.searsh_mContainerView.addView(handler.getConvertView());
                    } else {
                        MainActivity.mContainerView2.setVisibility(View.GONE);
                        MainActivity.mContainerView.setVisibility(View.VISIBLE);
                        MainActivity.removeContainerView();
                        handler = MainActivity.mFactory
                                .createHandler(2);
                        handler.setPreviousView(0);
                        MainActivity.isHome = false;

                        handler.tag = pListBean;
                        MainActivity.mContainerView.addView(handler.getConvertView());
                    }

                }
            }
        }
    }

}
