/*
 * Reads the missile skill's stored entries under ids 11 to 14, written by SkillInstance.upgrade.
 * It converts each entry through a table held by SkillRegistry.
 */
package com.telmevex.car.view2d.skill.stats;

import com.telmevex.car.play.normalrace.XorValueStore;
import com.telmevex.car.view2d.skill.SkillRegistry;
import com.telmevex.car.view2d.skill.catalog.SkillSlot;

public class SkillEffectReader {
    public static SkillSlot readMissileSpeedUp(XorValueStore values) {
        int encoded = values.get(11);
        return SkillRegistry.missileSkill.slotAt(encoded);
    }

    /**
     * Reads the same id 12 entry as readMissileStopTime, but narrows the long result to int.
     */
    public static int readCharge(XorValueStore values) {
        int encoded = values.get(12);
        return (int) SkillRegistry.mineSkill.getStopTime(encoded);
    }

    public static long readMissileStopTime(XorValueStore values) {
        int encoded = values.get(12);
        return SkillRegistry.mineSkill.getStopTime(encoded);
    }

    public static int readMissileRange(XorValueStore values) {
        int encoded = values.get(13);
        return SkillRegistry.accelSkill.valueAt(encoded);
    }

    public static long readMissileCooldown(XorValueStore values) {
        int encoded = values.get(14);
        // Id 14 is the missile table's last column, which is nonzero only from level 7 up.
        return SkillRegistry.shieldSkill.valueAt(encoded);
    }
}
