/*
 * Reads strings, colors and drawables from the application's Resources, fetched again on every
 * call, so each method needs AppContext's instance to be set already.
 */
package com.vellezo.fanfan.context.helper;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.vellezo.fanfan.context.AppContext;

/**
 * 资源助手
 */
public final class ResourcesHelper {

	private ResourcesHelper() {
	}

	private static Resources resources() {
		return AppContext.getApplication().getResources();
	}

	public static String getString(int resId) {
		return resources().getString(resId);
	}

	/**
	 * formatArgs fill the string's placeholders, e.g. LocHelper passes a float of kilometres to
	 * ui_distance_km.
	 */
	public static String getString(int resId, Object... formatArgs) {
		return resources().getString(resId, formatArgs);
	}

	public static int getColor(int resId) {
		return resources().getColor(resId);
	}

	public static Drawable getDrawable(int resId) {
		return resources().getDrawable(resId);
	}
}
