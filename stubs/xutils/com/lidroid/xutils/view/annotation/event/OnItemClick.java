/* Stand-in for xUtils' @OnItemClick (not served by any registry), written from this project's callers. */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 列表项点击事件, 方法参数 (AdapterView<?>, View, int, long); value 为一个或多个 View 的 id
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnItemClick {
	/**
	 * xUtils also has parentId(), which is absent here.
	 */
	int[] value();
}
