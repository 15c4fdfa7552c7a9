/*
 * Holds one vehicle's name and integer stats with no logic of its own. Every setter stores its
 * argument as given, without range checks or the masking that PlayerData applies to its counters.
 */
package com.telmevex.car.view2d.init2d;

public class VehicleSpec {
	
	/**
	 * Null until setName is called, and getName returns null before that.
	 */
	private String name;
	private int id;
	private int type;
	private int rank;
	private int cost;
	private int price;
	private int stars;
	private int count;
	private int slot;
	private int durability;
	/**
	 * Written by setPower but read by no method here.
	 */
	private int power;
	private int weight;
	/**
	 * All int stats stay 0 until their setter is called.
	 */
	private int speed;
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) 
	{
		this.name = name;
	}
	public String getName()
	{
		return name;
	}
	public int getId() {
		return id;
	}
	public void setType(int type) 
	{
		this.type = type;
	}
	public int getType() {
		return type;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public int getRank() {
		return rank;
	}
	public void setCost(int cost) {
		this.cost = cost;
	}
	public int getCost() {
		return cost;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public int getPrice() {
		return price;
	}
	public void setStars(int stars) {
		this.stars = stars;
	}
	public int getStars() {
		return stars;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getCount() {
		return count;
	}
	public void setSlot(int slot) {
		this.slot = slot;
	}
	public int getSlot() {
		return slot;
	}
	public void setDurability(int durability) {
		this.durability = durability;
	}
	public int getDurability() {
		return durability;
	}
	public void setPower(int power) {
		this.power = power;
	}
	public int getWeight() {
		return weight;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}
	public int getSpeed() {
		return speed;
	}
	public void setSpeed(int speed) {
		this.speed = speed;
	}
}
