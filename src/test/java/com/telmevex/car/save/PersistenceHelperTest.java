/*
 * Checks the database-backed persistence across process-like restarts. start() clears the static
 * instance fields of PersistenceHelper and GameDataHelper by reflection, closing any open helper,
 * then builds a new DATABASE singleton over the same game_data.db. The first test writes each kind
 * of counter, one single-race row and one recharge row, then reads them back through the day's
 * cycle record and the two DAOs. The second test starts twice to show the day's record is found
 * again, then moves PersistenceHelper.lastUpdate a day ahead so the next login opens a new record.
 */
package com.telmevex.car.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.telmevex.car.save.db.DatabasePersistence;
import com.telmevex.car.save.db.GameDataHelper;
import com.telmevex.car.save.db.dao.RechargeDao;
import com.telmevex.car.save.db.dao.UserBehaviorSingleDao;
import com.telmevex.car.save.model.Recharge;
import com.telmevex.car.save.model.UserBehaviorCycle;
import com.telmevex.car.save.model.UserBehaviorSingle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersistenceHelperTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/** A process start: fresh singletons over whatever game_data.db already holds. */
	private DatabasePersistence start() throws Exception {
		for (Class<?> c : new Class<?>[]{PersistenceHelper.class, GameDataHelper.class}) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			// The old helper is closed before its reference is dropped, so its database connection
			// is not left open when the next start opens the same file.
			if (f.get(null) instanceof SQLiteOpenHelper) ((SQLiteOpenHelper) f.get(null)).close();
			f.set(null, null);
		}
		PersistenceHelper.createSingleton(ctx, StorageType.DATABASE);
		// The cast holds only while DATABASE storage yields a DatabasePersistence, which every
		// test here relies on.
		return (DatabasePersistence) PersistenceHelper.getInstance();
	}

	@Test
	public void eachKindOfRowIsWrittenAndReadBack() throws Exception {
		DatabasePersistence p = start();
		// The login id doubles as the id of the day's cycle record that every update below writes
		// to.
		int id = (int) p.getLoginId();
		p.updateLogin(id);
		p.updateRace(id, 2);
		// Two races on track 2 add up to ";2-2": each call adds one to that id's count in the
		// semicolon-separated id-count list.
		p.updateRace(id, 2);
		p.updateVictory(id, 2);
		p.updateVictory(id, 3);
		// resetVictory sets track 3's count back to 0 but keeps its entry, giving ";2-1;3-0"
		// rather than ";2-1".
		p.resetVictory(id, 3);
		p.updateVictoryAll(id, 2);
		p.updateUseProp(id, ";4-2");
		// Prop lists are merged by id: ";4-2" then ";4-1;5-1" gives 2+1=3 for prop 4 and a new
		// entry for prop 5.
		p.updateUseProp(id, ";4-1;5-1");
		p.saveUserBehaviorSingle(2, ";4-2", "1", 0L);
		p.saveRecharge("6", 405, "1", null, new Date());

		UserBehaviorCycle c = p.getCycleRecord(id);
		assertEquals("1", c.getLogin());
		assertEquals(";2-2", c.getRace());
		assertEquals(";2-1;3-0", c.getVictory());
		assertEquals(";2-1", c.getVictoryAll());
		assertEquals(";4-3;5-1", c.getUseProp());

		List<UserBehaviorSingle> singles = new UserBehaviorSingleDao(ctx, UserBehaviorSingle.class).queryForAll();
		assertEquals(1, singles.size());
		assertEquals(Integer.valueOf(2), singles.get(0).getRaceId());
		assertEquals(";4-2", singles.get(0).getUseProp());
		assertEquals("1", singles.get(0).getScore());
		// The stored end time is checked against the clock, within one minute, not against the 0L
		// passed in.
		assertTrue(Math.abs(singles.get(0).getEndTime().getTime() - System.currentTimeMillis()) < 60000);

		Recharge r = new RechargeDao(ctx, Recharge.class).queryForAll().get(0);
		assertEquals("6", r.getMoneyAmount());
		assertEquals(Integer.valueOf(405), r.getAssetId());
		assertEquals("1", r.getAssetNum());
	}

	@Test
	public void secondStartFindsTheDailyRecordAndANewDayGetsItsOwn() throws Exception {
		long id = start().getLoginId();
		PersistenceHelper.getInstance().updateLogin((int) id);

		DatabasePersistence p = start();
		assertEquals(id, p.getLoginId());
		p.updateLogin((int) id);
		assertEquals("2", p.getCycleRecord((int) id).getLogin());
		// A single row shows the second start reused the first start's record for the same day
		// instead of adding one.
		assertEquals(1, p.listCycleRecords().size());

		// A lastUpdate one day ahead makes the next updateLogin see another day, so it starts a
		// record with a new id and a login count of 1.
		PersistenceHelper.lastUpdate = new Date(System.currentTimeMillis() + 24 * 3600 * 1000L);
		p.updateLogin((int) id);
		assertNotEquals(id, p.getLoginId());
		assertEquals("1", p.getCycleRecord((int) p.getLoginId()).getLogin());
	}
}
