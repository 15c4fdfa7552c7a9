package com.telmevex.car.play.data;

import com.telmevex.car.play.PlayLogic.RaceType;

public class CarSetup {
	private RaceSettings setup;
	private RaceType listener;
	
	/**
	 * Copies the four fields into a fresh RaceSettings, so reassigning them on the passed object
	 * later does not change this setup.
	 */
	CarSetup(RaceSettings setup) {
		this.setup = new RaceSettings();
		this.setup.cup = setup.cup;
		this.setup.event = setup.event;
		this.setup.mode = setup.mode;
		this.setup.extra = setup.extra;
	}
	
	public RaceSettings getSetup() {
		return setup;
	}
	
	/**
	 * Null until set; getListener returns null before then.
	 */
	public void setListener(RaceType listener) {
		this.listener = listener;
	}
	
	public RaceType getListener() {
		return listener;
	}
}
