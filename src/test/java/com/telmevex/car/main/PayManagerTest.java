/*
 * Exercises PayManager as the app wires it at start-up, under Robolectric. Each test first clears
 * the singletons and builds a new activity, analytics report and manager with the MIFEI product
 * table, the app's listeners and database storage. It then pays through the SDK's answer that
 * GPayAPI.answerPaid sets. Results are read from three places: the grant counter bumped by the
 * shared PayResult, the analytics hits the tracker collected, and the Recharge rows in the
 * database. The @After hook puts the answer back to unpaid so that a paid test cannot leak into
 * the next one.
 */
package com.telmevex.car.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.m.ms.api.pay.GPayAPI;
import com.telmevex.car.pay.PayFactory;
import com.telmevex.car.play.missile.purchase.MifeiProducts;
import com.telmevex.car.save.PersistenceHelper;
import com.telmevex.car.save.StorageType;
import com.telmevex.car.save.db.GameDataHelper;
import com.telmevex.car.save.db.dao.RechargeDao;
import com.telmevex.car.save.model.Recharge;
import com.telmevex.thirdparty.pay.DiamondPayResult;
import com.telmevex.thirdparty.pay.GoldPayResult;
import com.telmevex.thirdparty.pay.PayManager;
import com.telmevex.thirdparty.pay.PayPrepareCallback;
import com.telmevex.thirdparty.pay.PayResult;
import com.telmevex.thirdparty.report.Report;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
	private Activity activity;
	/**
	 * Counts onSuccess calls on grant; JUnit makes a new test object per test, so it starts at 0
	 * every time.
	 */
	private int granted;

	/**
	 * One callback shared by the pay2 and pay3 tests; a refused or failed payment must leave
	 * granted unchanged.
	 */
	private final PayResult grant = new PayResult() {
		@Override
		public void onSuccess() {
			granted++;
		}
	};

	/**
	 * A process start, wired as AppInitializer.setupPayments and its database step do it, with the
	 * table that PurchaseManager picks for MIFEI and a prepare callback in place of
	 * PayCallbackAdapter (both wait on classes not yet in the build).
	 */
	@Before
	public void start() throws Exception {
		// Drops each singleton's static instance so every test behaves like a fresh process; an
		// open SQLiteOpenHelper is closed before its reference is nulled so the previous test's
		// database handle is not left open.
		for (Class<?> c : new Class<?>[]{PayManager.class, PersistenceHelper.class, GameDataHelper.class}) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			if (f.get(null) instanceof SQLiteOpenHelper) ((SQLiteOpenHelper) f.get(null)).close();
			f.set(null, null);
		}
		// The activity has to exist before Report.init and before hits(), which both take it as
		// their context.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Report.init(activity, Report.ReportSdkType.TALKING_GAME, "YOUR_REPORT_APP_KEY", "3d Fury Moto");
		// Cleared after Report.init, so whatever init recorded can never satisfy reported().
		hits().clear();
		PayManager.init(activity, new PayFactory(), new PayPrepareCallback() {
			@Override
			public void onPrepare() {
			}
		});
		// Ids given to pay2 and pay3 are looked up in this table; an id it does not hold makes
		// pay2 throw (see the 402 test).
		PayManager.getInstance().setItemTable(new MifeiProducts());
		PayManager.getInstance().setSuccessListener(new PaySuccessHandler(activity));
		PayManager.getInstance().setNameProvider(new PayOrderListener(activity));
		PayManager.getInstance().setFailureListener(new PayResultListener(activity));
		// Created last but before any pay, so the success path can write the Recharge rows that
		// recharges() reads back.
		PersistenceHelper.createSingleton(activity, StorageType.DATABASE);
	}

	@After
	public void unpaid() {
		GPayAPI.answerPaid(false);
	}

	private List<Map<String, String>> hits() {
		return GoogleAnalytics.getInstance(activity).getTracker("UA-00000000-0").hits;
	}

	/**
	 * True only when a single hit matches category, action and label (keys &ec, &ea, &el)
	 * together; an empty hit list gives false.
	 */
	private boolean reported(String action, String value) {
		for (Map<String, String> hit : hits()) {
			if ("计费情况".equals(hit.get("&ec")) && action.equals(hit.get("&ea")) && value.equals(hit.get("&el"))) {
				return true;
			}
		}
		return false;
	}

	private List<Recharge> recharges() {
		return new RechargeDao(activity, Recharge.class).queryForAll();
	}

	@Test
	public void unpaidAnswerGrantsNothingAndReportsTheFailure() {
		// The progress dialog is shown synchronously by pay2; the SDK's unpaid answer is delivered
		// only when the main looper idles, which then dismisses the dialog and raises the toast.
		PayManager.getInstance().pay2(405, grant);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, granted);
		assertEquals("purchase failed: no billing service, ", ShadowToast.getTextOfLatestToast());
		assertTrue(reported("失败原因", "no billing service"));
		assertTrue(reported("失败item", "New Player Gift"));
		assertTrue(recharges().isEmpty());
	}

	@Test
	public void paidAnswerGrantsReportsAndWritesTheRechargeRow() {
		GPayAPI.answerPaid(true);
		// pay3 takes the activity explicitly; for id 322 the recharge row records money "10" and
		// asset count "1".
		PayManager.getInstance().pay3(activity, 322, grant);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, granted);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(reported("成功", "Diamond 2"));
		List<Recharge> rows = recharges();
		assertEquals(1, rows.size());
		assertEquals("10", rows.get(0).getMoneyAmount());
		assertEquals("1", rows.get(0).getAssetNum());
	}

	@Test
	public void aSecondPayWithinTwoSecondsOfASuccessIsRefused() {
		GPayAPI.answerPaid(true);
		// Both pays run at the same fake clock time, because idle() runs queued work without
		// advancing time, so the gap after the first success is 0 ms, under the two-second limit.
		PayManager.getInstance().pay2(321, grant);
		shadowOf(Looper.getMainLooper()).idle();

		PayManager.getInstance().pay2(321, grant);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, granted);
		assertEquals("purchase too frequently ", ShadowToast.getTextOfLatestToast());
		assertTrue(reported("失败原因", "Too_often"));
		assertEquals(1, recharges().size());
	}

	@Test
	public void anIdThatNoTableHoldsIsRefusedBeforeTheSdk() {
		try {
			// The lookup fails synchronously inside pay2, before any SDK call, so no dialog has
			// been created and getLatestDialog stays null.
			PayManager.getInstance().pay2(402, grant);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("道具未初始化计费数据"));
		}
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void goldAndDiamondPurchasesSpendWhenEnoughAndRefuseWhenNot() {
		// Gold in wallet[0], diamonds in wallet[1]. Gold: 500 ≥ 300 pays, leaving 200, then 200 <
		// 300 is refused with a toast. Diamonds: 30 ≥ 20 pays, leaving 10, then 10 < 20 is
		// refused. The callbacks run inside the call, with no looper idle.
		final int[] wallet = {500, 30};
		for (final int price : new int[]{300, 300}) {
			PayManager.getInstance().payByGold(1, 1, price, new GoldPayResult() {
				@Override
				public boolean hasEnoughGold() {
					return wallet[0] >= price;
				}

				@Override
				public void onSuccess() {
					wallet[0] -= price;
				}
			});
		}
		assertEquals(200, wallet[0]);
		assertEquals("error, not enough gold", ShadowToast.getTextOfLatestToast());

		for (final int price : new int[]{20, 20}) {
			PayManager.getInstance().payByDiamond(1, 1, price, new DiamondPayResult() {
				@Override
				public boolean hasEnoughDiamond() {
					return wallet[1] >= price;
				}

				@Override
				public void onSuccess() {
					wallet[1] -= price;
				}
			});
		}
		assertEquals(10, wallet[1]);
		assertEquals("error, not enough diamond！", ShadowToast.getTextOfLatestToast());
	}
}
