package com.calnodor.www.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.calnodor.www.R;
import com.calnodor.www.userdefinedview.ViewPagerIndicator;

public class GuideActivity extends FragmentActivity {

	private ViewPagerIndicator mIndicator;
	
	private ViewPager mPager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		
		mIndicator = (ViewPagerIndicator) findViewById(R.id.viewPagerIndicator1);
		
		// This must equal the page count in getCount and the number of rows in
		// GuideFragment.imgRes. All three are 3.
		mIndicator.setNum(3);
		
		mPager = (ViewPager) findViewById(R.id.pager);
		
		mPager.setOnPageChangeListener(new MyPagerListen());
		
		FragmentManager mManager=getSupportFragmentManager();	
		
		mPager.setAdapter(new pagerAdapter(mManager));
		
	}


	class pagerAdapter extends FragmentPagerAdapter{

		private int Count;

		public pagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * The pager calls this only for pages its FragmentManager does not already hold. The page
		 * index is passed by setter, into the fragment's arguments, before the fragment is returned.
		 */
		@Override
		public Fragment getItem(int pos) {
			GuideFragment mGuideFragment =new GuideFragment();
			Count = mGuideFragment.getCount();
			mGuideFragment.setimage(pos);
			return mGuideFragment;
		}

		@Override
		public int getCount() {
			// This must not exceed GuideFragment.getCount(), or setImage indexes past imgRes.
			return 3;
		}
	}

class MyPagerListen implements android.support.v4.view.ViewPager.OnPageChangeListener{

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int pos, float perc, int offsetPixels) {
		
		// Passes the page and its scroll fraction (0 to 1) so the indicator follows the swipe
		// continuously.
		mIndicator.move(pos, perc);
		
	}

	@Override
	public void onPageSelected(int pos) {
		
	}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.guide, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
