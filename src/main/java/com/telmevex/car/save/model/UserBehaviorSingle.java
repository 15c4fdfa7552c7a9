/*
 * Describes one race a player took part in, as a row of user_behavior_single. The row holds the
 * race id and name, the props used, the score as text, and the start and end of the race.
 * Instances are filled through the six-argument constructor or the setters, and neither
 * constructor sets the key.
 */
package com.telmevex.car.save.model;

import java.util.Date;

import com.telmevex.car.save.db.annotation.Column;
import com.telmevex.car.save.db.annotation.PrimaryKey;
import com.telmevex.car.save.db.annotation.Table;

/**
 * 
 *                        
  * @Filename  UserBehaviorSingle.java 
  * 类描述 玩家单场比赛行为数据表
 */
@Table(name = "user_behavior_single")
public class UserBehaviorSingle {

	@Column(name = "id")
	@PrimaryKey
	private Integer recordId;
	
	@Column(name = "race_id")
	private Integer raceId;//比赛场次ID
	
	/**
	 * The column name in the annotation is race_dscr, not race_desc, so the field name and the
	 * stored column name differ.
	 */
	@Column(name = "race_dscr", length = 32)
	private String raceDesc;//场次名称
	
	@Column(name = "use_prop", length = 128)
	private String useProp;//使用道具
	
	@Column(name = "score", length = 64)
	private String score;//比赛成绩
	
	/**
	 * startTime and endTime are separate Date values with no ordering check, so an end time
	 * earlier than the start is stored as given.
	 */
	@Column(name = "start_time", length = 19)
	private Date startTime;
	
	@Column(name = "end_time", length = 19)
	private Date endTime;

	public UserBehaviorSingle() {}

	public UserBehaviorSingle(Integer raceId, String raceDesc, String useProp, 
			String score, Date startTime, Date endTime) {
		super();
		this.raceId = raceId;
		this.raceDesc = raceDesc;
		this.useProp = useProp;
		this.score = score;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public void setUseProp(String useProp) {
		this.useProp = useProp;
	}

	public void setRaceDesc(String raceDesc) {
		this.raceDesc = raceDesc;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setRecordId(Integer recordId) {
		this.recordId = recordId;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public void setRaceId(Integer raceId) {
		this.raceId = raceId;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Integer getRecordId() {
		return recordId;
	}

	public String getUseProp() {
		return useProp;
	}

	public Date getStartTime() {
		return startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public Integer getRaceId() {
		return raceId;
	}

	public String getRaceDesc() {
		return raceDesc;
	}

	public String getScore() {
		return score;
	}

	
	
	
	
}
