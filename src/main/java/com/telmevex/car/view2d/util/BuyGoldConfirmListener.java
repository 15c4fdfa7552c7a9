/*
 * Positive-button handler for the gold-shortage dialog: it dismisses the dialog, sets the store's
 * pending page to 1, then opens the store through StoreLauncher.startStore.
 */
package com.telmevex.car.view2d.util;

import android.content.Context;
import android.content.DialogInterface;

import com.telmevex.car.view2d.store.StoreBuyGold;

class BuyGoldConfirmListener implements DialogInterface.OnClickListener {
	private final Context context;
	
	BuyGoldConfirmListener(Context context) {
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		StoreBuyGold.setPendingPage(1);
		StoreLauncher.startStore(context);
	}
}
