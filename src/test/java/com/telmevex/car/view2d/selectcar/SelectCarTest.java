/*
 * Tests the garage screen SelectCar and the AsyncLoading loader behind its 3D preview. Robolectric
 * runs no GL thread, so open() reaches the GLSurfaceView's private renderer by reflection and
 * calls its surface and frame callbacks directly, sleeping and idling the main looper between
 * frames until isLoading clears. drainLoader runs after every test and waits until the loader has
 * nothing pending, since its thread outlives a test. The tests browse the eight cars, buy cars,
 * strengthening and cups, and move on to SelectMap, reading the shared PlayerData in memory or,
 * after GameConfig.reload, from the saved file.
 */
package com.telmevex.car.view2d.selectcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pokegame.moto.R;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.init2d.MapAssets;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.selectmap.SelectMap;
import com.telmevex.woo3d.components.AsyncLoading;
import com.telmevex.woo3d.components.LoadItem;
import com.telmevex.woo3d.components.LoadRequest;
import com.telmevex.woo3d.resource.Res;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SelectCarTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** A new player's save, with the cars read. */
    @Before
    public void newPlayer() {
        GameConfig.reload(ctx);
        // reload gives the new player's save; loadConfig reads the car list the garage shows and
        // the tests take prices and ratings from.
        GameConfig.loadConfig(ctx);
    }

    /** Opens the garage and draws its 3D view's frames, as the GL thread would, until the car is on show. */
    private SelectCar open(Intent intent) throws Exception {
        SelectCar garage = Robolectric.buildActivity(SelectCar.class, intent).setup().get();
        // The surface is created, then sized to 400 by 300, before any frame, the order a GL
        // thread follows; the GL and config arguments are null since no GL context exists here.
        rendererOf(garage).onSurfaceCreated(null, null);
        rendererOf(garage).onSurfaceChanged(null, 400, 300);
        drawUntilShown(garage);
        return garage;
    }

    /** Draws a frame, then more while the car loads, as the GL thread would. */
    private static void drawUntilShown(SelectCar garage) throws Exception {
        GLSurfaceView.Renderer renderer = rendererOf(garage);
        // i == 0 forces one frame even if isLoading is false at the start; the bound of 100
        // rounds, about five seconds of sleep, keeps a load that never ends from hanging the test.
        for (int i = 0; i < 100 && (i == 0 || garage.isLoading); i++) {
            renderer.onDrawFrame(null);
            // The sleep gives the loader's own thread time to work; idling the main looper then
            // runs the results it posted to the UI thread.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        // One frame more after loading ends lets the renderer show the loaded car, and idle runs
        // whatever that frame posted.
        renderer.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GLSurfaceView.Renderer rendererOf(SelectCar garage) throws Exception {
        GLSurfaceView view = (GLSurfaceView) ((ViewGroup) garage.findViewById(R.id.select_car_3d_layout)).getChildAt(0);
        // GLSurfaceView offers no getter for its renderer, so the field is read by reflection and
        // depends on the platform's field name.
        Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
        field.setAccessible(true);
        return (GLSurfaceView.Renderer) field.get(view);
    }

    /** Lets the loader's thread finish what a test left it, so that the next test finds it idle. */
    @After
    public void drainLoader() throws Exception {
        // Up to 100 waits of 50 ms; each also idles the main looper so results the loader posted
        // there are handled while it drains.
        for (int i = 0; i < 100 && AsyncLoading.getInstance().hasPending(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The next batch can be given to the loader as soon as the last one is reported done, before the
     * loader's thread has gone on from that report: it is loaded all the same.
     */
    @Test
    public void aBatchGivenAsSoonAsTheLastIsDoneIsLoaded() throws Exception {
        AsyncLoading.init(ctx);
        // The loader is initialised before Res, and both before any request is made.
        Res.init(ctx);
        AsyncLoading loader = AsyncLoading.getInstance();
        // The loader's real UI handler is kept so the replacement below can put it back and hand
        // it the report.
        Handler ui = ReflectionHelpers.getStaticField(AsyncLoading.class, "handler");
        LoadRequest next = request(loader, "next");
        // the UI thread takes the first batch's "all done" and gives the next batch at once
        ReflectionHelpers.setStaticField(AsyncLoading.class, "handler", new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                if (msg.what == 2) {
                    ReflectionHelpers.setStaticField(AsyncLoading.class, "handler", ui);
                    // The real handler takes the first batch's report as it normally would, and
                    // only then is the next batch submitted and loading resumed.
                    ui.handleMessage(msg);
                    loader.submit(new LoadRequest[] { next });
                    loader.resumeLoading();
                }
                // Returning true without queuing drops every other message, so only the all-done
                // report reaches the real handler.
                return true;
            }
        });
        loader.submit(new LoadRequest[] { request(loader, "first") });
        loader.resumeLoading();
        // Polls up to 100 times 20 ms for the second batch's key to appear in Res.models.
        for (int i = 0; i < 100 && !Res.models.contains("next"); i++) {
            Thread.sleep(20);
        }
        assertTrue(Res.models.contains("next"));
    }

    private static LoadRequest request(AsyncLoading loader, String key) {
        LoadRequest request = new LoadRequest(loader);
        LoadItem item = new LoadItem(request);
        // path is the key the loaded model is stored under in Res.models; both batches load the
        // same ground model file under different keys.
        item.path = key;
        item.name = "garage/models/ground.ser";
        item.type = AsyncLoading.DATA_TYPE.OBJECT3D;
        request.items = new LoadItem[] { item };
        // The callback does nothing, as the test checks Res.models directly.
        request.callback = loaded -> { };
        return request;
    }

    private SelectCar open() throws Exception {
        return open(new Intent(ctx, SelectCar.class));
    }

    @Test
    public void theMainMenusStartOpensTheGarageWithItsPreview() throws Exception {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(R.id.start).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // The main menu's start button launches SelectCar, and that very intent opens the garage
        // below.
        assertEquals(SelectCar.class.getName(), intent.getComponent().getClassName());

        SelectCar garage = open(intent);
        assertFalse(garage.isLoading);
        // Once the car is loaded, the loading overlay is hidden and the 3D view sits first in its
        // layout.
        assertEquals(View.INVISIBLE, garage.findViewById(R.id.select_car_3d_loading).getVisibility());
        assertTrue(((ViewGroup) garage.findViewById(R.id.select_car_3d_layout)).getChildAt(0) instanceof GLSurfaceView);
    }

    @Test
    public void browsingShowsEachCarsNameLevelRatingsPriceAndPage() throws Exception {
        SelectCar garage = open();
        int[] names = { R.drawable.car_1_name, R.drawable.car_2_name, R.drawable.car_3_name, R.drawable.car_4_name,
                R.drawable.car_5_name, R.drawable.car_6_name, R.drawable.car_7_name, R.drawable.car_8_name };
        int[] levels = { R.drawable.car_level_d, R.drawable.car_level_c, R.drawable.car_level_b, R.drawable.car_level_a };
        int[] pages = { R.id.select_car_idx_1, R.id.select_car_idx_2, R.id.select_car_idx_3, R.id.select_car_idx_4,
                R.id.select_car_idx_5, R.id.select_car_idx_6, R.id.select_car_idx_7, R.id.select_car_idx_8 };
        for (int car = 0; car < 8; car++) {
            if (car > 0) {
                // Car 0 is shown on opening; each later car is reached by one press of right, and
                // mode follows the shown index.
                garage.findViewById(R.id.select_car_right).performClick();
            }
            MapAssets data = GameConfig.cars.get(car);
            assertEquals(car, GameDataManager.getInstance().mode);
            assertEquals(names[car], backgroundOf(garage, R.id.select_car_name));
            // Levels go by pairs: cars 0 and 1 show level d, 2 and 3 c, 4 and 5 b, 6 and 7 a.
            assertEquals(levels[car / 2], backgroundOf(garage, R.id.select_car_level));
            assertEquals(R.drawable.select_car_top_up, backgroundOf(garage, pages[car]));
            // Each rating bar holds one child view per whole point of the car's speed, offset and
            // height.
            assertEquals((int) data.getSpeed(), childrenOf(garage, R.id.select_car_bar1));
            assertEquals((int) data.getOffset(), childrenOf(garage, R.id.select_car_bar2));
            assertEquals((int) data.getHeight(), childrenOf(garage, R.id.select_car_bar3));
            // The price is count when positive, otherwise total; the price view has one child per
            // digit, so a price of 25 gives 2 children, and car 0 at 0 is skipped.
            int price = data.getCount() > 0 ? data.getCount() : data.getTotal();
            if (price > 0) {
                assertEquals(String.valueOf(price).length(), childrenOf(garage, R.id.select_car_price));
            }
        }
        // On the last car right is hidden, and left goes back to car 6.
        assertEquals(View.INVISIBLE, garage.findViewById(R.id.select_car_right).getVisibility());
        garage.findViewById(R.id.select_car_left).performClick();
        assertEquals(6, GameDataManager.getInstance().mode);
    }

    @Test
    public void browsingFromAnAnimatedCarToAPlainOneFreesTheGarageAgain() throws Exception {
        // Coming from a race with suggest "4" opens on car 4; left then moves to car 3.
        SelectCar garage = open(new Intent(ctx, SelectCar.class).putExtra("from", "race").putExtra("suggest", "4"));
        assertFalse(garage.isLoading);
        garage.findViewById(R.id.select_car_left).performClick();
        // The newly shown car needs its own frames drawn before isLoading clears.
        drawUntilShown(garage);
        assertEquals(3, GameDataManager.getInstance().mode);
        assertFalse(garage.isLoading);
        assertEquals(View.INVISIBLE, garage.findViewById(R.id.select_car_3d_loading).getVisibility());
    }

    @Test
    public void aCarBoughtWithEnoughGoldIsOwnedAfterARestartOneWithoutIsRefused() throws Exception {
        // just the gold for car 2, and the cups for car 3, which costs more gold
        GameDataManager.getInstance().setCoins(GameConfig.cars.get(1).getCount() * 10000);
        GameDataManager.getInstance().setCups(GameConfig.cars.get(2).getIndex());
        SelectCar garage = open();
        garage.findViewById(R.id.select_car_right).performClick();
        // next on a car not yet owned offers it for sale, and the dialog's right button confirms.
        garage.findViewById(R.id.next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        assertEquals("Successful Purchase", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        garage.findViewById(R.id.select_car_right).performClick();
        garage.findViewById(R.id.next).performClick();
        assertEquals("Gold not enough, Buy ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // After the refusal next is still enabled, so the player can try again.
        assertTrue(garage.findViewById(R.id.next).isEnabled());

        GameConfig.reload(ctx);
        PlayerData pd = GameDataManager.getInstance();
        // Car 1 joined the owned list and was saved with the empty balance; car 2 was not added.
        assertEquals("[0, 1] 0", pd.carList + " " + pd.getCoins());
    }

    @Test
    public void strengtheningAndTenCupsAreBoughtFromTheBalance() throws Exception {
        PlayerData pd = GameDataManager.getInstance();
        // Car 0's delay times 10000 is exactly the strengthening's price, and 68 crystals exactly
        // the ten cups', so both balances end at 0.
        pd.setCoins(GameConfig.cars.get(0).getDelay() * 10000);
        pd.setCrystals(68);
        SelectCar garage = open();
        // a finger's tap: the press plays and clicks on the up alone
        View streng = garage.findViewById(R.id.select_car_streng);
        streng.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertNull(streng.getAnimation());
        streng.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertNotNull(streng.getAnimation());
        // idle runs the click the up posted, which opens the confirm dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        // Strengthening shows at once: car 0's first bar gains two children.
        assertEquals((int) GameConfig.cars.get(0).getSpeed() + 2, childrenOf(garage, R.id.select_car_bar1));
        garage.findViewById(R.id.select_car_buy_cup).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();

        GameConfig.reload(ctx);
        pd = GameDataManager.getInstance();
        // strengthList [0] marks car 0 as strengthened, and ten cups were added to a new player's
        // zero.
        assertEquals("[0] 0 10 0", pd.strengthList + " " + pd.getCoins() + " " + pd.getCups() + " " + pd.getCrystals());
    }

    @Test
    public void nextOpensTheMapScreenForAnOwnedCar() throws Exception {
        SelectCar garage = open();
        garage.findViewById(R.id.next).performClick();
        // next on an owned car finishes the garage and starts the map screen.
        assertTrue(garage.isFinishing());
        assertEquals(SelectMap.class.getName(),
                shadowOf(garage).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nextWhileTheCarLoadsKeepsTheGarageOpen() {
        // Without frames drawn the car has not loaded, so next is ignored: the garage stays and
        // the button stays enabled.
        SelectCar garage = Robolectric.buildActivity(SelectCar.class).setup().get();
        garage.findViewById(R.id.next).performClick();
        assertFalse(garage.isFinishing());
        assertTrue(garage.findViewById(R.id.next).isEnabled());
    }

    private static int backgroundOf(SelectCar garage, int id) {
        // getCreatedFromResId gives the drawable resource the background was made from, compared
        // with the expected resource ids.
        return shadowOf(garage.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static int childrenOf(SelectCar garage, int id) {
        return ((ViewGroup) garage.findViewById(id)).getChildCount();
    }
}
