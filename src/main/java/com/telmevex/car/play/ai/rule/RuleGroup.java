/*
 * Runs one NPC's alternatives in insertion order, and only while the race logic's state is START.
 * The first alternative that holds or is still waiting ends the pass. Earlier alternatives
 * therefore take priority, and later ones are neither asked nor have their waits counted down in
 * that update.
 */
package com.telmevex.car.play.ai.rule;

import com.telmevex.car.play.PlayLogic.PlayEvent;
import com.telmevex.car.play.normalrace.NormalRaceLogic;

import java.util.ArrayList;

/**
 * The rules of one NPC. While the player races, each update the first alternative whose rule holds
 * (or whose action waits) acts, and the later ones wait for another update.
 */
public class RuleGroup {
    private final NormalRaceLogic logic;
    private final ArrayList<RuleAlternative> alternatives = new ArrayList<RuleAlternative>();

    public RuleGroup(NormalRaceLogic logic) {
        this.logic = logic;
    }

    public void add(RuleAlternative alternative) {
        alternatives.add(alternative);
    }

    public void update(long elapsed) {
        // Outside START nothing is asked, and any pending waits stay frozen.
        if (logic.getState() != PlayEvent.START) {
            return;
        }
        for (RuleAlternative alternative : alternatives) {
            if (alternative.update(elapsed)) {
                return;
            }
        }
    }

    public void reset() {
        for (RuleAlternative alternative : alternatives) {
            alternative.reset();
        }
    }
}
