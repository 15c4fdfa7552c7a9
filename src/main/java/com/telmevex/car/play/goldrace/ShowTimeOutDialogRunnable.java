/*
 * Posted to MessageHandler.handler by showTimeoutDialog. It creates the timeout dialog with
 * Back-cancel and outside-touch cancel both disabled, so only the dialog's own buttons close it.
 */
package com.telmevex.car.play.goldrace;

import android.app.AlertDialog;
import android.app.Dialog;

class ShowTimeOutDialogRunnable implements Runnable {
	final GoldRaceRevive owner;
	private final AlertDialog.Builder builder;
	
	ShowTimeOutDialogRunnable(GoldRaceRevive owner, AlertDialog.Builder builder) {
		this.owner = owner;
		this.builder = builder;
	}
	
	@Override
	public void run() {
		Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
	}
}
