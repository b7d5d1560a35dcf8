/* Stand-in for xUtils' BitmapDisplayConfig (not served by any registry), written from this project's callers. */
package com.lidroid.xutils.bitmap;

/**
 * 单次显示的设置: showOriginal 为 false 时按控件大小缩小解码.
 * 用它显示时不显示加载中和失败的默认图片.
 */
public class BitmapDisplayConfig {
	/**
	 * Only showOriginal is kept; the xUtils class also holds the max size, animation, and loading
	 * and failure drawables.
	 */
	private boolean showOriginal;

	public boolean isShowOriginal() {
		return showOriginal;
	}

	public void setShowOriginal(boolean showOriginal) {
		this.showOriginal = showOriginal;
	}
}
