/*
 * Holds one process-wide database helper for game_data.db at schema version 1, registering the six
 * model classes with BaseDatabaseHelper. createSingleton builds it on the first call and ignores
 * later calls, including their context. getInstance throws until that has happened.
 */
package com.telmevex.car.save.db;

import android.content.Context;

import com.telmevex.car.save.db.base.BaseDatabaseHelper;
import com.telmevex.car.save.model.Assets;
import com.telmevex.car.save.model.AssetsFlow;
import com.telmevex.car.save.model.Recharge;
import com.telmevex.car.save.model.Task;
import com.telmevex.car.save.model.UserBehaviorCycle;
import com.telmevex.car.save.model.UserBehaviorSingle;

public class GameDataHelper extends BaseDatabaseHelper {
	private static GameDataHelper instance;

	/**
	 * DatabasePersistence builds one DAO for each class listed here.
	 */
	private static final Class[] modelClasses = new Class[]{
		Assets.class,
		AssetsFlow.class,
		Recharge.class,
		Task.class,
		UserBehaviorCycle.class,
		UserBehaviorSingle.class
	};

	private GameDataHelper(Context context){
		super(context, "game_data.db", null, 1, modelClasses);
	}

	public static GameDataHelper getInstance(){
		if (instance == null) {
			throw new RuntimeException("should call DBHelper.createSingleton()first!");
		}
		return instance;
	}

	public static void createSingleton(Context context){
		if (instance == null) {
			instance = new GameDataHelper(context);
		}
	}
}
