/*
 * Declining the revive saves the gold race's prop usage first, then shows the double-gold offer
 * dialog.
 */
package com.telmevex.car.play.goldrace;

class CancelTimeOutRunnable implements Runnable {
	final CancelTimeOutListener owner;
	
	CancelTimeOutRunnable(CancelTimeOutListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
	    owner.owner.saveGoldProps();
		owner.owner.showDoubleDialog();
	}
}
