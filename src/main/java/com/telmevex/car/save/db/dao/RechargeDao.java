/*
 * BaseDao bound to Recharge, working on the shared GameDataHelper instance and the table named by
 * Recharge's @Table.
 */
package com.telmevex.car.save.db.dao;

import android.content.Context;

import com.telmevex.car.save.db.GameDataHelper;
import com.telmevex.car.save.db.base.BaseDao;
import com.telmevex.car.save.model.Recharge;

public class RechargeDao extends BaseDao<Recharge> {
	public RechargeDao(Context context, Class<Recharge> modelClass) {
		super(GameDataHelper.getInstance(), modelClass);
	}
}
