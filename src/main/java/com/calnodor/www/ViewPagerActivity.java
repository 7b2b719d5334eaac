/*
 * Full-screen swipeable viewer for the image URLs passed in the IMAGEURL extra, opening at index
 * pos. Each page is a PhotoView filled from a cached large-image file if one exists, else loaded
 * in the background by UILUtils. The cache name is LARGE_DIR, TOKEN and mCachVersion followed by
 * the URL's hashCode. A menu item toggles scrolling on a HackyViewPager, and the lock state
 * survives recreation through onSaveInstanceState under isLocked. DownloadLargeBitmapTask
 * downloads the starting image to that cache path and puts the result on the most recently created
 * PhotoView.
 */
package com.calnodor.www;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnodor.www.userdefinedview.MyProgressDialog;
import com.calnodor.www.util.UILUtils;
import com.calnodor.www.webservice.WebImageService;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class ViewPagerActivity extends Activity {
    private static final String ISLOCKED_ARG = "isLocked";
    private ViewPager mViewPager;
    private TextView index_tv;
    private ArrayList<String> imageList;
	/**
	 * Starting index from the intent; onPageSelected's parameter shadows it, so it keeps the start
	 * index that DownloadLargeBitmapTask reads.
	 */
	private int pos;
	private String path;
	private PhotoView photoView;
	private MyProgressDialog mProgressDialog;
	private DownloadLargeBitmapTask mTask;
	private MenuItem menuLockItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pager);
		index_tv = (TextView) findViewById(R.id.image_index);
        Intent intent = getIntent();
		imageList = intent.getStringArrayListExtra("IMAGEURL");
		pos = intent.getIntExtra("pos", 0);
		if(imageList.size() != 0)
		{
			// hashCode can be negative, so a hash of -1234 appends -1234 to the name;
			// instantiateItem recomputes path for each page.
			path = Consts.LARGE_DIR+ Consts.TOKEN + BaseApp.mCachVersion+imageList.get(0).hashCode();
		}
		if(imageList.size() != 0)
		{
			// Starts at 1/N regardless of pos; onPageSelected rewrites it as pages change.
			index_tv.setText("1/"+imageList.size());
		}
        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        View ContentView = findViewById(R.id.fragment);
        setContentView(ContentView);
        mViewPager.setOnPageChangeListener(new ViewPagerListen());
        // Keeps up to four pages on each side instantiated, so instantiateItem may run for several
        // pages and the photoView and path fields end at the last one created.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(new SamplePagerAdapter());
        mViewPager.setCurrentItem(pos);
        if (savedInstanceState != null) {
            // Restores the lock state saved in onSaveInstanceState.
            boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
            ((HackyViewPager) mViewPager).setLocked(isLocked);
        }
        // instantiateItem dismisses this dialog as pages are created.
        mProgressDialog = new MyProgressDialog(this);
        mProgressDialog.show();
        mTask = new DownloadLargeBitmapTask();
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}});
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.viewpager_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, so the title is refreshed and the listener
        // reattached every time.
        menuLockItem = menu.findItem(R.id.menu_lock);
        toggleLockBtnTitle();
        menuLockItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                toggleViewPagerScrolling();
                toggleLockBtnTitle();
                return true;
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    private void toggleViewPagerScrolling() {
        if (isViewPagerActive()) {
            ((HackyViewPager) mViewPager).toggleLock();
        }
    }

    private void toggleLockBtnTitle() {
        boolean isLocked = false;
        if (isViewPagerActive()) {
            isLocked = ((HackyViewPager) mViewPager).isLocked();
        }
        // The title names the action a click will take, so a locked pager shows the unlock text.
        String title = (isLocked) ? getString(R.string.menu_unlock) : getString(R.string.menu_lock);
        if (menuLockItem != null) {
            menuLockItem.setTitle(title);
        }
    }

    private boolean isViewPagerActive() {
        return (mViewPager != null && mViewPager instanceof HackyViewPager);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        if (isViewPagerActive()) {
            outState.putBoolean(ISLOCKED_ARG, ((HackyViewPager) mViewPager).isLocked());
        }
        super.onSaveInstanceState(outState);
    }
    class ViewPagerListen implements ViewPager.OnPageChangeListener
    {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int pos) {
			if(imageList.size() != 0)
			{
				index_tv.setText((pos+1)+"/"+imageList.size());
			}
		}
    	
    }

    class SamplePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
        	return imageList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {

        	photoView = new PhotoView(container.getContext());
            // Recomputes the cache name for this page with the same formula used in onCreate and
            // the download task.
            path = Consts.LARGE_DIR+ Consts.TOKEN + BaseApp.mCachVersion+imageList.get(position).hashCode();

            // Only a file already cached is read here, on the main thread; any other image is
            // fetched in the background by UILUtils.
            if (new File(path).exists()) {
                // Only an existing cached file is read here, on the main thread.
                photoView.setImageBitmap(BaseApp.imageLoader.loadAdapterBitmapByPath(path));
                mProgressDialog.dismiss();
            } else {
                UILUtils.displayImage(imageList.get(position), photoView);
                mProgressDialog.dismiss();
            }

            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Keys are the views themselves, as isViewFromObject compares identity, so removing
            // the key removes the page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
    
    class DownloadLargeBitmapTask extends AsyncTask<Object, Object, String> {

    	/**
    	 * Checked only in onPostExecute; cancel() does not stop a download already running.
    	 */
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
		protected String doInBackground(Object... params) {

			// Always fetches the starting image at pos, not the page currently shown.
			String url = imageList.get(pos);
			String path = Consts.LARGE_DIR+ Consts.TOKEN + BaseApp.mCachVersion+imageList.get(pos).hashCode();

			if (WebImageService.downloadObj(url, path)) {
	     		return path;
			}else{
				// The string false is a sentinel; onPostExecute then tests a file of that name,
				// which normally leads to the placeholder.
				return "false";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before the cancel check, so the dialog closes even when the result is
			// ignored.
			mProgressDialog.dismiss();
			if (isCancel) return;
			File f = new File(result);
			if (f.exists()) {
				// Writes to the last PhotoView created by the adapter, which may not be the page
				// for pos.
				photoView.setImageBitmap(BaseApp.imageLoader.loadAdapterBitmapByPath(result));
			} else {
				photoView.setImageResource(R.drawable.loading_logo);
			}
		}

	}
}
