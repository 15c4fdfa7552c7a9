/*
 * Runs the garage screen, where the player steps through the configured cars and sees each one's
 * stats, price, unlock state and a rotating 3D preview, then buys, converts, unlocks or drives it.
 * The selected car index lives in the shared player data's mode field, mirrored in currentIndex by
 * setCarIndex; showCar redraws every 2D panel from it. A handler message 1 polls refreshModels
 * every 300 ms. When mode differs from loadedIndex, the poll drops the old parts and textures, and
 * loadCarModels submits an async load whose callback sends message 2. That message makes
 * attachModelsToScene put the parts into the renderer. Its frame callback then sends message 3 to
 * hide the loading indicator and clear isLoading, which every navigation action checks first.
 */
package com.telmevex.car.view2d.selectcar;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pokegame.moto.R;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;
import com.threed.jpct.GLSLShader;
import com.telmevex.car.main.BaseGameActivity;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.main.NewPlayerGift;
import com.telmevex.car.scene.UiShaderLoader;
import com.telmevex.car.stats.GameStats;
import com.telmevex.car.view2d.dialog.ButtonDialog.ButtonPosition;
import com.telmevex.car.view2d.dialog.PurchaseDialogHelper;
import com.telmevex.car.view2d.dialog.ThreeButtonDialog;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.init2d.MapAssets;
import com.telmevex.car.view2d.luck.LuckDrawActivity;
import com.telmevex.car.view2d.selectmap.SelectMap;
import com.telmevex.car.view2d.skill.UpgradeSkills;
import com.telmevex.car.view2d.store.StoreBuyGold;
import com.telmevex.car.view2d.util.GameHelper;
import com.telmevex.car.view2d.util.PurchaseState;
import com.telmevex.car.view2d.util.StoreLauncher;
import com.telmevex.gui.customview.ImageView2;
import com.telmevex.gui.customview.RelativeButton;
import com.telmevex.gui.customview.ScreenScale;
import com.telmevex.thirdparty.pay.DiamondPayResult;
import com.telmevex.thirdparty.pay.GoldPayResult;
import com.telmevex.thirdparty.pay.PayManager;
import com.telmevex.thirdparty.pay.PayResult;
import com.telmevex.thirdparty.report.Report;
import com.telmevex.woo3d.animation.Animation2;
import com.telmevex.woo3d.animation.AnimationController;
import com.telmevex.woo3d.sound.SoundManager;
import com.telmevex.woo3d.components.AsyncLoading;
import com.telmevex.woo3d.components.AsyncLoading.DATA_TYPE;
import com.telmevex.woo3d.components.FrameCallback;
import com.telmevex.woo3d.components.LoadCallback;
import com.telmevex.woo3d.components.LoadItem;
import com.telmevex.woo3d.components.LoadRequest;
import com.telmevex.woo3d.components.UI3DRenderer;
import com.telmevex.woo3d.components.UI3DRenderer.SHADER_TYPE;
import com.telmevex.woo3d.resource.Res;

import java.util.Objects;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;

public class SelectCar extends BaseGameActivity {
	
	private final int modeOne	= 1;
	private final int modeTwo	= 2;
	private final int modeThree = 3;
	
	// dialog to show users to buy car model
	ThreeButtonDialog buyCarDialog;
	/**
	 * Confirms a gold or diamond conversion of the selected car; showConvertDialog builds a fresh
	 * one whenever none is showing.
	 */
	ThreeButtonDialog convertDialog;
	/**
	 * Confirms trading diamonds for cups; rebuilt by showBuyCupsDialog whenever none is showing.
	 */
	ThreeButtonDialog buyCupsDialog;
	
	/**
	 * Car shown on screen; setCarIndex keeps it equal to the player data's mode, while clickLeft
	 * and clickRight step it before handing it to showCar.
	 */
	private int currentIndex;
	/**
	 * 3D preview, built once in onCreate and paused and resumed with the activity; every scene
	 * change is done between its lock and unlock calls.
	 */
	private UI3DRenderer renderer3d;
	/**
	 * Slot 0 holds the body and slot n holds item n-1 of the car; loadCarModels builds these
	 * arrays and refreshModels nulls them when the selection changes.
	 */
	private String modelPaths[];
	private String texturePaths[];
	/**
	 * Keys used to find each part in Res and in the renderer; they are also the paths handed to
	 * the loader.
	 */
	private String modelKeys[];
	/**
	 * Car whose parts were last requested; -1 matches no car, so refreshModels treats the first
	 * poll as a change.
	 */
	private int loadedIndex;
	
	/*
	 * new player gift stuffs
	 */
	private NewPlayerGift newPlayerGift = new NewPlayerGift(this, 0);
	
	// Handler
	Handler handler;
	/**
	 * Keeps the message-1 poll rescheduling itself; cleared by finish and onDestroy so the loop
	 * ends.
	 */
	boolean isActive;
	/**
	 * True while the loading indicator is up. The back, store, luck draw, map and enhance actions
	 * return without doing anything while it is set; it starts true so nothing can leave before
	 * the first car appears.
	 */
	boolean isLoading = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Create a new handler
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// All UI work from the loader and the frame callback is funnelled through these
				// message codes, so it runs on the handler's thread.
				switch (msg.what) {
				// Asynchronously Loading Models
				case 1: {
					// Message 1 polls itself: it refreshes the models and posts itself again 300
					// ms later, but only while the activity is active.
					if (isActive) {
						refreshModels();
						handler.postDelayed(new Runnable() {
							public void run() {
								handler.sendEmptyMessage(1);
							}
						}, 300L);
					}
					break;
				}
				// Message 2 is sent by the async load callback once the whole request for the car
				// has loaded.
				case 2: {
					attachModelsToScene();
					break;
				}
				// show or hide the loading indicator
				case 3: {
					// Message 3 with arg1 0 hides the indicator and frees navigation; any other
					// arg1 shows it and blocks navigation again.
					if (msg.arg1 == 0) {
						findViewById(R.id.select_car_3d_loading).setVisibility(View.INVISIBLE);
						isLoading  = false;
					} else {
						findViewById(R.id.select_car_3d_loading).setVisibility(View.VISIBLE);
						isLoading  = true;
					}
					break;
				}
				default:
					super.handleMessage(msg);
				}
			}
		};

		setContentView(R.layout.select_car);
		// Installed before the renderer is built below, so shaders are looked up through this
		// locator over the app assets.
		GLSLShader.setShaderLocator(new UiShaderLoader(getAssets()));
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Only stores a suggested index from the intent, so it can run before the car data is
		// loaded.
		restoreSuggestedCar();

		// The car table is a static cache and is loaded only when nothing has filled it yet.
		if (GameConfig.cars == null) {
			// Load CarMode, Map from file
			GameConfig.loadData(getApplicationContext());
		}

		GameHelper.loadGarageAssets(this);

		// The camera aims 8 units above the origin and auto-rotates until a touch stops it.
		if (renderer3d == null) {
			renderer3d = new UI3DRenderer(this);
			renderer3d.setup();
			renderer3d.setLookAt(SimpleVector.create(0f, 8f, 0f));
			renderer3d.setAutoRotate(true, 0);
		}

		// The camera values are copied so that touch handling starts from the renderer's current
		// orientation and zoom.
		yaw = renderer3d.getYaw();
		pitch = renderer3d.getPitch();
		distance = renderer3d.getDistance();

		LinearLayout layout = (LinearLayout) findViewById(R.id.select_car_3d_layout);
		// The renderer view is attached only when it has no parent, because Android throws when a
		// view that already has a parent is added again.
		if (renderer3d.getView().getParent() == null) {
			layout.addView(renderer3d.getView());
		}

		// loadedIndex is reset so that the first poll always loads the selected car.
		loadedIndex = -1;
		// The message is queued and handled after onCreate returns, by which point isActive below
		// is already true, so the loop keeps going.
		handler.sendEmptyMessage(1);
		isActive = true;
		
		newPlayerGift.refreshGiftButtons();
		
		// A rounds value of exactly 2 opens the in-screen tutorial at step 1.
		if (GameDataManager.getInstance().rounds == 2) {
			showTutorialStep(1);
		}
	}

	/**
	 * Draws one stat bar. It first refills all three background rows with ten grey cells each,
	 * then puts progressCount filled cells into container, plus two cells of the second style when
	 * the car's item is available. For example, speed 6 on such a car gives cells 0-5 in the first
	 * style and cells 6 and 7 in the second.
	 */
	private void fillProgressBars(ViewGroup container, int progressCount) {
		container.removeAllViews();

		int extra = 0;
		boolean extraProgress = false;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The negative right margin of 12 scaled pixels makes neighbouring cells overlap; the last
		// cell of each row is added without it.
		layoutParams.rightMargin = (int) (-12 * ScreenScale
				.getWidthScale(this));

		LinearLayout layoutBg1 = (LinearLayout) findViewById(R.id.select_car_bar_bg1);
		LinearLayout layoutBg2 = (LinearLayout) findViewById(R.id.select_car_bar_bg2);
		LinearLayout layoutBg3 = (LinearLayout) findViewById(R.id.select_car_bar_bg3);
		layoutBg1.removeAllViews();
		layoutBg2.removeAllViews();
		layoutBg3.removeAllViews();

		// High grade car
		if (GameHelper.isItemAvailable(currentIndex)) {
			// Two extra cells are drawn after the base value for a car whose item is available.
			extra = 2;
			extraProgress = true;
		}

		for (int i = 0; i < 10; i++) {
			ImageView2 iv1 = new ImageView2(getApplicationContext());
			iv1.setBackgroundResource(R.drawable.custom_progress_bottom);

			ImageView2 iv2 = new ImageView2(getApplicationContext());
			iv2.setBackgroundResource(R.drawable.custom_progress_bottom);

			ImageView2 iv3 = new ImageView2(getApplicationContext());
			iv3.setBackgroundResource(R.drawable.custom_progress_bottom);

			if (i == 9) {
				layoutBg1.addView(iv1);
				layoutBg2.addView(iv2);
				layoutBg3.addView(iv3);
			} else {
				layoutBg1.addView(iv1, layoutParams);
				layoutBg2.addView(iv2, layoutParams);
				layoutBg3.addView(iv3, layoutParams);
			}
		}

		for (int i = 0; i < (progressCount + extra); i++) {
			ImageView2 iv = new ImageView2(getApplicationContext());
			iv.setBackgroundResource(R.drawable.custom_progress_top1);
			
			if (extraProgress){
				// Index progressCount+1 is the final cell, so it gets no overlapping margin; index
				// progressCount is the first extra cell, which does get the margin.
				if (i == progressCount + 1){
					ImageView2 ivExtra = new ImageView2(getApplicationContext());
					ivExtra.setBackgroundResource(R.drawable.custom_progress_top2);
					container.addView(ivExtra);
					
				} else if (i == progressCount){
					ImageView2 ivExtra = new ImageView2(getApplicationContext());
					ivExtra.setBackgroundResource(R.drawable.custom_progress_top2);
					container.addView(ivExtra, layoutParams);
					
				} else {
					container.addView(iv, layoutParams);
				}
			} else {
				// Without extras only the last base cell, progressCount-1, skips the margin; a
				// value of 0 adds no cells.
				if (i == progressCount - 1){
					container.addView(iv);
				} else {
					container.addView(iv, layoutParams);
				}	
			}
		}
	}

	final void reportStrengthenClick() {
		// report strengthen items click
		Report.tracker.onEvent(this, "点击强化道具按钮", null);
	}
	
	/**
	 * Each call first clears every tutorial view, so steps never overlap. Step 1 shows the overlay
	 * with a shaking balloon; step 2 hides it, moves the player past the tutorial and opens the
	 * enhance screen. Step 0 and any other value just hide the overlay.
	 */
	private void showTutorialStep(int step) {
		View[] views = new View[] {
				findViewById(R.id.select_car_tutorial),
				findViewById(R.id.select_car_tutorial_1_btn),
				findViewById(R.id.select_car_tutorial_1_balloon),
		};
		for (View v : views) {
			v.clearAnimation();
			v.setVisibility(View.INVISIBLE);
		}
		Animation blink = AnimationUtils.loadAnimation(this, R.anim.shake_y_infinite);
		switch (step) {
		case 0:	// skip
			views[0].setVisibility(View.GONE);
			break;
		case 1:	// step 0
			views[0].setVisibility(View.VISIBLE);
			views[1].setVisibility(View.VISIBLE);
			views[2].setVisibility(View.VISIBLE);
			views[2].startAnimation(blink);
			break;
		case 2:	// step 1. open tools enhance
			views[0].setVisibility(View.GONE);
			PlayerData mPlayerData = GameDataManager.getInstance();
			// rounds is saved as 3 before leaving, so onCreate, which checks for exactly 2, will
			// not start the tutorial again.
			mPlayerData.rounds = 3;
			GameConfig.save(SelectCar.this);
			this.toolsEnhance(null);
			break;
		default:
			views[0].setVisibility(View.GONE);
			break;
		}
	}
	
	private void updateArrows() {
		// flash all the arrows
		GameHelper.startFlashAnimation(this,
				(ImageView)findViewById(R.id.select_car_right_1),
				(ImageView)findViewById(R.id.select_car_right_2),
				(ImageView)findViewById(R.id.select_car_left_1),
				(ImageView)findViewById(R.id.select_car_left_2));
	}

	final void buyCarWithGold(final int index) {
		// The gold price is the car's count times 10000; for example, count 5 costs 50000. This
		// payment, its success callback and deductGold all price the car from the count field.
		int gold = GameConfig.cars.get(index).getCount() * 10000;

		PayManager.getInstance().payByGold(GameHelper.toItemId(index), 1, gold,
				new GoldPayResult() {
					@Override
					public void onSuccess() {
						markCarOwned(index);
						deductGold();
						GameHelper.updateStatusBar(SelectCar.this);
						PurchaseDialogHelper.showPurchaseSuccess(SelectCar.this);
						GameConfig.save(SelectCar.this);
					}

					@Override
					public boolean hasEnoughGold() {
						return true;
					}
				});
	}

	final void deductGold() {
		// Prices the car at the player's current mode rather than taking an index, and subtracts
		// count times 10000 from the coins.
		int price = GameConfig.cars.get(GameDataManager.getInstance().mode).getCount() * 10000;
		GameDataManager.getInstance().setCoins(GameDataManager.getInstance().getCoins() - price);
	}

	final void buyCarWithDiamonds(final int index) {
		// Diamond prices use the car's total field as is, with no multiplier.
		int diamonds = GameConfig.cars.get(index).getTotal();

		PayManager.getInstance().payByDiamond(GameHelper.toItemId(index), 1,
				diamonds, new DiamondPayResult() {
					@Override
					public void onSuccess() {
						markCarOwned(index);
						deductDiamonds();
						GameHelper.updateStatusBar(SelectCar.this);
						PurchaseDialogHelper.showPurchaseSuccess(SelectCar.this);
						GameConfig.save(SelectCar.this);
					}

					@Override
					public boolean hasEnoughDiamond() {
						return true;
					}
				});
	}

	final void deductDiamonds() {
		int price = GameConfig.cars.get(GameDataManager.getInstance().mode).getTotal();
		GameDataManager.getInstance().setCrystals(GameDataManager.getInstance().getCrystals() - price);
	}

	final void buyCarWithMoney(final int index) {
		// A real-money purchase changes no in-game balance; on success the car is only recorded as
		// owned and saved.
		PayResult result = new PayResult() {
			@Override
			public void onSuccess() {
				markCarOwned(index);
				GameConfig.save(SelectCar.this);
				Toast.makeText(SelectCar.this, "Purchase Success", Toast.LENGTH_SHORT).show();
			}
		};
		
		PayManager.getInstance().pay2(GameHelper.toItemId(index), result);
	}

	private void restoreSuggestedCar() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// When extras are present they must include a from string, because equals is called on
			// it directly; only a launch from a race reads the suggestion.
			if (extras.getString("from").equals("race")) {
				String suggest = extras.getString("suggest");
				if (suggest != null) {
					// suggest must parse as a decimal int; it becomes both currentIndex and mode.
					setCarIndex(Integer.parseInt(suggest));
				}
			}
		}
	}

	final void markCarOwned(final int index) {
		// The owned list is saved at once, so the purchase survives even if the refresh below
		// never runs.
		GameDataManager.getInstance().carList.add(index);
		GameConfig.save(SelectCar.this);
		// The refresh is posted to the decor view so it runs on the UI thread even when a pay
		// callback calls this method.
		getWindow().getDecorView().post(new Runnable() {
			public void run() {
				showCar(GameDataManager.getInstance().mode);
			}
		});
		
		// report the purchase
		Report.level.setLevel(GameStats.getUpgradeLevel());
	}

	private void openSelectMap() {
		// Ignored while the preview loads; otherwise this screen closes, the sub-activity flag is
		// set and map selection opens.
		if (!isLoading) {
			// open select map ui
			finish();
			GameConfig.inSubActivity = true;
			Intent intent = new Intent(getApplicationContext(),
					SelectMap.class);
			startActivity(intent);
		}
	}

	private void setCarIndex(int index) {
		// This is the one place that sets currentIndex and the shared mode together.
		currentIndex = index;
		GameDataManager.getInstance().mode = currentIndex;
	}

	private void updateIndicators() {
		// show indicators about how many pages
		int idx[] = {
			R.id.select_car_idx_1,
			R.id.select_car_idx_2,
			R.id.select_car_idx_3,
			R.id.select_car_idx_4,
			R.id.select_car_idx_5,
			R.id.select_car_idx_6,
			R.id.select_car_idx_7,
			R.id.select_car_idx_8,
		};
		// All eight page dots are reset before the one at mode is lit, so mode must be 0-7.
		for (int i = 0; i < idx.length; i++) {
			View v = findViewById(idx[i]);
			v.setBackgroundResource(R.drawable.select_car_top_down);
		}
		
		View v = findViewById(idx[GameDataManager.getInstance().mode]);
		v.setBackgroundResource(R.drawable.select_car_top_up);
	}

	private void unlockWithFragments(int modelIndex) {
		// Only a purchase state saying the fragments are complete unlocks the car; in every other
		// state nothing changes.
		PurchaseState state = GameHelper.getPurchaseState(modelIndex);
		if (PurchaseState.YES_WITH_FRAGMENTS == state) {
			markCarOwned(modelIndex);
		}
	}

	final void refreshCarInfo() {
		// Redraws the stat bars, the attribute panel, and the name and grade images, all from the
		// car at mode.
		ViewGroup group1 = (ViewGroup) findViewById(R.id.select_car_bar1);
		ViewGroup group2 = (ViewGroup) findViewById(R.id.select_car_bar2);
		ViewGroup group3 = (ViewGroup) findViewById(R.id.select_car_bar3);
		// Speed, offset and height are cut to int to give cell counts; 6.8 draws 6 cells.
		fillProgressBars(group1, (int) (GameConfig.cars
				.get(GameDataManager.getInstance().mode).getSpeed()));
		fillProgressBars(group2, (int) (GameConfig.cars
				.get(GameDataManager.getInstance().mode).getOffset()));
		fillProgressBars(group3, (int) (GameConfig.cars
				.get(GameDataManager.getInstance().mode).getHeight()));
		
		// The panel is made INVISIBLE rather than GONE, so its space in the layout is kept when
		// setAttributeView returns false.
		if (GameHelper.setAttributeView(
				(ImageView) findViewById(R.id.select_car_attribute_icon),
				(TextView) findViewById(R.id.select_car_attribute_desc),
				(TextView) findViewById(R.id.select_car_attribute_hint),
				GameDataManager.getInstance().mode)) {
			findViewById(R.id.select_car_attribute_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.select_car_attribute_layout).setVisibility(View.INVISIBLE);
		}

		View v = findViewById(R.id.select_car_name);
		int[] nameImages = {
			R.drawable.car_1_name,
			R.drawable.car_2_name,
			R.drawable.car_3_name,
			R.drawable.car_4_name,
			R.drawable.car_5_name,
			R.drawable.car_6_name,
			R.drawable.car_7_name,
			R.drawable.car_8_name,		
		};
		v.setBackgroundResource(nameImages[GameDataManager.getInstance().mode]);
		
		v = findViewById(R.id.select_car_level);
		// Cars are graded in pairs: indices 0-1 are D, 2-3 C, 4-5 B and 6-7 A.
		int[] levelImages = {
			R.drawable.car_level_d,
			R.drawable.car_level_d,
			R.drawable.car_level_c,
			R.drawable.car_level_c,
			R.drawable.car_level_b,
			R.drawable.car_level_b,
			R.drawable.car_level_a,
			R.drawable.car_level_a,		
		};
		v.setBackgroundResource(levelImages[GameDataManager.getInstance().mode]);
	}

	private void showBuyDialog(final int index) {
		// A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
		if (buyCarDialog == null || !buyCarDialog.isShowing()) {
			buyCarDialog = new ThreeButtonDialog(this);
			buyCarDialog.setButtonClickListener(ButtonPosition.RIGHT,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The state is read again at click time, not when the dialog opened.
							// Gold is used as is; money requires rate > 0, and diamonds require
							// total > 0.
							PurchaseState state = GameHelper
									.getPurchaseState(index);
							if (PurchaseState.YES_WITH_GOLD == state) {
								// by gold
								buyCarWithGold(index);
							} else if (PurchaseState.YES_WITH_MONEY == state) {
								// by real money
								if (GameConfig.cars.get(index).getRate() > 0) {
									buyCarWithMoney(index);
								}
							} else if (PurchaseState.YES_WITH_DIAMOND == state) {
								// by diamond
								if (GameConfig.cars.get(index).getTotal() > 0) {
									buyCarWithDiamonds(index);
								}
							}
							// The dialog closes whichever branch ran, including when no payment
							// was made.
							buyCarDialog.dismiss();
						}
					});
			buyCarDialog.setMessageRes(R.string.buy_car);
			
			// set it to buy btn.
			ImageView btnRight = (ImageView) buyCarDialog.findViewById(R.id.dialog_right_button);
			btnRight.setImageResource(R.drawable.buy_btn);
			
			buyCarDialog.show();
		}
	}

	final void updateStrengthenButton() {
		// Hidden when the car is not granted. An unconverted car shows the animated button with
		// one price; a converted car shows the done image and no price.
		final int carIndex = GameDataManager.getInstance().mode;
		boolean isConverted = GameHelper.isItemAvailable(carIndex);
		boolean isGranted = GameHelper.isGranted(carIndex);
		RelativeButton streng = (RelativeButton) findViewById(R.id.select_car_streng);
		ImageView bg = (ImageView) findViewById(R.id.car_streng_bg);
		TextView price = (TextView)findViewById(R.id.car_streng_price);
		// set background for strengthen button
		if (!isGranted) {
			streng.setVisibility(View.INVISIBLE);
		} else {
			streng.setVisibility(View.VISIBLE);
			if (!isConverted) {
				// gold
				int gold = GameConfig.cars.get(carIndex).getDelay();
				// real money
				int rmb = GameConfig.cars.get(carIndex).getStep();
				// diamond
				int diamond = GameConfig.cars.get(carIndex).getHits();
				streng.setAnimateOnClick(true);
				bg.setBackgroundResource(R.drawable.car_streng);
				// Gold wins over money, and money over diamonds. Delay 3 reads "30000 gold", and a
				// money price shows no label. If all three are 0, the label keeps its earlier text
				// and visibility.
				if (gold > 0) {
					price.setText(gold*10000 + " gold");
					price.setVisibility(View.VISIBLE);
				} else if (rmb > 0) {
					price.setVisibility(View.INVISIBLE);
				} else if (diamond > 0) {
					price.setText(diamond + " diamonds");
					price.setVisibility(View.VISIBLE);
				}
			} else {
				streng.setAnimateOnClick(false);
				bg.setBackgroundResource(R.drawable.car_streng_done);
				price.setVisibility(View.INVISIBLE);
			}
		}
	}

	final void buyUpgrade(int carIndex) {
		// Gold is used if set, otherwise diamonds, the same order that showConvertDialog uses for
		// its message.
		int gold = GameConfig.cars.get(carIndex).getDelay() * 10000;
		int diamond = GameConfig.cars.get(carIndex).getHits();
		
		// The car is captured now so that the strengthened list gets the car that was selected
		// when payment began.
		final int index = GameDataManager.getInstance().mode;

		if (gold > 0) {
			PayManager.getInstance().payByGold(
					GameHelper.toItemId(carIndex), 1, gold,
					new GoldPayResult() {
						@Override
						public void onSuccess() {
							int goldGift = GameConfig.cars.get(GameDataManager.getInstance().mode).getDelay() * 10000;
							GameDataManager.getInstance().setCoins(GameDataManager.getInstance().getCoins() - goldGift);
							GameHelper.updateStatusBar(SelectCar.this);
							GameConfig.save(SelectCar.this);
							
							// Once the balance is saved, the car joins the strengthened list, is
							// saved again, and the stat bars and button are redrawn.
							GameDataManager.getInstance().strengthList.add(index);
							GameConfig.save(getApplicationContext());
							refreshCarInfo();
							updateStrengthenButton();
							refreshCarInfo();
							// Sound and toast are posted to the decor view so they run on the UI
							// thread.
							getWindow().getDecorView().post(new Runnable() {
								public void run() {
									SoundManager.getInstance().play(R.raw.strengh_success,
											false);
									Toast.makeText(SelectCar.this, "改装成功！",
											Toast.LENGTH_SHORT).show();
								}
							});
						}

						@Override
						public boolean hasEnoughGold() {
							return true;
						}
					});
		} else if (diamond > 0) {
			PayManager.getInstance().payByDiamond(
					GameHelper.toItemId(carIndex), 1, gold, 
					new DiamondPayResult() {
				
				@Override
				public void onSuccess() {
					int diamondGift = GameConfig.cars.get(
							GameDataManager.getInstance().mode).getHits();
					GameDataManager.getInstance().setCrystals(GameDataManager.getInstance().getCrystals() - diamondGift);
					GameHelper.updateStatusBar(SelectCar.this);
					GameConfig.save(SelectCar.this);
					
					GameDataManager.getInstance().strengthList.add(index);
					GameConfig.save(getApplicationContext());
					refreshCarInfo();
					updateStrengthenButton();
					refreshCarInfo();
					getWindow().getDecorView().post(new Runnable() {
						public void run() {
							SoundManager.getInstance().play(R.raw.strengh_success,
									false);
							Toast.makeText(SelectCar.this, "改装成功！",
									Toast.LENGTH_SHORT).show();
						}
					});
					
				}

				@Override
				public boolean hasEnoughDiamond() {
					return true;
				}
			});
		}
	}

	private int getCarItemId(int index) {
		// Maps car indices 0-7 to fixed item ids for the money conversion; any other index throws
		// ArrayIndexOutOfBoundsException.
		int[] ids = {
				201,
				202,
				203,
				204,
				205,
				206,
				207,
				208,
		};
		
		return ids[index];
	}

	private void showConvertDialog() {
		if (convertDialog == null || !convertDialog.isShowing()) {
			final int carIndex = GameDataManager.getInstance().mode;
			convertDialog = new ThreeButtonDialog(this);
			convertDialog.setButtonClickListener(ButtonPosition.RIGHT,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							convertDialog.dismiss();
							buyUpgrade(carIndex);
						}
					});
			
			// Follows the same gold-first rule as buyUpgrade, so the message matches what is
			// charged.
			int gold = GameConfig.cars.get(carIndex).getDelay();
			int diamond = GameConfig.cars.get(carIndex).getHits();
			
			// Example: delay 2 gives "Need 20000 gold to conversion,whether to conversion ?".
			String msg = "Need ";
			if (gold > 0) msg += gold * 10000 + " gold to conversion,";
			else if (diamond > 0) msg += diamond + " diamonds to conversion,";
			msg += "whether to conversion ?";
			convertDialog.setMessage(msg);
			convertDialog.show();
		}
	}

	private void showBuyCupsDialog() {
		if (buyCupsDialog == null || !buyCupsDialog.isShowing()) {
			buyCupsDialog = new ThreeButtonDialog(this);
			buyCupsDialog.setButtonClickListener(ButtonPosition.RIGHT,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// buy 10 cups for 68 diamonds
							PlayerData mPlayerData = GameDataManager.getInstance();
							// Cups and diamonds change locally without the pay manager;
							// onObtainCupsClick has already checked for at least 68 diamonds
							// before this dialog can open.
							mPlayerData.setCups(mPlayerData.getCups() + 10);
							mPlayerData.setCrystals(mPlayerData.getCrystals() - 68);

							Toast.makeText(SelectCar.this, "purchase succeeded ", Toast.LENGTH_SHORT).show();
							
							GameConfig.save(SelectCar.this);
							GameHelper.updateStatusBar(SelectCar.this);
							// The next button is redrawn because its look depends on the purchase
							// state of the selected car.
							updateNextButton();
							buyCupsDialog.dismiss();
						}
					});
			buyCupsDialog.setMessage("Need 68 diamonds to buy 10 cups，Confrim ?");
			
			// set it to buy btn.
			ImageView btnRight = (ImageView) buyCupsDialog.findViewById(R.id.dialog_right_button);
			btnRight.setImageResource(R.drawable.buy_btn);
			
			buyCupsDialog.show();
		}
	}

	
	private void updatePriceLabels(int index) {
		ImageView priceLabel1 = (ImageView) findViewById(R.id.select_car_price_label_0);
		ImageView priceLabel2 = (ImageView) findViewById(R.id.select_car_price_label_1);
		
		LinearLayout priceLayout = (LinearLayout) findViewById(R.id.select_car_price);		
		// Shows a single price, checked in order: gold count, money rate, diamond total, then the
		// fragment notice; in any other state all three views are hidden.
		PurchaseState state = GameHelper.getPurchaseState(index);

		// show price for car
		int gold = GameConfig.cars.get(index).getCount();
		int rmb = GameConfig.cars.get(index).getRate();
		int dia = GameConfig.cars.get(index).getTotal();
		// Shows the raw count; the gold actually charged is count times 10000, so 5 is shown for
		// 50000.
		if (gold > 0) {
			priceLabel1.setBackgroundResource(R.drawable.select_car_price);
			priceLabel1.setVisibility(View.VISIBLE);
			priceLabel2.setBackgroundResource(R.drawable.select_car_wan_money);
			priceLabel2.setVisibility(View.VISIBLE);
			priceLayout.setVisibility(View.VISIBLE);
			GameHelper.showNumber(priceLayout, getApplicationContext(), gold,
					2, null);
		} else if (rmb > 0) {
			priceLabel1.setBackgroundResource(R.drawable.select_car_price);
			priceLabel1.setVisibility(View.INVISIBLE);
			priceLabel2.setBackgroundResource(R.drawable.select_car_wan_yuan);
			priceLabel2.setVisibility(View.INVISIBLE);
			GameHelper.showNumber(priceLayout, getApplicationContext(), rmb,
					2, null);
			// The money price is written into the layout but the layout stays invisible, so no
			// money price shows.
			priceLayout.setVisibility(View.INVISIBLE);
		} else if (dia > 0) {
			priceLabel1.setBackgroundResource(R.drawable.select_car_price);
			priceLabel1.setVisibility(View.VISIBLE);
			priceLabel2.setBackgroundResource(R.drawable.select_car_diamond);
			priceLabel2.setVisibility(View.VISIBLE);
			GameHelper.showNumber(priceLayout, getApplicationContext(), dia, 2,
					null);
			priceLayout.setVisibility(View.VISIBLE);
		} else if (PurchaseState.NEED_FRAGMENTS == state) {
			priceLabel1.setVisibility(View.VISIBLE);
			// Indices 6 and 7 use the same image; any other car needing fragments keeps the
			// label's earlier background.
			if (index == 6){
				priceLabel1.setBackgroundResource(R.drawable.select_car_need_fragment);
			} else if (index == 7){
				priceLabel1.setBackgroundResource(R.drawable.select_car_need_fragment);
			}
			
			priceLabel2.setVisibility(View.GONE);
			priceLayout.setVisibility(View.GONE);
		} else {
			priceLabel1.setVisibility(View.INVISIBLE);
			priceLabel2.setVisibility(View.INVISIBLE);
			priceLayout.setVisibility(View.INVISIBLE);
		}

		if (state == PurchaseState.NEED_FRAGMENTS) {
			findViewById(R.id.select_car_fragments).setVisibility(View.VISIBLE);

			ImageView[] fragmentViews = new ImageView[] {
					(ImageView) findViewById(R.id.fragment_1),
					(ImageView) findViewById(R.id.fragment_2),
					(ImageView) findViewById(R.id.fragment_3),
					(ImageView) findViewById(R.id.fragment_4),
					(ImageView) findViewById(R.id.fragment_5),
					(ImageView) findViewById(R.id.fragment_6) };
			int[] fragmentRes = {
					R.drawable.fragment_1, R.drawable.fragment_2,
					R.drawable.fragment_3, R.drawable.fragment_4,
					R.drawable.fragment_5, R.drawable.fragment_6,
					R.drawable.fragment_7, R.drawable.fragment_8,
					R.drawable.fragment_9, R.drawable.fragment_10,
					R.drawable.fragment_11, R.drawable.fragment_12 };

			// Both arrays are indexed by fragment number, with 0-11 drawn as fragment_1 to
			// fragment_12. The flags array must be at least as long as the collected array.
			boolean[] collectedFragments = GameDataManager.getInstance()
					.getPartsUnlocked();
			boolean[] neededFragments = GameConfig.cars.get(index).getFlags();
			// j walks the six slots; each needed fragment fills the next slot, in colour if
			// collected and grey if not. Flags set at 2 and 5 fill slot 0 with fragment_3 and slot
			// 1 with fragment_6, so a car can need at most six.
			int j = 0;
			for (int i = 0; i < collectedFragments.length; i++) {
				if (neededFragments[i]) {
					if (collectedFragments[i]) {
						fragmentViews[j].setImageResource(fragmentRes[i]);
						fragmentViews[j]
								.setBackgroundResource(R.drawable.fragment);
					} else {
						fragmentViews[j].setImageResource(fragmentRes[i]);
						fragmentViews[j]
								.setBackgroundResource(R.drawable.fragment_gray);
					}
					j++;
				}
			}
		} else {
			findViewById(R.id.select_car_fragments).setVisibility(View.INVISIBLE);
		}
	}

	final void updateNextButton() {
		ImageButton btnNext = (ImageButton) findViewById(R.id.next);
		btnNext.setVisibility(View.VISIBLE);
		
		RelativeButton btnBuyCup = (RelativeButton)findViewById(R.id.select_car_buy_cup);
		btnBuyCup.setVisibility(View.INVISIBLE);
		// The button, cup offer, instruction and shader are reset first, so no leftovers from the
		// previous car stay on screen.
		renderer3d.setShaderType(SHADER_TYPE.NORMAL);
		findViewById(R.id.select_car_instruction).setVisibility(View.INVISIBLE);
		
		if (GameHelper.canUse(GameDataManager.getInstance().mode)) {
			// go, no money payment
			btnNext.setImageResource(R.drawable.go);
			btnNext.setBackgroundResource(R.drawable.next_button);
			// remaining test drives
			int counter = 0;
			// Only cars 4 and 6 show remaining test drives, read from the max speed and max
			// distance fields; a count of 1 uses the singular wording.
			if (GameDataManager.getInstance().mode == 4) {
				counter = GameDataManager.getInstance().getMaxSpeed();
			} else if (GameDataManager.getInstance().mode == 6) {
				counter = GameDataManager.getInstance().getMaxDistance();
			}
			if (counter > 0) {
				TextView ti = (TextView) findViewById(R.id.select_car_instruction);
				ti.setVisibility(View.VISIBLE);
				if (counter == 1) {
			    	ti.setText("Have" + counter + "time for test-drive");
				} else {
					ti.setText("Have" + counter + "times for test-drive");
				}
			} else {				
				findViewById(R.id.select_car_instruction).setVisibility(View.INVISIBLE);
			}
		} else {
			PurchaseState state = GameHelper
					.getPurchaseState(GameDataManager.getInstance().mode);
			if (PurchaseState.YES_WITH_GOLD == state
					|| PurchaseState.YES_WITH_MONEY == state
					|| PurchaseState.YES_WITH_DIAMOND == state) {
				// show buy button
				btnNext.setImageResource(R.drawable.buy);
				btnNext.setBackgroundResource(R.drawable.next_button);
			} else if (PurchaseState.YES_WITH_FRAGMENTS == state) {
				// save to data file
				markCarOwned(GameDataManager.getInstance().mode);

				// The car was just marked owned in this branch, so viewing it with complete
				// fragments unlocks it and shows GO.
				btnNext.setImageResource(R.drawable.go);
				btnNext.setBackgroundResource(R.drawable.next_button);
			} else if ((PurchaseState.NEED_GOLD == state)
					|| (PurchaseState.NEED_DIAMOND == state)) {
				btnNext.setImageResource(R.drawable.buy);
				btnNext.setBackgroundResource(R.drawable.next_button);
			} else if (PurchaseState.NEED_FRAGMENTS == state) {
				if (GameDataManager.getInstance().mode == 6) {
					btnNext.setImageResource(R.drawable.luck_draw_word);
					btnNext.setBackgroundResource(R.drawable.luck_draw_word);
				} else if (GameDataManager.getInstance().mode == 7) {
					btnNext.setImageResource(R.drawable.luck_draw_word);
					btnNext.setBackgroundResource(R.drawable.luck_draw_word);
				}
			} else {
				btnNext.setVisibility(View.INVISIBLE);
				btnBuyCup.setVisibility(View.VISIBLE);
				TextView txtCup = (TextView)findViewById(R.id.select_car_cup_num);
				// When no other state applies, the button is replaced by the cup offer, showing
				// the car's index field as the cup count.
				txtCup.setText("" + GameConfig.cars.get(GameDataManager.getInstance().mode).getIndex());
			}
		}
		
		// A frame-animation background does not play until start is called.
		if (btnNext.getBackground() instanceof AnimationDrawable) {
			AnimationDrawable anim = (AnimationDrawable)btnNext.getBackground();
			anim.start();
		}
	}

	/**
	 * Index 0 is the body, so it is skipped. Item index n uses data.items[n - 1] of the car whose
	 * models are loaded. The search stops at the first joint with a matching name; if none
	 * matches, the model is left unchanged.
	 */
	final void attachToJoint(int index) {
		if (index < 1)
			return;

		// Uses the car at loadedIndex, whose parts are in models, not the selected car.
		MapAssets data = GameConfig.cars.get(loadedIndex);
		if (!(models[0] instanceof Animated3D) || data == null
				|| data.items == null || data.items[index - 1] == null)
			return;

		Animated3D body = (Animated3D) models[0];
		String name = data.items[index - 1].description;
		String jointName;
		for (int i = 0; i < body.getSkeleton().getNumberOfJoints(); i++) {
			jointName = body.getSkeleton().getJoint(i).getName();
			if (jointName.equals(name)) {
				Joint j = body.getSkeleton().getJoint(i);
				// The part takes the joint's global pose matrix as its rotation; since this runs
				// every frame, it follows the skeleton.
				models[index].setRotationMatrix(body.getSkeletonPose().getGlobal(j.getIndex()));
				break;
			}
		}
	}

	private void updateArrowVisibility() {
		View left = findViewById(R.id.select_car_left);
		View right = findViewById(R.id.select_car_right);
		// The first branch wins, so with a single car the left arrow hides and the right arrow
		// stays visible.
		if (currentIndex == 0) {
			left.setVisibility(View.INVISIBLE);
			right.setVisibility(View.VISIBLE);
		} else if (currentIndex == GameConfig.cars.size() - 1) {
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.INVISIBLE);
		} else {
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Parts of the car at loadedIndex, slot 0 being the body. attachModelsToScene fills it from
	 * Res and refreshModels nulls it, so the frame callback may see null at any frame.
	 */
	private Object3D[] models;

	private void loadCarModels() {
		// Nothing is built when the loaded car is already the selected one.
		if (loadedIndex != GameDataManager.getInstance().mode) {
			if (GameConfig.cars == null) {
				GameConfig.loadData(this);
			}

			MapAssets data = GameConfig.cars.get(GameDataManager.getInstance().mode);
			// type counts the parts beyond the body; type 2 gives three slots and a request of six
			// items.
			int number = data.type + 1;
			models = new Object3D[number];
			modelKeys = new String[number];
			modelPaths = new String[number];
			texturePaths = new String[number];
			modelKeys[0] = data.name;
			modelPaths[0] = data.name;
			texturePaths[0] = data.path;
			for (int i = 0; i < data.type; i++) {
				// Appending i keeps keys distinct when two parts share a model file.
				modelKeys[i + 1] = data.items[i].file + i;
				modelPaths[i + 1] = data.items[i].file;
				texturePaths[i + 1] = data.items[i].title;
			}

			// Each part contributes a model item followed by a texture item, in that interleaved
			// order.
			LoadRequest[] requests = new LoadRequest[1];
			requests[0] = new LoadRequest(Objects.requireNonNull(AsyncLoading.getInstance()));
			requests[0].items = new LoadItem[modelKeys.length * 2];
			for (int index = 0; index < requests[0].items.length; index++) {
				requests[0].items[index] = new LoadItem(
						Objects.requireNonNull(requests[0]));
			}
			LoadItem[] items = requests[0].items;
			int index = 0;
			for (int i = 0; i < modelKeys.length; i++) {
				items[index].path = modelKeys[i];
				items[index].name = modelPaths[i];
				// Files ending in "bones" load as skeletal Animated3D; all others load as plain
				// Object3D.
				if (modelPaths[i].endsWith("bones"))
					items[index].type = DATA_TYPE.ANIMATED3D;
				else
					items[index].type = DATA_TYPE.OBJECT3D;
				index++;

				items[index].path = texturePaths[i];
				items[index].name = texturePaths[i];
				items[index].type = DATA_TYPE.TEXTURE;
				index++;
			}
			// The callback only sends message 2, so the scene is changed on the handler's thread
			// rather than the loader's.
			requests[0].callback = new LoadCallback() {
				@Override
				public void onLoaded(LoadRequest req) {
					handler.sendEmptyMessage(2);
				}
			};
			AsyncLoading.getInstance().submit(requests);
			AsyncLoading.getInstance().resumeLoading();
		}
	}

	/**
	 * Looping "Breath" clip for a skeletal body, bound to the renderer's first animation
	 * controller.
	 */
	Animation2 breathAnimation;

	final void attachModelsToScene() {		
		// The state decides the shader: the black one while fragments are still needed, otherwise
		// the normal one.
		PurchaseState state = GameHelper
				.getPurchaseState(GameDataManager.getInstance().mode);
		MapAssets data = GameConfig.cars.get(GameDataManager.getInstance().mode);
		
		if (models != null) {
			renderer3d.lock();
			for (int i = 0; i < models.length; i++) {
				// Parts whose key is already in the scene are skipped, so a repeated message 2
				// adds nothing twice.
				if (renderer3d.findObject(modelKeys[i]) == null) {
					// Skeletal models are kept in Res.models and plain ones in Res.objects.
					if (Res.models.contains(modelKeys[i])) {
						models[i] = (Object3D) Res.models.get(modelKeys[i]);
					} else {
						models[i] = (Object3D) Res.objects.get(modelKeys[i]);
					}
					// The loop stops at the first part missing from Res, leaving that slot and
					// later ones null; the frame callback skips null slots.
					if (models[i] == null)
						break;
					models[i].setTexture(texturePaths[i]);
					models[i].setOrigin(SimpleVector.create());
					models[i].setVisibility(true);
					models[i].c(false);

					if (state == PurchaseState.NEED_FRAGMENTS) {
						models[i].setShader(renderer3d
								.getShader(SHADER_TYPE.BLACK));
					} else {
						models[i].setShader(renderer3d
								.getShader(SHADER_TYPE.NORMAL));
					}

					// Child parts get the body as parent so they move with it; hasParent stops the
					// same parent being added twice.
					if (i >= 1) {
						if (!models[i].hasParent(models[0])) {
							models[i].addParent(models[0]);
						}
						if (models[0] instanceof Animated3D) {
							Animated3D body = (Animated3D) models[0];
							// Each item's description names the joint its part sits on; on a match
							// the part is moved by the body's translation.
							String name = data.items[i - 1].description;
							String jointName;
							for (int j = 0; j < body.getSkeleton()
									.getNumberOfJoints(); j++) {
								jointName = body.getSkeleton()
										.getJoint(j).getName();
								if (jointName.equals(name)) {
									models[i].translate(body.getTranslationMatrix()
											.getTranslation());
									break;
								}
							}
						}
					}

					// Only a skeletal body starts the breathing loop.
					if (i == 0 && models[0] instanceof Animated3D) {
						breathAnimation = new Animation2(
								"Breath", models[0], 1);
						AnimationController breathController = renderer3d
								.getAnimationControllers().getAnimator(0);
						breathController.setAnimation(breathAnimation);
						breathController.setLoop(true);
						breathController.play();
					}

					renderer3d.addObject(models[i]);
				}
			}
			// Runs every frame. Once the loader is idle, it snaps every loaded part to its joint,
			// and on the first such frame only it sends message 3 with arg1 0.
			renderer3d.setFrameCallback(new FrameCallback() {
				// hide the loading indicator only once
				private boolean notifyPending = true;

				@Override
				public void onFrame() {
					if (models != null) {
						if (!AsyncLoading.getInstance().isActive()) {
							for (int i = 1; i < models.length; i++) {
								if (models[i] != null) {
									attachToJoint(i);
								}
							}
							if (notifyPending) {
								Message msg = new Message();
								msg.what = 3;
								msg.arg1 = 0;
								handler.sendMessage(msg);
								notifyPending = false;
							}
						}
					}
				}
			});
			// Pairs with the lock above; the break inside the loop still reaches this call.
			renderer3d.unlock();
		}
	}

	/**
	 * Camera touch state: yaw and pitch as last set, and the last touch point.
	 */
	private float yaw;
	private float pitch;
	private float touchTurn;
	private float touchTurnUp;
	/**
	 * distance is the zoom when a pinch begins; startDistance is the first finger spacing, and -1
	 * means no pinch has begun.
	 */
	private float distance;
	private float startDistance;

	/**
	 * Called by each poll. It does nothing until every shared garage model exists, then adds any
	 * that are missing from the scene. When mode differs from loadedIndex, it shows the indicator,
	 * removes the old parts, frees their resources once no load is pending, and requests the new
	 * car.
	 */
	public void refreshModels() {
		int count = 0;
		// Returning here leaves the car untouched until the shared models are ready.
		for (int i = 0; i < GameHelper.models.length; i++) {
			if (GameHelper.models[i] == null) {
				return;
			}
		}
		for (int i = 0; i < GameHelper.models.length; i++) {
			if (renderer3d.findObject(GameHelper.modelPaths[i]) == null) {
				renderer3d.lock();
				renderer3d.addObject(GameHelper.models[i]);
				renderer3d.unlock();
			}
		}
		// A change of selection is detected by comparing mode with the car last requested.
		if (loadedIndex != GameDataManager.getInstance().mode) {
			View v = findViewById(R.id.select_car_3d_loading);
			if (v.getVisibility() != View.VISIBLE) {
				v.setVisibility(View.VISIBLE);
				isLoading = true;
			}
			if (models != null) {
				renderer3d.lock();
				for (int i = 0; i < models.length; i++) {
					if (models[i] != null) {
						renderer3d.removeObject(models[i]);
					}
				}
				renderer3d.unlock();
				models = null;
			}
			// While an earlier request is pending, it returns with loadedIndex unchanged and
			// retries on the next poll; the old parts have already left the scene.
			if (AsyncLoading.getInstance().hasPending()) {
				return;
			}
			// Keys are removed from whichever Res map holds them, so the next load of the same car
			// reads fresh copies.
			if (modelKeys != null) {
				for (int i = 0; i < modelKeys.length; i++) {
					if (Res.models.contains(modelKeys[i])) {
						Res.models.remove(modelKeys[i]);
					} else if (Res.objects.contains(modelKeys[i])) {
						Res.objects.remove(modelKeys[i]);
					}
				}
				modelKeys = null;
			}
			if (texturePaths != null) {
				for (; count < texturePaths.length; count++) {
					if (TextureManager.getInstance()
							.containsTexture(texturePaths[count])) {
						// Textures are unloaded from the frame buffer only when one exists, but
						// are always removed from the manager and from Res.
						if (renderer3d.getFrameBuffer() != null) {
							TextureManager.getInstance().unloadTexture(
									renderer3d.getFrameBuffer(),
									TextureManager.getInstance()
											.getTexture(texturePaths[count]));
						}
						TextureManager.getInstance()
								.removeTexture(texturePaths[count]);
					}
					if (Res.textures
							.contains(texturePaths[count])) {
						Res.textures
								.remove(texturePaths[count]);
					}
				}
				texturePaths = null;
			}
			loadCarModels();
			// Recorded right after submitting, so later polls do not submit the same car again
			// while it loads.
			loadedIndex = GameDataManager.getInstance().mode;
		}
	}
	

	/**
	 * Refresh after every change of selection: stores index as current and mode, then redraws
	 * arrows, price, strengthen button, stats, next button and page dots. The 3D model is not
	 * loaded here; the poll sees the new mode.
	 */
	public void showCar(int index) {
		SoundManager.getInstance().playSound(R.raw.scroller_2d);

		setCarIndex(index);
		updateArrows();

		updatePriceLabels(GameDataManager.getInstance().mode);
		updateStrengthenButton();
		updateArrowVisibility();
		refreshCarInfo();

		updateNextButton();

		updateIndicators();
	}

	public void back(View v) {
		// Ignored while loading; otherwise it returns to the main screen and closes this one.
		if (!isLoading) {
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(intent);
			GameConfig.inSubActivity = true;
			finish();
		}
	}

	public void clickLeft(View v) {
		// Bounds-checked step; showCar writes the new index into mode, which starts a model reload
		// on the next poll.
		if (currentIndex > 0) {
			currentIndex--;
			showCar(currentIndex);
		}
	}

	public void clickRight(View v) {
		if (currentIndex < GameConfig.cars.size() - 1) {
			currentIndex++;
			showCar(currentIndex);
		}
	}

	public void dummy(View v) {
	}

	@Override
	public void finish() {
		// isActive is cleared here as well as in onDestroy, so the poll stops as soon as any
		// navigation closes the screen.
		super.finish();
		isActive = false;
	}

	/**
	 * Acts on the selected car. A usable car opens map selection; a purchasable one opens the buy
	 * dialog; complete fragments unlock it. Missing fragments on car 6 or 7 open the luck draw,
	 * and too little gold or diamonds opens a store prompt.
	 */
	public void next(View v) {
		// Disabled to block repeat taps; enabled again at the end unless the garage closes.
		v.setEnabled(false);

		if (GameHelper.canUse(GameDataManager.getInstance().mode)) {
			openSelectMap();
		} else {
			PurchaseState state = GameHelper
					.getPurchaseState(GameDataManager.getInstance().mode);
			if (PurchaseState.YES_WITH_GOLD == state
					|| PurchaseState.YES_WITH_MONEY == state
					|| PurchaseState.YES_WITH_DIAMOND == state) {
				showBuyDialog(GameDataManager.getInstance().mode);
				v.setEnabled(true);
			} else if (PurchaseState.YES_WITH_FRAGMENTS == state) {
				unlockWithFragments(GameDataManager.getInstance().mode);
				updateNextButton();
				v.setEnabled(true);
			} else if (PurchaseState.NEED_FRAGMENTS == state) {
				if (GameDataManager.getInstance().mode == 6){
					this.onLuckDrawPressed(null);
				} else if (GameDataManager.getInstance().mode == 7){
					this.onLuckDrawPressed(null);
				}
			} else if (PurchaseState.NEED_GOLD == state) {
				StoreLauncher.showGoldNotEnoughDialog(this);
			} else if (PurchaseState.NEED_DIAMOND == state) {
				StoreLauncher.showDiamondInsufficientDialog(this);
			}
		}
		// openSelectMap and onLuckDrawPressed finish only when not loading, so the button comes
		// back if they returned early.
		v.setEnabled(!isFinishing());
	}

	@Override
	public void onBackPressed() {
		back(null);
	}

	/**
	 * Ignored while loading; otherwise it opens the luck draw and closes this screen.
	 */
	public void onLuckDrawPressed(View v) {
		if (!isLoading) {
			Intent intent = new Intent(getApplicationContext(),
					LuckDrawActivity.class);
			startActivity(intent);
			GameConfig.inSubActivity = true;
			finish();
		}
	}
	
	public void onObtainCupsClick(View v){
		PlayerData mPlayerData = GameDataManager.getInstance();
		int diamond = mPlayerData.getCrystals();
		// 68 diamond. get 10 cup
		if (diamond < 68) {
			// The balance is checked here, before the dialog that deducts the diamonds.
			StoreLauncher.showDiamondInsufficientDialog(this);
		} else {
			showBuyCupsDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also stops the poll if the activity is destroyed without finish.
		isActive = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Lifecycle calls go to the renderer only once onCreate has built it.
		if (renderer3d != null)
			renderer3d.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Everything is redrawn for the current mode on return, so balances and ownership match
		// the player data.
		updateNextButton();
		updateArrows();
		refreshCarInfo();
		GameHelper.updateStatusBar(this);
		
		newPlayerGift.refreshGiftButtons();
		showCar(GameDataManager.getInstance().mode);
		
		if (renderer3d != null)
			renderer3d.onResume();
	}

	/**
	 * One finger turns the camera, two fingers zoom, and lifting the finger resumes auto-rotation.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		if (renderer3d != null) {
			if (evt.getAction() == MotionEvent.ACTION_DOWN) {
				touchTurn = evt.getX();
				touchTurnUp = evt.getY();

				// A new touch starts from the renderer's current camera and stops auto-rotation.
				pitch = renderer3d.getPitch();
				yaw = renderer3d.getYaw();

				// Resetting the spacing makes the next two-finger move start a fresh pinch.
				startDistance = -1;
				distance = renderer3d.getDistance();

				renderer3d.setAutoRotate(false, 0);
			} else if (evt.getAction() == MotionEvent.ACTION_MOVE) {
				if (evt.getPointerCount() == 1) {

					float xd = evt.getX() - touchTurn;
					float yd = evt.getY() - touchTurnUp;

					touchTurn = evt.getX();
					touchTurnUp = evt.getY();

					// Movement is in pixels divided by 100; a 150-pixel drag to the right adds 1.5
					// to yaw, which is then wrapped into 0 to 6.2831855.
					yaw += xd / 100f;
					pitch += yd / 100f;

					if (yaw > 6.2831855F) {
						yaw -= 6.2831855F;
					} else if (yaw < 0) {
						yaw += 6.2831855F;
					}

					if (yaw > 6.2831855F) {
						yaw -= 6.2831855F;
					} else if (yaw < 0) {
						yaw += 6.2831855F;
					}

					// Pitch and yaw are read back after being set, so any limit the renderer
					// applies carries into the next move.
					renderer3d.setPitch(pitch);
					pitch = renderer3d.getPitch();

					renderer3d.setYaw(yaw);
					yaw = renderer3d.getYaw();
				} else if (evt.getPointerCount() == 2) {

					float xd = evt.getX() - evt.getX(1);
					float yd = evt.getY() - evt.getY(1);
					float newDistance = (float) Math.sqrt(xd * xd + yd * yd);

					// The first two-finger move only records the spacing. Later moves zoom once
					// the spacing has changed by more than 10 pixels: going from 200 to 100 pixels
					// apart gives scale 2 and doubles the distance.
					if (startDistance < 0) {
						startDistance = newDistance;
						distance = renderer3d.getDistance();
					} else {
						if (Math.abs(startDistance - newDistance) > 10) {
							float scale = startDistance / newDistance;
							renderer3d.setDistance(scale * distance);
						}
					}
				}
			} else if (evt.getAction() == MotionEvent.ACTION_UP) {
				renderer3d.setAutoRotate(true, 100);
			}
		}
		return super.onTouchEvent(evt);
	}

	/*
	 * new player gift procedure
	 */
	public void showNewPlayerGuide(View v){
		// here to show the new guide
		int step = 0;
		// The tag holds the step as a string; a missing or non-numeric tag throws
		// NumberFormatException, and the step is then ignored.
		try {
			step = Integer.parseInt((String) v.getTag());
		} catch (NumberFormatException e) {
			return;
		}
		this.showTutorialStep(step);
	}
	
	public void store(View v) {
		// Ignored while loading; otherwise it opens the gold store, marked as coming from this
		// screen.
		if (!isLoading) {
			finish();
			GameConfig.inSubActivity = true;
			Intent intent = new Intent(getApplicationContext(),
					StoreBuyGold.class);
			// The tag selects the store's start page, 1 or 0; any other number sets no page.
			int tag = Integer.parseInt((String) v.getTag());
			intent.putExtra("from", "SelectCar");
			startActivity(intent);
			if (tag == 1) {
				StoreBuyGold.setPendingPage(1);
			} else if (tag == 0) {
				StoreBuyGold.setPendingPage(0);
			}
		}
	}

	/**
	 * Acts only on unconverted cars. A money price (step) goes straight to payment. Otherwise the
	 * gold or diamond price is checked against the balance, then either the confirmation dialog or
	 * a store prompt opens. For example, delay 2 needs at least 20000 coins.
	 */
	public void streng(View v) {
		final int carIndex = GameDataManager.getInstance().mode;
		boolean isConverted = GameHelper.isItemAvailable(carIndex);
		if (!isConverted) {
			final int gold = GameConfig.cars.get(carIndex).getDelay() * 10000;
			final int diamond = GameConfig.cars.get(carIndex).getHits();

			// A money price takes priority over gold and diamonds.
			if (GameConfig.cars.get(carIndex).getStep() > 0) {
				int itemId = getCarItemId(carIndex);
				PayManager.getInstance().pay2(itemId, new PayResult() {
					
					@Override
					public void onSuccess() {
						GameDataManager.getInstance().strengthList.add(carIndex);
						GameConfig.save(getApplicationContext());
						
						// report strengthen items click
						reportStrengthenClick();
						
						// refresh on the UI thread
						// The pay result may arrive off the UI thread, so the view updates are
						// posted.
						getWindow().getDecorView().post(new Runnable() {
							public void run() {
								refreshCarInfo();
								updateStrengthenButton();
								refreshCarInfo();
								SoundManager.getInstance().play(R.raw.strengh_success, false);
								Toast.makeText(SelectCar.this, "Conversion successful", Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
			} else if (gold > 0) {
				// A balance exactly equal to the price is enough to open the confirmation.
				int coins = GameDataManager.getInstance().getCoins();
				if (coins < gold) {
					// show not enough gold dialog
					StoreLauncher.showGoldNotEnoughDialog(this);
				} else {
					// show convert dialog
					showConvertDialog();
				}
			} else if (diamond > 0) {
				int currentDiamond = GameDataManager.getInstance()
						.getCrystals();
				if (currentDiamond < diamond) {
					StoreLauncher.showDiamondInsufficientDialog(this);
				} else {
					showConvertDialog();
				}
			}
		} 
	}

	public void toolsEnhance(View v){		
		// Ignored while loading; otherwise it reports the click, plays the button sound and opens
		// the enhance screen marked as coming from here.
		if (!isLoading) {
			finish();
			
			reportStrengthenClick();
			// play button sound
			SoundManager.getInstance().playSound(R.raw.btn_voice);

			GameConfig.inSubActivity = true;
			Intent intent = new Intent(this, UpgradeSkills.class);
			// set a flag for it
			intent.putExtra("from", "SelectCar");
			
			startActivity(intent);
		}

	}
}
