/*
 * Calls ImageButton2's stored click listener with the button itself as the clicked view.
 */
package com.telmevex.gui.customview;

class ClickPostRunnable implements Runnable {
	final ClickAnimationListener owner;
	
	ClickPostRunnable(ClickAnimationListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.button.clickListener.onClick(owner.button);
	}
}
