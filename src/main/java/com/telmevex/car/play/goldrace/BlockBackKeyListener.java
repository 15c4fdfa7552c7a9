/*
 * Key listener for the double-gold dialog that returns true for every key, so Back and any other
 * key press are consumed.
 */
package com.telmevex.car.play.goldrace;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BlockBackKeyListener implements DialogInterface.OnKeyListener {
	final GoldRaceRevive owner;
	
	BlockBackKeyListener(GoldRaceRevive owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}
}
