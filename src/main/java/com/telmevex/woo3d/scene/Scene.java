/*
 * Base class for a game's scenes, holding its SceneContext and its animators, with empty hooks
 * that subclasses fill in. GameRenderer calls the build hooks once, then on each frame calls
 * update and the animators only while active is true and the game runs, and calls renderBackground
 * and render always. Touches and router messages arrive on the game thread through onTouchEvent
 * and onEvent.
 */
package com.telmevex.woo3d.scene;

import android.view.MotionEvent;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;
import com.telmevex.woo3d.animation.AnimationRegistry;
import com.telmevex.woo3d.context.SceneContext;

/**
 * A scene of a game. The engine builds its world once (prepareWorld, initLights, initWorld, then
 * onStart) and, on the game thread, hands it events and touches and, while it is active and the
 * game runs, updates it each frame before drawing it.
 */
public abstract class Scene {

	private final SceneContext context;
	/**
	 * Starts false, so a new scene is drawn but not updated until setActive(true). Volatile, so a
	 * change made on another thread is seen by the GL thread.
	 */
	volatile boolean active;
	/** The animators of the scene's models, advanced by the engine each frame. */
	private final AnimationRegistry animators = new AnimationRegistry();

	/**
	 * The id is not kept.
	 */
	public Scene(int id, SceneContext context) {
		this.context = context;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public SceneContext getContext() {
		return context;
	}

	/** The scene is the root of what it shows. */
	public Scene getRoot() {
		return this;
	}

	public AnimationRegistry getAnimators() {
		return animators;
	}

	public void onStart() {
	}

	/** A message sent through the game's MessageRouter. */
	public void onEvent(int type, Object[] args, World world, FrameBuffer fb) {
	}

	/** Draws what the world does not hold (overlays), after the world. */
	public void render(World world, FrameBuffer fb, long dt) {
	}

	protected void prepareWorld(World world) {
	}

	protected void initLights(World world) {
	}

	/**
	 * GameRenderer ignores the value returned.
	 */
	protected boolean onTouchEvent(MotionEvent event, World world, FrameBuffer fb) {
		return false;
	}

	/**
	 * dt is in milliseconds, as given by the game's controller.
	 */
	protected void update(World world, FrameBuffer fb, long dt) {
	}

	protected void initWorld(World world) {
	}

	public void release() {
	}

	/** Draws behind the world. */
	public void renderBackground() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	protected void onDestroy() {
	}
}
