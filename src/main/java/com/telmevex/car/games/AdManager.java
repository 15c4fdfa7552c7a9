/*
 * Keeps one lazily created AdManager. The activity argument plays no part in building it, and init
 * only makes sure the instance exists.
 */
package com.telmevex.car.games;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Stand-in for the game's ad service: it shows no ad. A banner stays empty, and an interstitial
 * reports itself closed at once, so its caller goes on as after a closed ad.
 */
public class AdManager {
	private static AdManager instance;

	public static void init(Activity activity) {
		getInstance(activity);
	}

	public static AdManager getInstance(Activity activity) {
		if (instance == null)
			instance = new AdManager();
		return instance;
	}

	public void loadBanner(AdView adView) {
	}

	public void showInterstitial(AdListener listener) {
		// Called at once on the caller's thread, so the caller's close handling runs before
		// showInterstitial returns. A null listener throws NullPointerException.
		listener.onAdClosed();
	}
}
