/*
 * Runs GoldRaceRevive.finishRace from the view's event queue; scheduleFinish is what posts it.
 */
package com.telmevex.car.play.goldrace;

class FinishRaceRunnable implements Runnable {
	final GoldRaceRevive owner;
	
	FinishRaceRunnable(GoldRaceRevive owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.finishRace();
	}
}
