package com.telmevex.car.play.data;

import com.telmevex.car.play.PlayLogic.RaceType;
import com.telmevex.car.view2d.util.GameHelper;

public class CarSetup {
	private RaceSettings setup;
	private RaceType raceType;
	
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
		raceType = GameHelper.isGoldMap(setup.cup) ? RaceType.GOLD : RaceType.NORMAL;
	}
	
	public RaceSettings getSetup() {
		return setup;
	}
	
	/**
	 * The race type: a gold race on the special maps, a normal race on the others, until set.
	 */
	public void setRaceType(RaceType raceType) {
		this.raceType = raceType;
	}
	
	public RaceType getRaceType() {
		return raceType;
	}
}
