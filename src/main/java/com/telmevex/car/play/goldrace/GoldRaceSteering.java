/*
 * Clamps steering input to plus or minus 0.9424778: inside that range input passes unchanged, and
 * beyond it the excess is subtracted back. For example, 1.2 returns 0.9424778 and -1.2 returns
 * -0.9424778.
 */
package com.telmevex.car.play.goldrace;

import com.telmevex.car.play.PlayLogic;
import com.telmevex.car.play.SteeringControl;

public class GoldRaceSteering extends SteeringControl {
	
	public GoldRaceSteering(PlayLogic logic) {
		super(logic);
	}

	@Override
	protected float adjustSteering(float input) {
		final float _FREE_STEER_RANGE = 0.9424778f;
		float overflow = Math.abs(input) - _FREE_STEER_RANGE;
		if(overflow <= 0) {
			return input;
		}
		else {
			if(input > 0) {
				overflow *= -1;
			}
			return input + overflow;
		}
	}
}
