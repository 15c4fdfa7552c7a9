// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.Tracker): keeps every
// hit it is given in memory, in order, and sends nothing.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    public final String trackingId;
    public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> hit) {
        hits.add(new HashMap<String, String>(hit));
    }
}
