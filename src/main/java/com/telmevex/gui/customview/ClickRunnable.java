/*
 * Calls RelativeButton's click listener directly; it is posted when the press animation is
 * skipped.
 */
package com.telmevex.gui.customview;

class ClickRunnable implements Runnable {
	final RelativeButton button;
	
	ClickRunnable(RelativeButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		button.clickListener.onClick(button);
	}
}
