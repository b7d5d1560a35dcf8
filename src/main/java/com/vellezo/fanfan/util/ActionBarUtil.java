/*
 * Replaces an activity's action bar contents with an inflated layout and returns that view, so
 * callers can reach its controls. The Fragment overload applies it to the host activity and then
 * injects the bar's annotated views into the fragment. That overload needs the fragment to be
 * attached, because it starts from getActivity.
 */
package com.vellezo.fanfan.util;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.lidroid.xutils.ViewUtils;

/**
 * ActionBar工具: 用自定义布局替换标题栏
 */
public final class ActionBarUtil {

	private ActionBarUtil() {
	}

	/**
	 * @return 自定义视图
	 */
	public static View setCustomView(Activity activity, int layout) {
		ActionBar actionBar = activity.getActionBar();
		View view = LayoutInflater.from(activity).inflate(layout, null);
		// The home icon and the title are hidden so the custom view, set to MATCH_PARENT both
		// ways, fills the bar alone.
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));
		return view;
	}

	/**
	 * 设置Fragment所在Activity的标题栏, 并把标题栏的控件注入Fragment
	 */
	public static View setCustomView(Fragment fragment, int layout) {
		View view = setCustomView(fragment.getActivity(), layout);
		ViewUtils.inject(fragment, view);
		return view;
	}
}
