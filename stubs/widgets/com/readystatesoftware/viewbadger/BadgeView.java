/* Stand-in for android-viewbadger's com.readystatesoftware.viewbadger.BadgeView (not served by any registry), written from this project's callers. */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * 角标: 贴在某个 tab 右上角的小红底白字 TextView.
 * 构造时把该 tab 的 View 放进一个 FrameLayout(占原来的位置), 角标叠在它右上角; 初始隐藏,
 * show/hide 显示与隐藏(animate 为 true 时淡入淡出), 文字用 setText.
 */
public class BadgeView extends TextView {

	private static final int BADGE_COLOR = 0xFFE53935;
	private static final int ANIMATION_DURATION = 200;

	public BadgeView(Context context, TabWidget target, int tabIndex) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		GradientDrawable background = new GradientDrawable();
		background.setColor(BADGE_COLOR);
		background.setCornerRadius(10 * density);
		setBackground(background);
		setTextColor(0xFFFFFFFF);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setTypeface(Typeface.DEFAULT_BOLD);
		setGravity(Gravity.CENTER);
		setMinWidth((int) (18 * density));
		setPadding((int) (5 * density), (int) (1 * density), (int) (5 * density), (int) (1 * density));
		setVisibility(View.GONE);
		attachTo(target.getChildTabViewAt(tabIndex));
	}

	/**
	 * 用 FrameLayout 换下目标 View, 目标与角标都放进去
	 */
	private void attachTo(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		ViewGroup.LayoutParams targetParams = target.getLayoutParams();
		int index = parent.indexOfChild(target);
		parent.removeViewAt(index);

		FrameLayout container = new FrameLayout(getContext());
		parent.addView(container, index, targetParams);
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		int margin = (int) (5 * getResources().getDisplayMetrics().density);
		FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
		badgeParams.setMargins(margin, margin, margin, margin);
		container.addView(this, badgeParams);
	}

	public void show(boolean animate) {
		if (animate && getVisibility() != View.VISIBLE) {
			AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
			fadeIn.setDuration(ANIMATION_DURATION);
			startAnimation(fadeIn);
		}
		setVisibility(View.VISIBLE);
	}

	public void hide(boolean animate) {
		if (animate && getVisibility() == View.VISIBLE) {
			// 动画期间父容器仍会画它, 可见性立即变为 GONE
			AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
			fadeOut.setDuration(ANIMATION_DURATION);
			startAnimation(fadeOut);
		}
		setVisibility(View.GONE);
	}
}
