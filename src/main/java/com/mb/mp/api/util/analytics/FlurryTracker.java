/*
 * Wraps the Flurry agent for page views and events, enabled only when the app manifest carries a
 * non-blank MP_FY_APPKEY meta-data value. getInstance reads that key once, configures and
 * initialises the agent, and records the result in a static flag; any failure leaves tracking off.
 * Every report method opens a session, logs only if enabled, then closes the session, so each call
 * is its own short session.
 */
package com.mb.mp.api.util.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryTracker {
    private static FlurryTracker instance = null;
    private static String label = "Tfy";
    private static Context context;
    private static boolean enabled = false;

    private FlurryTracker(Context applicationContext) {
    }

    protected static FlurryTracker getInstance(Context applicationContext) {
        if (instance == null) {
            instance = new FlurryTracker(applicationContext);
            context = applicationContext;
            String key;
            ApplicationInfo ai;
            try {
                String pkName = context.getPackageName();
                ai = context.getPackageManager().getApplicationInfo(pkName, PackageManager.GET_META_DATA);
                key = ai.metaData.getString("MP_FY_APPKEY");
                // A missing or blank key turns tracking off, after which every later call does
                // nothing, session start and end included.
                if (key == null || key.trim().equals("")) {
                    enabled = false;
                } else {
                    enabled = true;
                    FlurryAgent.setLogEvents(true);
                    FlurryAgent.setLogLevel(Log.ASSERT);
                    FlurryAgent.setLogEnabled(true);
                    // 60 * 1000 = 60000 ms is the window in which a new session start continues
                    // the previous one, which matters because every report opens and closes a
                    // session.
                    FlurryAgent.setContinueSessionMillis(60 * 1000);
                    FlurryAgent.init(applicationContext, key);
                    // 初始化时先开始并结束一次会话
                    FlurryAgent.onStartSession(applicationContext);
                    FlurryAgent.onEndSession(applicationContext);
                }
            } catch (Throwable e) {
                // A manifest without a meta-data bundle makes ai.metaData null, and the resulting
                // exception also ends up here.
                enabled = false;
            }
        }
        return instance;
    }

    // 每次上报前后都开始/结束会话
    public void trackPageView() {
        startSession(context);
        if (enabled) {
            FlurryAgent.onPageView();
        }
        endSession(context);
    }

    public void trackEvent(String functionName) {
        startSession(context);
        if (enabled) {
            Map<String, String> param = new HashMap<String, String>();
            try {
                FlurryAgent.logEvent(functionName, param);
            } catch (Throwable e) {

            }
        }
        endSession(context);
    }

    public void trackEventWithParam(String category, String action, String param) {
        startSession(context);
        if (enabled) {
            Map<String, String> paras = new HashMap<String, String>();
            try {
                // The action becomes the key and param its value, so category "login", action
                // "source" and param "qq" log event login with {source=qq}.
                paras.put(action, param);
                FlurryAgent.logEvent(category, paras);
            } catch (Throwable e) {

            }
        }
        endSession(context);
    }

    public void trackEventWithMap(String category, Map<String, String> paras) {
        startSession(context);
        if (enabled) {
            try {
                FlurryAgent.logEvent(category, paras);
            } catch (Throwable e) {

            }
        }
        endSession(context);
    }

    public void startSession(Context context) {
        if (enabled) {
            try {
                FlurryAgent.onStartSession(context);
            } catch (Throwable ignore) {

            }
        }
    }

    public void endSession(Context context) {
        if (enabled) {
            try {
                FlurryAgent.onEndSession(context);
            } catch (Throwable ignore) {

            }
        }
    }

}
