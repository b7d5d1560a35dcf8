/* Stand-in for xUtils' @Column (not served by any registry), written from this project's callers. */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段对应的列名; 没有该注解时列名为字段名
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	/**
	 * column() has no default here and there is no defaultValue(); xUtils defaults both to the
	 * empty string.
	 */
	String column();
}
