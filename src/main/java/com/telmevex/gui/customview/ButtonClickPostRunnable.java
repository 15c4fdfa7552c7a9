/*
 * Calls the button's click listener, reached through the owning animation listener, with the
 * button itself as the clicked view.
 */
package com.telmevex.gui.customview;

class ButtonClickPostRunnable implements Runnable {
	final ButtonClickAnimationListener owner;
	
	ButtonClickPostRunnable(ButtonClickAnimationListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.button.clickListener.onClick(owner.button);
	}
}
