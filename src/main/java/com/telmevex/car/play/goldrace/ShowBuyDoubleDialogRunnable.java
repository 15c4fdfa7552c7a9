/*
 * Posted to MessageHandler.handler by showDoubleDialog. It builds the dialog from the prepared
 * builder and shows it as non-cancelable, so Back cannot dismiss it.
 */
package com.telmevex.car.play.goldrace;

import android.app.AlertDialog;
import android.app.Dialog;

class ShowBuyDoubleDialogRunnable implements Runnable {
	final GoldRaceRevive owner;
	private final AlertDialog.Builder builder;
	
	ShowBuyDoubleDialogRunnable(GoldRaceRevive owner, AlertDialog.Builder builder) {
		this.owner = owner;
		this.builder = builder;
	}
	
	@Override
	public void run() {
		Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
	}
}
