/* Stand-in for xUtils' BitmapLoadCallBack (not served by any registry), written from this project's callers. */
package com.lidroid.xutils.bitmap.callback;

import android.view.View;

/**
 * 图片加载回调; 本项目只把它当参数类型(总是传 null)
 */
public abstract class BitmapLoadCallBack<T extends View> {
}
