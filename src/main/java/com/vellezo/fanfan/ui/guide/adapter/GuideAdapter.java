/* Missing own class, written from its caller (GuideActivity). */
package com.vellezo.fanfan.ui.guide.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 引导页适配器: one page per GuideFragment, in the order of the list.
 */
public class GuideAdapter extends FragmentPagerAdapter {

	/**
	 * Kept as given, with one page per entry in list order.
	 */
	private List<Fragment> fragmentList;

	public GuideAdapter(FragmentManager fragmentManager,
			List<Fragment> fragmentList) {
		super(fragmentManager);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for a position only when its fragment is not yet in the
		// manager, and then reuses the stored instance.
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		// The page count is the number of guide fragments.
		return fragmentList.size();
	}
}
