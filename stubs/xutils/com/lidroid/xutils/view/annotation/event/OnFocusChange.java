/* Stand-in for xUtils' @OnFocusChange (not served by any registry), written from this project's callers. */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 焦点变化事件, 方法参数 (View, boolean); value 为一个或多个 View 的 id
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnFocusChange {
	/**
	 * xUtils also has parentId(), which is absent here.
	 */
	int[] value();
}
