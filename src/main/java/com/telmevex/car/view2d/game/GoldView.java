/*
 * Drives the gold race in-game HUD: it inflates the layout, wires four item buttons, a pause
 * button and the gravity toggle, and shows item counts, the gold total and the timer. The item
 * button listeners check the shared useCount limit of 20. The use methods then either send a
 * MissileConfig request and consume one item, or open showBuyDialog when the count is zero. The
 * buy dialog's listeners and the payment result add one item back and post useItem, so a purchase
 * ends in an immediate use. setGoldNum updates the gold display and banks gold into coins in
 * steps, tracked by bankedGold.
 */
package com.telmevex.car.view2d.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pokegame.moto.R;
import com.telmevex.car.play.missile.MissileConfig;
import com.telmevex.car.util.CarUtil;
import com.telmevex.car.util.GameLauncher;
import com.telmevex.car.view2d.dialog.ButtonDialog.ButtonPosition;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.util.GameHelper;
import com.telmevex.woo3d.sound.SoundManager;

import java.util.Date;

/**
 * 黄金赛的游戏界面
 */
public class GoldView
{
	private View rootView;

	/**
	 * Shared with the listeners and refresh tasks, which use it for toasts, for saving and for
	 * posting to the decor view.
	 */
	Activity activity;

	private Dialog dialog;

	/**
	 * showBuyDialog replaces this with a new dialog each time it opens one; the cancel, buy and
	 * pay handlers dismiss whichever instance is stored here.
	 */
	com.telmevex.car.view2d.dialog.ThreeButtonDialog purchaseDialog;

	/**
	 * Gold total already written into coins. bankGold only adds what lies above it, and
	 * getBankedGold exposes it.
	 */
	private long bankedGold;

	/**
	 * 使用道具的次数
	 */
	int useCount;

	/**
	 * 使用道具的按钮
	 */
	private View doubleButton;
	private View attraceButton;
	private View nitrogenButton;
	private View timeAddButton;
	private View gravityButton;
	private PauseButton pauseButton;

	public GoldView(Activity activity)
	{
		this.activity = activity;
		// inflateView runs before the counters are reset; it reads item counts from
		// GameDataManager, not from these fields.
		inflateView(activity);
		bankedGold = 0;
		useCount = 0;
	}

	/**
	 * 当道具不足时候，提示购买道具
	 * 
	 * @param iPropertyId
	 * @param strName
	 */
	private void showItemPrompt(int iPropertyId, String strName)
	{
		// showBuyDialog also checks purchaseDialog, so a tap while the buy dialog is open opens
		// nothing new.
		if (null == dialog || !dialog.isShowing())
		{
			showBuyDialog(iPropertyId);
			refreshItemCounts(-1);
		}
	}

	/**
	 * 创建UI
	 * 
	 * @param activity
	 */
	private void inflateView(Activity activity)
	{
		LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = layoutInflater.inflate(R.layout.game_view_2d_gold, null);
		// Each init step looks up views in rootView, so the inflate above must come first;
		// initItems creates pauseButton, which enableButtons and disableButtons need.
		initButtons();
		initGravityButton();
		initItems();
		initStartTime();
	} // inflateView

	/**
	 * 更新显示的道具数量
	 * 
	 * @param itemId
	 *            修改发生改变的那个道具的ID，-1 为全部
	 */
	private void refreshItemCounts(int itemId)
	{
		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT).leftMargin = -5;
		// An id of -1 refreshes every item by recursing once for each of the four ids; any id
		// outside 7 to 10 throws.
		switch (itemId)
		{
		case -1:
			refreshItemCounts(8);
			refreshItemCounts(10);
			refreshItemCounts(9);
			refreshItemCounts(7);
			break;
		case 10:
			LinearLayout doubleLayout = (LinearLayout) rootView.findViewById(R.id.gold_double_num);
			int tokens = GameDataManager.getInstance().getTokens();
			// Each case draws one count with number style 0 into its layout, reading the field
			// that addItemCount maps to that id.
			GameHelper.showNumber(doubleLayout, activity, tokens, 0, null);
			break;
		case 7:
			LinearLayout timeLayout = (LinearLayout) rootView.findViewById(R.id.gold_time_num);
			int gems = GameDataManager.getInstance().getGems();
			GameHelper.showNumber(timeLayout, activity, gems, 0, null);
			break;
		case 9:
			LinearLayout nitrogenLayout = (LinearLayout) rootView.findViewById(R.id.gold_nitrogen_num);
			int gold = GameDataManager.getInstance().getGold();
			GameHelper.showNumber(nitrogenLayout, activity, gold, 0, null);
			break;
		case 8:
			LinearLayout attraceLayout = (LinearLayout) rootView.findViewById(R.id.gold_attrace_num);
			int keys = GameDataManager.getInstance().getKeys();
			GameHelper.showNumber(attraceLayout, activity, keys, 0, null);
			break;
		default:
			throw new RuntimeException("道具id错误");
		}
		return;
	} // refreshItemCounts

	/**
	 * Item ids map to player fields: 10 tokens, 8 keys, 9 gold, 7 gems. The same mapping is used
	 * in refreshItemCounts and useItem. A count of -1 consumes one, and the use methods check
	 * the field is above zero first.
	 */
	static void addItemCount(int id, int count)
	{
		// An unknown id throws before any count changes.
		switch (id)
		{
		case 10:
			GameDataManager.getInstance().setTokens((GameDataManager.getInstance().getTokens() + count));
			break;
		case 8:
			GameDataManager.getInstance().setKeys((GameDataManager.getInstance().getKeys() + count));
			break;
		case 9:
			GameDataManager.getInstance().setGold((GameDataManager.getInstance().getGold() + count));
			break;
		case 7:
			GameDataManager.getInstance().setGems((GameDataManager.getInstance().getGems() + count));
			break;
		default:
			throw new RuntimeException("错误的道具类型：" + id);
		}
	}

	/**
	 * 将道具使用一次
	 * 
	 * @param id
	 */
	private void consumeItem(int id)
	{
		// 使用一次道具
		addItemCount(id, -1);
		// update number
		refreshItemCounts(id);
		// save
		GameConfig.save(activity);
		return;
	} // consumeItem

	/**
	 * 金币每增加200000，把增加的部分存入金币总数
	 */
	private void bankGold(long goldNum)
	{
		// Coins are stored in steps of at least 200000. With bankedGold 0, a total of 150000 stores
		// nothing, and 230000 adds 230000 and sets bankedGold to 230000. Any remainder waits for the
		// next step.
		if ((goldNum - bankedGold) >= 200000)
		{
			// Both totals are cast to int before the difference is added to coins.
			GameDataManager.getInstance().setCoins(
					GameDataManager.getInstance().getCoins() + (int) goldNum - (int) bankedGold);
			// The new mark is the whole total, so the next store needs another 200000 above it:
			// with 230000 banked, 420000 stores nothing and 430000 adds 200000.
			bankedGold = goldNum;
			GameConfig.save(activity);
		}
	}

	/**
	 * 使用道具
	 */
	final void useItem(int id)
	{
		Log.i("msg", "useItem2D()");
		// Uses the same id mapping as addItemCount, so the refresh tasks can use a freshly bought
		// item by id; this path does not check or raise useCount.
		switch (id)
		{
		case 10:
			useDouble();
			break;
		case 8:
			useAttrace();
			break;
		case 9:
			useNitrogen();
			break;
		case 7:
			useTimeAdd();
			break;
		default:
			throw new RuntimeException("错误的道具类型：" + id);
		}
	}

	final void useAttrace()
	{
		// With no keys left, no request is sent and the buy prompt for item 8 opens instead.
		if (GameDataManager.getInstance().getKeys() > 0)
		{
			// The request's index carries the item id, the same value passed to consumeItem below.
			MissileConfig msg = new MissileConfig();
			msg.index = 8;
			GameLauncher.sendGameRequest(msg);
			// The item is consumed after the request is sent; consumeItem lowers the count by one,
			// redraws it and saves.
			consumeItem(8);
		}
		else
		{
			showItemPrompt(8, null);
		}
	}

	final void useDouble()
	{
		// Tokens back item 10; the flow matches useAttrace.
		if (GameDataManager.getInstance().getTokens() > 0)
		{
			MissileConfig msg = new MissileConfig();
			msg.index = 10;
			GameLauncher.sendGameRequest(msg);
			consumeItem(10);
		}
		else
		{
			showItemPrompt(10, null);
		}
	}

	final void useNitrogen()
	{
		// Gold backs item 9; the flow matches useAttrace.
		if (GameDataManager.getInstance().getGold() > 0)
		{
			MissileConfig msg = new MissileConfig();
			msg.index = 9;
			GameLauncher.sendGameRequest(msg);
			consumeItem(9);
		}
		else
		{
			showItemPrompt(9, null);
		}
	}

	final void useTimeAdd()
	{
		// Gems back item 7; the flow matches useAttrace.
		if (GameDataManager.getInstance().getGems() > 0)
		{
			MissileConfig msg = new MissileConfig();
			msg.index = 7;
			GameLauncher.sendGameRequest(msg);
			consumeItem(7);
		}
		else
		{
			showItemPrompt(7, null);
		}
	}

	private void initGravityButton()
	{
		gravityButton = rootView.findViewById(R.id.gold_gravity);
		// 1 为重力感应操作
		if (GameDataManager.getInstance().stage == 1)
		{
			// Stage 1 shows the gravity icon and hides the touch controls; any other stage shows
			// the touch icon and the controls.
			gravityButton.setBackgroundResource(R.drawable.game_gravity);
			setTouchControlVisible(false);
		}
		else
		{
			gravityButton.setBackgroundResource(R.drawable.game_touch);
			setTouchControlVisible(true);
		}
	}

	private void initButtons()
	{
		doubleButton = rootView.findViewById(R.id.gold_double);
		attraceButton = rootView.findViewById(R.id.gold_attrace);
		nitrogenButton = rootView.findViewById(R.id.gold_nitrogen);
		timeAddButton = rootView.findViewById(R.id.gold_timeadd);
		doubleButton.setOnClickListener(new DoubleItemListener(this));
		attraceButton.setOnClickListener(new AttraceItemListener(this));
		nitrogenButton.setOnClickListener(new NitrogenItemListener(this));
		timeAddButton.setOnClickListener(new TimeAddItemListener(this));
		// Draws all four counts once at startup.
		refreshItemCounts(-1);
	}

	final void showUseLimit()
	{
		CarUtil.showToast(activity, "黄金赛中最多只能使用20次道具");
	}

	private void initItems()
	{
		pauseButton = new PauseButton(rootView);
	}

	private void initStartTime()
	{
		long startRecordTime;
		startRecordTime = GameHelper.getLevelValue(GameDataManager.getInstance().currentCarId,
				GameDataManager.getInstance().currentLap);
		// A stored value of 0 means this car and lap have no start time yet, so the current time
		// is stored and saved; an existing value is left unchanged.
		if (startRecordTime == 0)
		{
			Date date = new Date();
			GameHelper.setLevelValue(GameDataManager.getInstance().currentCarId,
					GameDataManager.getInstance().currentLap, date.getTime());
			GameConfig.save(activity);
		}
	}

	/**
	 * 禁用界面上的所有按钮
	 */
	public void disableButtons()
	{
		// pauseButton is created during construction, so this relies on the constructor having
		// finished.
		pauseButton.disable();
		doubleButton.setEnabled(false);
		attraceButton.setEnabled(false);
		nitrogenButton.setEnabled(false);
		timeAddButton.setEnabled(false);
		gravityButton.setEnabled(false);
		return;
	} // disableButtons

	/**
	 * 当道具不足时候，显示购买道具的界面
	 * 
	 * @param iPropertyId
	 *            要购买的道具的ID
	 */	
	public void showBuyDialog(int iPropertyId)
	{

		// A dialog that is already showing blocks a second one; otherwise a new dialog replaces
		// the stored one.
		if (null == purchaseDialog || !purchaseDialog.isShowing())
		{
			// The crystal price is looked up for each item id.
			int costDiamond = GameHelper.getCrystalPrice(iPropertyId);
			// Each button path of the dialog opened below ends in sendStopMessage, through the
			// cancel listeners, the crystal purchase or the payment result.
			GameLauncher.sendStartMessage();
			/** 钻石足够时直接用钻石购买 **/
			if (costDiamond >= 0 && GameDataManager.getInstance().getCrystals() >= costDiamond)
			{
				purchaseDialog = new com.telmevex.car.view2d.dialog.ThreeButtonDialog(activity);
				/** 按钮被赋予监听事件 **/
				purchaseDialog.setButtonClickListener(
						com.telmevex.car.view2d.dialog.ButtonDialog.ButtonPosition.RIGHT,
						new BuyDiamondListener(this, costDiamond, iPropertyId));
				purchaseDialog.setButtonClickListener(
						com.telmevex.car.view2d.dialog.ButtonDialog.ButtonPosition.LEFT, new BuyCancelListener(this));
				purchaseDialog.setMessage("Need " + costDiamond + " diamonds，make a purchase ?");
				// The right button is looked up by id so its image can be swapped for the buy
				// graphic.
				ImageView buyBtn = (ImageView) purchaseDialog
						.findViewById(R.id.dialog_right_button);
				buyBtn.setImageResource(R.drawable.buy_btn);
				purchaseDialog.show();
			}
			else
			{
				/** 钻石不足，提示购买钻石 **/
				purchaseDialog = new com.telmevex.car.view2d.dialog.ThreeButtonDialog(activity);
				// Only the left and right buttons are shown; the center one is INVISIBLE and keeps
				// its space.
				purchaseDialog.getButton(ButtonPosition.LEFT).setVisibility(View.VISIBLE);
				purchaseDialog.getButton(ButtonPosition.CENTER).setVisibility(View.INVISIBLE);
				purchaseDialog.getButton(ButtonPosition.RIGHT).setVisibility(View.VISIBLE);
				purchaseDialog.setButtonClickListener(ButtonPosition.RIGHT, new BuyPayListener(this, costDiamond,
						iPropertyId));
				purchaseDialog.setButtonClickListener(ButtonPosition.LEFT, new NotEnoughCancelListener(this));
				purchaseDialog.setMessage("Diamond is not enough, Whether to buy 20 diamond ?");
				purchaseDialog.show();
			}

		}
	} // showBuyDialog

	/**
	 * 更新黄金赛右上角的金币数量
	 */
	public void setGoldNum(long goldNum)
	{
		SoundManager.getInstance().playSound(R.raw.eat_small_gold);	//每次捡金币，都有声音
		
		ViewGroup moneyView = (ViewGroup) rootView.findViewById(R.id.gold_moeny);
		moneyView.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams binLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		binLp.setMargins(0, 0, 0, 0);
		// The full total is drawn with number style 50 before bankGold checks whether a new 200000
		// step has been reached.
		GameHelper.showNumber(moneyView, activity, goldNum, 50, binLp);
		// Banking follows each display update, so coins are stored during the race, before the
		// finish.
		bankGold(goldNum);
	}

	/**
	 * 设置触屏向左向右的的按钮是否可见
	 */
	public void setTouchControlVisible(boolean visible)
	{
		View touchControl = rootView.findViewById(R.id.touch_control);
		if (visible)
		{
			touchControl.setVisibility(View.VISIBLE);
		}
		else
		{
			touchControl.setVisibility(View.GONE);
		}
	}

	/**
	 * 恢复界面上的所有按钮
	 */
	public void enableButtons()
	{
		// 道具按钮原先被禁用，现在可以使用
		pauseButton.enable();
		doubleButton.setEnabled(true);
		attraceButton.setEnabled(true);
		nitrogenButton.setEnabled(true);
		timeAddButton.setEnabled(true);
		gravityButton.setEnabled(true);
	}

	/**
	 * 设置显示上面的时间
	 */
	public void setTimeDisplay(long time)
	{
		// The four ImageViews receive the digits of time through GameHelper.showTime4, which is
		// also passed 2.
		GameHelper.showTime4((ImageView) rootView.findViewById(R.id.gold_time_one),
				(ImageView) rootView.findViewById(R.id.gold_time_two), (ImageView) rootView
						.findViewById(R.id.gold_time_three), (ImageView) rootView
						.findViewById(R.id.gold_time_four), time, 2);
		return;
	} // setTimeDisplay

	public long getBankedGold()
	{
		// Starts at 0 in the constructor and only rises inside bankGold.
		return this.bankedGold;
	}

	// 载入界面的xml
	public View getRootView()
	{
		return rootView;
	}
} // GoldView
