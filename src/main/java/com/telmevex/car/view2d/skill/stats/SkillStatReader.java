/*
 * Reads the shield's stored entries under ids 31, 32 and 33 and looks each up in the hard alloy,
 * bio alloy and reorganize tables.
 */
package com.telmevex.car.view2d.skill.stats;

import com.telmevex.car.play.normalrace.XorValueStore;
import com.telmevex.car.view2d.skill.SkillRegistry;

public class SkillStatReader {
    public static long readShieldDuration(XorValueStore values) {
        int encoded = values.get(31);
        // An entry of 3 gives 3500, and an entry outside 0 to 5 gives -1.
        return SkillRegistry.hardAlloySkill.getTime(encoded);
    }

    public static int readShieldAbsorbCount(XorValueStore values) {
        int encoded = values.get(32);
        // value2 equals the level code in every BioAlloySkill row, so entry 2 gives 2.
        return SkillRegistry.bioAlloySkill.getLevelParam(encoded);
    }

    public static long readShieldCooldown(XorValueStore values) {
        int encoded = values.get(33);
        // An entry of 4 gives 14000.
        return SkillRegistry.reorganizeSkill.getDuration(encoded);
    }
}
