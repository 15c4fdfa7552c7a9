/*
 * Has a single method; the request passed in tells which load has finished.
 */
package com.telmevex.woo3d.components;

/** Told on the UI thread when a request given to AsyncLoading has been loaded. */
public interface LoadCallback {
	void onLoaded(LoadRequest request);
}
