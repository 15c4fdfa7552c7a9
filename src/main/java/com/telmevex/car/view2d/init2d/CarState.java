package com.telmevex.car.view2d.init2d;

import java.util.List;

/**
 * Plain mutable holder with no checks; every setter stores its argument as given. height can be
 * set but has no getter here, and stages keeps the very list passed in, so later changes by the
 * caller show through getStages.
 */
public class CarState 
{
	private List<GridLayout> stages;
	
	private int id;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	private int height;
	public List<GridLayout> getStages() {
		return stages;
	}
	public void setStages(List<GridLayout> stages) {
		this.stages = stages;
	}
	private int gold;
	private int fragment;
	private int missiles;

	private int mines;
	private int shields;
	private int speedUps;
	private int bombs;
	private int fuel;
	private int trophies;
	private int requiredCups;
	public int getRequiredCups() {
		return requiredCups;
	}
	public void setRequiredCups(int requiredCups) {
		this.requiredCups = requiredCups;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getGold() {
		return gold;
	}
	public void setGold(int gold) {
		this.gold = gold;
	}
	public int getFragment() {
		return fragment;
	}
	public void setFragment(int fragment) {
		this.fragment = fragment;
	}
	public int getMissiles() {
		return missiles;
	}
	public void setMissiles(int missiles) {
		this.missiles = missiles;
	}
	public int getMines() {
		return mines;
	}
	public void setMines(int mines) {
		this.mines = mines;
	}
	public int getShields() {
		return shields;
	}
	public void setShields(int shields) {
		this.shields = shields;
	}
	public int getSpeedUps() {
		return speedUps;
	}
	public void setSpeedUps(int speedUps) {
		this.speedUps = speedUps;
	}
	public int getBombs() {
		return bombs;
	}
	public void setBombs(int bombs) {
		this.bombs = bombs;
	}
	public int getFuel() {
		return fuel;
	}
	public void setFuel(int fuel) {
		this.fuel = fuel;
	}
	public int getTrophies() {
		return trophies;
	}
	public void setTrophies(int trophies) {
		this.trophies = trophies;
	}

}
