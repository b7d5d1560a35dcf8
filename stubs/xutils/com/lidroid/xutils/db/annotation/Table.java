/* Stand-in for xUtils' @Table (not served by any registry), written from this project's callers. */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体对应的表名; 没有该注解时表名为类的全名('.' 换成 '_')
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	/**
	 * name() has no default here; xUtils defaults it to empty and also has
	 * execAfterTableCreated().
	 */
	String name();
}
