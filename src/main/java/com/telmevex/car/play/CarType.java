/*
 * Selects which builder CarFactory.createCar uses for a car entity.
 */
package com.telmevex.car.play;

public enum CarType {

	PLAYER_OF_NORMAL_RACE, 
	
	NPC_OF_NORMAL_RACE,
	
	PLAYER_OF_GOLD_RACE,
	
	NPC_OF_TIMING_RACE,
}
