/*
 * Exercises GameConfig's saving and loading of the player's save and its reading of the shipped
 * car, map and product data. The @Before step clears GameDataManager and the three static lists so
 * each test behaves like a new process. The save lives in the private file playerData: save writes
 * it, loadConfig and reload read it back, and a file that cannot be read gives way to a new
 * player's defaults. loadConfig and loadPropConfig together fill cars, maps and vehicleSpecs,
 * whose sizes and sample entries the last test pins down.
 */
package com.telmevex.car.view2d.init2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameConfigTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/** A process start: nothing in memory. */
	@Before
	public void start() {
		// These are static, so without clearing them one test's loaded data, and its player, would
		// still be in memory for the next.
		GameDataManager.release();
		GameConfig.cars = null;
		GameConfig.maps = null;
		GameConfig.vehicleSpecs = null;
	}

	@Test
	public void firstLaunchCreatesTheNewPlayersSave() {
		GameConfig.loadConfig(ctx);
		PlayerData pd = GameDataManager.getInstance();
		int[] counters = { pd.getCoins(), pd.getCrystals(), pd.getMissiles(), pd.getMines(), pd.getShields(),
				pd.getSpeedUps(), pd.getBigItems(), pd.getCups(), pd.getLevel(), pd.getTokens(), pd.getKeys(),
				pd.getGold(), pd.getGems(), pd.getSelectedCar(), pd.getSelectedStage(), pd.getMaxSpeed(),
				pd.getMaxDistance(), pd.store.get(11) };
		// Every counter of a new player is zero, store entry 11 included; the checks below add
		// that lives start at 3, car and lap at 1, and only car 0 is owned.
		assertEquals("[0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0]", Arrays.toString(counters));
		assertEquals(3, pd.getLives());
		assertEquals(1, pd.currentCarId);
		assertEquals(1, pd.currentLap);
		assertEquals(Arrays.asList(0), pd.carList);
		assertTrue(pd.strengthList.isEmpty() && pd.records.isEmpty() && pd.pendingItems.isEmpty());
		assertTrue(pd.firstRun);
		// A non-null read shows loadConfig wrote the new player's save to the file, not only into
		// memory.
		assertTrue(GameConfig.read(ctx) != null);
	}

	@Test
	public void aSavedChangeIsReadBackOnTheNextStart() throws Exception {
		GameConfig.loadConfig(ctx);
		// Prop 0 with 25000 raises the new player's coins from 0 to 25000, the value read back
		// after the restart.
		GameDataManager.applyProp(ctx, 0, 25000);
		GameDataManager.getInstance().currentCarId = 3;
		GameDataManager.getInstance().firstRun = false;
		GameConfig.save(ctx);

		// start() clears memory only; the file written by save stays, so the next loadConfig must
		// take its values from it.
		start();
		GameConfig.loadConfig(ctx);
		PlayerData pd = GameDataManager.getInstance();
		assertEquals(25000, pd.getCoins());
		assertEquals(3, pd.currentCarId);
		assertFalse(pd.firstRun);

		// a save that can't be read is replaced by the new player's
		FileOutputStream out = ctx.openFileOutput("playerData", Context.MODE_PRIVATE);
		out.write("not a save".getBytes());
		out.close();
		// The file now holds text that is no save, so reload falls back to the new player's zero
		// coins and firstRun true.
		GameConfig.reload(ctx);
		assertEquals(0, GameDataManager.getInstance().getCoins());
		assertTrue(GameDataManager.getInstance().firstRun);
	}

	@Test
	public void carsMapsAndProductsLoadFromTheShippedData() {
		GameConfig.loadConfig(ctx);
		GameConfig.loadPropConfig(ctx);

		assertEquals(8, GameConfig.cars.size());
		MapAssets free = GameConfig.cars.get(0);
		// Car 0 is the free one: count, total, rate and index are all zero, so their sum is 0.
		assertEquals(0, free.getCount() + free.getTotal() + free.getRate() + free.getIndex());
		assertEquals(2, GameConfig.cars.get(1).getCount());
		MapAssets bones = GameConfig.cars.get(4);
		assertEquals("1 wheel_jt", bones.type + " " + bones.items[0].description);
		// Car 6's twelve flags are set for its first six slots and clear for the last six.
		assertEquals("[true, true, true, true, true, true, false, false, false, false, false, false]",
				Arrays.toString(GameConfig.cars.get(6).getFlags()));

		assertEquals(14, GameConfig.maps.size());
		for (int i = 0; i < 14; i++) {
			CarState map = GameConfig.maps.get(i);
			assertEquals(i + 1, map.getId());
			// Maps 2, 6 and 10 have one stage, map 3 has two, and every other map three; ids run 1
			// to 14 in list order.
			boolean gold = i + 1 == 2 || i + 1 == 6 || i + 1 == 10;
			assertEquals(gold ? 1 : i + 1 == 3 ? 2 : 3, map.getStages().size());
		}
		GridLayout stage = GameConfig.maps.get(0).getStages().get(1);
		assertEquals("2 22 2 3000",
				stage.getNumber() + " " + stage.getPosition() + " " + stage.getType() + " " + stage.getFirstPrize());
		assertEquals(2, stage.getTasks()[2].getLevel());
		// Map 2's only stage has no task array at all, null rather than empty.
		assertEquals(null, GameConfig.maps.get(1).getStages().get(0).getTasks());

		Set<String> names = new HashSet<String>();
		for (VehicleSpec p : GameConfig.vehicleSpecs) {
			names.add(p.getName());
		}
		// All 13 products have distinct names, so none repeats in the shipped list.
		assertEquals(13, names.size());
		VehicleSpec trophy = GameConfig.vehicleSpecs.get(12);
		assertEquals("trophy 10 68",
				trophy.getName() + " " + trophy.getStars() + " " + trophy.getWeight());
		assertEquals(321, GameConfig.vehicleSpecs.get(0).getDurability());
	}
}
