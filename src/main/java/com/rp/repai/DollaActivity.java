/*
 * Shows two coin pages in a swipeable pager; both are created up front, and the adapter hands them
 * out by position.
 */
package com.rp.repai;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.beizhe.app.jkj.R;
import com.rp.repai.myfragment.DollaVpFragmentOne;
import com.rp.repai.myfragment.DollaVpFragmentTwo;

/**
 * 金币标签页：两页可左右滑动
 */
public class DollaActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Fragment[] pages = { new DollaVpFragmentOne(this), new DollaVpFragmentTwo(this) };
		ViewPager pager = new ViewPager(this);
		// FragmentPagerAdapter tags and attaches its pages by the pager's view id, so the pager
		// needs an id before the adapter is set.
		pager.setId(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				// Position runs from 0 to getCount() - 1, so it always falls inside the
				// two-element array.
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		});
		setContentView(pager);
	}
}
