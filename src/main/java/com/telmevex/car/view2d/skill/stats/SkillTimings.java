/*
 * Fixed timing constants: 60 * 60 * 1000 = 3,600,000, and 4000.
 */
package com.telmevex.car.view2d.skill.stats;

import com.telmevex.car.play.normalrace.XorValueStore;

public class SkillTimings {
    /**
     * The values argument is not read.
     */
    public static long getRaceDuration(XorValueStore values) {
        return 60L * 60L * 1000L;
    }

    public static long getBaseDuration() {
        return 4000L;
    }
}
