/*
 * Holds per-item cooldown timers indexed through ItemBag.typeToIndex. initCooldowns loads starting
 * values from the stat readers, startCooldown restarts one from SkillRegistry, and update counts
 * them down in chunks of at least 1000. isReady reports a zero timer, and expired flags are raised
 * as timers tick or by markExpired.
 */
package com.telmevex.car.play.missile;

import com.telmevex.car.play.components.SkillComponent;
import com.telmevex.car.play.data.ItemBag;
import com.telmevex.car.play.data.ItemBag.ItemEntry;
import com.telmevex.car.view2d.skill.SkillRegistry;
import com.telmevex.car.view2d.skill.stats.SkillCooldownReader;
import com.telmevex.car.view2d.skill.stats.SkillDelayReader;
import com.telmevex.car.view2d.skill.stats.SkillEffectReader;
import com.telmevex.car.view2d.skill.stats.SkillStatReader;
import com.telmevex.car.view2d.skill.stats.SkillTimings;
import com.telmevex.woo3d.util.AnimationManager;

public class SkillCooldowns {

	private ItemEntry[] configs; // 道具配置
	private long[] cooldowns;
	private boolean[] expired;

	private long elapsed = 0;

	private SkillComponent owner;

	public SkillCooldowns(ItemBag items, SkillComponent owner) {
		this.owner = owner;
		configs = items.getItems();
		cooldowns = new long[configs.length];
		expired = new boolean[configs.length];
		AnimationManager.checkNotNull(this.owner);
		initCooldowns();
	}

	private void tickCooldowns(long elapsed, boolean constant) {
		for (int i = 0; i < configs.length; i++) {
			// Only items with active set count down. Type 5 is skipped, so its value never decreases
			// here.
			if (configs[i].active) {
				if (configs[i].type == 5) {
					continue;
				}
				int index = ItemBag.typeToIndex(configs[i].type);
				// A running timer drops by the whole accumulated time, is clamped at zero, and has
				// its expired flag set even if time remains.
				if (cooldowns[index] != 0) {
					cooldowns[index] -= elapsed;
					if (cooldowns[index] < 0)
						cooldowns[index] = 0;
					expired[index] = true;
				}
			}
		}

	}

	/**
	 * Slots 0 to 4 are written directly, so the item bag must hold at least five entries.
	 */
	private void initCooldowns() {// 初始化各技能的cooldown
		cooldowns[0] = SkillEffectReader.readMissileCooldown(owner
				.getOwner());
		cooldowns[1] = SkillDelayReader.readMineCooldown(owner
				.getOwner());
		cooldowns[2] = SkillCooldownReader.readSpeedUpCooldown(owner
				.getOwner());
		cooldowns[3] = SkillStatReader.readShieldCooldown(owner
				.getOwner());
		cooldowns[4] = SkillTimings
				.getRaceDuration(owner.getOwner());
	}

	public void startCooldown(int id) { // 开始cooldown
		int index = ItemBag.typeToIndex(id);
		long cooldown = SkillRegistry.computeEffect(id, owner.getOwner());
		cooldowns[index] = cooldown;
	}

	public void update(long elapsed, boolean constant) {
		this.elapsed += elapsed;
		// Time accumulates until it reaches 1000, then is applied at once and cleared; e.g. calls
		// of 600 and 500 apply 1100 on the second call.
		if (this.elapsed < 1000)
			return;
		tickCooldowns(this.elapsed, constant);
		this.elapsed = 0;
	}

	public boolean[] getExpired() {
		return expired;
	}

	/**
	 * Expired flags are not cleared here.
	 */
	public void reset() {
		initCooldowns();// 重置时，从新读取数据
		elapsed = 0;
	}

	public void clearCooldown(int id) {// 指定id的cd清空
		int index = ItemBag.typeToIndex(id);
		cooldowns[index] = 0;
	}

	public long getCooldown(int id) {// 获取id的cd
		// Indexes the array directly with id, while the other methods first convert a type through
		// typeToIndex.
		return cooldowns[id];
	}

	public boolean isReady(int id) {
		int index = ItemBag.typeToIndex(id);
		long cd = cooldowns[index];
		return cd == 0;
	}

	public void markExpired(int id) {
		int index = ItemBag.typeToIndex(id);
		expired[index] = true;
	}
}
