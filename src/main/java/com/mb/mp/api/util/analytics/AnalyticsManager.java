/*
 * Fans each page view and event out to Google Analytics, Umeng and Flurry through one lazily
 * created singleton. The first getInstance call fixes the channel and creates every tracker; later
 * calls return that object and ignore their arguments. setTrackingId must run before that first
 * call, because the Google sender copies the id when it is built. endPage reaches only Umeng.
 */
package com.mb.mp.api.util.analytics;

import android.content.Context;

public class AnalyticsManager {
    private static AnalyticsManager instance = null;
    private static String channel;
    private static GaTracker gaTracker;
    private static UmengTracker umengTracker;
    private static FlurryTracker flurryTracker;

    private AnalyticsManager(Context applicationContext) {
    }

    public static AnalyticsManager getInstance(Context applicationContext) {
        if (instance == null) {
            instance = new AnalyticsManager(applicationContext);
            channel = AssetChannel.getChannel(applicationContext);
            gaTracker = GaTracker.getInstance(applicationContext);
            umengTracker = UmengTracker.getInstance(applicationContext);
            flurryTracker = FlurryTracker.getInstance(applicationContext);
        }
        return instance;
    }

    /**
     * Uses the given channel instead of the asset one, but only if no instance exists yet;
     * otherwise the argument is dropped and the earlier channel stays.
     */
    public static AnalyticsManager getInstanceWithChannel(Context applicationContext, String channel) {
        if (instance == null) {
            instance = new AnalyticsManager(applicationContext);
            AnalyticsManager.channel = channel;
            gaTracker = GaTracker.getInstance(applicationContext);
            umengTracker = UmengTracker.getInstance(applicationContext);
            flurryTracker = FlurryTracker.getInstance(applicationContext);
        }
        return instance;
    }

    public static void setTrackingId(String trackingId) {
        GaTracker.trackingId = trackingId;
    }

    public String getChannel() {
        return channel;
    }

    public void trackPage(String pageName, Context context) {
        gaTracker.sendPageView(pageName);
        umengTracker.trackPage(pageName);
        flurryTracker.trackPageView();
    }

    public void trackEvent(String category, String action) {
        // The channel is sent as the Google event label, while Umeng gets only category and action
        // and Flurry gets a null value stored under the action key.
        gaTracker.sendEvent(category, action, channel);
        umengTracker.trackEvent(category, action);
        flurryTracker.trackEventWithParam(category, action, null);
    }

    public void trackEventWithParam(String category, String action, String param) {
        gaTracker.sendEvent(category, action, param);
        umengTracker.trackEventWithParam(category, action, param);
        flurryTracker.trackEventWithParam(category, action, param);
    }

    //给umeng调用的其他
    public void endPage(String pageName) {
        umengTracker.endPage(pageName);//友盟的需要前后调用
    }

}
