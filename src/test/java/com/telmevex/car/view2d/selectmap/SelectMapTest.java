/*
 * Walks the map screen SelectMap and the TasksAndTools equipment screen up to a race start,
 * reading the shared PlayerData before and after GameConfig.reload. Each test begins from a new
 * player's save; started() pops the next activity the application launched, race() requires it to
 * be RaceActivity and returns the GameData parcel it carries, and swipe() sends down, move and up
 * at a height of 10 to flip maps. currentCarId holds the chosen map and currentLap the stage, and
 * they reach the race as cup and event. The tests cover choosing a stage and items, the diamond
 * ticket for a gold map raced within the hour, and a map's one-time reward.
 */
package com.telmevex.car.view2d.selectmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.pokegame.moto.R;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.play.data.GameData;
import com.telmevex.car.play.data.ItemBag;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.init2d.LapRecord;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.skill.TasksAndTools;
import com.telmevex.car.view2d.util.GameHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The map selection, and the equipment screen it leads to, up to the race's start. */
@RunWith(RobolectricTestRunner.class)
public class SelectMapTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private PlayerData pd;

    /** A new player past the equipment tutorial. */
    @Before
    public void newPlayer() {
        GameConfig.reload(ctx);
        pd = GameDataManager.getInstance();
        pd.rounds = 2;
    }

    private SelectMap open() {
        return Robolectric.buildActivity(SelectMap.class).setup().get();
    }

    private Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private GameData race() {
        Intent intent = started();
        assertEquals(RaceActivity.class.getName(), intent.getComponent().getClassName());
        // The parcel under "gameData" is the race's whole setup: map, stage, car and item bag.
        return intent.getParcelableExtra("gameData");
    }

    private void swipe(View view, float fromX, float toX) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void theChosenMapAndStageAreSavedEquippedAndRacedWithTheCarAndItems() {
        pd.mode = 1;
        pd.setLives(2);
        pd.setMissiles(3);
        SelectMap maps = open();
        swipe(maps.findViewById(R.id.map_center), 300, 100);
        // A swipe from x 300 to 100 moves forward one map, to map 2.
        assertEquals(2, maps.currentLevel);
        // map 2 needs 7 cups
        assertEquals(View.INVISIBLE, maps.findViewById(R.id.next).getVisibility());
        // The lock view covers the locked map, so the swipe back to map 1 is sent to it.
        swipe(maps.findViewById(R.id.map_lock), 100, 300);
        assertEquals(1, maps.currentLevel);
        maps.findViewById(R.id.map_center_img).performClick();
        maps.findViewById(R.id.next).performClick();

        Intent intent = started();
        assertEquals(TasksAndTools.class.getName(), intent.getComponent().getClassName());
        GameConfig.reload(ctx);
        pd = GameDataManager.getInstance();
        // Map 1 and stage 2 were saved before the equipment screen opened, so reload already reads
        // them.
        assertEquals("1 2", pd.currentCarId + " " + pd.currentLap);

        TasksAndTools tools = Robolectric.buildActivity(TasksAndTools.class, intent).setup().get();
        // This toggles the missile item into the bag for the race.
        tools.findViewById(R.id.task_missle_incl).performClick();
        tools.findViewById(R.id.next).performClick();
        GameData data = race();
        assertEquals("1 2 1", data.getRaceSettings().cup + " " + data.getRaceSettings().event + " "
                + data.getProgress().getCarChoice().getCarIndex());
        ItemBag bag = data.getProgress().getItems();
        assertTrue(bag.isItemActive(1) && bag.isItemActive(5));
        assertFalse(bag.isItemActive(2) || bag.isItemActive(4));
        // Item 1 holds all 3 missiles owned; item 5 is active too, while items 2 and 4 are left
        // out.
        assertEquals(3, bag.getAmount(1));
    }

    @Test
    public void aGoldMapIsRacedAtOnceThenAfterADiamondTicketAndIsFreeAgainAnHourAfterItsRace() {
        pd.setCups(7);
        // 7 cups meet map 2's requirement, and currentCarId 2 opens the screen on that map.
        pd.currentCarId = 2;
        open().findViewById(R.id.next).performClick();
        assertEquals(2, race().getRaceSettings().cup);

        // the race was run just now
        GameHelper.setLevelValue(2, 1, System.currentTimeMillis());
        SelectMap maps = open();
        maps.findViewById(R.id.next).performClick();
        // With no crystals the ticket is refused.
        assertEquals("Diamond is insufficient, Buy ?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        pd.setCrystals(20);
        maps.findViewById(R.id.next).performClick();
        // With 20 crystals next asks for confirmation first, so nothing starts until the right
        // button is pressed.
        assertNull(started());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        assertTrue(race().isEnabled());
        GameConfig.reload(ctx);
        // The ticket cost 18 crystals: 20 less 18 leaves 2, and the spending was saved.
        assertEquals(2, GameDataManager.getInstance().getCrystals());

        // A race one hour old is already past the wait, so the map races at once with no ticket.
        GameHelper.setLevelValue(2, 1, System.currentTimeMillis() - 60 * 60 * 1000L);
        open().findViewById(R.id.next).performClick();
        assertEquals(2, race().getRaceSettings().cup);
    }

    @Test
    public void aMapWonOnEveryStageIsPaidOnce() {
        GameHelper.initSlots();
        for (LapRecord lap : pd.records.get(0).getLaps()) {
            // initSlots gives the records; a best time on every lap of map 1's record counts every
            // stage as won.
            lap.setBestTime(3);
        }
        open();
        // map 1: 10000 gold and 2 missiles
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_center_button).performClick();
        // Opening again must not pay out a second time: after reload the balance is still 10000
        // gold and 2 missiles.
        open();
        GameConfig.reload(ctx);
        pd = GameDataManager.getInstance();
        assertEquals("10000 2", pd.getCoins() + " " + pd.getMissiles());
    }
}
