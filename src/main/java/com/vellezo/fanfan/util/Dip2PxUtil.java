/*
 * Converts dip to pixels by scaling with the display density and rounding (density 1.5: 15 dip
 * gives 23 px), and reads the screen's pixel width.
 */
package com.vellezo.fanfan.util;

import android.content.Context;

/**
 * dip与像素换算
 */
public final class Dip2PxUtil {

	private Dip2PxUtil() {
	}

	public static int dip2px(Context context, int dip) {
		return Math.round(dip * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * 屏幕宽度(像素)
	 */
	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
