/*
 * Cancel button of the double-gold dialog: dismisses it, then queues CancelBuyDoubleRunnable on
 * the game view's event queue to finish the race without doubling.
 */
package com.telmevex.car.play.goldrace;

import android.content.DialogInterface;

class CancelBuyDoubleListener implements DialogInterface.OnClickListener {
	final GoldRaceRevive owner;
	
	CancelBuyDoubleListener(GoldRaceRevive owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	    owner.getContext().getView().queueEvent(new CancelBuyDoubleRunnable(this));
	}
}
