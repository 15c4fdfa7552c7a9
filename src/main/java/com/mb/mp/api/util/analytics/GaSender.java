/*
 * Sends Google Analytics app views and events through one tracker built from the tracking id held
 * in GaTracker. The constructor copies that id once, falling back to a fixed default when it is
 * null or blank. GaTracker.context must already be set, because init passes it to GoogleAnalytics.
 * Exceptions thrown while sending are swallowed.
 */
package com.mb.mp.api.util.analytics;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

class GaSender {
    private static String trackingId;
    private static GoogleAnalytics analytics;

    private static Tracker tracker;
    /**
     * Passed to GAServiceManager as the local dispatch period, which controls how often queued
     * hits are sent.
     */
    private static int dispatchPeriod = 30;

    public GaSender(boolean dryRun) {
        if (GaTracker.trackingId == null || GaTracker.trackingId.trim().equals("")) {
            trackingId = "UA-00000000-0";//默认的
        } else {
            trackingId = GaTracker.trackingId;
        }
        init(dryRun);
    }

    private void init(boolean dryRun) {
        analytics = GoogleAnalytics.getInstance(GaTracker.context);
        tracker = analytics.getTracker(trackingId);
        GAServiceManager.getInstance().setLocalDispatchPeriod(dispatchPeriod);
    }

    public void sendPageView(String pageName) {
        //使用自定义的这个页面，并不是google API中的页面，而用视图。
        try {
            tracker.send(
                    MapBuilder.createAppView()
                            .set(Fields.SCREEN_NAME, pageName)
                            .build()
            );
        } catch (Exception ignore) {

        }

    }

    /**
     * @param category 事件类名
     * @param action   具体事件名
     * @param label    所属渠道等
     * @param value    这个事件的值
     */
    public void sendEvent(String category, String action, String label, long value) {
        try {
            tracker.send(
                    MapBuilder.createEvent(category, action, label, value)
                            .build()
            );
        } catch (Exception ignore) {

        }
    }

}
