/* Missing own class, written from its caller (UserDetailActivity). */
package com.vellezo.fanfan.ui.account.adapter;

import android.widget.ImageView;

import java.util.List;

/**
 * Pager over the big images of a user. The list is kept as given: the images are added to it
 * after this adapter is built and before it is set on the pager.
 */
public class ViewPagerAdapter extends DefaultViewPagerAdapter {

	/**
	 * Accepts only ImageViews and hands the list to DefaultViewPagerAdapter unchanged, so images
	 * added to the list later become pages.
	 */
	public ViewPagerAdapter(List<ImageView> views) {
		super(views);
	}
}
