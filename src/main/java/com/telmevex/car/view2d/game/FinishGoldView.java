/*
 * Builds the gold race result screen and settles the round's coins. The constructor inflates the
 * layout first: that step multiplies the round's gold by GoldRaceScene.goldMultiplier and shows
 * it, wires the menu and next buttons, and shows the multiplier. settleGold then adds to coins
 * only the part above what was already recorded during the race. getView hands the root view to
 * the caller.
 */
package com.telmevex.car.view2d.game;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pokegame.moto.R;
import com.telmevex.car.play.goldrace.GoldRaceScene;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.util.GameHelper;
import com.telmevex.thirdparty.report.Report;

/**
 * 黄金赛结束界面
 */
public class FinishGoldView
{
	/**
	 * 本局获得的金币数（会乘以倍数）
	 */
	private long mGoldNum;

	/**
	 * 结算结束界面的根布局对象
	 */
	private View mRootView;
	/**
	 * Used to get the inflater, to save the config and to build the number images.
	 */
	private Activity mActivity;

	/**
	 * @param goldNum
	 *            本局获得的金币数
	 * @param lastRecordNum
	 *            已经记入的金币数
	 */
	public FinishGoldView(Activity activity, long goldNum, long lastRecordNum)
	{
		// The constructor runs inflateView before settleGold on purpose. setupGoldNum multiplies
		// mGoldNum by GoldRaceScene.goldMultiplier, and settleGold must compare that multiplied
		// total against lastRecordNum.
		mGoldNum = goldNum;
		mActivity = activity;

		inflateView();
		settleGold(lastRecordNum);
	}

	private void settleGold(long lastRecordNum)
	{
		// Equal totals mean the whole amount was already recorded, so nothing is stored or
		// reported.
		if (lastRecordNum != mGoldNum)
		{
			if (mGoldNum > lastRecordNum)
			{
				// Only the difference is added: with mGoldNum 500000 and lastRecordNum 400000,
				// coins rise by 100000. The sum is cast to int before it is stored.
				GameDataManager.getInstance().setCoins((int) (GameDataManager.getInstance().getCoins() + mGoldNum - lastRecordNum));
                GameConfig.save(mActivity);    //储存金币数

				// The report carries the full multiplied total, not just the difference added
				// above.
				Report.currency.reward(mGoldNum, "黄金赛奖励");
			}
			else
			{
				// A recorded total larger than the multiplied gold stops settlement with an
				// exception that names both values.
				throw new RuntimeException("gold num is error! LastRecordNum = " + lastRecordNum
						+ ",  mGoldNum =" + mGoldNum);
			}
		}
	}

	/**
	 * 载入界面
	 */
	private void inflateView()
	{
		// 获取layoutInflater对象
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 载入游戏结束界面xml
		mRootView = inflater.inflate(R.layout.finish_gold, null);
		// setupGoldNum changes mGoldNum in place, so running inflateView a second time would
		// multiply it again.
		setupGoldNum();
		bindButtons();
		setupMultiplier();
	} // inflateView

	private void bindButtons()
	{
		View menu = mRootView.findViewById(R.id.gold_finish_menu);
		menu.setOnClickListener(new FinishMenuListener(this));

		View next = mRootView.findViewById(R.id.gold_finish_next);
		// When canUse rejects the current mode, the next button gets no listener and is set
		// INVISIBLE, so it still keeps its layout space.
		if (GameHelper.canUse(GameDataManager.getInstance().mode))
		{
			next.setOnClickListener(new FinishNextListener(this));
		}
		else
		{
			next.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 用来展示金币倍数，倍数为1时隐藏
	 */
	private void setupMultiplier()
	{
		ViewGroup moneyView = (ViewGroup) mRootView.findViewById(R.id.gold_beishu);
		if (GoldRaceScene.goldMultiplier == 1)
		{
			mRootView.findViewById(R.id.finish_gold_x_text).setVisibility(View.GONE);
			moneyView.setVisibility(View.GONE);
		}
		else
		{
			mRootView.findViewById(R.id.finish_gold_x_text).setVisibility(View.VISIBLE);
			moneyView.setVisibility(View.VISIBLE);
		}
		// The digits are drawn in both branches; with a multiplier of 1 they go into a GONE
		// container and are not seen.
		GameHelper.showNumber(moneyView, mActivity, GoldRaceScene.goldMultiplier, 51, null);
	}

	/**
	 * 用来展示获得的奖励金币
	 */
	private void setupGoldNum()
	{
		ViewGroup moneyView = (ViewGroup) mRootView.findViewById(R.id.gold_finish_gold_num);
		// With 3000 gold and a multiplier of 2, mGoldNum becomes 6000, and both the display and
		// settleGold use 6000.
		mGoldNum *= GoldRaceScene.goldMultiplier;
		// 获取LayoutParams
		LinearLayout.LayoutParams binLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		binLp.setMargins(0, 0, 0, 0);
		GameHelper.showNumber(moneyView, mActivity, mGoldNum, 50, binLp);
	}

	public View getView()
	{
		// Every call records the best rank with argument 1, not only the first call.
		GameDataManager.recordBestRank(1);
		return mRootView;
	}
}
