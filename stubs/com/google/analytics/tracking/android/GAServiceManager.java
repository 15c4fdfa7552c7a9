// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.GAServiceManager):
// keeps the dispatch period it is given; there is nothing to dispatch.
package com.google.analytics.tracking.android;

public class GAServiceManager {
    private static final GAServiceManager instance = new GAServiceManager();
    public int dispatchPeriod;

    public static GAServiceManager getInstance() {
        return instance;
    }

    public void setLocalDispatchPeriod(int seconds) {
        dispatchPeriod = seconds;
    }
}
