/*
 * One shared handler bound to the main looper, so whatever is posted or sent through it from any
 * thread runs on the main thread; clear removes all pending work.
 */
package com.telmevex.woo3d.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler: UI work posted from any thread, and the messages for the game
 * activity's onMessage.
 */
public class MessageHandler extends Handler {

	public static MessageHandler handler = new MessageHandler();

	public MessageHandler() {
		super(Looper.getMainLooper());
	}

	/** Drops every message and post still waiting. */
	public void clear() {
		removeCallbacksAndMessages(null);
	}
}
