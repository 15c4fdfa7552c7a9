/*
 * BaseDao for UserBehaviorSingle; rows map to its @Column fields and live in the database that
 * GameDataHelper.getInstance() returns.
 */
package com.telmevex.car.save.db.dao;

import android.content.Context;

import com.telmevex.car.save.db.GameDataHelper;
import com.telmevex.car.save.db.base.BaseDao;
import com.telmevex.car.save.model.UserBehaviorSingle;

public class UserBehaviorSingleDao extends BaseDao<UserBehaviorSingle> {
	public UserBehaviorSingleDao(Context context, Class<UserBehaviorSingle> modelClass) {
		super(GameDataHelper.getInstance(), modelClass);
	}
}
