/*
 * Holds the WeaponItem array for one rule. Each item keeps a reference back to its AiRule, and
 * each rule keeps one to its AiConfig.
 */
package com.telmevex.car.play.data;

/**
 * One item rule of an AiConfig: the items an NPC carries, from a rule element of config.xml.
 */
public class AiRule {
    protected WeaponItem[] items;

    public void setItems(WeaponItem[] items) {
        this.items = items;
    }

    public WeaponItem[] getItems() {
        return items;
    }

    final AiConfig config;

    public AiRule(AiConfig config) {
        this.config = config;
    }
}
