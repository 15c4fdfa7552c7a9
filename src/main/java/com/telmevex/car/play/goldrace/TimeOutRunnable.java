/*
 * Queued by GoldRaceRevive.onUpdate at timeout; runs showTimeoutDialog from the view's event
 * queue.
 */
package com.telmevex.car.play.goldrace;

class TimeOutRunnable implements Runnable {
	final GoldRaceRevive owner;
	
	TimeOutRunnable(GoldRaceRevive owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.showTimeoutDialog();
	}
}
