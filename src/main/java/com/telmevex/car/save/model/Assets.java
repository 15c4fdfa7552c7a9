/*
 * Holds one row of the assets table as a plain bean. The annotations name the table and each
 * column. The argument constructor fills the content fields, and getters and setters read or
 * replace them one at a time. Currency, tickets, roles and props are all kept as text with a
 * declared length of 128, so any numeric or list meaning has to be parsed by the caller.
 */
package com.telmevex.car.save.model;

import java.util.Date;

import com.telmevex.car.save.db.annotation.Column;
import com.telmevex.car.save.db.annotation.PrimaryKey;
import com.telmevex.car.save.db.annotation.Table;

/**
 * 
  * 类描述 玩家资产
 */
@Table(name = "assets")
public class Assets {

	/**
	 * The key is left null by both constructors and is only filled through setRecordId.
	 */
	@Column(name = "id")
	@PrimaryKey
	private Integer recordId;
	
	@Column(name = "currency", length = 128)
	private String currency;//玩家货币
	
	@Column(name = "ticket", length = 128)
	private String ticket;//玩家点券
	
	@Column(name = "role", length = 128)
	private String role;//玩家解锁角色
	
	@Column(name = "prop", length = 128)
	private String prop;//玩家道具
	
	@Column(name = "time", length = 19)
	private Date time;

	public Assets() {}

	public Assets(String currency, String ticket, String role, String prop,
			Date time) {
		super();
		this.currency = currency;
		this.ticket = ticket;
		this.role = role;
		this.prop = prop;
		this.time = time;
	}

	public void setRecordId(Integer recordId) {
		this.recordId = recordId;
	}

	public Integer getRecordId() {
		
		return recordId;
	}

	public String getCurrency() {
		return currency;
	}

	public String getTicket() {
		return ticket;
	}

	public String getRole() {
		return role;
	}

	public String getProp() {
		return prop;
	}

	public Date getTime() {
		return time;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public void setProp(String prop) {
		this.prop = prop;
	}
	
	
	
}
