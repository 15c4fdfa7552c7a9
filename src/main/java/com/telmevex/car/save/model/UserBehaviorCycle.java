/*
 * Records a player's behaviour over one period as a row of user_behavior_cycle. The row holds
 * login, match count, wins, prop uses, highest rank and total wins, bounded by startTime and
 * endTime, with a separate time stamp. All counts and the rank are stored as text, so adding one
 * win means parsing and re-formatting the string. The nine-argument constructor sets every field
 * except the key, and setters update single values.
 */
package com.telmevex.car.save.model;

import java.util.Date;

import com.telmevex.car.save.db.annotation.Column;
import com.telmevex.car.save.db.annotation.PrimaryKey;
import com.telmevex.car.save.db.annotation.Table;

/**
 * 
 *                        
  * Filename  UserBehaviorCycle.java 
  * 类描述 用户周期性行为数据表
 */
@Table(name = "user_behavior_cycle")
public class UserBehaviorCycle {

	@Column(name = "id")
	@PrimaryKey
	private Integer recordId;
	
	/**
	 * login has a declared length of 32, much shorter than the 256 declared for the count columns.
	 */
	@Column(name = "login", length = 32)
	private String login;//登录时间
	
	@Column(name = "race", length = 256)
	private String race;//比赛场次
	
	@Column(name = "victory", length = 256)
	private String victory;//比赛胜利次数
	
	@Column(name = "use_prop", length = 256)
	private String useProp;//道具使用次数
	
	@Column(name = "highest_ranking", length = 32)
	private String highestRanking;//最高段位
	
	/**
	 * victoryAll is its own column next to victory, and this class never derives one from the
	 * other, so each must be set on its own.
	 */
	@Column(name = "victory_all", length = 256)
	private String victoryAll;//累计胜利次数
	
	/**
	 * The three Date fields keep whatever object is passed in, and the getters return that same
	 * object, so changing it afterwards changes this record.
	 */
	@Column(name = "time", length = 19)
	private Date time;
	
	@Column(name = "start_time", length = 19)
	private Date startTime;
	
	@Column(name = "end_time", length = 19)
	private Date endTime;

	public UserBehaviorCycle() {}
	
	public UserBehaviorCycle(String login, String race, String victory,
			String useProp, String highestRanking, String victoryAll,
			Date time, Date startTime, Date endTime) {
		super();
		this.login = login;
		this.race = race;
		this.victory = victory;
		this.useProp = useProp;
		this.highestRanking = highestRanking;
		this.victoryAll = victoryAll;
		this.time = time;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public void setRace(String race) {
		this.race = race;
	}

	public void setVictory(String victory) {
		this.victory = victory;
	}

	public void setUseProp(String useProp) {
		this.useProp = useProp;
	}

	public void setHighestRanking(String highestRanking) {
		this.highestRanking = highestRanking;
	}

	public void setVictoryAll(String victoryAll) {
		this.victoryAll = victoryAll;
	}

	public void setRecordId(Integer recordId) {
		this.recordId = recordId;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Integer getRecordId() {
		return recordId;
	}

	public Date getTime() {
		return time;
	}

	public String getLogin() {
		return login;
	}

	public String getRace() {
		return race;
	}

	public String getVictory() {
		return victory;
	}

	public String getUseProp() {
		return useProp;
	}

	public String getHighestRanking() {
		return highestRanking;
	}

	public String getVictoryAll() {
		return victoryAll;
	}

	public Date getStartTime() {
		return startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setTime(Date time) {
		this.time = time;
	}
	
}
