/*
 * Confirm button of the timeout dialog: dismisses it and calls reviveWithDiamonds, which spends
 * crystals or starts a purchase to continue.
 */
package com.telmevex.car.play.goldrace;

import android.content.DialogInterface;

class ConfirmTimeOutListener implements DialogInterface.OnClickListener {
	final GoldRaceRevive owner;
	
	ConfirmTimeOutListener(GoldRaceRevive owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.reviveWithDiamonds();
	}
}
