/*
 * Cancel button of the timeout dialog: dismisses it and queues CancelTimeOutRunnable on the view,
 * which records prop usage and then offers doubling.
 */
package com.telmevex.car.play.goldrace;

import android.content.DialogInterface;

class CancelTimeOutListener implements DialogInterface.OnClickListener {
	final GoldRaceRevive owner;
	
	CancelTimeOutListener(GoldRaceRevive owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.getContext().getView().queueEvent(new CancelTimeOutRunnable(this));
	}
}
