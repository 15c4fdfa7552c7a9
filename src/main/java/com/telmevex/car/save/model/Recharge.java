/*
 * Represents one row of the recharge table, tying a money amount to the asset it was exchanged
 * for. The row holds the asset id, the quantity as text, the asset's description and the time. The
 * five-argument constructor fills every content field and setters can change them afterwards. The
 * key is only set separately through setRecordId.
 */
package com.telmevex.car.save.model;

import java.util.Date;

import com.telmevex.car.save.db.annotation.Column;
import com.telmevex.car.save.db.annotation.PrimaryKey;
import com.telmevex.car.save.db.annotation.Table;

/**
 * 
 *                        
  * @Filename  Recharge.java 
 */
@Table(name = "recharge")
public class Recharge {

	@Column(name = "id")
	@PrimaryKey
	private Integer recordId;
	
	@Column(name = "money_amount", length = 64)
	private String moneyAmount;//充值金额
	
	@Column(name = "asset_id")
	private Integer assetId;//资产ID
	
	/**
	 * The declared length here is 8, against 64 for the asset_num column in AssetsFlow, so the two
	 * records do not declare the same size for this value.
	 */
	@Column(name = "asset_num", length = 8)
	private String assetNum;//资产数量
	
	@Column(name = "asset_desc", length = 64)
	private String assetDesc;//资产描述
	
	@Column(name = "time", length = 19)
	private Date time;//充值时间
	
	public Recharge() {}

	public Recharge(String moneyAmount, Integer assetId, String assetNum, String assetDesc,
			Date time) {
		super();
		this.moneyAmount = moneyAmount;
		this.assetId = assetId;
		this.assetNum = assetNum;
		this.assetDesc = assetDesc;
		this.time = time;
	}

	public void setRecordId(Integer recordId) {
		this.recordId = recordId;
	}

	public void setAssetId(Integer assetId) {
		this.assetId = assetId;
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

	public String getMoneyAmount() {
		return moneyAmount;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public void setAssetDesc(String assetDesc) {
		this.assetDesc = assetDesc;
	}
	
	public void setAssetNum(String assetNum) {
		this.assetNum = assetNum;
	}

	public void setMoneyAmount(String moneyAmount) {
		this.moneyAmount = moneyAmount;
	}

	
	
	
	
}
