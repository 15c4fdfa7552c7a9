/*
 * Holds one player's serializable save state: counters, settings, the current race position, owned
 * cars, upgrade cards, records and messages. Most int counters, the selection fields and totalTime
 * are kept XOR-ed with one fixed mask. Each setter stores mask ^ value and each getter returns
 * field ^ mask, so the field never holds the plain number. xorFields flips all of these fields and
 * the store at once. copy builds a copy through the private constructor and flips it, so the
 * copy's fields sit in the opposite masking state. Public fields are plain and are read and
 * changed directly, as GameDataManager does with the lists and currentLap.
 */
package com.telmevex.car.view2d.init2d;

import com.telmevex.car.play.data.ItemBag;
import com.telmevex.car.play.normalrace.XorValueStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayerData implements Serializable
{
	private static final long serialVersionUID = 1L;
	private int coins;
	public final int modeNone = 0;
	public final int modeRace = 1;
	private int lives = 0;
	/**
	 * Four entries; the copy constructor shares this array rather than cloning it, so a change
	 * made through either object shows in both.
	 */
	public long[] ranks = new long[4];
	/**
	 * Twelve slots, indexed 0–11 by item codes 309–320. They are not masked, and they are cloned
	 * both on copy and by getPartsUnlocked.
	 */
	private boolean[] partsUnlocked = new boolean[12];
	/**
	 * Starts at an already masked value, so the getter returns the default without any setter
	 * call. The same holds for the next three fields and selectedStage.
	 */
	private int highScore = -1813983969;
	private int crystals = -1813983969;//掩码后为0
	private int maxSpeed = -1813983969;
	private int maxDistance = -1813983969;
	/**
	 * These masked fields back setters with other names: wins for speed-ups, losses for missiles,
	 * kills for mines, drifts for shields, jumps for big items and nitro for cups.
	 */
	private int wins;//胜利	
	public int bestRank;
	private int losses;//亏损的钱
	private int kills;//击杀
	private int drifts;//漂移
	private int  jumps;//飞行
	private int nitro;//NITRO氧化氮加速
	private int level;//经验值
	private long totalTime;//总时间
	private int tokens;//令牌
	private int keys;//钥匙
	private int gold;//金子
	private int gems;//宝石
	public boolean soundOn;//音效
	public boolean musicOn;//音乐
	public int stage;//游戏场景
	
	public int mode;//游戏模式
	public int currentCarId;//当前车辆ID
	public int currentLap;//当前圈数
	public int difficulty;//难度
	public int rounds;//回合
	public boolean tutorialDone;//教程完成
	public boolean firstRun;//启动第一次
	public long startTime;//开始时间
	
	/**
	 * The copy constructor gives the copy its own XorValueStore built from this one, and xorFields
	 * toggles its mask together with the fields.
	 */
	public XorValueStore store;//加密存盘
	
	public boolean dirty;// 脏数据
	public int played;
	public long lastSaved;
	public int pending;
	
	private int selectedCar;//载具
	private int selectedSkin;//皮肤
	private int selectedStage = -1813983969;//当前关卡ID
	public int prize;//奖励
	public long bonusTime;//奖励时间
	public int penalty;//惩罚
	
	/**
	 * These lists are null after the package-private constructor until assigned. A copy shares the
	 * same list objects, so adding to one shows in the other.
	 */
	public List<CarRecord> records;//成绩记录
	
	public ArrayList<String> messages;//消息
	public ArrayList<Integer> pendingItems;//挂起道具
	public ArrayList<Integer> carList;//车ID
	public ArrayList<Integer> strengthList;//强化卡

	public ItemBag itemBag;//比赛道具
	public boolean enabled;//大金币
	public boolean dataLoaded;

	
	/**
	 * Only creates the store; the masked fields keep their initializers, so crystals and the
	 * others set above already read back their defaults.
	 */
	PlayerData()
	{
		store = new XorValueStore();
	}
	
	/**
	 * Copies fields exactly as stored, masked values included, without unmasking them. bestRank,
	 * itemBag, enabled and dataLoaded are not copied and stay at their defaults.
	 */
	private PlayerData(PlayerData playerData)
	{
		this.coins = playerData.coins;
		this.crystals = playerData.crystals;
		this.carList = playerData.carList;//车ID
		this.strengthList = playerData.strengthList;//强化卡
		this.records = playerData.records;//成绩记录
		
		this.wins = playerData.wins;
		this.losses = playerData.losses;
		this.kills = playerData.kills;
		this.drifts = playerData.drifts;
		this.jumps = playerData.jumps;
		this.nitro = playerData.nitro;
		this.level = playerData.level;
		
		this.totalTime = playerData.totalTime;
		this.tokens = playerData.tokens;
		this.keys = playerData.keys;
		this.gold = playerData.gold;
		this.gems = playerData.gems;
		
		this.soundOn = playerData.soundOn;
		this.musicOn = playerData.musicOn;
		
		this.stage = playerData.stage;
		
		this.mode = playerData.mode;
		this.currentCarId = playerData.currentCarId;
		this.currentLap = playerData.currentLap;
		this.difficulty = playerData.difficulty;
		this.rounds = playerData.rounds;
		this.tutorialDone = playerData.tutorialDone;
		this.firstRun = playerData.firstRun;
		this.startTime = playerData.startTime;
		
		this.store = new XorValueStore(playerData.store);
		this.lives = playerData.lives;
		this.ranks = playerData.ranks;
		this.dirty = playerData.dirty;
		this.played = playerData.played;
		// Cloned, so unlocking a part on one object leaves the other unchanged, unlike the shared
		// lists above.
		this.partsUnlocked = (boolean[])playerData.partsUnlocked.clone();
		this.lastSaved = playerData.lastSaved;
		this.pending = playerData.pending;
		
		this.selectedCar = playerData.selectedCar;
		this.selectedSkin = playerData.selectedSkin;
		this.selectedStage = playerData.selectedStage;
		
		this.prize = playerData.prize;
		this.bonusTime = playerData.bonusTime;
		this.penalty = playerData.penalty;
		this.highScore = playerData.highScore;
		this.maxSpeed = playerData.maxSpeed;
		this.maxDistance = playerData.maxDistance;

		this.messages = playerData.messages;
		this.pendingItems = playerData.pendingItems;
		
	}
	/**
	 * Masking is its own inverse: setCoins(50) stores 50 ^ mask, and getCoins returns (50 ^ mask)
	 * ^ mask = 50.
	 */
	public int getCoins()
	{
		//注意变量适时混淆赋值，获得时还原
		return coins ^ 0x93e0cd1f;
	}

	public void setCoins(int coins) 
	{
		this.coins =  0x93e0cd1f ^ coins;
	}
	
	/**
	 * Indexes outside 0–11 are ignored without error.
	 */
	public void setPartUnlocked(int index,boolean unlocked)
	{
        if(index >= 0 && index < partsUnlocked.length)
            partsUnlocked[index] = unlocked;
	}
	
	public void setTotalTime(long time)
	{
		// Masked with a 64-bit constant whose low 32 bits equal the int mask and whose upper bits
		// are all set. xorFields toggles it with the same value, and no getter here reads it.
		totalTime = 0xffffffff93e0cd1fL ^ time;
	}
	
	public int getCrystals()
	{
		return crystals ^ 0x93e0cd1f;
	}
	public void setCrystals(int c)
	{
		crystals = 0x93e0cd1f ^ c;
	}
	public int getSpeedUps()
	{
		return wins ^ 0x93e0cd1f;
	}
	public void setSpeedUps(int w)
	{
		wins = 0x93e0cd1f ^ w;
	}
	public int getMissiles()
	{
		return losses ^ 0x93e0cd1f;
	}
	public void setMissiles(int l)
	{
		losses = 0x93e0cd1f ^ l;
	}
	public int getMines()
	{
		return kills ^ 0x93e0cd1f;
	}
	public void setMines(int k)
	{
		kills = 0x93e0cd1f ^ k;
	}
	public int getShields()
	{
		return drifts ^ 0x93e0cd1f;
	}
	public void setShields(int d)
	{
		drifts = 0x93e0cd1f ^ d;
	}
	public int getBigItems()
	{
		return jumps ^ 0x93e0cd1f;
	}
	public void setBigItems(int j)
	{
		jumps = 0x93e0cd1f ^ j;
	}
	public int getCups()
	{
		return nitro ^ 0x93e0cd1f;
	}
	public void setCups(int n)
	{
		nitro = 0x93e0cd1f ^ n;
	}
	public int getLevel()
	{
		return level ^ 0x93e0cd1f;
	}
	public void setLevel(int l)
	{
		level = 0x93e0cd1f ^ l;
	}
	public int getTokens()
	{
		return tokens ^ 0x93e0cd1f;
	}
	public void setTokens(int t)
	{
		tokens = 0x93e0cd1f ^ t;
	}
	public int getKeys()
	{
		return keys ^ 0x93e0cd1f;
	}
	public void setKeys(int k)
	{
		keys = 0x93e0cd1f ^ k;
	}
	public int getGold()
	{
		return gold ^ 0x93e0cd1f;
	}
	public void setGold(int g)
	{
		gold = 0x93e0cd1f ^ g;
	}
	public int getGems()
	{
		return gems ^ 0x93e0cd1f;
	}
	public void setGems(int g)
	{
		gems = 0x93e0cd1f ^ g;
	}
	public int getLives()
	{
		return lives ^ 0x93e0cd1f;
	}
	public void setLives(int l)
	{
		lives = 0x93e0cd1f ^ l;
	}
	public int getHighScore()
	{
		return highScore ^ 0x93e0cd1f;
	}
	public void setHighScore(int h)
	{
		highScore = 0x93e0cd1f ^ h;
	}
	public int getMaxSpeed()
	{
		return maxSpeed ^ 0x93e0cd1f;
	}
	public void setMaxSpeed(int s)
	{
		maxSpeed = 0x93e0cd1f ^ s;
	}
	public int getMaxDistance()
	{
		return maxDistance ^ 0x93e0cd1f;
	}
	public void setMaxDistance(int m)
	{
		maxDistance = 0x93e0cd1f ^ m;
	}
	/**
	 * Maps codes 309–320 one by one to 0–11, matching applyProp's itemCode - 309. Any other code
	 * returns false and never indexes the array.
	 */
	public boolean isPartUnlocked(int itemCode)
	{
		int idx = -1;
        switch(itemCode)
        {
        default:
            break;

        case 309:
            idx = 0;
            break;

        case 310:
            idx = 1;
            break;

        case 311:
            idx = 2;
            break;

        case 312:
            idx = 3;
            break;

        case 313:
            idx = 4;
            break;

        case 314:
            idx = 5;
            break;

        case 315:
            idx = 6;
            break;

        case 316:
            idx = 7;
            break;

        case 317:
            idx = 8;
            break;

        case 318:
            idx = 9;
            break;

        case 319:
            idx = 10;
            break;

        case 320:
            idx = 11;
            break;
        }
        return idx >= 0 ? partsUnlocked[idx] : false;
	}
	/**
	 * Returns a clone, so callers can change unlock state only through setPartUnlocked.
	 */
	public boolean[] getPartsUnlocked()
	{
		return (boolean[])partsUnlocked.clone();
	}
	/**
	 * The constructor copies the raw masked fields and xorFields then flips them, so the copy is
	 * in the other masking state. Calling xorFields on it again brings it back to this object's
	 * state.
	 */
	public PlayerData copy()
	{
		PlayerData pd = new PlayerData(this);
      
        pd.xorFields();
        return pd;
	}
	public void setSelectedCar(int code)
	{
		selectedCar = 0x93e0cd1f ^ code;
	}
	
	/**
	 * XOR with the same constant undoes itself, so two calls leave every field as it was. Fields
	 * not listed here, such as the plain public ones, partsUnlocked and bestRank, are untouched.
	 */
	public void xorFields()
	{
		coins ^= 0x93e0cd1f;
		crystals ^= 0x93e0cd1f;
		wins ^= 0x93e0cd1f;
        losses ^= 0x93e0cd1f;
        kills ^= 0x93e0cd1f;
        drifts ^= 0x93e0cd1f;
        jumps ^= 0x93e0cd1f;
        nitro ^= 0x93e0cd1f;
        level ^= 0x93e0cd1f;
        totalTime ^= 0xffffffff93e0cd1fL;
   
        tokens ^= 0x93e0cd1f;
		keys ^= 0x93e0cd1f;
		gold ^= 0x93e0cd1f;
		gems ^= 0x93e0cd1f;
		lives ^= 0x93e0cd1f;
		
		selectedCar ^= 0x93e0cd1f;
        selectedSkin ^= 0x93e0cd1f;
        selectedStage ^= 0x93e0cd1f;
        
        highScore ^= 0x93e0cd1f;
        maxSpeed ^= 0x93e0cd1f;
        maxDistance ^= 0x93e0cd1f;			
		store.toggleMask();
	}
	public void setSelectedStage(int code)
	{
		selectedStage = 0x93e0cd1f ^ code;
	}
	
	public int getSelectedCar()
	{
		return selectedCar ^ 0x93e0cd1f;
	}
	public int getSelectedStage()
	{
		return selectedStage ^ 0x93e0cd1f;
	}
}
