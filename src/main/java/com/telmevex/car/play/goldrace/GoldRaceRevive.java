/*
 * Handles the end of a gold race's clock and the crystal offers that follow it. onUpdate pauses
 * the controller when time left reaches zero and queues the timeout dialog. That dialog's Confirm
 * spends crystals, or starts purchase 321, to continue through a request aimed at the player car;
 * its Cancel saves prop usage and opens the double-gold dialog. The double-gold dialog's Confirm
 * adds one to the static GoldRaceScene.goldMultiplier after payment, and both of its buttons lead
 * to scheduleFinish, which queues finishRace to report the level, post FINISH and show the race
 * view. The timeoutShown flag, shared with PayTimeExtensionResult, keeps the dialog from reopening
 * until a revive clears it.
 */
package com.telmevex.car.play.goldrace;

import android.app.AlertDialog;

import com.telmevex.car.exchange.ExchangeValidator;
import com.telmevex.car.play.GameSystem;
import com.telmevex.car.play.PlayLogic;
import com.telmevex.car.play.PlayLogic.PlayEvent;
import com.telmevex.car.play.PlayLogic.RaceType;
import com.telmevex.car.play.components.PrizeComponent;
import com.telmevex.car.play.data.ItemBag.ItemEntry;
import com.telmevex.car.play.data.RuntimeGameInfo;
import com.telmevex.car.play.missile.MissileConfig;
import com.telmevex.car.save.PersistenceHelper;
import com.telmevex.car.stats.GameStats;
import com.telmevex.car.util.GameLauncher;
import com.telmevex.car.util.GameUiPoster;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.util.GameHelper;
import com.telmevex.thirdparty.pay.PayManager;
import com.telmevex.thirdparty.report.Report;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.Entity;
import com.telmevex.woo3d.util.MessageHandler;

public class GoldRaceRevive
extends GameSystem {
    private PlayLogic race;
    /**
     * Set when the timeout chain starts, so that onUpdate fires it once. It is cleared only after
     * a crystal or paid revive, here and in PayTimeExtensionResult, which re-arms the check.
     */
    boolean timeoutShown;
    /**
     * Level label read from GameStats at construction and reported on every finish.
     */
    private String reportKey;
    private String firstReportKey = null;
    /**
     * Player car entity. It serves as both attacker and target of the revive request, and supplies
     * the PRIZE component that the double dialog reads.
     */
    private Entity entity;

    public GoldRaceRevive(PlayLogic logic) {
        super(logic.getGameContext());
        this.race = logic;
        this.reportKey = GameStats.getRaceLabel();
        if (logic.getScene().isFirstRace()) {
            // The prefixed key exists only when the track's tutorialDone flag was set, and
            // finishRace sends it at most once.
            this.firstReportKey = "\u7b2c\u4e00\u6b21" + this.reportKey;
        }
        this.entity = logic.getScene().playerEntity;
    }

    final void reviveWithDiamonds() {
        // Charges getCrystalPrice(7) from the stored crystal balance. With enough crystals, the
        // balance is lowered and saved before the revive request goes out.
        int cost = GameHelper.getCrystalPrice(7);
        PlayerData playerData = GameDataManager.getInstance();
        if (playerData.getCrystals() >= cost) {
            playerData.setCrystals(playerData.getCrystals() - cost);
            GameConfig.save(this.getContext().getContext());
            this.sendPropEvent();
            // Clearing the flag re-arms onUpdate, so the race can time out and prompt again.
            this.timeoutShown = false;
        } else {
            // Not enough crystals: starts purchase 321, and PayTimeExtensionResult either
            // completes the revive or moves on to the double offer.
            PayManager.getInstance().pay2(321, new PayTimeExtensionResult(this, cost));
        }
    }

    final void doubleWithDiamonds() {
        int cost = GameHelper.getCrystalPrice(10);
        PlayerData playerData = GameDataManager.getInstance();
        if (playerData.getCrystals() >= cost) {
            playerData.setCrystals(playerData.getCrystals() - cost);
            GameConfig.save(this.getContext().getContext());
            // goldMultiplier is static on GoldRaceScene; each successful double adds one to it,
            // e.g. 1 becomes 2.
            GoldRaceScene.goldMultiplier = 1 + GoldRaceScene.goldMultiplier;
            this.scheduleFinish();
        } else {
            PayManager.getInstance().pay2(321, new PayDoubleGoldResult(this, cost));
        }
    }

    @Override
    public void onUpdate(long delta) {
        // Fires once per timeout, when time left is at or below zero and no dialog chain is
        // running. The controller is paused before the dialog is queued, so the race stands still
        // while the player decides.
        if (!this.timeoutShown && this.race.getPlayer().getTimeLeft() <= 0L) {
            this.timeoutShown = true;
            this.getContext().getController().pause();
            this.getContext().getView().queueEvent(new TimeOutRunnable(this));
        }
    }

    final void sendPropEvent() {
        // Builds a missile request with index 7 whose attacker and target are both the player car;
        // sendStopMessage follows it.
        MissileConfig missileConfig = new MissileConfig();
        missileConfig.attacker = this.entity;
        missileConfig.target = this.entity;
        missileConfig.index = 7;
        GameLauncher.sendGameRequest(missileConfig);
        GameLauncher.sendStopMessage();
    }

    final void finishRace() {
        // The prefixed report is sent at most once because its key is nulled below; the plain key
        // is reported on every call.
        if (this.firstReportKey != null) {
            Report.missions.completeLevel(this.firstReportKey);
        }
        Report.missions.completeLevel(this.reportKey);
        this.firstReportKey = null;
        this.race.postEvent(PlayEvent.FINISH);
        GameUiPoster.showRaceView();
    }

    final void scheduleFinish() {
        this.getContext().getView().queueEvent(new FinishRaceRunnable(this));
    }

    @Override
    public void onEnter() {
        super.onEnter();
        this.reset();
    }

    @Override
    public void onExit() {
        super.onExit();
        // After exit the race reference is null; onUpdate, showDoubleDialog and finishRace all
        // dereference it.
        this.race = null;
    }

    final void showDoubleDialog() {
        // claimReward is called with 1 each time the offer is shown, before the dialog is built.
        GameHelper.claimReward(this.race.getScene().getContext(), 1);
        AlertDialog.Builder builder = new AlertDialog.Builder(RuntimeGameInfo.getInstance().getActivity());
        // Reads gold from the player's PRIZE component; the cast assumes that component is a
        // PrizeComponent.
        PrizeComponent prizeComponent = (PrizeComponent)this.entity.getComponent(Component.ComponentType.PRIZE);
        int cost = GameHelper.getCrystalPrice(10);
        // The quoted price is gold * (goldMultiplier + 1). For example, 500 gold with
        // multiplier 1 shows 1000.
        builder.setMessage("Current Gold : " + prizeComponent.gold + ", Cost " + cost + " diamond to buy double props . Price :" + prizeComponent.gold * (GoldRaceScene.goldMultiplier + 1) + " Confirm ?");
        builder.setPositiveButton("Confirm", new ConfirmBuyDoubleListener(this));
        builder.setNegativeButton("Cancel", new CancelBuyDoubleListener(this));
        builder.setOnKeyListener(new BlockBackKeyListener(this));
        // The dialog is created and shown from MessageHandler.handler, not on the caller's thread;
        // CancelTimeOutRunnable calls this from the view's event queue.
        MessageHandler.handler.post(new ShowBuyDoubleDialogRunnable(this, builder));
    }

    final void showTimeoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(RuntimeGameInfo.getInstance().getActivity());
        int cost = GameHelper.getCrystalPrice(10);
        builder.setMessage("Time out ! Just need " + cost + " diamond to continue the race, and maybe get big gold ! continue ?");
        builder.setPositiveButton("Confirm", new ConfirmTimeOutListener(this));
        builder.setNegativeButton("Cancel", new CancelTimeOutListener(this));
        // BlockTimeOutKeyListener swallows Back and every other key, so only the buttons close
        // this dialog.
        builder.setOnKeyListener(new BlockTimeOutKeyListener(this));
        MessageHandler.handler.post(new ShowTimeOutDialogRunnable(this, builder));
    }

    final void saveGoldProps() {
        // Builds a string of ';type-amount' entries, one per non-null item; e.g. entries (A, 1)
        // and (B, 2) give ';A-1;B-2'.
        String props = "";
        RaceType raceType = RuntimeGameInfo.getInstance().getCarSetup().getRaceType();
        // Only gold races record props; for any other race type nothing is saved.
        if (raceType == RaceType.GOLD) {
            // Query 140 on the race yields the item entries; null and empty results both skip the
            // loop.
            ItemEntry[] propData = (ItemEntry[])this.race.query(140, null);
            if(propData != null && propData.length > 0){
            	for(int i = 0; i < propData.length; i ++){
            		if(propData[i] != null){
            			props += ";" + (propData[i]).type + "-" + (propData[i]).amount;
            		}
            	}
            }
            
            // The race type is stored by its enum ordinal, so reordering RaceType changes the
            // saved value.
            PersistenceHelper.getInstance().updateRace((int)PersistenceHelper.getInstance().getLoginId(), raceType.ordinal());
            PersistenceHelper.getInstance().saveUserBehaviorSingle(raceType.ordinal(), props, null, 0L);
            // Prop usage reaches updateUseProp only when ExchangeValidator accepts the string.
            if (ExchangeValidator.isValid(props)) {
                PersistenceHelper.getInstance().updateUseProp((int)PersistenceHelper.getInstance().getLoginId(), props);
            }
        }
    }

}
