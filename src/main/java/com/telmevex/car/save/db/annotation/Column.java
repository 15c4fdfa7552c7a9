/*
 * Kept at runtime so BaseDao and BaseDatabaseHelper can read it by reflection; a length above 0
 * makes a VARCHAR column, otherwise TEXT.
 */
package com.telmevex.car.save.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段对应的列名; length 为文本列的长度 (0 表示不限)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	String name();

	int length() default 0;
}
