package com.telmevex.car.view2d.init2d;

import com.telmevex.car.view2d.model.CarInfo;

/**
 * Plain holder of one stage of a map (maps.xml), with no checks between its values. maxX and
 * cols can be set but have no getters here. The tasks array is stored and returned as the same
 * reference.
 */
public class GridLayout {
	
	private int maxX;
	private int secondPrize;
	private int position;
	private int firstPrize;
	private int thirdPrize;
	private int number;
	private int type;
	private int cols;
	private CarInfo[] tasks;
	
	public void setCols(int cols) {
		this.cols = cols;
	}
	public void setTasks(CarInfo[] tasks) {
		this.tasks = tasks;
	}
	public CarInfo[] getTasks() {
		return tasks;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public int getSecondPrize() {
		return secondPrize;
	}
	public void setMaxX(int maxX) {
		this.maxX = maxX;
	}
	public int getPosition() {
		return position;
	}
	public void setSecondPrize(int secondPrize) {
		this.secondPrize = secondPrize;
	}
	public int getThirdPrize() {
		return thirdPrize;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public int getFirstPrize() {
		return firstPrize;
	}
	public void setThirdPrize(int thirdPrize) {
		this.thirdPrize = thirdPrize;
	}
	public int getType() {
		return type;
	}
	public void setFirstPrize(int firstPrize) {
		this.firstPrize = firstPrize;
	}
	public void setType(int type) {
		this.type = type;
	}
	
}
