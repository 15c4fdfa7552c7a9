/*
 * Runs BaseDao for the Assets model on the single GameDataHelper instance, sharing one database
 * with the other DAOs.
 */
package com.telmevex.car.save.db.dao;

import android.content.Context;

import com.telmevex.car.save.db.GameDataHelper;
import com.telmevex.car.save.db.base.BaseDao;
import com.telmevex.car.save.model.Assets;

public class AssetsDao extends BaseDao<Assets> {
	public AssetsDao(Context context, Class<Assets> modelClass) {
		super(GameDataHelper.getInstance(), modelClass);
	}
}
