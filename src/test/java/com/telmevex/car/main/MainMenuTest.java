/*
 * Checks the splash timing, the first-launch gift and its save across a restart, and the start
 * button's route to the garage. Each test starts from a fresh GameConfig load. launch builds
 * MainActivity with whatever extras the caller gives.
 */
package com.telmevex.car.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.pokegame.moto.R;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.selectcar.SelectCar;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MainMenuTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void newPlayer() {
		// The save in memory outlives a test; each test starts from its own (empty) files.
		GameConfig.reload(app);
	}

	@Test
	public void splashShowsTheLogoForASecondThenOpensTheMenu() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
		// At 900 ms nothing has started; after 100 ms more, at 1 s, the menu intent is there.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertNull(shadowOf(splash).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent menu = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
		assertTrue(menu.getBooleanExtra("fromLauncher", false));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void firstLaunchOffersTheGiftAndTheClaimOutlivesARestart() {
		MainActivity menu = launch(new Intent().putExtra("fromLauncher", true));
		View beginPage = menu.findViewById(R.id.begin_page);
		assertEquals(View.INVISIBLE, beginPage.getVisibility());
		// Set after launch and before the claim; the restart below reloads the save from files.
		GameDataManager.getInstance().setCoins(1234);

		menu.findViewById(R.id.gift).performClick();
		assertEquals(View.VISIBLE, beginPage.getVisibility());
		assertFalse(menu.findViewById(R.id.gift).isShown());

		// A new process reads the save from the app's files.
		GameConfig.reload(app);
		MainActivity again = launch(new Intent().putExtra("fromLauncher", true));
		assertEquals(View.VISIBLE, again.findViewById(R.id.begin_page).getVisibility());
		// After the restart the gift view is gone from the layout entirely, not only hidden.
		assertNull(again.findViewById(R.id.gift));
		assertEquals(4, ((ViewGroup) again.findViewById(R.id.money)).getChildCount());
	}

	@Test
	public void startOpensTheGarageOverTheMenuAndBackQuits() {
		MainActivity menu = launch(new Intent());
		// Reset first, so the assertion below shows that the click set it.
		GameConfig.inSubActivity = false;
		menu.findViewById(R.id.start).performClick();

		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(SelectCar.class.getName(), next.getComponent().getClassName());
		// The garage is opened with no extras at all.
		assertNull(next.getExtras());
		assertTrue(GameConfig.inSubActivity);
		assertFalse(menu.isFinishing());

		// Back finishes the menu itself rather than returning anywhere.
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
	}

	private MainActivity launch(Intent intent) {
		// setClass keeps the caller's extras and only fills in the component.
		intent.setClass(app, MainActivity.class);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}
}
