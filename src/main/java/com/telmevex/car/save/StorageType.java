/*
 * Chooses the storage backend that PersistenceHelper.createSingleton builds.
 */
package com.telmevex.car.save;

public enum StorageType {

	/**
	 * 没有任何持久化!
	 */
	NONE,
	/**
	 * 数据库持久化
	 */
	DATABASE;
}
