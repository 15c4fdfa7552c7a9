/*
 * Implements the persistence hooks on a local database. The constructor ensures the GameDataHelper
 * singleton exists, builds one DAO per model class and finds or creates the cycle record for the
 * current day, whose id becomes the static loginId. Counters live on a UserBehaviorCycle row:
 * login is a plain number, highest_ranking is a single value, and race, victory, use_prop and
 * victory_all are ';'-separated key-count strings rewritten by updatePropertyUtil and
 * mergeProperty. Each update reads the row by id, rewrites one field, stamps the time with
 * lastUpdate and writes the row back through cycleDao.
 */
package com.telmevex.car.save.db;

import android.content.Context;

import com.telmevex.car.save.PersistenceHelper;
import com.telmevex.car.save.db.dao.AssetsDao;
import com.telmevex.car.save.db.dao.AssetsFlowDao;
import com.telmevex.car.save.db.dao.RechargeDao;
import com.telmevex.car.save.db.dao.TaskDao;
import com.telmevex.car.save.db.dao.UserBehaviorCycleDao;
import com.telmevex.car.save.db.dao.UserBehaviorSingleDao;
import com.telmevex.car.save.model.Assets;
import com.telmevex.car.save.model.AssetsFlow;
import com.telmevex.car.save.model.Recharge;
import com.telmevex.car.save.model.Task;
import com.telmevex.car.save.model.UserBehaviorCycle;
import com.telmevex.car.save.model.UserBehaviorSingle;
import com.telmevex.car.save.util.StringUtil;
import com.telmevex.woo3d.debug.DebugLog;

import java.util.Date;
import java.util.List;

/**
 * 持久化方式: 数据库持久化
 *
 */
public class DatabasePersistence extends PersistenceHelper {
	//获取用户资源类(相当于自住了防腐层的Dao)
	private AssetsDao assetsDao;
	// 获取每日资产流水类
	private AssetsFlowDao assetsFlowDao;
	// 获取充值记录类
	private RechargeDao rechargeDao;
	// 获取计时任务类
	private TaskDao taskDao;
	// 获取用户对游戏的爱好周期类
	private UserBehaviorCycleDao cycleDao;
	// 获取用户单次竞赛类
	private UserBehaviorSingleDao singleDao;

	//标记登录状态
	private static long loginId;

	public DatabasePersistence(Context context) {
		super(context);
		//创建单例
		GameDataHelper.createSingleton(context);

		assetsDao = new AssetsDao(context, Assets.class);
		assetsFlowDao = new AssetsFlowDao(context, AssetsFlow.class);
		rechargeDao = new RechargeDao(context, Recharge.class);
		taskDao = new TaskDao(context, Task.class);
		cycleDao = new UserBehaviorCycleDao(context, UserBehaviorCycle.class);
		singleDao = new UserBehaviorSingleDao(context, UserBehaviorSingle.class);

		// Relies on the static lastUpdate, which PersistenceHelper.initialize sets before it
		// creates this instance.
		loginId = findOrCreateDayRecord(lastUpdate);
	}

	/**
	 * ture表示u中已经存在该属性, 则flag不做任何操作
	 * @param oldProperty
	 * @param key
	 * @param value
	 * @return
	 */
	private String updatePropertyUtil(String oldProperty, int key, int value){
		// A matching key has value added to its count, or is set to 0 when value is 0; a missing
		// key is appended. For example, ';3-2;5-1' with key 5 and value 1 gives ';3-2;5-2', and
		// with key 7 gives ';3-2;5-1;7-1'. Output starts with ';' and drops empty entries.
		DebugLog.log("PersisitenceHelper", "updatePropertyUtil propertyValue = " + oldProperty);

		// Null or empty input becomes an empty list, so the result is just ';key-value'.
		String values = StringUtil.isEmpty(oldProperty) ? "" : oldProperty;//去除空指针

		String[] property = values.split(";");//去除属性
		String tempPro = "";
		boolean flag = false;

		if(property != null && property.length > 0){
			flag = false;
			for(int i=0; i<property.length; i++){
				if(!StringUtil.isEmpty(property[i])){//去除空指针
					String[] pro = property[i].split("-");//去除属性值
					if(key == StringUtil.toInt(pro[0])){
						if(value == 0){//value为0,重置竞赛结果
							pro[1] = "0";
						} else{
							pro[1] = "" + (StringUtil.toInt(pro[1]) + value);//累加性
						}
						property[i] = pro[0] + "-" + pro[1];

						// flag is never cleared in the loop, so every entry with the key is
						// updated, duplicates included.
						flag = true;//true表示u中已经存在该属性, 则flag不做任何操作
					}
					tempPro = tempPro + ";" + property[i];
				}
			}
		}

		if(flag == false) {
			tempPro = tempPro + ";" + key + "-" + value;
		}

		return tempPro;
	}

	/**
	 * 创建一个周期属性记录
	 * @return
	 */
	public long insertCycle(String login, String race, String victory, String useProp, String highestRanking, String victoryAll, Date time, Date startTime, Date endTime) {
		// findOrCreateDayRecord uses the value cycleDao.insert returns as the record id.
		UserBehaviorCycle cycle = new UserBehaviorCycle(login, race, victory, useProp, highestRanking, victoryAll, time, startTime, endTime);
		return cycleDao.insert(cycle);
	}

	/**
	 * 根据时间创建或者查找相应的记录
	 * @return recordId
	 */
	public long findOrCreateDayRecord(Date currDate) {
		// Picks the first record, in the order returned, whose end date formatted as yyyy-MM-dd
		// equals currDate's.
		List cycleList = listCycleRecords();

		long recordId = 0;
		if (cycleList != null && cycleList.size() > 0) {
			for (int i = 0; i < cycleList.size(); i++) {
				if (dateFormat.format(currDate).equals(dateFormat.format(((UserBehaviorCycle) cycleList.get(i)).getEndTime()))) {
					recordId = ((UserBehaviorCycle) cycleList.get(i)).getRecordId();
					break;
				}
			}
		}else{
			// With no records at all, a new one is inserted with its time and start set to
			// lastUpdate and its end set to currDate.
			recordId = insertCycle(null, null, null, null, null, null, lastUpdate, lastUpdate, currDate);
		}

		// No record matched the day, so a new one is inserted the same way.
		if (recordId == 0) {
			recordId = insertCycle(null, null, null, null, null, null, lastUpdate, lastUpdate, currDate);
		}

		// A non-positive id is treated as a failed write and throws.
		if(recordId > 0){
			return recordId;

		} else {
			throw new RuntimeException("持久化失败！");
		}
	}

	/**
	 * Applies each entry of newProperty to oldProperty in turn, with the same add, reset or append
	 * rule as updatePropertyUtil. For example, ';1-2' merged with '1-1;4-3' gives ';1-3' after the
	 * first entry and then ';1-3;4-3'. An empty newProperty returns oldProperty unchanged, with
	 * null turned into an empty string.
	 */
	public String mergeProperty(String oldProperty, String newProperty){
		boolean flag = false;//维护跟新还是新建属性
		oldProperty = StringUtil.isEmpty(oldProperty) ? "" : oldProperty;//去除空指针
		String tempPro = oldProperty;

		if(!StringUtil.isEmpty(newProperty)){//非空判断
			String[] oldPro = tempPro.split(";");//去除属性
			String[] newPro = newProperty.split(";");//去除属性

			if(newPro != null && newPro.length > 0){
				tempPro = "";
				for(int i=0,key,value; i<newPro.length; i++){
					if(!StringUtil.isEmpty(newPro[i])){//去除空指针
						// Starts from scratch for each entry because the whole list is re-emitted
						// from oldPro below.
						tempPro = "";
						String[] obj = newPro[i].split("-");//去除属性值
						key = StringUtil.toInt(obj[0]);
						value = StringUtil.toInt(obj[1]);
						flag = false;

						if(oldPro != null && oldPro.length > 0){
							flag = false;
							for(int j=0; j<oldPro.length; j++){
								if(!StringUtil.isEmpty(oldPro[j])){//去除空指针
									String[] obj2 = oldPro[j].split("-");//去除属性值
									if(key == StringUtil.toInt(obj2[0])){
										if(value == 0){//value为0,重置竞赛结果
											obj2[1] = "0";
										} else{
											obj2[1] = "" + (StringUtil.toInt(obj2[1]) + value);//累加性
										}
										oldPro[j] = obj2[0] + "-" + obj2[1];

										flag = true;//true表示u中已经存在该属性, 则flag不做任何操作
									}
									tempPro = tempPro + ";" + oldPro[j];
								}
							}
						}

						if(flag == false) {
							tempPro = tempPro + ";" + key + "-" + value;
						}
						// Re-splitting the result lets later entries, including repeats of a key,
						// add onto earlier ones.
						oldPro = tempPro.split(";");//下一个属性在合并结果上累加
					}
				}
			}
		}

		return tempPro;
	}

	@Override
	public void resetUseProp(Integer recordId, String useProp) {
		UserBehaviorCycle cycle = getCycleRecord(recordId);
		// Merges rather than clears: counts add up, and only an entry with count 0 resets its key.
		cycle.setUseProp(mergeProperty(cycle.getUseProp(), useProp));//比较简单，属性名都为道具的id
		cycle.setTime(lastUpdate);//必须更新
		cycleDao.update(cycle);
	}

	@Override
	public void updateBehavior(Integer recordId, String propertyName, Integer raceId, Object value) {
		DebugLog.log("PersisitenceHelper", "updateUserBehaviorCycleByProperty propertyName = " + propertyName);

		if("login".equals(propertyName)){
			// For login the record id is replaced by today's record id, so a different recordId
			// from the caller is ignored.
			loginId = findOrCreateDayRecord(lastUpdate);
			if ((int) loginId != recordId) {
				recordId = (int) loginId;
			}
		}
		UserBehaviorCycle cycle = getCycleRecord(recordId);

		// A highest_ranking value not greater than the stored number is dropped without a write:
		// with 3 stored, a value of 2 returns early and a value of 5 stores '5'.
		if("highest_ranking".equals(propertyName)){
			if(StringUtil.toInt(cycle.getHighestRanking()) >= (int)value){//不高于原有名次
				return;
			}
		}

		// value must be an Integer, since (int) on an Object casts to Integer and unboxes. login
		// adds it to the stored number, while race, victory, use_prop and victory_all apply it to
		// the pair keyed by raceId.
		if("login".equals(propertyName)){
			cycle.setLogin("" + (StringUtil.toInt(cycle.getLogin()) + (int)value));
		} else if("race".equals(propertyName)){
			cycle.setRace(updatePropertyUtil(cycle.getRace(), raceId, (int)value));
		} else if("victory".equals(propertyName)){
			cycle.setVictory(updatePropertyUtil(cycle.getVictory(), raceId, (int)value));
		} else if("use_prop".equals(propertyName)){
			cycle.setUseProp(updatePropertyUtil(cycle.getUseProp(), raceId, (int)value));
		} else if("highest_ranking".equals(propertyName)){
			cycle.setHighestRanking("" + (int)value);
		} else if("victory_all".equals(propertyName)){
			cycle.setVictoryAll(updatePropertyUtil(cycle.getVictoryAll(), raceId, (int)value));
		}
		// Property names matching no branch still get the time stamp and a write.
		cycle.setTime(lastUpdate);//必须更新

		cycleDao.update(cycle);
	}

	@Override
	public void saveBehaviorLog(Integer raceId, String raceDesc, String useProp, String score, Date startTime, Date endTime) {
		UserBehaviorSingle single = new UserBehaviorSingle(raceId, raceDesc, useProp, score, startTime, endTime);
		singleDao.insert(single);
	}

	@Override
	public void saveRecharge(String moneyAmount, Integer assetId, String assetNum, String assetDesc, Date time) {
		Recharge recharge = new Recharge(moneyAmount, assetId, assetNum, assetDesc, time);
		rechargeDao.insert(recharge);
	}




	/**
	 * loginId is static, so all instances share the id last set by the constructor or a login
	 * update.
	 */
	@Override
	public long getLoginId() {
		return loginId;
	}



	public UserBehaviorCycle getCycleRecord(int recordId) {
		return cycleDao.queryForId(recordId);
	}

	/**
	 * findOrCreateDayRecord scans this list; a null or empty result leads to a new record.
	 */
	public List listCycleRecords() {
		return cycleDao.queryForAll();
	}
}
