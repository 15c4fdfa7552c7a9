/*
 * Drives the skill-upgrade and equipment activities under Robolectric by clicking their views,
 * then reloads the saved player through GameConfig.reload and checks what was kept. Every test
 * starts from newPlayer, and restart() repeats that reload in the middle of a test, so any
 * assertion after it checks stored data rather than only what the screen changed in memory.
 * Dialogs are answered through confirm(), which also runs the main looper's queued work, and
 * alert() reads the text of the newest alert.
 */
package com.telmevex.car.view2d.skill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pokegame.moto.R;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.init2d.LapRecord;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.selectcar.SelectCar;
import com.telmevex.car.view2d.skill.stats.SkillEffectReader;
import com.telmevex.car.view2d.util.GameHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Skill upgrades, and the equipment screen's slots and cup rewards. */
@RunWith(RobolectricTestRunner.class)
public class SkillScreensTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void newPlayer() {
        GameConfig.reload(ctx);
        GameDataManager.getInstance().rounds = 4;
    }

    private PlayerData restart() {
        GameConfig.reload(ctx);
        return GameDataManager.getInstance();
    }

    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers a button's listener through a message on the main looper, so
        // without this idle the answer would not have run when the next assertion reads the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void anUpgradeWithMoreGoldThanItsPriceIsKeptAfterARestartAndOneWithoutIsRefused() {
        // 30000 gold pays for level 1 and leaves 10000, which is below the next level's price, so
        // the same button is clicked twice with two outcomes.
        GameDataManager.getInstance().setCoins(30000);
        Intent intent = new Intent(ctx, UpgradeSkills.class).putExtra("from", "SelectCar");
        UpgradeSkills screen = Robolectric.buildActivity(UpgradeSkills.class, intent).setup().get();
        // level 1 costs 20000
        screen.findViewById(R.id.MissileUpgradeButton).performClick();
        PlayerData pd = restart();
        // Slot 51 of store holds the missile level: 1 after the purchase, with 30000 − 20000 =
        // 10000 gold left.
        assertEquals("1 10000", pd.store.get(51) + " " + pd.getCoins());
        // level 1 gives code 2 to the missile's hit (id 12): 2 s
        assertEquals(2000, SkillEffectReader.readMissileStopTime(pd.store));

        // A new activity built from the same intent shows the level read back from storage, not
        // the first screen's state.
        screen = Robolectric.buildActivity(UpgradeSkills.class, intent).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.MissileTank10).getVisibility());
        screen.findViewById(R.id.MissileUpgradeButton).performClick();
        // The refusal is never answered, so the reload that follows must show the level and gold
        // of the first purchase unchanged.
        assertEquals("Gold not enough, Buy ?", alert());
        pd = restart();
        assertEquals("1 10000", pd.store.get(51) + " " + pd.getCoins());

        // The "from" extra set to SelectCar is what makes back start SelectCar; in the store test,
        // back without that extra only finishes the screen.
        screen.onBackPressed();
        assertEquals(SelectCar.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFullSlotIsBoughtWithMoreGoldThanItsPriceAndRefusedWithLess() {
        TasksAndTools tools = Robolectric.buildActivity(TasksAndTools.class).setup().get();
        // three slots: the big skill, the mine and the shield
        tools.findViewById(R.id.task_mine_incl).performClick();
        tools.findViewById(R.id.task_shield_incl).performClick();
        // The missile slot's click opens a confirmation, and confirm() answers it; the gold check
        // that follows raises the refusal read below.
        tools.findViewById(R.id.task_missle_incl).performClick();
        confirm();
        assertEquals("Gold is not enough, make a purchase ?", alert());
        // The refused purchase leaves the saved lives at 3.
        assertEquals(3, restart().getLives());

        // 350000 gold covers the slot: 350000 − 300000 = 50000 are left, and lives go from 3 to 4.
        GameDataManager.getInstance().setCoins(350000);
        tools.findViewById(R.id.task_missle_incl).performClick();
        confirm();
        PlayerData pd = restart();
        assertEquals("4 50000", pd.getLives() + " " + pd.getCoins());
        // Once the slot is bought, clicking it selects it, as its selected sign shows, instead of
        // asking to buy.
        tools.findViewById(R.id.task_missle_incl).performClick();
        assertEquals(View.VISIBLE, tools.findViewById(R.id.task_missle_selected_sign).getVisibility());
    }

    @Test
    public void aMapWonOnEveryStageGivesTheFragmentItNamesOnTheEquipmentScreen() {
        PlayerData pd = GameDataManager.getInstance();
        GameHelper.initSlots();
        // map 1 gives no fragment, map 3 fragment 1
        for (int map : new int[] {0, 2}) {
            for (LapRecord lap : pd.records.get(map).getLaps()) {
                lap.setBestTime(1);
            }
        }
        // Opening the screen shows the reward dialog; the fragment is granted only when its center
        // button is clicked, as the false read just before the click shows.
        Robolectric.buildActivity(TasksAndTools.class).setup();
        assertFalse(pd.getPartsUnlocked()[0]);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_center_button).performClick();
        pd = restart();
        // Fragment 1, from map 3, is stored at index 0; index 1 stays false because map 1 gives no
        // fragment.
        assertEquals("true false", pd.getPartsUnlocked()[0] + " " + pd.getPartsUnlocked()[1]);
    }
}
