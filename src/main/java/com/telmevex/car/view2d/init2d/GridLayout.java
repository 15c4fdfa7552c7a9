package com.telmevex.car.view2d.init2d;

import com.telmevex.car.view2d.model.CarInfo;

/**
 * Plain holder of layout values with no checks between them. maxX and cols can be set but have no
 * getters here. The sprites array is stored and returned as the same reference.
 */
public class GridLayout {
	
	private int maxX;
	private int rows;
	private int depth;
	private int width;
	private int height;
	private int minX;
	private int minY;
	private int cols;
	private CarInfo[] sprites;
	
	public void setCols(int cols) {
		this.cols = cols;
	}
	public void setSprites(CarInfo[] sprites) {
		this.sprites = sprites;
	}
	public CarInfo[] getSprites() {
		return sprites;
	}
	public int getMinX() {
		return minX;
	}
	public void setMinX(int minX) {
		this.minX = minX;
	}
	public int getRows() {
		return rows;
	}
	public void setMaxX(int maxX) {
		this.maxX = maxX;
	}
	public int getDepth() {
		return depth;
	}
	public void setRows(int rows) {
		this.rows = rows;
	}
	public int getHeight() {
		return height;
	}
	public void setDepth(int depth) {
		this.depth = depth;
	}
	public int getWidth() {
		return width;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getMinY() {
		return minY;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public void setMinY(int minY) {
		this.minY = minY;
	}
	
}
