/*
 * Maps a task definition from the tasks table. A task has an id and title, a three-level type, a
 * completion count, the reward to grant, flags for tips, randomness and status, and a start and
 * end time. Every value except the two ids is kept as a String, including the count, the flags and
 * both times, so callers convert them themselves. The fifteen constructor parameters are
 * positional, so swapping two String arguments still compiles but stores the values in the wrong
 * fields.
 */
package com.telmevex.car.save.model;

import com.telmevex.car.save.db.annotation.Column;
import com.telmevex.car.save.db.annotation.PrimaryKey;
import com.telmevex.car.save.db.annotation.Table;

/**
 * 
 *                        
  * 类描述 任务配置数据表
 */
@Table(name = "tasks")
public class Task {

	/**
	 * recordId is the table key and taskId is a separate column, so the two numbers need not be
	 * equal. Neither constructor sets recordId.
	 */
	@Column(name = "id")
	@PrimaryKey
	private Integer recordId;
	
	@Column(name = "task_id")
	private Integer taskId;//任务ID
	
	@Column(name = "title", length = 32)
	private String title;//任务标题
	
	/**
	 * The three type levels are separate columns, each with a declared length of 8, and nothing in
	 * this class links them, so setting one never changes the others.
	 */
	@Column(name = "first_type", length = 8)
	private String firstType;
	
	@Column(name = "second_type", length = 8)
	private String secondType;
	
	@Column(name = "third_type", length = 8)
	private String thirdType;
	
	@Column(name = "num", length = 8)
	private String num;//任务完成数量
	
	@Column(name = "task_desc", length = 128)
	private String taskDesc;//任务描述
	
	/**
	 * rewardType, rewardDesc and rewardNum are independent text columns, each set and read on its
	 * own.
	 */
	@Column(name = "reward_type", length = 64)
	private String rewardType;//奖励类型
	
	@Column(name = "reward_desc", length = 256)
	private String rewardDesc;//奖励物品描述
	
	@Column(name = "reward_num", length = 64)
	private String rewardNum;//奖励物品数量描述
	
	@Column(name = "tips_type", length = 8)
	private String tipsType;//任务提示类型
	
	/**
	 * isRandom and status are text flags rather than booleans or enums, so any string can be
	 * stored in them.
	 */
	@Column(name = "is_random", length = 8)
	private String isRandom;//是否随机
	
	@Column(name = "status", length = 8)
	private String status;//状态
	
	/**
	 * Unlike the Date times in the other records, the task window is text with a declared length
	 * of 19, so comparing it with a Date requires parsing it first.
	 */
	@Column(name = "start_time", length = 19)
	private String startTime;//任务开始时间
	
	@Column(name = "end_time", length = 19)
	private String endTime;//任务结束时间

	public Task() {}
	public Task(Integer taskId, String title, String firstType,
			String secondType, String thirdType, String num, String taskDesc,
			String rewardType, String rewardDesc, String rewardNum,
			String tipsType, String isRandom, String status, String startTime,
			String endTime) {
		super();
		this.taskId = taskId;
		this.title = title;
		this.firstType = firstType;
		this.secondType = secondType;
		this.thirdType = thirdType;
		this.num = num;
		this.taskDesc = taskDesc;
		this.rewardType = rewardType;
		this.rewardDesc = rewardDesc;
		this.rewardNum = rewardNum;
		this.tipsType = tipsType;
		this.isRandom = isRandom;
		this.status = status;
		this.startTime = startTime;
		this.endTime = endTime;
	}
	public void setSecondType(String secondType) {
		this.secondType = secondType;
	}

	public void setThirdType(String thirdType) {
		this.thirdType = thirdType;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setTaskDesc(String taskDesc) {
		this.taskDesc = taskDesc;
	}

	public void setRewardType(String rewardType) {
		this.rewardType = rewardType;
	}

	public void setRewardDesc(String rewardDesc) {
		this.rewardDesc = rewardDesc;
	}

	public void setRewardNum(String rewardNum) {
		this.rewardNum = rewardNum;
	}

	public void setTipsType(String tipsType) {
		this.tipsType = tipsType;
	}

	public void setIsRandom(String isRandom) {
		this.isRandom = isRandom;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setRecordId(Integer recordId) {
		this.recordId = recordId;
	}

	public void setTaskId(Integer taskId) {
		this.taskId = taskId;
	}

	public Integer getRecordId() {
		return recordId;
	}

	public Integer getTaskId() {
		return taskId;
	}

	public String getFirstType() {
		return firstType;
	}

	public String getSecondType() {
		return secondType;
	}

	public String getThirdType() {
		return thirdType;
	}

	public String getNum() {
		return num;
	}

	public String getTaskDesc() {
		return taskDesc;
	}

	public String getTitle() {
		return title;
	}

	public String getRewardType() {
		return rewardType;
	}

	public String getRewardDesc() {
		return rewardDesc;
	}

	public String getRewardNum() {
		return rewardNum;
	}

	public String getTipsType() {
		return tipsType;
	}

	public String getIsRandom() {
		return isRandom;
	}

	public String getStatus() {
		return status;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setFirstType(String firstType) {
		this.firstType = firstType;
	}

	
	
	
	
	
}
