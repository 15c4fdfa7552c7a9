/*
 * BaseDao for UserBehaviorCycle on the GameDataHelper instance; the class argument fixes which
 * table and columns it reads and writes.
 */
package com.telmevex.car.save.db.dao;

import android.content.Context;

import com.telmevex.car.save.db.GameDataHelper;
import com.telmevex.car.save.db.base.BaseDao;
import com.telmevex.car.save.model.UserBehaviorCycle;

public class UserBehaviorCycleDao extends BaseDao<UserBehaviorCycle> {
	public UserBehaviorCycleDao(Context context, Class<UserBehaviorCycle> modelClass) {
		super(GameDataHelper.getInstance(), modelClass);
	}
}
