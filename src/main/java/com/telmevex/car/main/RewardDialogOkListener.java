/*
 * OK handler for the timed reward dialog. It only shows a "successful collected!" toast, because
 * the items were granted before the dialog opened.
 */
package com.telmevex.car.main;

import android.content.DialogInterface;
import android.widget.Toast;

class RewardDialogOkListener implements DialogInterface.OnClickListener {
	final NewPlayerGift owner;
	
	RewardDialogOkListener(NewPlayerGift owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Toast.makeText(owner.activity, "successful collected!", Toast.LENGTH_SHORT).show();		
	}		
}
