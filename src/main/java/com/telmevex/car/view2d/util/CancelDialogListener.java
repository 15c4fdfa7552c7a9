/*
 * Negative-button handler for the gold-shortage dialog; it only dismisses the dialog.
 */
package com.telmevex.car.view2d.util;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
