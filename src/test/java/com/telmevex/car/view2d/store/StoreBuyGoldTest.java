/*
 * Exercises the StoreBuyGold activity: switching pages, paying for items with diamonds or gold, a
 * real-money purchase through the pay SDK, and the back button. Each test gets a freshly reloaded
 * player with nothing to spend and a newly set-up store, and it checks saved values only after
 * another GameConfig.reload. A refusal is an alert whose positive button opens the page where the
 * missing currency is bought; that button's listener runs through the main looper, so each click
 * is followed by idle().
 */
package com.telmevex.car.view2d.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.pokegame.moto.R;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.selectcar.SelectCar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreBuyGoldTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Replaced in the back-button test by a store started with a "from" extra.
     */
    private StoreBuyGold store;

    /** A new player (no gold, no diamonds) in the store. */
    @Before
    public void open() {
        GameConfig.reload(ctx);
        store = Robolectric.buildActivity(StoreBuyGold.class).setup().get();
    }

    @Test
    public void aDiamondPurchaseWithEnoughDiamondsGrantsSavesAndShows() {
        // 15 diamonds against the bomb's price of 10 should leave 5, with one big item added.
        GameDataManager.getInstance().setCrystals(15);
        store.findViewById(R.id.store_label_items_1).performClick();
        assertEquals(View.VISIBLE, store.findViewById(R.id.store_page_2).getVisibility());
        // "bomb": one big skill for 10 diamonds
        store.findViewById(R.id.store_bomb).performClick();
        // The item's dialog confirms on its right button, and the purchase happens on this click.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();

        assertEquals("Purchase success", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ViewGroup) store.findViewById(R.id.diamond)).getChildCount());
        // The reload proves that the 15 − 10 = 5 diamonds and the item were saved, not only set in
        // memory.
        GameConfig.reload(ctx);
        PlayerData pd = GameDataManager.getInstance();
        assertEquals("5 1", pd.getCrystals() + " " + pd.getBigItems());
    }

    @Test
    public void withoutEnoughDiamondsOrGoldThePurchaseIsRefusedAndTheirPageOffered() {
        store.findViewById(R.id.store_bomb).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Diamond is not enough , make a purchase ?", shadowOf(alert).getMessage());
        // Moving to page 2 first means the page-0 check below can pass only if the alert's button
        // switched the page.
        store.selectPage(2);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, store.findViewById(R.id.store_page_0).getVisibility());

        // "missile": five missiles for 10000 gold
        store.findViewById(R.id.store_missile).performClick();
        alert = ShadowAlertDialog.getLatestAlertDialog();
        // The new player has no gold either, so the missile is refused with the gold message, and
        // its button opens page 1.
        assertEquals("Gold is not enough, make a purchase ?", shadowOf(alert).getMessage());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, store.findViewById(R.id.store_page_1).getVisibility());
        PlayerData pd = GameDataManager.getInstance();
        // Neither refusal granted anything.
        assertEquals("0 0", pd.getBigItems() + " " + pd.getMissiles());
    }

    @Test
    public void aRealMoneyPurchaseEndsInTheUnpaidFailure() {
        // The pay SDK answers unpaid here by posting code 1 and "no billing service" to the main
        // looper; the idle delivers that answer, and the toast shows its message.
        store.findViewById(R.id.store_diamond_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("purchase failed: no billing service, ", ShadowToast.getTextOfLatestToast());
        GameConfig.reload(ctx);
        // Nothing was credited: diamonds are still 0 after a reload.
        assertEquals(0, GameDataManager.getInstance().getCrystals());
    }

    @Test
    public void backReturnsToSelectCarOnlyWhenItCameFromThere() {
        // Without a "from" extra, back only finishes the store and starts no other screen.
        store.findViewById(R.id.back).performClick();
        assertTrue(store.isFinishing());
        assertEquals(null, shadowOf(store).getNextStartedActivity());

        store = Robolectric.buildActivity(StoreBuyGold.class,
                new Intent(ctx, StoreBuyGold.class).putExtra("from", "SelectCar")).setup().get();
        store.findViewById(R.id.back).performClick();
        assertEquals(SelectCar.class.getName(),
                shadowOf(store).getNextStartedActivity().getComponent().getClassName());
    }
}
