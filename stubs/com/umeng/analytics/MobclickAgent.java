// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): keeps the sessions, pages and
// events it is given in memory and sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    /** One event: its id with either a label or attributes. */
    public static class Event {
        public final String id;
        public final String label;
        public final Map<String, String> attributes;

        Event(String id, String label, Map<String, String> attributes) {
            this.id = id;
            this.label = label;
            this.attributes = attributes;
        }
    }

    /**
     * Umeng ends sessions with onPause, which this stub lacks, so this only counts resumes.
     */
    public static int resumes;
    public static final List<String> openPages = new ArrayList<String>();
    public static final List<Event> events = new ArrayList<Event>();

    public static void onResume(Context context) {
        resumes++;
    }

    public static void onPageStart(String page) {
        openPages.add(page);
    }

    public static void onPageEnd(String page) {
        openPages.remove(page);
    }

    public static void onEvent(Context context, String id, String label) {
        events.add(new Event(id, label, null));
    }

    public static void onEvent(Context context, String id, Map<String, String> attributes) {
        events.add(new Event(id, null, new HashMap<String, String>(attributes)));
    }
}
