/*
 * PlayFactory builds it with three laps for a normal race.
 */
package com.telmevex.car.play;

/** How a race is run: checkpointCount is the number of laps to finish. */
public class RaceSettings {
	public int checkpointCount;

	public RaceSettings(int checkpointCount) {
		this.checkpointCount = checkpointCount;
	}
}
