/* Missing own class, written from its callers (EditUserInfoActivity; ViewPagerAdapter and ViewPageAdapter extend it). */
package com.vellezo.fanfan.ui.account.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over ready-made views, one page per view, in list order.
 */
public class DefaultViewPagerAdapter extends PagerAdapter {

	/**
	 * The list is used in place, not copied, so any change to it after construction shows up in
	 * getCount.
	 */
	private List<? extends View> views;

	public DefaultViewPagerAdapter(List<? extends View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object is the view itself, because instantiateItem returns it.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view can be added only while it has no parent, so destroyItem must remove it before
		// the same position can be instantiated again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page's view so that a later instantiateItem for the same position can add it
		// again.
		container.removeView((View) object);
	}
}
