/*
 * Checks what the app reports to Google Analytics, Flurry and Umeng by reading those libraries'
 * in-memory records. Before each test, reflection resets the app's set-up flag and the analytics
 * and pay singletons, and the recorded hits and events are cleared, so building the Menu activity
 * runs the whole set-up again as on a fresh process. GA hits are maps keyed by
 * measurement-protocol names: &t for the type, &cd for the screen, and &ec, &ea and &el for
 * category, action and label. labels() and screens() filter the hits by these keys.
 */
package com.telmevex.thirdparty.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.mb.mp.api.util.analytics.AnalyticsManager;
import com.mb.mp.api.util.analytics.FlurryTracker;
import com.mb.mp.api.util.analytics.UmengTracker;
import com.telmevex.car.main.AppInitializer;
import com.telmevex.car.main.BaseGameActivity;
import com.telmevex.car.play.data.GameData;
import com.telmevex.car.play.data.RaceSettings.RaceMode;
import com.telmevex.car.play.data.RuntimeGameInfo;
import com.telmevex.car.stats.GameStats;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.thirdparty.pay.PayManager;
import com.telmevex.thirdparty.pay.PayResult;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * A bare BaseGameActivity subclass, so screen reports carry its own class name, Menu.
     */
    public static class Menu extends BaseGameActivity {
    }

    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * The same list the app fills: GoogleAnalytics keeps one Tracker per tracking id, so asking
     * for the app's id returns the tracker the app sends to.
     */
    private final List<Map<String, String>> hits = GoogleAnalytics.getInstance(null).getTracker("UA-00000000-0").hits;
    private ActivityController<Menu> menu;

    /** A process start with the manifest's analytics keys: the first screen runs the app's set-up. */
    @Before
    public void start() throws Exception {
        // A no-op default handler is installed first, so any handler the app's set-up wraps and
        // forwards crashes to does nothing.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> { });
        // Static fields outlive a single test, so without this reset a later test would find
        // set-up already done and the singletons already built. enabledState goes back to -1 and
        // the other fields to false or null.
        for (Object[] f : new Object[][]{{AppInitializer.class, "initialized", false},
                {AnalyticsManager.class, "instance", null}, {FlurryTracker.class, "instance", null},
                {UmengTracker.class, "instance", null}, {UmengTracker.class, "enabledState", -1},
                {PayManager.class, "instance", null}}) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, f[2]);
        }
        // These records live as long as their static owners and would otherwise carry events over
        // from earlier tests.
        hits.clear();
        FlurryAgent.events.clear();
        MobclickAgent.events.clear();
        menu = Robolectric.buildActivity(Menu.class).setup();
    }

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    /** GA labels of the hits with this category and action. */
    private List<String> labels(String category, String action) {
        List<String> found = new ArrayList<String>();
        for (Map<String, String> hit : hits) {
            if (category.equals(hit.get("&ec")) && action.equals(hit.get("&ea"))) {
                found.add(hit.get("&el"));
            }
        }
        return found;
    }

    private boolean flurryHas(String event, String key, String value) {
        for (FlurryAgent.Event e : FlurryAgent.events) {
            if (e.name.equals(event) && value.equals(e.params.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aScreenGoesOutAsAPageAndTheLevelCarriesTheIacfChannel() {
        int pages = FlurryAgent.pageViews;
        // setup() has already resumed once, so this second resume gives a second Menu appview and
        // one more Flurry page view than the saved count.
        menu.pause().resume();

        assertEquals(2, Collections.frequency(screens(), "Menu"));
        assertEquals(pages + 1, FlurryAgent.pageViews);
        assertTrue(labels("level", String.valueOf(GameStats.getUpgradeLevel())).contains("official"));
    }

    @Test
    public void inARaceTheLevelIsThatOfTheCarsStrengthened() {
        GameDataManager.getInstance().strengthList.add(1);
        // With race info set up, the reported level follows the cars strengthened, and
        // strengthList now lists one; the action expected below is 6.
        RuntimeGameInfo.init(menu.get(), GameData.create(RaceMode.SINGLE));
        menu.pause().resume();
        // The race info is released after the resume, so it no longer applies once this check has
        // its hit.
        RuntimeGameInfo.getInstance().release();

        assertTrue(labels("level", "6").contains("official"));
    }

    private List<String> screens() {
        List<String> found = new ArrayList<String>();
        for (Map<String, String> hit : hits) {
            if ("appview".equals(hit.get("&t"))) {
                found.add(hit.get("&cd"));
            }
        }
        return found;
    }

    @Test
    public void eachPayRequestReportsANewOrderAndItsItem() {
        PayResult result = new PayResult() {
            @Override
            public void onSuccess() {
            }
        };
        // Two requests for item 405; each idle runs whatever the request posted to the main looper
        // before the next one starts.
        PayManager.getInstance().pay2(405, result);
        shadowOf(Looper.getMainLooper()).idle();
        PayManager.getInstance().pay2(405, result);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> orders = labels("order", "orderId");
        assertEquals(2, orders.size());
        // Each request gets its own order id, so the two labels differ.
        assertNotEquals(orders.get(0), orders.get(1));
        // Item 405 is reported as New Player Gift under the same category and action in GA, Flurry
        // and Umeng.
        assertEquals(Arrays.asList("New Player Gift", "New Player Gift"), labels("计费情况", "支付请求"));
        assertTrue(flurryHas("计费情况", "支付请求", "New Player Gift"));
        // Umeng events without attributes are skipped rather than read.
        assertTrue(MobclickAgent.events.stream()
                .anyMatch(e -> e.attributes != null && "New Player Gift".equals(e.attributes.get("支付请求"))));
    }

    @Test
    public void aCrashReportsEveryField() {
        // The handler that set-up left as the default gets an OutOfMemoryError directly, as the
        // system would pass an uncaught one.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new OutOfMemoryError());

        List<String> fields = new ArrayList<String>();
        for (Map<String, String> hit : hits) {
            if ("游戏崩溃".equals(hit.get("&ec"))) {
                fields.add(hit.get("&ea"));
            }
        }
        // Compared as sets, so the order of the hits and any repeats do not matter; every listed
        // field must be sent, and no other.
        assertEquals(new HashSet<String>(Arrays.asList("原因", "系统", "内存上限", "系统空闲内存", "app已用VM内存",
                "app已用native内存", "app已用总内存", "是否为新玩家", "是否为第一场比赛", "崩溃时所在界面", "本次游戏时长")),
                new HashSet<String>(fields));
        assertTrue(flurryHas("游戏崩溃", "原因", "内存不足"));
        // The screen field holds the activity's class name after its package, with the $ of the
        // nested class.
        assertTrue(flurryHas("游戏崩溃", "崩溃时所在界面", "ReportTest$Menu"));
    }
}
