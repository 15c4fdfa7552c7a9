/*
 * Confirm button of the double-gold dialog: dismisses it and calls doubleWithDiamonds directly,
 * which pays in crystals or starts a purchase.
 */
package com.telmevex.car.play.goldrace;

import android.content.DialogInterface;

class ConfirmBuyDoubleListener implements DialogInterface.OnClickListener {
	final GoldRaceRevive owner;
	
	ConfirmBuyDoubleListener(GoldRaceRevive owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	    owner.doubleWithDiamonds();
	}
}
