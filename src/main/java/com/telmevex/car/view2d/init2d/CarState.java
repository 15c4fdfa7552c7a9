package com.telmevex.car.view2d.init2d;

import java.util.List;

/**
 * Plain mutable holder with no checks; every setter stores its argument as given. height can be
 * set but has no getter here, and items keeps the very list passed in, so later changes by the
 * caller show through getItems.
 */
public class CarState 
{
	private List<GridLayout> items;
	
	private int width;
	
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	private int height;
	public List<GridLayout> getItems() {
		return items;
	}
	public void setItems(List<GridLayout> items) {
		this.items = items;
	}
	private int x;
	private int y;
	private int angle;

	private int frames;
	private int health;
	private int ammo;
	private int score;
	private int lives;
	private int timer;
	private int index;
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getX() {
		return x;
	}
	public void setX(int x) {
		this.x = x;
	}
	public int getY() {
		return y;
	}
	public void setY(int y) {
		this.y = y;
	}
	public int getAngle() {
		return angle;
	}
	public void setAngle(int angle) {
		this.angle = angle;
	}
	public int getFrames() {
		return frames;
	}
	public void setFrames(int frames) {
		this.frames = frames;
	}
	public int getHealth() {
		return health;
	}
	public void setHealth(int health) {
		this.health = health;
	}
	public int getAmmo() {
		return ammo;
	}
	public void setAmmo(int ammo) {
		this.ammo = ammo;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getLives() {
		return lives;
	}
	public void setLives(int lives) {
		this.lives = lives;
	}
	public int getTimer() {
		return timer;
	}
	public void setTimer(int timer) {
		this.timer = timer;
	}

}
