/*
 * Counts down a 40-second gold race and writes the remaining time to the player on every update.
 * Time accumulates only after onStart; onEnter resets the clock to the full 40000 ms without
 * counting. Message 4105 carries a Long that is subtracted from the elapsed time, which adds that
 * much back to the clock.
 */
package com.telmevex.car.play.goldrace;

import com.telmevex.car.play.ControlState;
import com.telmevex.car.play.GamePlayer;
import com.telmevex.car.play.GameSystem;
import com.telmevex.car.play.PlayLogic;

public class GoldRaceTimer extends GameSystem
implements ControlState {
    /**
     * Milliseconds counted since start. 4105 messages can drive it negative, which pushes
     * remaining time above 40000; e.g. 5000 at elapsed 0 gives 45000.
     */
    private long elapsed;
    private boolean counting;
    private GamePlayer player;

    public GoldRaceTimer(PlayLogic race) {
        super(race.getGameContext());
        this.player = race.getPlayer();
        race.registerListener(4105, this);
    }

    private void subtractElapsed(long delta) {
        this.elapsed -= delta;
    }

    private long remainingTime() {
        // Clamped at zero: elapsed 41000 gives 0, and elapsed 15000 gives 25000. GoldRaceRevive
        // watches for that zero.
        long t = 40000 - this.elapsed;
        if (t <= 0) {
            return 0;
        }
        return t;
    }

    @Override
    public void onMessage(int messageId, Object[] args) {
        switch (messageId) {
            case 4105: {
                this.subtractElapsed( ((Long)args[0]).longValue());
                return;
            }
        }
        // Any id other than 4105 throws.
        throw new RuntimeException("错误的消息ID: " + messageId);
    }

    @Override
    public void onUpdate(long delta) {
        if (this.counting) {
            this.elapsed += delta;
        }
        // Time left is written on every update, even before onStart, so the player sees the full
        // 40000 until counting begins.
        this.player.setTimeLeft(this.remainingTime());
    }

    @Override
    protected void onStart() {
        this.counting = true;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        this.counting = false;
        this.elapsed = 0;
        this.player.setTimeLeft(this.remainingTime());
    }
}
