// Stand-in for Flurry analytics (com.flurry.android.FlurryAgent): keeps its settings, sessions,
// page views and events in memory and sends nothing.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlurryAgent {
    /** One logged event: its name and parameters. */
    public static class Event {
        public final String name;
        public final Map<String, String> params;

        Event(String name, Map<String, String> params) {
            this.name = name;
            this.params = params;
        }
    }

    public static String apiKey;
    public static boolean logEvents;
    public static boolean logEnabled;
    public static int logLevel;
    public static long continueSessionMillis;
    public static int openSessions;
    public static int pageViews;
    public static final List<Event> events = new ArrayList<Event>();

    public static void setLogEvents(boolean enable) {
        logEvents = enable;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setLogEnabled(boolean enable) {
        logEnabled = enable;
    }

    public static void setContinueSessionMillis(long millis) {
        continueSessionMillis = millis;
    }

    /**
     * This stub only keeps the key; the real Flurry init also starts the SDK with it.
     */
    public static void init(Context context, String key) {
        apiKey = key;
    }

    public static void onStartSession(Context context) {
        openSessions++;
    }

    public static void onEndSession(Context context) {
        openSessions--;
    }

    public static void onPageView() {
        pageViews++;
    }

    public static void logEvent(String name, Map<String, String> params) {
        events.add(new Event(name, new HashMap<String, String>(params)));
    }
}
