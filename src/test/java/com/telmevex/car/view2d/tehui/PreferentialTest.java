/*
 * Checks the special-offer screen when its purchase cannot be paid: the unpaid answer is shown as
 * a toast, the screen stays open, and the reloaded player gains no gold, diamonds or selected car.
 * Only its exit button closes the screen.
 */
package com.telmevex.car.view2d.tehui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.pokegame.moto.R;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.init2d.PlayerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreferentialTest {

    @Test
    public void theUnpaidOfferGrantsNothingAndExitCloses() {
        Context ctx = RuntimeEnvironment.getApplication();
        GameConfig.reload(ctx);
        Preferential offer = Robolectric.buildActivity(Preferential.class).setup().get();
        offer.findViewById(R.id.tehuiBuy).performClick();
        // The pay answer is posted to the main looper, so it arrives only on this idle.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("purchase failed: no billing service, ", ShadowToast.getTextOfLatestToast());
        assertFalse(offer.isFinishing());
        GameConfig.reload(ctx);
        PlayerData pd = GameDataManager.getInstance();
        // All three still read 0 after the reload, as for a new player.
        assertEquals("0 0 0", pd.getCoins() + " " + pd.getCrystals() + " " + pd.getSelectedCar());

        offer.findViewById(R.id.tehui_exit).performClick();
        assertTrue(offer.isFinishing());
    }
}
