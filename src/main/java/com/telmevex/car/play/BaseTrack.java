/*
 * Passes only the player's car config up to PlayScene; the PlayContext argument is not kept.
 */
package com.telmevex.car.play;

import com.telmevex.car.play.data.CarConfig;

/** A track raced alone. */
public abstract class BaseTrack extends PlayScene {

	public BaseTrack(PlayContext context, CarConfig playerConfig) {
		super(playerConfig);
	}
}
