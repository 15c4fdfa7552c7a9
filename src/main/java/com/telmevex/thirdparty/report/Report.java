/*
 * Keeps one static AnalyticsManager and a set of static role objects whose methods all end in
 * three private send helpers. Each helper checks for the manager first, so nothing is tracked
 * until init has set it. Pages go to trackPage and endPage, and plain events go out as a category
 * and an action. An event with fields becomes one category, action and value hit per field, with
 * each value turned into text by String.valueOf.
 */
package com.telmevex.thirdparty.report;

import android.app.Activity;
import android.content.Context;

import com.mb.mp.api.util.analytics.AnalyticsManager;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The game's analytics façade, one part per role. Each call is handed on to AnalyticsManager,
 * which init starts; calls made before init are dropped.
 */
public class Report {
    public enum ReportSdkType {
        TALKING_GAME
    }

    /**
     * Written only by init and read by every send path; while it is null, calls are dropped.
     */
    private static AnalyticsManager manager;

    /**
     * Created when the class loads, so callers can reach them at any time, even before init.
     */
    public static final Session session = new Session();
    public static final Level level = new Level();
    public static final Events tracker = new Events();
    public static final Missions missions = new Missions();
    public static final Orders order = new Orders();
    public static final Items items = new Items();
    public static final Currency currency = new Currency();

    /**
     * AnalyticsManager serves the one type there is; it takes its keys from the manifest
     * meta-data and its channel from the IACF asset, so appKey and channelId go unused.
     */
    public static void init(Context context, ReportSdkType type, String appKey, String channelId) {
        // The application context is passed rather than the caller's context, so no activity is
        // handed to the manager.
        manager = AnalyticsManager.getInstance(context.getApplicationContext());
    }

    /** An event with no fields goes out under "event"; otherwise one hit per field. */
    private static void send(String name, Map<String, ?> fields) {
        // A null or empty map sends category event with the event name as the action, the same hit
        // that record makes.
        if (fields == null || fields.isEmpty()) {
            send("event", name);
        } else {
            // Hits go out in the map's iteration order. Example: buy with item sword, count 2 and
            // price 9.5 sends purchase/item/sword, purchase/count/2 and purchase/price/9.5.
            for (Map.Entry<String, ?> field : fields.entrySet()) {
                send(name, field.getKey(), field.getValue());
            }
        }
    }

    /** GA labels these with the channel. */
    private static void send(String category, String action) {
        if (manager != null) {
            manager.trackEvent(category, action);
        }
    }

    private static void send(String category, String action, Object param) {
        if (manager != null) {
            // String.valueOf turns a null param into the text null instead of failing.
            manager.trackEventWithParam(category, action, String.valueOf(param));
        }
    }

    public static class Session {
        public void onResume(Activity activity) {
            if (manager != null) {
                // The page is named by the activity's simple class name, so onPause of the same
                // activity closes the page that this call opened.
                manager.trackPage(activity.getClass().getSimpleName(), activity);
            }
        }

        public void onPause(Activity activity) {
            if (manager != null) {
                manager.endPage(activity.getClass().getSimpleName());
            }
        }
    }

    /** The player's level. */
    public static class Level {
        /** AnalyticsManager keeps no player account, so there is nothing to bind to. */
        public void bind(Activity activity) {
        }

        public void setLevel(int level) {
            send("level", String.valueOf(level));
        }
    }

    public static class Events {
        /**
         * Holds every name already sent; nothing removes names from it.
         */
        private final Set<String> recorded = new HashSet<String>();

        public void onEvent(Context context, String name, Map<String, ?> fields) {
            // context is not read; the fields follow the map rules of send.
            send(name, fields);
        }

        public void record(String name) {
            send("event", name);
        }

        /** Only the first report of each name in this process goes out, under "event_once". */
        public void recordOnce(String name) {
            // The manager check comes before add, so a name reported before init is not marked and
            // can still go out once later.
            if (manager != null && recorded.add(name)) {
                send("event_once", name);
            }
        }
    }

    /** A mission is one race or task, named by its label. */
    public static class Missions {
        public void startLevel(String mission) {
            send("mission_begin", mission);
        }

        public void completeLevel(String mission) {
            send("mission_complete", mission);
        }

        public void failLevel(String mission, String cause) {
            send("mission_fail", mission, cause);
        }
    }

    /** Real-money orders and item purchases. */
    public static class Orders {
        public void report(String orderId, String iapId, double amount, String currencyType,
                double virtualAmount, String paymentType) {
            // LinkedHashMap keeps insertion order, so the hits go out in this order; doubles are
            // sent as text such as 6.0.
            Map<String, Object> fields = new LinkedHashMap<String, Object>();
            fields.put("orderId", orderId);
            fields.put("iapId", iapId);
            fields.put("amount", amount);
            fields.put("currency", currencyType);
            fields.put("virtualAmount", virtualAmount);
            fields.put("paymentType", paymentType);
            send("order", fields);
        }

        public void reportSuccess(String orderId) {
            send("order_success", orderId);
        }

        public void buy(String item, int count, double price) {
            Map<String, Object> fields = new LinkedHashMap<String, Object>();
            fields.put("item", item);
            fields.put("count", count);
            fields.put("price", price);
            send("purchase", fields);
        }
    }

    public static class Items {
        public void track(String item, int count) {
            send("item_use", item, count);
        }
    }

    /** Virtual currency. */
    public static class Currency {
        public void reward(double amount, String reason) {
            // The reason is the action and the amount is the value, for example
            // reward/daily/100.0.
            send("reward", reason, amount);
        }
    }
}
