/*
 * Consumes every key event on the timeout dialog by returning true, so no key press can close it.
 */
package com.telmevex.car.play.goldrace;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BlockTimeOutKeyListener implements DialogInterface.OnKeyListener {
	final GoldRaceRevive owner;
	
	BlockTimeOutKeyListener(GoldRaceRevive owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	    return true;
	}
}
