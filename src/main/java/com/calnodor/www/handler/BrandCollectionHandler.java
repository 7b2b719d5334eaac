/*
 * Shows brands as a list whose rows each hold three brand thumbnails with names, taken from a
 * BrandListBean passed in through tag. onInitInflater or onReturnConvertView copies brandList into
 * List in reverse order and refreshes MyAdapter. It then starts a DownloadBitmapTask that saves
 * each brand picture to a file keyed by the hash of its URL, and each saved file triggers a redraw
 * that reads the same file path in getView. Tapping a thumbnail runs a SearchProductTask for that
 * brand behind the progress dialog; when products come back, the container is swapped to the
 * product list handler. Both tasks are stopped through their own isCancel flag rather than
 * AsyncTask cancellation.
 */
package com.calnodor.www.handler;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnodor.www.BaseApp;
import com.calnodor.www.Consts;
import com.calnodor.www.MainActivity;
import com.calnodor.www.R;
import com.calnodor.www.bean.BrandListBean;
import com.calnodor.www.bean.ProductListBean;
import com.calnodor.www.databasebean.Brand;
import com.calnodor.www.util.UILUtils;
import com.calnodor.www.webservice.Filter;
import com.calnodor.www.webservice.GetBeanForWebService;
import com.calnodor.www.webservice.WebImageService;

import java.util.ArrayList;
import java.util.Collections;

/** 品牌团界面 */
public class BrandCollectionHandler extends BaseHandler {

    public BrandCollectionHandler(Context context, int viewId) {
        super(context, viewId);
    }

    /**
     * Set from tag on each refill; MyAdapter.getCount reports zero rows while it is null, even if
     * List has entries.
     */
    BrandListBean mBrandListBean;

    ListView mListView;
    MyAdapter adapter;

    /**
     * The latest thumbnail download; every path that replaces it or leaves the screen first sets
     * its isCancel flag.
     */
    DownloadBitmapTask task;
    SearchProductTask searchTask;

    public void onClick(View v) {

    }

    @Override
    public void bringView() {
        mConvertView = viewInflater(R.layout.brand_view);

        mListView = (ListView) findViewById(R.id.brand_list);
        adapter = new MyAdapter();
        mListView.setAdapter(adapter);

    }

    /**
     * Runs when the screen is shown again; it returns early before bringView has inflated the
     * view, because adapter is created in that same step.
     */
    @Override
    public void onReturnConvertView() {
        if (mConvertView == null)
            return;
        if (tag != null) {
            mBrandListBean = (BrandListBean) tag;

            // Cleared before refilling so repeated calls do not duplicate brands; reversed so the
            // last brand of brandList shows first. The running download stops first.
            if (task != null)
                task.isCancel = true;
            List.clear();
            List.addAll(mBrandListBean.brandList);
            Collections.reverse(List);
            adapter.notifyDataSetChanged();

            task = new DownloadBitmapTask();
            task.execute();
        }
    }

    /**
     * Same refill as onReturnConvertView but without the check on mConvertView, so bringView must
     * already have created adapter.
     */
    @Override
    public void onInitInflater() {
        if (tag != null) {
            mBrandListBean = (BrandListBean) tag;
            if (task != null)
                task.isCancel = true;
            List.clear();
            List.addAll(mBrandListBean.brandList);
            Collections.reverse(List);
            adapter.notifyDataSetChanged();

            task = new DownloadBitmapTask();
            task.execute();
        }
    }

    /**
     * Stops the thumbnail loop when the screen is taken away; a download already in progress still
     * finishes.
     */
    @Override
    public void onRemove() {
        super.onRemove();
        if (task != null)
            task.isCancel = true;
    }

    /**
     * Only the thumbnail downloads are flagged on back; a search already started is left running.
     */
    @Override
    public boolean onKeyBack() {
        if (task != null)
            task.isCancel = true;
        return false;
    }

    /**
     * Flags the search so its onPostExecute neither dismisses the dialog nor navigates; the web
     * request still runs if doInBackground has already passed its check.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (searchTask != null)
            searchTask.cancel();
    }

    /**
     * Downloads each brand picture in turn on a background thread; the parameters, progress values
     * and result are not used.
     */
    class DownloadBitmapTask extends AsyncTask<String, Object, Object> {

        public boolean isCancel = false;
        // Copied on the UI thread when the task is made, so refilling List cannot change it.
        ArrayList<Brand> brands = new ArrayList<Brand>(List);

        @Override
        protected Object doInBackground(String... params) {
            // The flag is read before each brand, so setting it stops the loop after the current
            // download. Example: cancelled while the third of ten brands downloads, the third
            // completes and the remaining seven are skipped.
            for (int i = 0; i < brands.size() && !isCancel; i++) {
                Brand brand = brands.get(i);
                // Must match the path built in getView, or the saved file is never found and the
                // slot keeps its fallback image.
                String path = Consts.BRAND_THUMB_DIR + brand.picurl.hashCode();
                // Progress is published only when downloadObj reports success, so a failed picture
                // causes no redraw.
                if (WebImageService.downloadObj(brand.picurl, path))
                    publishProgress();
            }
            return null;
        }

        /**
         * Runs on the UI thread; a full notifyDataSetChanged redraws the visible rows, which then
         * read the newly saved file.
         */
        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Brands in display order, brandList reversed; read by MyAdapter and copied by each new
     * DownloadBitmapTask.
     */
    ArrayList<Brand> List = new ArrayList<Brand>();

    @SuppressLint("NewApi")
    class MyAdapter extends BaseAdapter {

        /**
         * One listener for all icons; each icon carries its Brand as its tag, which becomes the
         * single parameter of the search.
         */
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchTask = new SearchProductTask();
                // On the pool, so the search does not wait for the thumbnail downloads.
                searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, v.getTag());
            }
        };

        /**
         * Number of rows of three, rounded up. Example: 7 brands give 7 % 3 = 1, so 7 / 3 + 1 = 3
         * rows; 6 brands give exactly 2.
         */
        @Override
        public int getCount() {
            int count = 0;
            if (mBrandListBean != null) {
                int resourceCount = List.size();
                int tmp = resourceCount % 3;
                if (tmp > 0)
                    count = (resourceCount / 3 + 1);
                else
                    count = (resourceCount / 3);
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        /**
         * Index in List of the first brand on this row; for example, row 2 starts at brand 6.
         */
        @Override
        public long getItemId(int position) {
            return position * 3;
        }

        @SuppressLint("NewApi")
        @Override
        @TargetApi(11)
        public View getView(int position, View convertView, ViewGroup parent) {
            HandlerView handler;
            // A short last row gets a fresh view, so its empty slots keep no recycled brand.
            if (convertView == null || getItemId(position) + 3 > List.size()) {
                convertView = viewInflater(R.layout.txbrand_item);
                handler = new HandlerView();
                handler.linear1 = (LinearLayout) convertView
                        .findViewById(R.id.linearLayout1);
                handler.linear2 = (LinearLayout) convertView
                        .findViewById(R.id.linearLayout2);
                handler.linear3 = (LinearLayout) convertView
                        .findViewById(R.id.linearLayout3);

                handler.icon1 = (ImageView) convertView.findViewById(R.id.icon1);
                handler.icon2 = (ImageView) convertView.findViewById(R.id.icon2);
                handler.icon3 = (ImageView) convertView.findViewById(R.id.icon3);

                handler.name1 = (TextView) convertView.findViewById(R.id.name1);
                handler.name2 = (TextView) convertView.findViewById(R.id.name2);
                handler.name3 = (TextView) convertView.findViewById(R.id.name3);

                convertView.setTag(handler);
            } else
                handler = (HandlerView) convertView.getTag();

            int curStart = (int) getItemId(position);
            // Fills up to three slots from curStart and stops at the end of List. Example: with 7
            // brands, row 2 starts at 6; slot 1 gets brand 6, then curStart becomes 7 and the loop
            // ends, so slots 2 and 3 stay as inflated.
            for (int i = 0; i < 3 && curStart <= List.size() - 1; i++, curStart++) {
                switch (i) {
                case 0:
                    Brand brand = List.get(curStart);
                    handler.name1.setText(brand.name);
                    handler.icon1.setTag(brand);
                    handler.icon1.setOnClickListener(listener);
                    String path = Consts.BRAND_THUMB_DIR + brand.picurl.hashCode();
                    // Uses the file saved by DownloadBitmapTask when present; otherwise the first
                    // slot loads the picture from its URL through UILUtils.
                    Bitmap bmp1 = BaseApp.imageLoader.loadBitmapByPath(path);
                    if (bmp1 != null)
                        handler.icon1.setImageBitmap(bmp1);
                    else
                        UILUtils.displayImage(brand.picurl, handler.icon1);
                    break;
                case 1:
                    brand = List.get(curStart);
                    handler.name2.setText(brand.name);
                    handler.icon2.setTag(brand);
                    handler.icon2.setOnClickListener(listener);
                    path = Consts.BRAND_THUMB_DIR + brand.picurl.hashCode();
                    // Unlike the first slot, the second and third show the default brand drawable
                    // until the download task has saved the file.
                    Bitmap bmp2 = BaseApp.imageLoader.loadBitmapByPath(path);
                    if (bmp2 != null)
                        handler.icon2.setImageBitmap(bmp2);
                    else
                        handler.icon2.setImageResource(R.drawable.brand_default);
                    break;
                case 2:
                    brand = List.get(curStart);
                    handler.name3.setText(brand.name);
                    handler.icon3.setTag(brand);
                    handler.icon3.setOnClickListener(listener);
                    path = Consts.BRAND_THUMB_DIR + brand.picurl.hashCode();
                    Bitmap bmp3 = BaseApp.imageLoader.loadBitmapByPath(path);
                    if (bmp3 != null)
                        handler.icon3.setImageBitmap(bmp3);
                    else
                        handler.icon3.setImageResource(R.drawable.brand_default);
                    break;
                }
            }
            return convertView;
        }

        /**
         * Holds the row's views in the row's tag so recycled rows skip findViewById; the three
         * layouts are looked up but getView does not use them.
         */
        class HandlerView {
            LinearLayout linear1, linear2, linear3;
            ImageView icon1, icon2, icon3;
            TextView name1, name2, name3;
        }
    }

    /**
     * Fetches the products of one brand and opens them in the product list handler.
     */
    class SearchProductTask extends AsyncTask<Object, Object, ProductListBean> {
        public boolean isCancel = false;

        /**
         * Only sets the flag; the AsyncTask itself keeps running.
         */
        public void cancel() {
            isCancel = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();// 显示小圈圈
        }

        @Override
        protected ProductListBean doInBackground(Object... params) {
            // params[0] is the Brand taken from the tapped icon's tag.
            Brand brand = (Brand) params[0];
            Filter filter = new Filter();
            filter.setBrandid(brand.id);
            // Joins name and ename with a slash, so name "A" and ename "B" give "A/B".
            filter.setKeyTitle(brand.name + "/" + brand.ename);
            // The flag is checked once, before the request; a cancel after that point is handled
            // only in onPostExecute.
            return (!isCancel) ? GetBeanForWebService
                    .getProductListForWebService(filter, 0, null) : null;
        }

        @Override
        protected void onPostExecute(ProductListBean result) {
            super.onPostExecute(result);
            // When cancelled, nothing here runs, including dismissing the dialog.
            if (!isCancel) {
                mProgressDialog.dismiss();
                if (result == null) {
                    BaseApp.showToast(R.string.load_fail);
                } else {
                    // A successful but empty result shows load_null rather than opening an empty
                    // list.
                    if (result.productList.size() == 0) {
                        BaseApp.showToast(R.string.load_null);
                    } else {
                        // The new handler gets its previous view and the results as its tag before
                        // getConvertView builds its view.
                        BaseHandler handler = MainActivity.mFactory.createHandler(2);
                        handler.setPreviousView(1);
                        handler.tag = result;
                        MainActivity.removeContainerView();
                        MainActivity.mContainerView.addView(handler.getConvertView());
                    }
                }
            }
        }
    }

}
