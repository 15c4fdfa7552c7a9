/*
 * Runs the item rules and catch-up speed of the computer-driven cars in a normal race. The
 * constructor makes one rule group per car id. setupRules gives each car an agent built from the
 * AI configs and turns each of that agent's item states into a rule. Each rule fires when the item
 * is ready and a condition picked by the item's type also holds. Each update counts progress in
 * waypoints for the player and for every car, then passes the difference to the agent to get that
 * car's speed multiplier. A static flag shared by all instances limits the type 5 rule to one use
 * until reset.
 */
package com.telmevex.car.play.normalrace;

import com.telmevex.car.play.ai.AiSystem;
import com.telmevex.car.play.ai.RuleBasedAi;
import com.telmevex.car.play.ai.rule.BuffCondition;
import com.telmevex.car.play.ai.rule.CheckCondition;
import com.telmevex.car.play.ai.rule.ConditionCheck;
import com.telmevex.car.play.ai.rule.ItemReadyCondition;
import com.telmevex.car.play.ai.rule.PositionCondition;
import com.telmevex.car.play.ai.rule.RangeCondition;
import com.telmevex.car.play.ai.rule.Rule;
import com.telmevex.car.play.ai.rule.RuleAlternative;
import com.telmevex.car.play.ai.rule.RuleGroup;
import com.telmevex.car.play.ai.rule.TargetCondition;
import com.telmevex.car.play.ai.rule.UseItemAction;
import com.telmevex.car.play.buff.Buff.BuffType;
import com.telmevex.car.play.components.WaypointComponent;
import com.telmevex.car.play.data.AiAgent;
import com.telmevex.car.play.data.AiConfig;
import com.telmevex.car.play.data.ItemState;
import com.telmevex.car.play.data.MineItem;
import com.telmevex.car.play.data.RuntimeGameInfo;
import com.telmevex.car.play.data.SpeedUpItem;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;

public class NormalRaceAiSystem extends RuleBasedAi {
    /**
     * Static, so every instance and every car sees one value; the first type 5 check sets it and
     * only reset clears it.
     */
    protected static boolean raceStarted;

    protected AiAgent[] agents;
    protected WaypointComponent[] waypoints;
    protected WaypointComponent playerWaypoint;
    protected AiSystem aiSystem;
    /**
     * Position i here matches agents[i], waypoints[i] and ruleGroups[i]; the value is the car's
     * index into the scene's npcs array.
     */
    protected int[] carIndices;

    public NormalRaceAiSystem(AiSystem aiSystem, NormalRaceLogic raceLogic, int[] carIds) {
        super(raceLogic);
        this.aiSystem = aiSystem;
        this.carIndices = carIds;

        // One group per car id, in the same order as carIndices.
        ruleGroups = new RuleGroup[carIds.length];
        for (int i = 0; i < carIds.length; i++) {
            ruleGroups[i] = new RuleGroup(raceLogic);
        }
    }

    @Override
    protected void setupRules(NormalRaceLogic raceLogic) {
        agents = new AiAgent[carIndices.length];
        waypoints = new WaypointComponent[carIndices.length];
        // update skips all speed and cooldown work while this is null.
        playerWaypoint = (WaypointComponent) logic.getScene().playerEntity.getComponent(ComponentType.WAYPOINT);

        AiConfig[] configs = RuntimeGameInfo.getInstance().getAiConfigs();
        for (int i = 0; i < agents.length; i++) {
            // Configs are reused in a cycle, so 5 cars with 3 configs give cars 3 and 4 configs 0
            // and 1; an empty config array makes the modulo throw ArithmeticException.
            agents[i] = configs[i % configs.length].createAgent();
            waypoints[i] = (WaypointComponent) logic.getScene().npcs[carIndices[i]].getComponent(ComponentType.WAYPOINT);

            Entity aiEntity = logic.getScene().npcs[carIndices[i]];
            Entity playerEntity = logic.getScene().playerEntity;
            for (int r = 0; r < agents[i].getStates().length; r++) {
                ItemState s = agents[i].getStates()[r];
                Rule rule = new Rule();
                // Every rule first needs the item to be ready, whatever its type.
                rule.addCondition(new ItemReadyCondition(s));
                // The item's type picks the trigger condition; types outside 1 to 5 add no rule.
                switch (s.getType()) {
                    case 1:
                    {
                        // Type 1 adds a RangeCondition with bounds 1 and 2000 between this car and
                        // the player, and uses the item with no target.
                        rule.addCondition(new RangeCondition(1, 2000.0F, aiEntity, playerEntity));
                        float delay = s.getItem().getDelay();
                        RuleAlternative alternative = new RuleAlternative(rule, new UseItemAction(s, aiEntity, null));
                        // Each rule's delay is the item's own delay, and the same pattern repeats
                        // in every case.
                        alternative.setDelay(delay);
                        addRule(i, alternative);
                        break;
                    }
                    case 2:
                    {
                        // Type 2 requires a MineItem; any other item throws
                        // ClassCastException here.
                        MineItem mine = (MineItem) s.getItem();
                        rule.addCondition(new TargetCondition(mine.getWaypoint(), playerEntity, aiEntity));
                        float delay = s.getItem().getDelay();
                        RuleAlternative alternative = new RuleAlternative(rule, new UseItemAction(s, aiEntity, null));
                        alternative.setDelay(delay);
                        addRule(i, alternative);
                        break;
                    }
                    case 3:
                    {
                        // Type 3 adds a PositionCondition with 100 and uses the item on the car
                        // itself.
                        rule.addCondition(new PositionCondition(aiEntity, logic, 100.0F));
                        float delay = s.getItem().getDelay();
                        RuleAlternative alternative = new RuleAlternative(rule, new UseItemAction(s, aiEntity, aiEntity));
                        alternative.setDelay(delay);
                        addRule(i, alternative);
                        break;
                    }
                    case 4:
                    {
                        // Type 4 requires a SpeedUpItem. Mode 0 waits for a SPEED buff on the
                        // player; other modes pass the item's waypoints to a TargetCondition.
                        SpeedUpItem speedUp = (SpeedUpItem) s.getItem();
                        if (speedUp.getMode() == 0) {
                            rule.addCondition(new BuffCondition(BuffType.SPEED, playerEntity));
                        } else {
                            int range = speedUp.getWaypoint();
                            rule.addCondition(new TargetCondition(range, aiEntity, playerEntity));
                        }
                        float delay = s.getItem().getDelay();
                        RuleAlternative alternative = new RuleAlternative(rule, new UseItemAction(s, aiEntity, aiEntity));
                        alternative.setDelay(delay);
                        addRule(i, alternative);
                        break;
                    }
                    case 5:
                    {
                        rule.addCondition(new CheckCondition(new ConditionCheck() {
                            @Override
                            public boolean isMet() {
                                // This check passes only when the game level is above 3.
                                return GameDataManager.getInstance().getLevel() > 3;
                            }

                        }));
                        // only the first car that checks this gets the rule
                        rule.addCondition(new CheckCondition(new ConditionCheck() {

                            @Override
                            public boolean isMet() {
                                // Checking changes state: the first call after reset returns true
                                // and sets the flag, so every later call from any car returns
                                // false until reset.
                                boolean first = !raceStarted;
                                if (first) {
                                    raceStarted = true;
                                }
                                return first;
                            }
                        }));
                        float delay = s.getItem().getDelay();
                        // Type 5 uses the item on the player.
                        RuleAlternative alternative = new RuleAlternative(rule, new UseItemAction(s, aiEntity, playerEntity));
                        alternative.setDelay(delay);
                        addRule(i, alternative);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void update(long elapsed) {
        // Base rule processing runs before the speed and cooldown pass.
        super.update(elapsed);

        if (playerWaypoint != null) {
            for (int i = 0; i < agents.length; i++) {
                int trackSize = playerWaypoint.getSize();
                // Progress is laps times track size plus index; with size 20, a player on lap 2 at
                // index 5 scores 45, a car on lap 2 at index 8 scores 48, and the agent gets +3.
                int playerCount = playerWaypoint.getLaps() * trackSize + playerWaypoint.getIndex();
                int aiCount = trackSize * waypoints[i].getLaps() + waypoints[i].getIndex();
                float multiplier = agents[i].speedMultiplierFor(aiCount - playerCount);
                aiSystem.getSpeedController().setSpeedMultiplier(carIndices[i], multiplier);
                // Cooldowns advance only on frames where playerWaypoint is set.
                agents[i].advanceCooldowns(elapsed);
            }
        }
    }

    @Override
    public void reset() {
        super.reset();

        for (int i = 0; i < agents.length; i++) {
            agents[i].resetStates();
        }
        
        // Re-arming the static flag lets the type 5 rule fire once in the next race.
        NormalRaceAiSystem.raceStarted = false;
    }
}
