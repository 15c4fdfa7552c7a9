/*
 * Wires the overlay's pause view: on touch-down it opens the pause dialog through
 * Game2DView.getInstance() and calls GameLauncher.sendStartMessage. enable and disable switch the
 * view's enabled and clickable state together.
 */
package com.telmevex.car.view2d.game;

import android.view.MotionEvent;
import android.view.View;

import com.pokegame.moto.R;
import com.telmevex.car.util.GameLauncher;

public class PauseButton {
	private View button;
	
	PauseButton(View rootView) {
		button = rootView.findViewById(R.id.game_pause);
		button.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Game2DView.getInstance().showPauseDialog();
					GameLauncher.sendStartMessage();
				}
				// Returning false leaves the touch event unconsumed, so the view's own touch
				// handling still receives it.
				return false;
			}
		});
	}
	
	public void disable() {
		button.setEnabled(false);
		button.setClickable(false);
	}
	
	public void enable() {
		button.setEnabled(true);
		button.setClickable(true);
	}
}
