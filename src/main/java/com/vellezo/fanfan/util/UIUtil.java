/*
 * Screen helpers that act directly on the views they are given and keep no state. They read
 * trimmed input, build option labels from string resources, set radio and toggle state, show or
 * hide views, dismiss the keyboard and hit-test touches.
 */
package com.vellezo.fanfan.util;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vellezo.fanfan.context.helper.ResourcesHelper;
import com.vellezo.fanfan.domain.common.IStringResourceAble;
import com.zcw.togglebutton.ToggleButton;

import java.util.List;

/**
 * 界面工具
 */
public final class UIUtil {

	private UIUtil() {
	}

	/**
	 * 输入的文字(去掉首尾空白)
	 */
	public static String getText(TextView textView) {
		// A null from getText becomes "" before trimming, so callers never get null.
		return StringUtil.trim(StringUtil.toString(textView.getText()));
	}

	public static String getText(Editable editable) {
		return StringUtil.trim(StringUtil.toString(editable));
	}

	/**
	 * 选项的文字
	 */
	public static CharSequence[] getOptions(List<? extends IStringResourceAble> itemList) {
		CharSequence[] options = new CharSequence[itemList.size()];
		for (int i = 0; i < options.length; i++) {
			// The labels keep the list's order, so the index of a chosen option is also its index
			// into itemList.
			options[i] = ResourcesHelper.getString(itemList.get(i).getStringResId());
		}
		return options;
	}

	/**
	 * 选中tag等于指定值的按钮, 没有时清除选中
	 */
	public static void change(RadioGroup radioGroup, Object tag) {
		// findViewWithTag compares tags with equals and searches the group and its descendants.
		// The tag must therefore be the same type of value that was set on the button: an Integer
		// tag never matches a String.
		View view = radioGroup.findViewWithTag(tag);
		if (view == null) {
			radioGroup.clearCheck();
		} else {
			radioGroup.check(view.getId());
		}
	}

	public static void toggle(ToggleButton toggleButton, boolean on) {
		if (on) {
			toggleButton.setToggleOn();
		} else {
			toggleButton.setToggleOff();
		}
	}

	/**
	 * gone为true时隐藏(GONE), 否则显示
	 */
	public static void setGone(View view, boolean gone) {
		view.setVisibility(gone ? View.GONE : View.VISIBLE);
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftInput(Activity activity) {
		// With no focused view there is no window token to pass, so nothing is hidden.
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 触摸点是否在控件内
	 */
	public static boolean inView(View view, MotionEvent event) {
		int[] location = new int[2];
		// getRawX and getRawY are screen coordinates, so the view's position on screen is used and
		// not its position in its parent. Edges count as inside: a 100 px wide view at x 20
		// accepts raw x from 20 to 120.
		view.getLocationOnScreen(location);
		float x = event.getRawX();
		float y = event.getRawY();
		return x >= location[0] && x <= location[0] + view.getWidth()
				&& y >= location[1] && y <= location[1] + view.getHeight();
	}

	public static Display defaultDisplay(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay();
	}
}
