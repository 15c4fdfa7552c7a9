/*
 * Holds a user's holdings in the user_assets table: currency, tickets, roles and props as text,
 * plus a lastTime stamp. It has the same content fields as Assets but declares wider columns, 256
 * characters and 512 for props, and names its time field lastTime.
 */
package com.telmevex.car.save.model;

import java.util.Date;

import com.telmevex.car.save.db.annotation.Column;
import com.telmevex.car.save.db.annotation.PrimaryKey;
import com.telmevex.car.save.db.annotation.Table;

/**
 * 
 *                        
  * @Filename  UserAssets.java 
  * 类描述:记录用户资产的表
 */
@Table(name = "user_assets")
public class UserAssets {

	/**
	 * The key is a primitive int, so a new instance has id 0 rather than null. The argument
	 * constructor leaves it at 0 until setId is called.
	 */
	@Column(name = "id")
	@PrimaryKey
	private int id;
	
	@Column(name = "currency", length = 256)
	private String currency;
	
	@Column(name = "ticket", length = 256)
	private String ticket;
	
	@Column(name = "role", length = 256)
	private String role;
	
	@Column(name = "prop", length = 512)
	private String prop; 
	
	@Column(name = "last_time", length = 19)
	private Date lastTime;

	public UserAssets() {}

	public UserAssets(String currency, String ticket, String role, String prop,
			Date lastTime) {
		super();
		this.currency = currency;
		this.ticket = ticket;
		this.role = role;
		this.prop = prop;
		this.lastTime = lastTime;
	}

	public void setLastTime(Date lastTime) {
		this.lastTime = lastTime;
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

	public int getId() {
		return id;
	}
	
	public Date getLastTime() {
		return lastTime;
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
	
	public void setId(int id) {
		this.id = id;
	}

	public void setProp(String prop) {
		this.prop = prop;
	}
	
	
	
	
}
