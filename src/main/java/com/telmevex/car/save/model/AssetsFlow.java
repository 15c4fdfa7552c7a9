/*
 * Describes one entry of the assets_flow table. It pairs an asset (its id, its description and the
 * changed amount as text) with the event that caused the change and the event's time. An entry is
 * either built empty and filled by setters, or built through the seven-argument constructor, which
 * leaves the key unset. toString renders every field in declaration order.
 */
package com.telmevex.car.save.model;

import java.util.Date;

import com.telmevex.car.save.db.annotation.Column;
import com.telmevex.car.save.db.annotation.PrimaryKey;
import com.telmevex.car.save.db.annotation.Table;

/**
 * 
 *                        
  * @Filename  AssetsFlow.java 
  * 类描述 玩家资产流水
 */
@Table(name = "assets_flow")
public class AssetsFlow {

	/**
	 * Stays null until setRecordId is called, since neither constructor assigns it.
	 */
	@Column(name = "id")
	@PrimaryKey
	private Integer recordId;
	
	@Column(name = "asset_id")
	private Integer assetId;//资产ID
	
	@Column(name = "asset_desc", length = 64)
	private String assetDesc;//资产描述
	
	@Column(name = "asset_num", length = 64)
	private String assetNum;//消耗或则新增的具体值
	
	@Column(name = "flow_to", length = 8)
	private String flowTo;//流量方向 +/-
	
	@Column(name = "event_id")
	private Integer eventId;//事件ID
	
	@Column(name = "event_desc", length = 128)
	private String eventDesc;//事件内容
	
	/**
	 * The constructor and the setter store the Date by reference, and getEventTime returns that
	 * same object, so later changes to it show up in this record.
	 */
	@Column(name = "event_time", length = 19)
	private Date eventTime;//事件时间

	public AssetsFlow() {}
	public AssetsFlow(Integer assetId, String assetDesc, String assetNum,
			String flowTo, Integer eventId, String eventDesc, Date eventTime) {
		super();
		this.assetId = assetId;
		this.assetDesc = assetDesc;
		this.assetNum = assetNum;
		this.flowTo = flowTo;
		this.eventId = eventId;
		this.eventDesc = eventDesc;
		this.eventTime = eventTime;
	}

	public void setRecordId(Integer recordId) {
		this.recordId = recordId;
	}
	public void setAssetId(Integer assetId) {
		this.assetId = assetId;
	}


	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}


	public void setEventTime(Date eventTime) {
		this.eventTime = eventTime;
	}

	public Integer getRecordId() {
		return recordId;
	}


	public Integer getAssetId() {
		return assetId;
	}
	public String getAssetDesc() {
		return assetDesc;
	}
	public String getAssetNum() {
		return assetNum;
	}
	public String getFlowTo() {
		return flowTo;
	}
	public Integer getEventId() {
		return eventId;
	}
	public String getEventDesc() {
		return eventDesc;
	}
	public Date getEventTime() {
		return eventTime;
	}
	/**
	 * Joins all eight fields in declaration order, and unset fields print as null. For example, an
	 * entry with only assetId 3 set prints as AssetsFlow [recordId=null, assetId=3,
	 * assetDesc=null, ...].
	 */
	@Override
	public String toString() {
		return "AssetsFlow [recordId=" + recordId + ", assetId=" + assetId + ", assetDesc=" + assetDesc + ", assetNum=" + assetNum + ", flowTo=" + flowTo
				+ ", eventId=" + eventId + ", eventDesc=" + eventDesc + ", eventTime=" + eventTime + "]";
	}
	public void setAssetDesc(String assetDesc) {
		this.assetDesc = assetDesc;
	}
	
	public void setAssetNum(String assetNum) {
		this.assetNum = assetNum;
	}
	public void setFlowTo(String flowTo) {
		this.flowTo = flowTo;
	}
	public void setEventDesc(String eventDesc) {
		this.eventDesc = eventDesc;
	}
	
	
	
}
