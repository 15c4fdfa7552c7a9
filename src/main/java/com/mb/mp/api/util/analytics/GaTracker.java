/*
 * Holds the shared context and tracking id that GaSender reads, and forwards page views and events
 * to a single lazily built GaSender.
 */
package com.mb.mp.api.util.analytics;

import android.content.Context;

public class GaTracker {
    private static GaTracker instance = null;
    @SuppressWarnings("unused")
    static Context context;
    protected static String trackingId;

    private static GaSender sender;

    private GaTracker(Context applicationContext) {
    }

    static GaTracker getInstance(Context applicationContext) {
        if (instance == null) {
            instance = new GaTracker(applicationContext);
            // The context must be assigned before the sender is built, because GaSender.init hands
            // it to GoogleAnalytics.getInstance.
            context = applicationContext;
            if (sender == null) {
                sender = new GaSender(false);
            }
        }
        return instance;
    }

    void sendPageView(String pageName) {
        sender.sendPageView(pageName);
    }

    void sendEvent(String category, String action, String optLabel) {
        sender.sendEvent(category, action, optLabel, 0L);
    }

}
