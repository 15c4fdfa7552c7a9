/*
 * Reads the accelerator's stored entries under ids 41 and 42, which SkillInstance.upgrade writes.
 * It converts each entry through a skill table held by SkillRegistry.
 */
package com.telmevex.car.view2d.skill.stats;

import com.telmevex.car.play.normalrace.XorValueStore;
import com.telmevex.car.view2d.skill.SkillRegistry;

public class SkillCooldownReader {
    public static long readSpeedUpDuration(XorValueStore values) {
        int encoded = values.get(41);
        // The stored entry is passed as is to the registry table's valueAt.
        return SkillRegistry.turboSkill.valueAt(encoded);
    }

    public static long readSpeedUpCooldown(XorValueStore values) {
        int encoded = values.get(42);
        return SkillRegistry.magnetSkill.valueAt(encoded);
    }
}
