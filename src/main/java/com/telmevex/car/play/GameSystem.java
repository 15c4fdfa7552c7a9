/*
 * Base of the race's systems. PlayLogic.addSystem sets logic, PlayLogic.update calls update each
 * frame when isActiveState accepts the state, and postEvent calls the hooks on each change.
 * Subclasses override update or onUpdate, and override isActiveState to run in other states.
 */
package com.telmevex.car.play;

import android.view.MotionEvent;

import com.telmevex.car.play.PlayLogic.PlayEvent;
import com.telmevex.woo3d.context.SceneContext;

/**
 * A part of a race's logic. Once added to a PlayLogic it is updated each frame, in the order it
 * was added, while the race is in a state it runs in, and hears each change of state through its
 * hooks.
 */
public abstract class GameSystem {

	private SceneContext context;
	/**
	 * Stays null until PlayLogic.addSystem sets it, so isActive and onStartOrUpdate throw
	 * NullPointerException on a system not yet added.
	 */
	PlayLogic logic;

	public GameSystem(SceneContext context) {
		this.context = context;
	}

	public SceneContext getContext() {
		return context;
	}

	public void setSceneContext(SceneContext context) {
		this.context = context;
	}

	/** Whether the system runs while the race is in state: by default while it is on. */
	protected boolean isActiveState(PlayEvent state) {
		// STOP and FINISH give false, so a default system stops once message 3503 ends the race.
		return state == PlayEvent.START || state == PlayEvent.FINISHING;
	}

	/** Whether the system runs in the race's current state. */
	public boolean isActive() {
		return isActiveState(logic.getState());
	}

	/** Whether the race has started and the player has not finished yet. */
	protected boolean onStartOrUpdate() {
		return logic.getState() == PlayEvent.START;
	}

	/** The frame's work: onUpdate, unless a system does its work here. */
	public void update(long dt) {
		onUpdate(dt);
	}

	public void onUpdate(long dt) {
	}

	/** A touch, for a system added with PlayLogic.addInputListener. */
	public void onTouchEvent(MotionEvent event) {
	}

	/** Each time the race starts, before onStart. */
	public void onEnter() {
	}

	/** When the race is left for good. */
	public void onExit() {
	}

	protected void onStart() {
	}

	protected void onFinishing() {
	}

	protected void onFinish() {
	}

	protected void onStop() {
	}

	protected void onPause() {
	}

	protected void onResume() {
	}

	protected void onReset() {
	}

	/** Makes the system ready for the race to be run again. */
	public void reset() {
		// PlayLogic calls this for message 3402 on every added system, before the state goes back
		// to STOP.
		onReset();
	}

	public void destroy() {
	}
}
