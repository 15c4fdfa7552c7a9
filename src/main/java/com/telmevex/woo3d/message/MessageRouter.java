/*
 * Keeps one router per game name in a static map. Senders post an id and arguments through send or
 * sendAll, and the router queues a call to the attached context's current scene on the GL view's
 * event queue. attach must have run before any send, since sendAll reads the context without a
 * check.
 */
package com.telmevex.woo3d.message;

import com.telmevex.woo3d.context.SceneContext;
import com.telmevex.woo3d.context.SceneContextHolder;

import java.util.HashMap;

/**
 * Carries messages to a game's running scene, by the game's name. A message never arrives on the
 * sender's thread: it waits on the game thread's queue and reaches the scene's onEvent there.
 */
public class MessageRouter implements SceneContextHolder {

	/**
	 * Shared by every caller; getRouter is synchronized because it both reads and writes the map.
	 */
	private static final HashMap<String, MessageRouter> routers = new HashMap<String, MessageRouter>();

	private volatile SceneContext context;

	/**
	 * The same name always returns the same router, created on its first request.
	 */
	public static synchronized MessageRouter getRouter(String name) {
		MessageRouter router = routers.get(name);
		if (router == null) {
			router = new MessageRouter();
			routers.put(name, router);
		}
		return router;
	}

	/** The game whose scene gets the messages from now on. */
	@Override
	public void attach(SceneContext context) {
		this.context = context;
	}

	/** Sends one argument, which the scene gets as args[0]. */
	public void send(int id, Object arg) {
		sendAll(id, new Object[] { arg });
	}

	public void sendAll(final int id, final Object[] args) {
		// Read once, so the queued call goes to the context attached at send time even if attach
		// changes it before the call runs.
		final SceneContext c = context;
		c.getView().queueEvent(new Runnable() {
			@Override
			public void run() {
				// The scene and frame buffer are read when the call runs, not when it was sent.
				c.getScene().onEvent(id, args, c.getWorld(), c.getFrameBuffer());
			}
		});
	}
}
