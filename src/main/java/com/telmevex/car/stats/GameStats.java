/*
 * Holds static session statistics for reports: player flags, the current screen, accumulated play
 * time and a derived upgrade level. Play time is counted in segments, with markResume starting a
 * segment and markPause adding it to the total, so the two calls must alternate. The current
 * screen is stored as a simple class name and mapped to a display label when read.
 */
package com.telmevex.car.stats;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.telmevex.car.play.data.RaceSettings;
import com.telmevex.car.play.data.RuntimeGameInfo;
import com.telmevex.car.save.PersistenceHelper;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.util.GameHelper;
import com.telmevex.thirdparty.report.Report;
import com.telmevex.thirdparty.report.ReportMapBuilder;

import java.util.Map;

public class GameStats {

    /**
     * Public flags read by the crash report; RaceActivity clears firstRace when a race finishes or
     * restarts.
     */
    public static boolean newPlayer = false;

    public static boolean firstRace = false;

    private static String currentScreen = "none";

    /**
     * Stores the mapped label back into the field. A second call maps the label again, and because
     * labels are not in the map they pass through unchanged.
     */
    public static String getCurrentScreen() {
        currentScreen = screenName(currentScreen);
        return currentScreen;
    }

    private static String describeMode(RaceSettings setup) {
        return setup.toString();
    }

    public static float getPlayTimeSeconds() {
        float total = accumulatedNanos;
        if (segmentStartNanos > 0)
            total = total + (System.nanoTime() - segmentStartNanos);
        // Adds the time since markResume last set segmentStartNanos, which is 0 until the first
        // resume and while paused. Then converts nanoseconds to seconds.
        return total / 1000000000.0F;
    }

    /**
     * Names without a mapping are returned as they are.
     */
    private static String screenName(String screen) {
        if (screen.equals("MainActivity")) {
            return "主菜单";
        }
        if (screen.equals("RaceActivity")) {
            return "比赛中";
        }
        if (screen.equals("SelectCar")) {
            return "选车";
        }
        if (screen.equals("SelectMap")) {
            return "选赛道";
        }
        if (screen.equals("TasksAndTools")) {
            return "选装备";
        }

        return screen;
    }

    public static void setCurrentActivity(Activity activity) {
        // The greedy regex strips everything up to the last dot:
        // "com.telmevex.car.main.RaceActivity" becomes "RaceActivity".
        currentScreen = activity.getClass().getName().replaceAll(".*\\.", "");
    }

    public static void reportMemoryLimit(Context context) {
        // getMemoryClass reports the per-app heap limit in megabytes.
        ActivityManager mgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int limit = mgr.getMemoryClass();

        Map<String, String> params = ReportMapBuilder.create("分布", String.valueOf(limit));
        Report.tracker.onEvent(context.getApplicationContext(), "APP内存上限", params);
    }

    public static String getRaceLabel() {
        return describeMode(RuntimeGameInfo.getInstance().getCarSetup().getSetup());
    }

    /**
     * While RuntimeGameInfo is destroyed the level comes from the current mode; otherwise it comes
     * from the control checks.
     */
    public static int getUpgradeLevel() {
        if (RuntimeGameInfo.isDestroyed()) {
            return getModeLevel();
        }
        return getControlLevel();
    }

    /**
     * Nanoseconds summed from completed play segments.
     */
    private static long accumulatedNanos = 0L;

    /**
     * Start of the running segment, or 0 before the first resume and while paused.
     */
    private static long segmentStartNanos = 0L;

    /**
     * When the last pause began, or 0 when no pause is pending.
     */
    private static long pauseStartNanos = 0L;

    /**
     * If a pause lasted at least an hour, the login record is updated with the current login id.
     * Whole seconds are compared, so 3599.9 seconds does not count and 7200 does. The first resume
     * skips the check because pauseStartNanos is still 0.
     */
    public static void markResume() {
        segmentStartNanos = System.nanoTime();
        long diff = System.nanoTime() - pauseStartNanos;
        if (pauseStartNanos != 0L && diff / 1000000000L >= 3600L) {
            PersistenceHelper.getInstance().updateLogin(
                    (int) PersistenceHelper.getInstance().getLoginId());
        }
        pauseStartNanos = 0L;
    }

    /**
     * Expects a preceding markResume, whose start time it subtracts when adding the segment to the
     * total.
     */
    public static void markPause() {
        accumulatedNanos += System.nanoTime() - segmentStartNanos;
        segmentStartNanos = 0L;
        pauseStartNanos = System.nanoTime();
    }

    /**
     * Checks run in a fixed order and each true check overwrites the level. For example, if only
     * isItemAvailable(0) and isGranted(1) are true, the result is 5; if none is true, it stays 1.
     */
    private static int getControlLevel() {
        int level = 1;
        if (GameHelper.isItemAvailable(0))
            level = 2;
        if (GameHelper.isGranted(2))
            level = 3;
        if (GameHelper.isItemAvailable(2))
            level = 4;
        if (GameHelper.isGranted(1))
            level = 5;
        if (GameHelper.isItemAvailable(1))
            level = 6;
        if (GameHelper.isGranted(3))
            level = 7;
        if (GameHelper.isItemAvailable(3)) {
            level = 8;
        }
        return level;
    }

    /**
     * Adds 1 if the item for the current mode is available. Modes 1, 2 and 3 then add 5, 3 and 7,
     * and any other mode adds 1. For example, mode 3 with the item available gives 8.
     */
    private static int getModeLevel() {
        int level = 0;
        if (GameHelper.isItemAvailable(GameDataManager.getInstance().mode))
            level++;

        switch (GameDataManager.getInstance().mode) {
            case 1:
                level += 5;
                break;
            case 2:
                level += 3;
                break;
            case 3:
                level += 7;
                break;
            default:
                level += 1;
                break;
        }

        return level;
    }

}
