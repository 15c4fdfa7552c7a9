/*
 * Checks the settings screen Set: its three toggles, each drawn as a pair of views of which one is
 * visible, the about page, the exchange-code dialog and the back button. A toggle tap is written
 * to the save, so after GameConfig.reload and a new Set the other view of each pair is shown. The
 * second test only looks at the views and a toast, saving nothing.
 */
package com.telmevex.car.view2d.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pokegame.moto.R;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.init2d.PlayerData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** A new player's save. */
    @Before
    public void newPlayer() {
        GameConfig.reload(ctx);
    }

    @Test
    public void theTogglesAreSavedAndShownAgainAfterARestart() {
        Set set = Robolectric.buildActivity(Set.class).setup().get();
        // the new player has music and vibration on and steers by touch: tap the shown views
        set.findViewById(R.id.set_open_1).performClick();
        set.findViewById(R.id.set_open_2_end).performClick();
        set.findViewById(R.id.set_open_3).performClick();

        GameConfig.reload(ctx);
        PlayerData pd = GameDataManager.getInstance();
        // reload reads the file, so these values show the three taps reached the save.
        assertEquals("false 1 false", pd.soundOn + " " + pd.stage + " " + pd.musicOn);
        set = Robolectric.buildActivity(Set.class).setup().get();
        // Each pair now shows its other view: _1_end, _2 and _3_end.
        for (int id : new int[] { R.id.set_open_1_end, R.id.set_open_2, R.id.set_open_3_end }) {
            assertEquals(View.VISIBLE, set.findViewById(id).getVisibility());
        }
    }

    @Test
    public void aboutShowsVersionAndNameAnEmptyExchangeCodeIsRefusedBackCloses() {
        Set set = Robolectric.buildActivity(Set.class).setup().get();
        set.findViewById(R.id.set_about).performClick();
        assertEquals(View.VISIBLE, set.findViewById(R.id.set_about_ui2).getVisibility());
        // The about page takes the place of the settings page rather than opening over it.
        assertEquals(View.INVISIBLE, set.findViewById(R.id.set_set_ui1).getVisibility());
        assertEquals("Version :1.0", ((TextView) set.findViewById(R.id.version)).getText().toString());
        assertEquals("Name :" + set.getString(R.string.app_name),
                ((TextView) set.findViewById(R.id.name)).getText().toString());

        set.findViewById(R.id.set_exchange).performClick();
        Dialog exchange = ShadowDialog.getLatestDialog();
        exchange.findViewById(R.id.exchange_ok).performClick();
        assertEquals("Please enter an exchange code", ShadowToast.getTextOfLatestToast());
        // OK with an empty code shows a toast and leaves the dialog open for a code.
        assertTrue(exchange.isShowing());

        set.findViewById(R.id.back).performClick();
        // back finishes the settings activity.
        assertTrue(set.isFinishing());
    }
}
