/*
 * Reads the mine skill's stored entries under ids 22, 21 and 23 and converts each through a table
 * held by SkillRegistry.
 */
package com.telmevex.car.view2d.skill.stats;

import com.telmevex.car.play.normalrace.XorValueStore;
import com.telmevex.car.view2d.skill.SkillRegistry;
import com.telmevex.car.view2d.skill.catalog.SkillRecord;

public class SkillDelayReader {
    public static SkillRecord readMineGoldGrab(XorValueStore values) {
        int encoded = values.get(22);
        return SkillRegistry.repairSkill.recordAt(encoded);
    }

    public static long readMineStopTime(XorValueStore values) {
        int encoded = values.get(21);
        return SkillRegistry.boostSkill.valueAt(encoded);
    }

    public static long readMineCooldown(XorValueStore values) {
        int encoded = values.get(23);
        // MineExpertSkill.getDuration maps entry 2 to 22000. An entry outside 0 to 5 gives -1.
        return SkillRegistry.mineExpertSkill.getDuration(encoded);
    }
}
