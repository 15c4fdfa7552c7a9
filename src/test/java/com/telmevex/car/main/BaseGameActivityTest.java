/*
 * Records every MediaPlayer the app creates through a create listener, with each source reporting
 * a length of 60 s. The tests check the menu music's state across focus, pause and resume, and
 * across the settings switch, within one process and across a simulated restart. Screen is an
 * empty subclass so the base activity can be built on its own. After each test the switch is
 * turned back on and the engine released, since both outlive the test.
 */
package com.telmevex.car.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.pokegame.moto.R;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.set.Set;
import com.telmevex.woo3d.media.Engine3D;
import com.telmevex.woo3d.sound.SoundManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BaseGameActivityTest {
	public static class Screen extends BaseGameActivity {
	}

	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
	private ActivityController<Set> settings;

	@Before
	public void recordPlayers() {
		// MediaInfo(60000, 0): every source lasts 60000 ms and prepares with no delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	@Test
	public void menuMusicStartsWithFocusPausesWithTheScreenAndGoesOn() {
		ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
		screen.get().onWindowFocusChanged(true);
		// The most recently created player is taken as the menu music.
		ShadowMediaPlayer music = players.get(players.size() - 1);
		assertEquals(R.raw.game_2d, music.getSourceResId());
		assertEquals(State.STARTED, music.getState());

		screen.pause();
		assertEquals(State.PAUSED, music.getState());
		screen.resume();
		screen.get().onWindowFocusChanged(true);
		assertEquals(State.STARTED, music.getState());
		// Still the same player after resume: no new one was created.
		assertEquals(music, players.get(players.size() - 1));
	}

	@Test
	public void musicTurnedOffInSettingsStaysOffOnTheNextFocus() {
		settings = Robolectric.buildActivity(Set.class).setup();
		assertEquals(State.STARTED, players.get(players.size() - 1).getState());
		// Turns the music off; noMusic clicks set_open_1_end to turn it back on.
		settings.get().findViewById(R.id.set_open_1).performClick();
		int created = players.size();
		settings.get().onWindowFocusChanged(true);
		// The next focus creates no new player, and none created so far is playing.
		assertEquals(created, players.size());
		for (ShadowMediaPlayer player : players) {
			assertNotEquals(State.STARTED, player.getState());
		}
	}

	@Test
	public void musicSavedOffStaysOffFromTheNextLaunch() {
		settings = Robolectric.buildActivity(Set.class).setup();
		settings.get().findViewById(R.id.set_open_1).performClick();
		// A new process: no sound manager yet, and its set-up reads the save.
		ReflectionHelpers.setStaticField(SoundManager.class, "instance", null);
		ReflectionHelpers.setStaticField(AppInitializer.class, "initialized", false);
		GameDataManager.release();
		Robolectric.buildActivity(Screen.class).setup().get().onWindowFocusChanged(true);
		for (ShadowMediaPlayer player : players) {
			assertNotEquals(State.STARTED, player.getState());
		}
	}

	/** The music engine outlives a test: each starts with the setting on and no music. */
	@After
	public void noMusic() {
		if (settings != null) {
			settings.get().findViewById(R.id.set_open_1_end).performClick();
		}
		Engine3D.getInstance().release();
	}
}
