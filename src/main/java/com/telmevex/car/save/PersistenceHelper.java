package com.telmevex.car.save;

import android.annotation.SuppressLint;
import android.content.Context;

import com.telmevex.car.save.db.DatabasePersistence;
import com.telmevex.woo3d.util.AnimationManager;
import com.telmevex.woo3d.debug.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 通用的持久化类，实现持久化
 * 如何进行持久化由具体子类实现(如使用数据库，则由DatabasePersistence实现)
 *
 */
public abstract class PersistenceHelper {
	/**
	 * Day-key format. DatabasePersistence compares record end times by this string to find today's
	 * record.
	 */
	@SuppressLint("SimpleDateFormat")
	protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	protected Context context;
	/**
	 * 当前时间
	 */
	public static Date lastUpdate;

	/**
	 * 单例
	 */
	private static PersistenceHelper instance;

	public PersistenceHelper(Context context){
        this.context = context;
    }

	/**
	 * Throws until createSingleton has created an instance.
	 */
	public static PersistenceHelper getInstance() {
		if (instance == null) {
			throw new RuntimeException("should call PersisitenceHelper.createSingleton() first!");
		}
		return instance;
	}

	/**
	 * Only the first successful call takes effect. Later calls with another context or type are
	 * ignored.
	 */
	public static void createSingleton(Context context, StorageType type) {
		DebugLog.log("PersisitenceHelper", "createSingleton");
		if (instance == null) {
			initialize(context, type);
		}
	}

	private static void initialize(Context context, StorageType type) {
		// Set before createInstance because the DatabasePersistence constructor reads lastUpdate
		// to find or create today's record. It is set once per initialization and stamps every
		// later update.
		lastUpdate = new Date();
		//创建PersistenceHelper实例
		createInstance(context, type);
		AnimationManager.checkNotNull(instance);
	}

	private static void createInstance(Context context, StorageType type) {
		switch (type) {
		case NONE:
			// Leaves no instance.
			instance = null;
			break;
		case DATABASE:
			instance = new DatabasePersistence(context);
			break;
		default:
			throw new RuntimeException("错误的持久化类型: " + type);
		}
	}

	/**
	 * 更新用户登陆次数
	 * @param recordId 周期记录ID
	 */
	public void updateLogin(int recordId) {
		DebugLog.log("PersisitenceHelper", "updateLogin id = " + recordId);
		// Value 1 is added to the stored login count.
		updateBehavior(recordId, "login", 0, 1 );
	}

	/**
	 * 更新用户参加比赛次数
	 * @param recordId 周期记录ID
	 */
	public void updateRace(int recordId, int raceId) {
		DebugLog.log("PersisitenceHelper", "updateRace id = " + recordId + "; raceId = " + raceId);
		// Adds 1 to the count stored under raceId.
		updateBehavior(recordId, "race", raceId, 1);
	}

	/**
	 * 使用道具后更新, 清空某一道具的使用情况
	 * @param recordId 周期记录ID
	 * @param useProp 用户使用的道具标识
	 */
	public void updateUseProp(int recordId, String useProp) {
		DebugLog.log("PersisitenceHelper", "updateUseProp id = " + recordId + "; useProp = " + useProp);
		// Delegates to resetUseProp, which merges useProp into the stored use-prop string.
		resetUseProp(recordId, useProp);
	}

	/**
	 * 使用道具后更新, 清空某一道具的使用情况
	 * @param recordId 周期记录ID
	 * @param useProp 用户使用的道具标识
	 */
	public abstract void resetUseProp(Integer recordId, String useProp);
	/**
	 * 该方法需要应用的工程自己实现
	 * 更新用户行为周期记录中的指定属性
	 * 如果是竞赛成功需要更新 "highest_ranking"
	 * @param recordId
	 * @param propertyName
	 */
	public abstract void updateBehavior(Integer recordId, String propertyName, Integer raceId, Object value);

	/**
	 * 保存用户单场比赛信息
	 * @param raceId 竞赛事件标识
	 * @param useProp 道具使用标识
	 * @param score 比赛成绩
	 */
	public void saveUserBehaviorSingle(Integer raceId, String useProp, String score, Long durationMillis){
		long end = System.currentTimeMillis();
		long start = end - durationMillis;
		Date startTime = new Date(start);
		Date endTime = new Date(end);

		saveBehaviorLog(raceId, null, useProp, score, startTime, endTime);
		DebugLog.log("PersisitenceHelper", "saveUserBehaviorSingle raceId = " + raceId + "; useProp = " + useProp + "; score = " + score);
	}

	/**
	 * 保存用户单场比赛信息
	 * @param raceId 竞赛事件标识
	 * @param raceDesc 场次名称
	 * @param useProp 道具使用标识
	 * @param score 比赛成绩
	 * @param startTime 任务开始时间
	 * @param endTime 任务结束时间
	 */
	public abstract void saveBehaviorLog(Integer raceId, String raceDesc, String useProp, String score, Date startTime, Date endTime);

	/**
	 * 保存充值记录
	 * @param assetId 资产ID
	 * @param assetNum 资产数量
	 * @param time 充值时间
	 */
	public abstract void saveRecharge(String moneyAmount, Integer assetId, String assetNum, String assetDesc, Date time);

	public abstract long getLoginId();

	/**
	 * 更新已经胜利场次
	 * @param recordId 周期记录ID
	 * @param raceId 比赛场次Id
	 */
	public void updateVictory(int recordId, int raceId){
		DebugLog.log("PersisitenceHelper", "updateVictory id = " + recordId + "; raceId = " + raceId);
		// Adds 1 to the victory count for raceId.
		updateBehavior(recordId, "victory", raceId, 1);
	}

	/**
	 * 重置已经胜利场次
	 * @param recordId 周期记录ID
	 * @param raceId 比赛场次Id
	 */
	public void resetVictory(int recordId, int raceId){
		DebugLog.log("PersisitenceHelper", "resetVictory id = " + recordId + "; raceId = " + raceId);
		// Value 0 resets the victory count for raceId to 0 instead of adding.
		updateBehavior(recordId, "victory", raceId, 0);
	}

	/**
	 * 更新总体已胜利场次
	 * @param recordId 周期记录ID
	 * @param raceId 比赛场次Id
	 */
	public void updateVictoryAll(int recordId, int raceId) {
		DebugLog.log("PersisitenceHelper", "updateVictoryAll id = " + recordId + "; raceId = " + raceId);
		// Adds 1 to the overall victory count stored under raceId.
		updateBehavior(recordId, "victory_all", raceId, 1);
	}

}
