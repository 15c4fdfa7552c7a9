/*
 * Pushes race HUD updates to GameUiPoster for the player car and its NPC rivals on every update
 * tick. The constructor caches components from the scene: the player's score, physics, waypoint
 * and item components, plus per-NPC waypoint and score arrays. It then registers for message 3700
 * and posts the racer count. Each active update adds the elapsed time to three timers and posts
 * the lap count once. It then runs the rank, score, speed, timer, placement and item-cooldown
 * senders in that order. Speed, timer and placement posts are throttled to one per 200 time units,
 * and most senders post only when a cached last value changes.
 */
package com.telmevex.car.play.normalrace;

import com.telmevex.car.play.ControlState;
import com.telmevex.car.play.GamePlayer;
import com.telmevex.car.play.GameSystem;
import com.telmevex.car.play.components.ItemComponent;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.play.components.WaypointComponent;
import com.telmevex.car.play.data.ItemBag;
import com.telmevex.car.play.missile.SkillCooldowns;
import com.telmevex.car.util.GameUiPoster;
import com.telmevex.woo3d.entity.CarPhysics;
import com.telmevex.woo3d.entity.Component.ComponentType;

public class NormalRaceSystem extends GameSystem implements ControlState {
    // GamePlayer
    protected GamePlayer player;

    // game major data
    protected int racerCount;
    /**
     * The player's score data; sendScores reads its placement and sendRank reads its last
     * checkpoint.
     */
    protected ScoreComponent scoreComponent;
    /**
     * The player's physics; only its speed is read, by sendSpeed.
     */
    private CarPhysics moveComponent;
    private int totalLaps;
    // progress
    private WaypointComponent waypointComponent;
    private int waypointCount;
    /**
     * Number of waypoints in a whole race, waypointCount * totalLaps, used to turn a racer's
     * waypoint count into a fraction of the race.
     */
    private float progressDivisor;
    /**
     * Index i matches sceneContext.npcs[i] and is the racer id passed to GameUiPoster; the player
     * uses -1 instead.
     */
    private WaypointComponent[] waypointComponents; // array cache
    // place
    protected ScoreComponent[] scoreComponents; // array cache
    // item
    private SkillCooldowns cooldowns;

    // game major data cache
    protected int lastCheckpoint = -1;
    /**
     * These caches start at -1 so the first update always posts; reset restores that.
     */
    private int lastPlacement = -1;
    private int lastProgress = -1;
    private int lastSpeed = -1;
    /**
     * Java fills this with zeros, so an NPC's rank is first posted once its placement differs from
     * 0.
     */
    private int[] lastRacerValues;

    // timer
    private long speedTimer = 0L;
    /**
     * Each timer gathers update's time argument and is zeroed only when its sender posts, which
     * limits that post to once per 200 units.
     */
    private long progressTimer = 0L;
    private long waypointTimer = 0L;

    /**
     * Subtracted from the player's waypoint index only, never from an NPC's, in calculateProgress.
     */
    private final int waypointOffset = 7;
    /**
     * Becomes true after the first sendLaps, so the lap count is posted once per instance; reset
     * leaves it alone.
     */
    private boolean initSent;

    public NormalRaceSystem(NormalRaceLogic sys) {
        super(sys.getGameContext());
        this.player = sys.getPlayer();

        NormalRaceScene sceneContext = sys.getScene();
        this.racerCount = sceneContext.npcCount;
        this.scoreComponent = (ScoreComponent) sceneContext.playerEntity
                .getComponent(ComponentType.SCORE);
        this.moveComponent = (CarPhysics) sceneContext.playerEntity
                .getComponent(ComponentType.MOVE);
        // totalLaps is the scene's checkpointCount. It bounds sendRank and sendPlacements and
        // scales progress.
        this.totalLaps = sceneContext.checkpointCount;
        this.waypointComponent = (WaypointComponent) sceneContext.playerEntity
                .getComponent(ComponentType.WAYPOINT);
        this.waypointCount = sceneContext.waypoints.length;
        // The int product is widened to float, so this must follow the totalLaps and waypointCount
        // assignments above; a zero product makes the float division in calculateProgress give
        // Infinity or NaN rather than throw.
        this.progressDivisor = waypointCount * totalLaps;

        this.waypointComponents = new WaypointComponent[racerCount];
        this.scoreComponents = new ScoreComponent[racerCount];
        this.lastRacerValues = new int[racerCount];
        // Expects npcs to hold at least racerCount entities, each with WAYPOINT and SCORE
        // components.
        for (int i = 0; i < racerCount; i++) {
            this.waypointComponents[i] = (WaypointComponent) sceneContext.npcs[i]
                    .getComponent(ComponentType.WAYPOINT);
            this.scoreComponents[i] = (ScoreComponent) sceneContext.npcs[i]
                    .getComponent(ComponentType.SCORE);
        }
        this.cooldowns = ((ItemComponent) sceneContext.playerEntity
                .getComponent(ComponentType.ITEM)).getCooldowns();

        // 3700 is the only id onMessage accepts; any other id routed here throws.
        sys.registerListener(3700, this);

        this.sendRacerCount();
    }

    /**
     * racerIndex -1 means the player. Progress is waypoint index plus laps * waypointCount, over
     * progressDivisor: with 20 waypoints and 3 laps, an NPC at index 5 on lap 1 gives (5 + 20) /
     * 60 ≈ 0.42, and the player at index 12 on lap 0 gives (12 - 7) / 60 ≈ 0.083.
     */
    private float calculateProgress(int racerIndex) {
        final float progress = racerIndex == -1 ? (waypointComponent.getIndex()
                - waypointOffset + waypointComponent.getLaps() * waypointCount)
                : (waypointComponents[racerIndex].getIndex() + waypointComponents[racerIndex]
                        .getLaps() * waypointCount);
        return progress / progressDivisor;
    }

    private void sendItemFlags() {
        // Each set flag is cleared in the returned array before posting, so a slot is reported
        // once per expiry; slot i maps to an item type through ItemBag.indexToType.
        boolean[] states = cooldowns.getExpired();
        for (int i = 0; i < states.length; i++) {
            if (states[i]) {
                states[i] = false;
                GameUiPoster.updateItemCooldown(ItemBag.indexToType(i),
                        cooldowns.getCooldown(i));
            }
        }
    }

    private void sendPlacements() {
        // The player's progress is posted on every call, under id -1.
        GameUiPoster.updateProgress(calculateProgress(-1), -1);
        for (int i = 0; i < racerCount; i++) {
            // Only NPCs whose last checkpoint is below totalLaps keep getting progress; with 3
            // laps, checkpoints 0 to 2 post and 3 stops.
            if (scoreComponents[i].getLastCheckpoint() <= totalLaps - 1) {
                GameUiPoster.updateProgress(calculateProgress(i), i);
            }
        }
    }

    private void sendRacerCount() {
        // Counts the player too, so 5 NPCs show 6 racers.
        GameUiPoster.setRankText(-1, racerCount + 1);
    }

    private void sendScores() {
        // Placements are posted only when they change, the player's under -1 and NPC i's under i.
        if (lastPlacement != scoreComponent.placement) {
            lastPlacement = scoreComponent.placement;
            GameUiPoster.setRankText(-1, lastPlacement);
        }
        for (int i = 0; i < racerCount; i++) {
            if (lastRacerValues[i] != scoreComponents[i].placement) {
                lastRacerValues[i] = scoreComponents[i].placement;
                GameUiPoster.setRankText(i, scoreComponents[i].placement);
            }
        }
    }

    private void sendSpeed() {
        // speedTimer is zeroed only after a post, so after a quiet spell the next speed change
        // shows at once.
        if (speedTimer < 200)
            return;

        if (lastSpeed != moveComponent.speed) {
            lastSpeed = (int) moveComponent.speed;
            // Speed is truncated to int, and negative speeds are shown as 0.
            if (lastSpeed < 0) {
                lastSpeed = 0;
            }
            GameUiPoster.showSpeed(lastSpeed);
            speedTimer = 0L;
        }
    }

    private void sendLaps() {
        GameUiPoster.setStageIndex(totalLaps);
        initSent = true;
    }

    @Override
    public void onMessage(int msg, Object[] datas) {
        // Handles only 3700, by posting task text; anything else throws a RuntimeException naming
        // the id.
        switch (msg) {
        case 3700:
            GameUiPoster.showTaskText("");
            break;
        default:
            throw new RuntimeException("this is error msgId=" + msg);
        }
    }

    @Override
    public void update(long time) {
        // While inactive, the timers do not advance and nothing is posted.
        if (!isActive())
            return;

        speedTimer += time;
        progressTimer += time;
        waypointTimer += time;
        // Runs on the first active tick, before the other senders.
        if (!initSent)
            sendLaps();

        sendRank();
        sendScores();
        sendSpeed();
        sendProgress();
        updatePlacements();
        sendItemFlags();
    }

    protected void updatePlacements() {
        if (waypointTimer < 200)
            return;
        sendPlacements();
        waypointTimer = 0L;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void sendProgress() {
        final long ms = player.getElapsedTime();
        // Skips until 200 units have passed since the last post, or when the elapsed time is
        // unchanged.
        if (progressTimer < 200 || lastProgress == ms)
            return;

        lastProgress = (int) ms;
        GameUiPoster.updateTimer(lastProgress, 0);
        progressTimer = 0L;
    }

    protected void sendRank() {
        if (lastCheckpoint != scoreComponent.getLastCheckpoint()) {
            lastCheckpoint = scoreComponent.getLastCheckpoint();
            // Checkpoints at or past totalLaps update the cache but post nothing; negative values
            // are posted as 0.
            if (lastCheckpoint < totalLaps) {
                GameUiPoster.checkLastGroup((lastCheckpoint > 0) ? lastCheckpoint : 0);
            }
        }
    }

    @Override
    public void reset() {
        // Restores the -1 sentinels and zeroes the timers so the next update reposts the player's
        // data; lastRacerValues and initSent are kept, so NPC ranks repost only on change and the
        // lap count is not resent.
        lastCheckpoint = -1;
        lastPlacement = -1;
        lastProgress = -1;
        lastSpeed = -1;
        speedTimer = 0L;
        progressTimer = 0L;
        waypointTimer = 0L;

        sendPlacements();
        sendRacerCount();
    }
}
