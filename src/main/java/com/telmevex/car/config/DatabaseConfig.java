/*
 * Fixes at compile time that game saves use database storage.
 */
package com.telmevex.car.config;

import com.telmevex.car.save.StorageType;

public class DatabaseConfig {
	/**
	 * 数据库存档方式
	 */
	public static final StorageType databaseType = StorageType.DATABASE;
}
