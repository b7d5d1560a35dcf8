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
 * onCreateView runs each time a tab is shown: the page's own view is inflated and injected, then
 * the page puts its custom view into the activity's action bar, then it fills its views.
 */
public abstract class DesktopContentFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getViewLayout(), container, false);
		// 注入页面的控件和点击事件; 标题栏的控件在 initActionBar 中注入
		ViewUtils.inject(this, view);
		// The action bar is set first: initView of DinnerFragment already changes the titles in
		// it.
		initActionBar();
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
