/*
 * Base class for the system that is active in a race's START and FINISHING states. In START, each
 * update calls the subclass's onStartTick and sends request 3502 on every frame where it returns
 * true. In FINISHING it adds up elapsed time and sends request 3503 on every frame once the total
 * reaches one second. onFinishing brakes the player and shows either a podium popup or the stage
 * placing. reset clears the timer and placing, and onStop sends request 4300, stops the 3D engine
 * and returns to the race view.
 */
package com.telmevex.car.play.normalrace;

import android.app.Activity;
import android.view.View;

import com.pokegame.moto.R;
import com.telmevex.car.play.GameSystem;
import com.telmevex.car.play.PlayLogic;
import com.telmevex.car.play.PlayLogic.PlayEvent;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.util.GameLauncher;
import com.telmevex.car.util.GameUiPoster;
import com.telmevex.car.view2d.util.GameHelper;
import com.telmevex.woo3d.debug.DebugLog;
import com.telmevex.woo3d.media.Engine3D;
import com.telmevex.woo3d.entity.CarPhysics;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.util.MessageHandler;

public abstract class NormalRaceFinishState extends GameSystem {

    // ===========================================================
    // Fields
    // ===========================================================

    private long finishingElapsed; // 结束计时器(从开始finishing计时)
    
    private PlayLogic race;
    private CarPhysics moveComponent; // 移动组件
    protected ScoreComponent scoreComponent;

    /**
     * Starts at -1, and reset restores -1; onFinishing passes it to the stage UI for a non-podium
     * finish.
     */
    private int placing;

    // ===========================================================
    // Constructors
    // ===========================================================

    public NormalRaceFinishState(PlayLogic race) {
        super(race.getGameContext());
        this.placing = -1;
        this.race = race;
        // Both components are read once from the player entity at construction, so the scene must
        // already hold the player.
        this.moveComponent = (CarPhysics) race.getScene().playerEntity.getComponent(ComponentType.MOVE);
        this.scoreComponent = (ScoreComponent) race.getScene().playerEntity.getComponent(ComponentType.SCORE);
    }

    // ===========================================================
    // Methods
    // ===========================================================

    protected abstract boolean onStartTick(long elapsed);
    
    @Override
    protected final boolean isActiveState(PlayEvent event) {
        // Final, so subclasses cannot change which events make this state active.
        return event == PlayEvent.START
                || event == PlayEvent.FINISHING;
    }

    @Override
    public void update(long elapsed) {
        switch (race.getState()) {
            case START:
                if (onStartTick(elapsed)) {
                    // Sent on every START frame where onStartTick returns true, not only the first
                    // such frame.
                    GameLauncher.sendRequest(3502, null);
                }
                break;

            case FINISHING:
                // With 16 ms frames the 63rd FINISHING frame reaches 1008 ms, and from then on
                // every frame sends 3503 until reset sets the timer back to zero.
                if (hasWaitedOneSecond(elapsed)) {
                    GameLauncher.sendRequest(3503, null);
                }
                break;
                
            default:
                break;
        }
    }

    protected final boolean hasWaitedOneSecond(long elapsed) {
        finishingElapsed += elapsed;
        return finishingElapsed >= 1000;
    }
    
    @Override
    protected void onFinishing() {
        DebugLog.log("gold", "on finishing");

        // Negative acceleration of full magnitude slows the player car after the finish.
        moveComponent.acceleration = -moveComponent.maxAcceleration / 1.0F;

        // A podium finish pops up the player's place on the HUD, on the UI thread; any other
        // finish passes placing to the stage UI.
        if (scoreComponent.isPodium()) {
            // Captured as final so the Runnable can use it when it runs later on the handler.
            final Activity activity = race.getGameContext().getActivity();
            race.getGameContext().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    GameHelper.showPopupSequence(activity,
                            new View[] { activity.findViewById(R.id.game_player_rank) });
                }
            });
        } else {
            GameUiPoster.setStageIndex(placing);
        }
    }

    @Override
    public void reset() {
        super.reset();

        // Clears the shared MessageHandler queue along with this system's own counters.
        MessageHandler.handler.clear();
        finishingElapsed = 0;
        placing = -1;
    }
    
    @Override
    protected void onStop() {
        GameLauncher.sendRequest(4300, null);

        cleanup();
    }
    
    private void cleanup() {
        Engine3D.getInstance().stop();
        
        GameUiPoster.showRaceView();
    }
}
