/*
 * Keeps the game's single PlayerData in a static field and offers static operations on it.
 * ensureLoaded must run first: it reads the save through GameConfig.read, or builds defaults with
 * GameConfig.createDefault and writes them when the file is missing or read returns null. Until
 * then, and after release, getInstance throws. The item, message and pending-item methods change
 * the shared instance and then call GameConfig.save with the application context. recordBestRank
 * only changes it in memory.
 */
package com.telmevex.car.view2d.init2d;

import android.content.Context;
import android.util.Log;

import java.util.List;

import com.telmevex.car.view2d.util.GameHelper;

/** ！！各种存盘响应函数都在这
 * 游戏数据管理类
 * 保证游戏的核心数据在手机掉电之后能够存活下来
 * 同时数据值在内存中以异或掩码形式保存，不能被直接修改
 * */
public class GameDataManager 
{
	/**
	 * Null until load runs; every access goes through getInstance, so a missing load fails there
	 * with this message rather than with a NullPointerException later.
	 */
	private static PlayerData instance = null;//playerData序列化对象
	
	/** 获得实例 **/
	public static PlayerData getInstance()
	{
		if (instance == null) 
		{
			throw new RuntimeException("you should create the instance first!");
		}
		return instance;
	}
	
	/** 释放资源 **/
	public static void release()
	{
		// After this, getInstance throws until ensureLoaded is called again, which then reads the
		// save once more.
		instance = null;
	}
	
	/** 
	 * 检查单圈最佳成绩 
	 * **/
	public static void recordBestRank(int rank)
	{
		// Finds the first CarRecord whose id equals currentCarId, and nothing changes if none
		// matches. currentLap is 1-based, so lap 1 reads list index 0.
		for (int i = 0; i < getInstance().records.size(); i++) 
		{
			if (((CarRecord) getInstance().records.get(i)).getId() == getInstance().currentCarId) 
			{
				
				List laps = ((CarRecord) getInstance().records.get(i)).getLaps();
				
				LapRecord lap = ((LapRecord) laps.get(getInstance().currentLap - 1));
				
				int best = lap.getBestTime();
				
				// 0 means no rank is stored yet. With best 3, rank 2 replaces it and rank 3 does
				// not, since only a strictly smaller rank wins.
				if (best > rank || best == 0) 
				{
					lap.setBestTime(rank);
				}
				break;
			}
		}
	}
	/**
	 * Loads at most once; later calls keep the in-memory instance as it is.
	 */
	public static void ensureLoaded(Context context)//确保游戏数据已经载入
	{
		if (instance == null) 
		{
			load(context);
		}
	}
	public static void addPendingItem(Context context,int itemCode)
	{
		getInstance().pendingItems.add(itemCode);
		GameConfig.save(context.getApplicationContext());
	}
	
	/**
	 * Adds reward to the counter that itemCode picks, going through PlayerData's masked getters
	 * and setters. Codes with no case, 6 among them, throw before anything is changed or saved.
	 */
	public static void applyProp(Context context,int itemCode,int reward)//道具数量增加
	{
		PlayerData d = getInstance();
		switch(itemCode) 
		{
		case 0:
		case 303:
		case 304:
		case 305:
		case 306:
		case 307:
		case 308:
			d.setCoins(d.getCoins() + reward);//金币 0 & 303~308 银币
			break;
		case 1://亏损的钱
			d.setMissiles(d.getMissiles() + reward);
			break;
		case 2://击杀
			d.setMines(d.getMines() + reward);
			break;
		case 3://漂移
			d.setShields(d.getShields() + reward);
			break;
		case 4://胜利
			d.setSpeedUps(d.getSpeedUps() + reward);
			break;
		case 5://飞行
			d.setBigItems(d.getBigItems() + reward);
			break;
		case 7://宝石
			d.setGems(d.getGems() + reward);
			break;
		case 8://钥匙
			d.setKeys(d.getKeys() + reward);
			break;
		case 9://金子
			d.setGold(d.getGold() + reward);
			break;
		case 10://令牌
			d.setTokens(d.getTokens() + reward);
			break;
		case 102:
		case 103:
		case 104:
        case 105:
        case 106:
        case 107:
        case 108:
        	// Here reward is appended as a list entry rather than added to a count, so duplicates
        	// are kept.
        	d.carList.add(reward);
        	break;
		case 115://最大速度上限
			// Capped at 99: a current 95 plus 10 stores 99, not 105.
			d.setMaxSpeed(Math.min(99, d.getMaxSpeed() + reward));
			break;
		case 117://最远距离
			d.setMaxDistance(Math.min(99, d.getMaxDistance() + reward));
			break;
        case 201:
		case 202:
		case 203:
		case 204:
		case 205:
		case 206:
		case 207:
		case 208:
			d.strengthList.add(reward);
			break;
		case 301:
			// Both codes add exactly one life, whatever reward holds.
			d.setLives(d.getLives() + 1);
			break;
		case 302:
			d.setLives(d.getLives() + 1);
			break;
		case 309:
		case 310:
		case 311:
		case 312:
		case 313:
		case 314:
		case 315:
		case 316:
		case 317:
		case 318:
		case 319:
		case 320:
			// Codes 309–320 map to slots 0–11, the same mapping isPartUnlocked reads back. A
			// positive reward unlocks the slot, and zero or negative locks it.
			d.setPartUnlocked(itemCode - 309, reward > 0);
			break;
		case 321:
		case 322:
		case 323:
		case 324:
		case 325:
		case 326:
		case 327:
			d.setCrystals(d.getCrystals() + reward);
			break;
		case 401://Nitro
			d.setCups(d.getCups() + reward);
			break;
		case 404://经验值
			d.setLevel(d.getLevel() + reward);
			break;
		default:
			throw new RuntimeException("道具错误: " + itemCode);
		}
		GameConfig.save(context.getApplicationContext());
	}
	public static void addRecord(Context context,String record)
	{
		getInstance().messages.add(record);	
		GameConfig.save(context.getApplicationContext());
	}
	public static void clearRecords(Context context)
	{
		getInstance().messages.clear();
		GameConfig.save(context.getApplicationContext());
	}
	public static void clearPendingItems(Context context) 
	{
		getInstance().pendingItems.clear();
		GameConfig.save(context.getApplicationContext());
	}

	/**
	 * A read that returns null falls back to defaults, which are passed to GameConfig.write so the
	 * next load reads them instead of the damaged file.
	 */
	private static void load(Context context)//载入存盘数据
	{
		//如果存盘文件不存在
		if(!GameHelper.isFileExist("playerData", context))
		{
			Log.i("msg","新玩家，从assetsFile创建存盘文件！");
			//从asset文件创建存盘文件
			instance = GameConfig.createDefault(context);
			GameConfig.write(context, instance);
		}
		else 
		{
			//读取存盘
			Log.i("msg","读取存盘");
			instance = GameConfig.read(context);
			if(instance == null)
			{
				
				Log.i("msg","存盘文件损坏，反序列化失败，创建新存盘文件");
				instance = GameConfig.createDefault(context);
				GameConfig.write(context, instance);
			}
			else 
			{
				Log.i("msg","反序列化成功");
				Log.i("msg","车的个数="+instance.carList.size());
				Log.i("msg","streng的个数="+instance.strengthList.size());
			}

		}

		
	}
}
