/*
 * Creates one instance of each skill definition and keeps them in a SparseArray keyed by integer
 * ids. init() fills that map, and the static slots table maps the four upgradeable kinds to ids 51
 * to 54. idOf and containsId only search the slots table, so they work before init(); get and
 * nameOf read the map and need init() to have run first. computeEffect is separate and picks a
 * stat reader by a numeric type from 1 to 5.
 */
package com.telmevex.car.view2d.skill;

import android.util.SparseArray;

import com.telmevex.car.play.normalrace.XorValueStore;
import com.telmevex.car.view2d.skill.catalog.AccelSkill;
import com.telmevex.car.view2d.skill.catalog.BioAlloySkill;
import com.telmevex.car.view2d.skill.catalog.BoostSkill;
import com.telmevex.car.view2d.skill.catalog.HardAlloySkill;
import com.telmevex.car.view2d.skill.catalog.MagnetSkill;
import com.telmevex.car.view2d.skill.catalog.MineExpertSkill;
import com.telmevex.car.view2d.skill.catalog.MineSkill;
import com.telmevex.car.view2d.skill.catalog.MissileSkill;
import com.telmevex.car.view2d.skill.catalog.RepairSkill;
import com.telmevex.car.view2d.skill.catalog.ReorganizeSkill;
import com.telmevex.car.view2d.skill.catalog.ShieldSkill;
import com.telmevex.car.view2d.skill.catalog.SkillCatalog;
import com.telmevex.car.view2d.skill.catalog.SkillDefinition;
import com.telmevex.car.view2d.skill.catalog.TurboSkill;
import com.telmevex.car.view2d.skill.stats.SkillCooldownReader;
import com.telmevex.car.view2d.skill.stats.SkillDelayReader;
import com.telmevex.car.view2d.skill.stats.SkillEffectReader;
import com.telmevex.car.view2d.skill.stats.SkillStatReader;
import com.telmevex.car.view2d.skill.stats.SkillTimings;
import com.telmevex.woo3d.util.AnimationManager;

public class SkillRegistry {
	public static MissileSkill missileSkill;
	public static MineSkill mineSkill;
	public static ShieldSkill shieldSkill;
	public static AccelSkill accelSkill;
	public static BoostSkill boostSkill;
	public static RepairSkill repairSkill;
	public static MineExpertSkill mineExpertSkill;
	public static HardAlloySkill hardAlloySkill;
	public static BioAlloySkill bioAlloySkill;
	public static ReorganizeSkill reorganizeSkill;
	public static TurboSkill turboSkill;
	public static MagnetSkill magnetSkill;
	/**
	 * Filled only by init(); stays null until then, so get and nameOf would throw
	 * NullPointerException if called earlier.
	 */
	private static SparseArray skillMap;
	// Upgradeable skill kinds and the registry ids they are stored under
	public static SkillSlot[] slots = new SkillSlot[4];

	static {
		// These ids must match the keys init() uses for the catalog skills (51 to 54), or
		// get(idOf(kind)) would find nothing.
		slots[0] = new SkillSlot(SkillKind.EMISSILE, 51);
		slots[1] = new SkillSlot(SkillKind.EMINE, 52);
		slots[2] = new SkillSlot(SkillKind.ESHIELD, 53);
		slots[3] = new SkillSlot(SkillKind.EACCELERATOR, 54);
	}

	/**
	 * Searches the slots in order and returns the first matching id, for example 53 for ESHIELD.
	 */
	public static int idOf(SkillKind kind) {
		int result = -1;
		for (SkillSlot slot : slots) {
			if (slot.type != kind) {
				continue;
			}
			result = slot.id;
			break;
		}

		// EMAX has no slot, so for it result stays -1 and the assertion receives false.
		AnimationManager.assertTrue(result != -1);
		return result;
	}

	/**
	 * Reads a stat from the given store, chosen by type: 1 missile, 2 mine, 3 shield, 4 speed-up,
	 * 5 race duration.
	 */
	public static long computeEffect(int skillType, XorValueStore manager) {
		long result;
		switch (skillType) {
		case 1:
			result = SkillEffectReader.readMissileCooldown(manager);
			break;
		case 2:
			result = SkillDelayReader.readMineCooldown(manager);
			break;
		case 3:
			result = SkillStatReader.readShieldCooldown(manager);
			break;
		case 4:
			result = SkillCooldownReader.readSpeedUpCooldown(manager);
			break;
		case 5:
			result = SkillTimings.getRaceDuration(manager);
			break;

		// Any type outside 1 to 5 throws, naming the type in the message.
		default:
			throw new RuntimeException("错误的道具类型: " + skillType);
		}
		return result;
	}

	public static String nameOf(int skillId) {
		AnimationManager.checkNotNull(skillMap);
		// skillId must be one init() registered; any other id gives null here and getName() throws
		// NullPointerException.
		SkillDefinition def = (SkillDefinition) skillMap.get(skillId);
		String name = def.getName();
		AnimationManager.checkNotNull(name);
		return name;
	}

	/**
	 * Each call builds a new map and new skill instances, replacing those from any earlier call.
	 */
	public static void init() {
		skillMap = new SparseArray(16);

		mineSkill = new MineSkill();
		// Ids are grouped by tens (11 to 14, 21 to 23, 31 to 33, 41 to 42). SparseArray keeps its
		// keys sorted, so the order of these put calls does not matter.
		skillMap.put(12, mineSkill);
		missileSkill = new MissileSkill();
		skillMap.put(11, missileSkill);
		accelSkill = new AccelSkill();
		skillMap.put(13, accelSkill);
		shieldSkill = new ShieldSkill();
		skillMap.put(14, shieldSkill);
		boostSkill = new BoostSkill();
		skillMap.put(21, boostSkill);
		repairSkill = new RepairSkill();
		skillMap.put(22, repairSkill);
		mineExpertSkill = new MineExpertSkill();
		skillMap.put(23, mineExpertSkill);
		bioAlloySkill = new BioAlloySkill();
		skillMap.put(32, bioAlloySkill);
		hardAlloySkill = new HardAlloySkill();
		skillMap.put(31, hardAlloySkill);
		reorganizeSkill = new ReorganizeSkill();
		skillMap.put(33, reorganizeSkill);
		turboSkill = new TurboSkill();
		skillMap.put(41, turboSkill);
		magnetSkill = new MagnetSkill();
		skillMap.put(42, magnetSkill);

		// The upgradeable skills come from the catalog rather than being created here, under the
		// same ids as the slots table.
		skillMap.put(51, SkillCatalog.findSkill(SkillKind.EMISSILE));
		skillMap.put(52, SkillCatalog.findSkill(SkillKind.EMINE));
		skillMap.put(53, SkillCatalog.findSkill(SkillKind.ESHIELD));
		skillMap.put(54, SkillCatalog.findSkill(SkillKind.EACCELERATOR));
	}

	/**
	 * Returns null for an id init() did not register.
	 */
	public static SkillDefinition get(int skillId) {
		return (SkillDefinition) skillMap.get(skillId);
	}

	/**
	 * True only for ids 51 to 54 in slots, whether or not init() has run.
	 */
	public static boolean containsId(int skillId) {
		boolean result = false;
		for (SkillSlot slot : slots) {
			if (slot.id != skillId) {
				continue;
			}
			result = true;
			break;
		}
		return result;
	}
}
