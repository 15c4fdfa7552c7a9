/*
 * Drives NPC item use through rule groups. setupRules fills the groups on the first update or
 * reset. After that, each update passes the elapsed time to every group and each reset clears
 * their pending actions. The subclass must create ruleGroups before either call, because both loop
 * over it.
 */
package com.telmevex.car.play.ai;

import com.telmevex.car.play.GameSystem;
import com.telmevex.car.play.ai.rule.RuleAlternative;
import com.telmevex.car.play.ai.rule.RuleGroup;
import com.telmevex.car.play.normalrace.NormalRaceLogic;

/**
 * NPCs that use their items by rules, one RuleGroup per NPC. The subclass makes the groups in its
 * constructor; their rules are set up by setupRules on the first update or reset, once the
 * subclass is built.
 */
public abstract class RuleBasedAi extends GameSystem {
    protected NormalRaceLogic logic;
    protected RuleGroup[] ruleGroups;
    private boolean rulesReady;

    protected RuleBasedAi(NormalRaceLogic logic) {
        super(logic.getGameContext());
        this.logic = logic;
    }

    protected abstract void setupRules(NormalRaceLogic logic);

    /**
     * group indexes ruleGroups, so it must be in range and that slot must hold a RuleGroup, or the
     * call throws.
     */
    protected void addRule(int group, RuleAlternative alternative) {
        ruleGroups[group].add(alternative);
    }

    private void prepareRules() {
        if (!rulesReady) {
            // The flag is set before setupRules runs, so setupRules runs at most once, even if it
            // throws.
            rulesReady = true;
            setupRules(logic);
        }
    }

    @Override
    public void update(long elapsed) {
        prepareRules();
        for (RuleGroup group : ruleGroups) {
            group.update(elapsed);
        }
    }

    @Override
    public void reset() {
        super.reset();
        prepareRules();
        for (RuleGroup group : ruleGroups) {
            group.reset();
        }
    }
}
