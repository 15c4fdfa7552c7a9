/*
 * BaseDao for Task; its table and columns come from Task's annotations, and its database from
 * GameDataHelper.getInstance().
 */
package com.telmevex.car.save.db.dao;

import android.content.Context;

import com.telmevex.car.save.db.GameDataHelper;
import com.telmevex.car.save.db.base.BaseDao;
import com.telmevex.car.save.model.Task;

public class TaskDao extends BaseDao<Task> {
	public TaskDao(Context context, Class<Task> modelClass) {
		super(GameDataHelper.getInstance(), modelClass);
	}
}
