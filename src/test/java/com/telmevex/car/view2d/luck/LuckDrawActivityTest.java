/*
 * Drives LuckDrawActivity as a player would: it sets the balance, the day's draw count or the luck
 * bar in the shared PlayerData, opens the activity, presses start, lets the main looper run five
 * seconds, then checks the revealed result. Balances are read again after GameConfig.reload, which
 * shows the draw was written to the save and not only held in memory. The day's count lives in
 * penalty, tied to the day number in bonusTime, and sets the price shown in luck_description. The
 * last test follows a full luck bar through to the garage offering the completed car.
 */
package com.telmevex.car.view2d.luck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pokegame.moto.R;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.selectcar.SelectCar;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LuckDrawActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** A new player's save, with the cars read. */
    @Before
    public void newPlayer() {
        GameConfig.reload(ctx);
        // reload gives a new player's save, replacing whatever the previous test left; loadConfig
        // then reads the car data the draws use.
        GameConfig.loadConfig(ctx);
    }

    private LuckDrawActivity open() {
        return Robolectric.buildActivity(LuckDrawActivity.class).setup().get();
    }

    @Test
    public void theFirstDrawTakesItsGoldGrantsTheBigSkillSavesAndReveals() {
        GameDataManager.getInstance().setCoins(150000);
        LuckDrawActivity luck = open();
        assertEquals("10万金币", ((TextView) luck.findViewById(R.id.luck_description)).getText().toString());
        luck.findViewById(R.id.luck_start).performClick();
        // idleFor moves the main looper's clock five seconds on, so the draw's delayed steps run
        // and the continue button is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, luck.findViewById(R.id.luck_draw_continue).getVisibility());

        GameConfig.reload(ctx);
        PlayerData pd = GameDataManager.getInstance();
        // From 150000 the first draw's 100000 leaves 50000; it grants one big item, counts one
        // draw for today in penalty and sets the high score to 8.
        assertEquals("50000 1 1 8", pd.getCoins() + " " + pd.getBigItems() + " " + pd.penalty + " " + pd.getHighScore());
        luck.findViewById(R.id.luck_draw_continue).performClick();
        // After one draw today the next is shown at the higher price.
        assertEquals("50万金币", ((TextView) luck.findViewById(R.id.luck_description)).getText().toString());
    }

    @Test
    public void aDrawCostsByTheDaysCountAndIsRefusedWhenGoldIsShort() {
        PlayerData pd = GameDataManager.getInstance();
        // bonusTime holds today's day number, milliseconds since the epoch over 86400000, so
        // penalty 3 counts as three draws already made today.
        pd.bonusTime = System.currentTimeMillis() / 86400000L;
        pd.penalty = 3;
        pd.setCoins(1999999);
        LuckDrawActivity luck = open();
        assertEquals("200万金币", ((TextView) luck.findViewById(R.id.luck_description)).getText().toString());
        luck.findViewById(R.id.luck_start).performClick();
        assertEquals("Gold not enough, Buy ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The refused draw takes nothing: neither the balance nor today's count changes.
        assertEquals("1999999 3", pd.getCoins() + " " + pd.penalty);

        // a new day starts the count again
        pd.bonusTime--;
        // Yesterday's day number means the count of 3 belongs to another day, so the reopened
        // activity shows the first draw's price again.
        luck = open();
        assertEquals("10万金币", ((TextView) luck.findViewById(R.id.luck_description)).getText().toString());
    }

    @Test
    public void aFullLuckBarGivesTheMissingPartAndTheCompleteCarIsOffered() {
        PlayerData pd = GameDataManager.getInstance();
        pd.prize = 1;
        // The high score serves as the luck bar here: 1000 fills it, and the draw below empties it
        // to 0.
        pd.setHighScore(1000);
        pd.setCoins(100000);
        // the first car's parts are all owned, the second car lacks only part 9 (reward row 24)
        for (int part = 0; part < 12; part++) {
            // Only index 8 is set locked; indices 0 to 7 and 9 to 11 are set unlocked.
            pd.setPartUnlocked(part, part != 8);
        }
        LuckDrawActivity luck = open();
        luck.findViewById(R.id.luck_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The missing part is checked by its reward id after the full bar pays it out.
        assertTrue(pd.isPartUnlocked(317));
        assertEquals(0, pd.getHighScore());

        luck.findViewById(R.id.luck_draw_continue).performClick();
        // The dialog's right button accepts the offer of the completed car.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
        // mode is the garage's shown car index, as SelectCarTest checks, so 7 sends the player to
        // the last car.
        assertEquals(7, pd.mode);
        assertEquals(SelectCar.class.getName(),
                shadowOf(luck).getNextStartedActivity().getComponent().getClassName());
    }
}
