/* Stand-in for xUtils' @ViewInject (not served by any registry), written from this project's callers. */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段注入: ViewUtils.inject 把 id 为 value 的 View 赋给该字段
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	/**
	 * xUtils also has parentId(), which is absent here.
	 */
	int value();
}
