/*
 * BaseDao over AssetsFlow; like every DAO here it uses GameDataHelper's single instance, so all
 * tables share one database.
 */
package com.telmevex.car.save.db.dao;

import android.content.Context;

import com.telmevex.car.save.db.GameDataHelper;
import com.telmevex.car.save.db.base.BaseDao;
import com.telmevex.car.save.model.AssetsFlow;

public class AssetsFlowDao extends BaseDao<AssetsFlow> {
	public AssetsFlowDao(Context context, Class<AssetsFlow> modelClass) {
		super(GameDataHelper.getInstance(), modelClass);
	}
}
