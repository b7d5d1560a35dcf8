/* Missing own class, written from its callers (DesktopActivity, DinnerFragment, DiscoveryFragment, MeFragment, MessageFragment). */
package com.vellezo.fanfan.ui.desktop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;

/**
 * 主界面各标签页的基类.
 * 
 * FragmentTabHost detaches the page of the tab left and attaches the page of the tab chosen, so
 * onCreateView runs each time a tab is shown: the page's view is inflated, injected and filled
 * (initView) once and kept, and each time the page puts its custom view into the activity's
 * action bar.
 */
public abstract class DesktopContentFragment extends Fragment {

	/* 页面视图, 只建一次 */
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A kept view may still be attached to its old container, and adding it to another parent
		// without removing it first would throw.
		if (view != null) {
			// 再次显示: 从原来的容器中取下, 只换标题栏
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			// The action bar is set again every time because every tab puts its own custom view
			// into the same activity bar.
			initActionBar();
			return view;
		}
		// Inflated with the container for its layout params but not attached, because
		// FragmentManager attaches the view that is returned.
		view = inflater.inflate(getViewLayout(), container, false);
		// 注入页面的控件和点击事件; 标题栏的控件在 initActionBar 中注入
		ViewUtils.inject(this, view);
		// The action bar is set first: initView of DinnerFragment already changes the titles in
		// it.
		initActionBar();
		// Runs only once per fragment instance, since later calls return early.
		initView();
		return view;
	}

	/**
	 * 页面布局.
	 */
	protected abstract int getViewLayout();

	/**
	 * 设置标题栏 (ActionBarUtil.setCustomView(this, layout)).
	 */
	protected abstract void initActionBar();

	/**
	 * 初始化页面.
	 */
	protected abstract void initView();
}
