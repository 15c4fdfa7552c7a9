/*
 * Carries the race type, fixed at construction, and a Sky whose texture name the constructor fills
 * from skyName.
 */
package com.telmevex.car.play;

/** The data of a race's track besides its objects: the race type and the sky. */
public class PlayConfig {

	public static class Sky {
		/** Names the texture sky/textures/sky_NAME.jpg. */
		public String textureName;
	}

	public final PlayLogic.RaceType raceType;
	public final Sky sky = new Sky();

	public PlayConfig(PlayLogic.RaceType raceType, String skyName) {
		this.raceType = raceType;
		sky.textureName = skyName;
	}
}
