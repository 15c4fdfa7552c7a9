/*
 * Store screen with three tabbed pages, switched by selectPage. Tapping an item looks up the
 * VehicleSpec whose name equals the view's tag. A paid item goes straight to PayManager; a gold or
 * diamond item has its price checked against the player's balance before a confirm dialog is
 * shown. Confirming adds the spec's counts to PlayerData, subtracts its price, saves, and
 * refreshes the status bar. If the balance is too low, the player is offered the diamond or gold
 * page instead. Callers can preselect a tab with setPendingPage before the activity starts;
 * onCreate consumes that value and resets it.
 */
package com.telmevex.car.view2d.store;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.pokegame.moto.R;
import com.telmevex.car.games.AdManager;
import com.telmevex.car.main.BaseGameActivity;
import com.telmevex.car.main.NewPlayerGift;
import com.telmevex.car.view2d.dialog.ButtonDialog.ButtonPosition;
import com.telmevex.car.view2d.dialog.ThreeButtonDialog;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.init2d.VehicleSpec;
import com.telmevex.car.view2d.selectcar.SelectCar;
import com.telmevex.car.view2d.skill.TasksAndTools;
import com.telmevex.car.view2d.util.GameHelper;
import com.telmevex.thirdparty.pay.PayManager;
import com.telmevex.thirdparty.report.Report;

public class StoreBuyGold extends BaseGameActivity {

    /**
     * Indexed in step with selectedLabelIds and unselectedLabelIds. selectPage reads the same index
     * from all three, so they must keep the same length and order.
     */
    private static final int[] pageIds = {
            R.id.store_page_0,
            R.id.store_page_1,
            R.id.store_page_2
    };
    private static final int[] selectedLabelIds = {
            R.id.store_label_diamond_0,
            R.id.store_label_gold_0,
            R.id.store_label_items_0
    };
    private static final int[] unselectedLabelIds = {
            R.id.store_label_diamond_1,
            R.id.store_label_gold_1,
            R.id.store_label_items_1
    };

    /**
     * Tab to open on the next onCreate. It is static so it can be set before the activity exists,
     * and it is reset to 0 once read.
     */
    private static int pendingPage = 0;
    /**
     * Kept so showBuyDialog can avoid opening a second dialog while one is still showing.
     */
    ThreeButtonDialog purchaseDialog;

    private NewPlayerGift newPlayerGift = new NewPlayerGift(this, 2);
    /**
     * Set in onCreate when the launching intent carries from=SelectCar; back uses it to return
     * there.
     */
    private boolean fromSelectCar = false;

    private void showNewPlayerGift() {
        findViewById(R.id.next).setVisibility(View.INVISIBLE);
        findViewById(R.id.obtain_new_player_gift).setVisibility(View.VISIBLE);
    }

    /**
     * onCreate ignores values outside 0..2 and keeps the layout's default visibility; either way
     * the value is cleared to 0 after use.
     */
    public static void setPendingPage(int page) {
        pendingPage = page;
    }

    /**
     * Confirm switches to the given page (0 is the diamond tab and 1 the gold tab, per the label
     * arrays) so the player can top up. Cancel only closes the dialog.
     */
    private void showPurchaseConfirm(String message, final int page) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                selectPage(page);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void reportStoreClick() {
        Report.tracker.onEvent(this, "用户点击商店按钮", null);
    }

    /**
     * A new dialog is built only when none is visible, so repeated taps while it is open do
     * nothing. buyItem has already checked the balance before this is called.
     */
    private void showBuyDialog(final int itemIndex) {
        if (purchaseDialog == null || !purchaseDialog.isShowing()) {
            purchaseDialog = new ThreeButtonDialog(this);
            purchaseDialog.setButtonClickListener(ButtonPosition.RIGHT, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Grant the item's contents, then charge its gold and diamond price
                    VehicleSpec spec = (VehicleSpec) GameConfig.vehicleSpecs.get(itemIndex);
                    PlayerData playerData = GameDataManager.getInstance();
                    // Grants come first. The gold and diamond cost is then taken from the updated
                    // balances, so coins and crystals can both rise (getSlot, getCount) and fall
                    // (getSpeed, getWeight) in one purchase.
                    playerData.setMissiles(playerData.getMissiles() + spec.getId());
                    playerData.setMines(playerData.getMines() + spec.getCost());
                    playerData.setShields(playerData.getShields() + spec.getRank());
                    playerData.setSpeedUps(playerData.getSpeedUps() + spec.getType());
                    playerData.setBigItems(playerData.getBigItems() + spec.getPrice());
                    playerData.setCups(playerData.getCups() + spec.getStars());
                    playerData.setCoins(playerData.getCoins() + spec.getSlot());
                    playerData.setCrystals(playerData.getCrystals() + spec.getCount());
                    // getSpeed acts as the gold price and getWeight as the diamond price, matching
                    // the checks in buyItem and the dialog message.
                    playerData.setCoins(playerData.getCoins() - spec.getSpeed());
                    playerData.setCrystals(playerData.getCrystals() - spec.getWeight());
                    Toast.makeText(StoreBuyGold.this, "Purchase success", Toast.LENGTH_SHORT).show();
                    GameConfig.save(StoreBuyGold.this);
                    GameHelper.updateStatusBar(StoreBuyGold.this);
                    // Only the first four granted counts mark a tool, as indices 0 to 3, in the
                    // same order as the additions above.
                    if (spec.getId() > 0) {
                        TasksAndTools.markToolUsed(0);
                    }
                    if (spec.getCost() > 0) {
                        TasksAndTools.markToolUsed(1);
                    }
                    if (spec.getRank() > 0) {
                        TasksAndTools.markToolUsed(2);
                    }
                    if (spec.getType() > 0) {
                        TasksAndTools.markToolUsed(3);
                    }
                    purchaseDialog.dismiss();
                }
            });
            // Example: speed 500 and weight 0 give "Need500 gold,make a purchase?". Speed 0 and
            // weight 10 give "Need10 diamonds, make a purchase?". Both give "Need500 gold,10
            // diamonds, make a purchase?".
            String message = "Need";
            if (((VehicleSpec) GameConfig.vehicleSpecs.get(itemIndex)).getSpeed() > 0) {
                message = new StringBuilder(String.valueOf("Need")).append(((VehicleSpec) GameConfig.vehicleSpecs.get(itemIndex)).getSpeed()).append(" gold,").toString();
            }
            if (((VehicleSpec) GameConfig.vehicleSpecs.get(itemIndex)).getWeight() > 0) {
                message = new StringBuilder(String.valueOf(message)).append(((VehicleSpec) GameConfig.vehicleSpecs.get(itemIndex)).getWeight()).append(" diamonds, ").toString();
            }
            message = new StringBuilder(String.valueOf(message)).append("make a purchase?").toString();
            purchaseDialog.setMessage(message);
            ((ImageView) purchaseDialog.findViewById(R.id.dialog_right_button)).setImageResource(R.drawable.buy_btn);
            purchaseDialog.show();
        }
    }

    /**
     * An out-of-range index returns with nothing changed. Otherwise the chosen page and its
     * selected label are shown and its unselected label hidden. Every other page gets the
     * opposite, and the animation on its selected label is stopped.
     */
    public void selectPage(int index) {
        if (index < 0 || index >= pageIds.length) {
            return;
        }
        int i = 0;
        while (i < pageIds.length) {
            View page = findViewById(pageIds[i]);
            View selectedLabel = findViewById(selectedLabelIds[i]);
            View unselectedLabel = findViewById(unselectedLabelIds[i]);
            if (i == index) {
                page.setVisibility(View.VISIBLE);
                selectedLabel.setVisibility(View.VISIBLE);
                unselectedLabel.setVisibility(View.INVISIBLE);
            } else {
                page.setVisibility(View.INVISIBLE);
                selectedLabel.setVisibility(View.INVISIBLE);
                unselectedLabel.setVisibility(View.VISIBLE);
                selectedLabel.clearAnimation();
            }
            i++;
        }
    }

    public void store(View v) {
    }

    /**
     * inSubActivity is set before finishing. SelectCar is reopened only when this screen was opened
     * from it.
     */
    public void back(View v) {
        GameConfig.inSubActivity = true;
        finish();
        if (this.fromSelectCar) {
            startActivity(new Intent(getApplicationContext(), SelectCar.class));
        }
    }

    /**
     * Only the first spec whose name equals the tag is acted on. A positive getDurability takes
     * precedence: it is passed to pay3 and used as the callback's item id. Otherwise the diamond
     * price is checked before the gold price. A spec with none of these above zero does nothing.
     */
    public void buyItem(View v) {
        for (int i = 0; i < GameConfig.vehicleSpecs.size(); i++) {
            VehicleSpec spec = (VehicleSpec) GameConfig.vehicleSpecs.get(i);
            if (spec.getName().equals(v.getTag())) {
                PlayerData playerData = GameDataManager.getInstance();
                if (spec.getDurability() > 0) {
                    PayManager.getInstance().pay3(this, spec.getDurability(),
                            new GoldPurchaseCallback(this, spec.getDurability()));
                } else if (spec.getWeight() > 0) {
                    // With enough diamonds the confirm dialog opens; with too few, the player is
                    // offered page 0 to buy more.
                    if (playerData.getCrystals() >= spec.getWeight()) {
                        showBuyDialog(i);
                    } else {
                        showPurchaseConfirm("Diamond is not enough , make a purchase ?", 0);
                    }
                } else if (spec.getSpeed() > 0) {
                    if (playerData.getCoins() >= spec.getSpeed()) {
                        showBuyDialog(i);
                    } else {
                        showPurchaseConfirm("Gold is not enough, make a purchase ?", 1);
                    }
                }
                return;
            }
        }
    }

    /**
     * The tag must be a String holding the page number. A non-numeric tag is ignored by the empty
     * catch, and selectPage drops out-of-range numbers.
     */
    public void showPage(View v) {
        String tag = (String) v.getTag();
        try {
            selectPage(Integer.parseInt(tag));
        } catch (NumberFormatException e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Routed through back so the system back key also sets inSubActivity and can return to
        // SelectCar.
        back(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_buy_gold);
        // Extras may be absent, hence the null check; any "from" value other than SelectCar leaves
        // fromSelectCar false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && "SelectCar".equals(bundle.getString("from"))) {
            this.fromSelectCar = true;
        }
        GameHelper.updateStatusBar(this);
        newPlayerGift.refreshGiftButtons();
        GameHelper.loadGarageAssets(this);
        showNewPlayerGift();
        reportStoreClick();
        // Opens the tab requested through setPendingPage, then resets it so the next open starts
        // from page 0.
        if (pendingPage >= 0 && pendingPage < pageIds.length) {
            selectPage(pendingPage);
        }
        pendingPage = 0;
        AdManager.getInstance(this).loadBanner((AdView) findViewById(R.id.adView));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume as well as in onCreate, so the gift buttons are updated when
        // the player returns to this screen.
        newPlayerGift.refreshGiftButtons();
    }
}
