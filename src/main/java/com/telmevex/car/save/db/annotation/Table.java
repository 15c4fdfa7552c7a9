/*
 * Kept at runtime for BaseDao and BaseDatabaseHelper, which call name() on it directly, so a model
 * class without it fails there.
 */
package com.telmevex.car.save.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 模型类对应的表名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
	String name();
}
