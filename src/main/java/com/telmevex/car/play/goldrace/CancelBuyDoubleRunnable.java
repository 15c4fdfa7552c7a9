/*
 * Queued by CancelBuyDoubleListener; when run, it asks GoldRaceRevive to schedule the race finish
 * with the multiplier unchanged.
 */
package com.telmevex.car.play.goldrace;

class CancelBuyDoubleRunnable implements Runnable {
	final CancelBuyDoubleListener owner;
	
	CancelBuyDoubleRunnable(CancelBuyDoubleListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.owner.scheduleFinish();
	}
}
