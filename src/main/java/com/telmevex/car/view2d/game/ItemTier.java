/*
 * Holds a static table of twelve upgrade tiers, ids 309 to 320. Each tier has one to three
 * TierLevel entries for a single item type. initTiers fills the table when the class loads, and
 * its null check makes later calls do nothing; it first asserts that partsUnlocked has twelve
 * entries. findTierId maps a type and level to its tier id, and rollUpgrade rolls a percentage
 * against the matching level's chance.
 */
package com.telmevex.car.view2d.game;

import com.telmevex.car.util.Probability;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.woo3d.util.AnimationManager;

public class ItemTier {
	
	/**
	 * Public and static, so every caller shares one table, which initTiers sets only while it is
	 * null.
	 */
	public static ItemTier[] tiers = null;
	
	private int tierId;
	private TierLevel[] levels;
	
	private ItemTier(int id, TierLevel[] levels) {
		tierId = id;
		this.levels = levels;
	}
	
	/**
	 * Returns the id of the first tier holding an entry with this type and level, or 0 if none
	 * does; for example, type 5 and level 2 give 312. The inner break ends the level scan, and the
	 * result check ends the tier scan.
	 */
	public static int findTierId(int type, int level) {
		int result = 0;
		for (ItemTier tier : tiers) {
			for (TierLevel l : tier.levels) {
				if (l.type == type && l.level == level) {
					result = tier.tierId;
					break;
				}
			}
			if (result != 0) {
				break;
			}
		}
		return result;
		
	}
	
	static {
		// Runs when the class loads, so GameDataManager must already report twelve unlocked parts
		// by then or the assertion fails.
		initTiers();
	}

	public static void initTiers() {
		if (ItemTier.tiers == null) {
			AnimationManager.assertTrue(GameDataManager.getInstance().getPartsUnlocked().length == 12);
			
			ItemTier.tiers = new ItemTier[12];
			
			// each entry: type, level, base chance, bonus chances
			TierLevel level0[] = new TierLevel[3];
			// The bonus picked by deadNum is added to the base: type 4 at level 1 with deadNum 2
			// gives 5 + 5 = 10 percent.
			level0[0] = new TierLevel(4, 1, 5, new int[]{8, 5, 1});
			level0[1] = new TierLevel(4, 2, 10, new int[]{9, 6, 1});
			level0[2] = new TierLevel(4, 3, 15, new int[]{10, 7, 1});
			ItemTier.tiers[0] = new ItemTier(309, level0);
			
			TierLevel level1[] = new TierLevel[1];
			level1[0] = new TierLevel(1, 1, 50, new int[]{40, 30, 20});
			ItemTier.tiers[1] = new ItemTier(310, level1);
			
			TierLevel[] level2 = new TierLevel[2];
			level2[0] = new TierLevel(3, 1, 5, new int[]{6, 3, 1});
			level2[1] = new TierLevel(3, 2, 10, new int[]{7, 4, 1});
			ItemTier.tiers[2] = new ItemTier(311, level2);
			
			TierLevel[] level3 = new TierLevel[3];
			level3[0] = new TierLevel(5, 1, 2, new int[]{11, 8, 1});
			level3[1] = new TierLevel(5, 2, 4, new int[]{12, 9, 1});
			level3[2] = new TierLevel(5, 3, 8, new int[]{15, 10, 1});
			ItemTier.tiers[3] = new ItemTier(312, level3);
			
			TierLevel deadline[] = new TierLevel[1];
			// A null bonus makes getChance return the base value alone, so this level always has
			// a 10% chance.
			deadline[0] = new TierLevel(10, 1, 10, null);
			ItemTier.tiers[4] = new ItemTier(313, deadline);
			
			TierLevel[] scoreRuntimes = new TierLevel[3];
			scoreRuntimes[0] = new TierLevel(12, 1, 1, new int[]{3, 2, 1});
			scoreRuntimes[1] = new TierLevel(12, 2, 1, new int[]{3, 2, 1});
			scoreRuntimes[2] = new TierLevel(12, 3, 1, new int[]{3, 2, 1});
			ItemTier.tiers[5] = new ItemTier(314, scoreRuntimes);

			TierLevel[] jumpRuntimes = new TierLevel[3];
			jumpRuntimes[0] = new TierLevel(9, 1, 5, new int[]{15, 4, 1});
			jumpRuntimes[1] = new TierLevel(9, 2, 8, new int[]{15, 4, 1});
			jumpRuntimes[2] = new TierLevel(9, 3, 13, new int[]{15, 4, 1});
			ItemTier.tiers[6] = new ItemTier(315, jumpRuntimes);
			
			TierLevel[] skillRuntimes = new TierLevel[3];
			skillRuntimes[0] = new TierLevel(8, 1, 5, new int[]{15, 4, 1});
			skillRuntimes[1] = new TierLevel(8, 2, 8, new int[]{15, 4, 1});
			skillRuntimes[2] = new TierLevel(8, 3, 13, new int[]{15, 4, 1});
			ItemTier.tiers[7] = new ItemTier(316, skillRuntimes);
			
			TierLevel[] level8 = new TierLevel[3];
			level8[0] = new TierLevel(7, 1, 2, new int[]{15, 4, 1});
			level8[1] = new TierLevel(7, 2, 5, new int[]{6, 4, 1});
			level8[2] = new TierLevel(7, 3, 3, new int[]{15, 4, 1});
			ItemTier.tiers[8] = new ItemTier(317, level8);
			
			TierLevel jumps[] = new TierLevel[3];
			jumps[0] = new TierLevel(11, 1, 5, new int[]{15, 4, 1});
			jumps[1] = new TierLevel(11, 2, 8, new int[]{15, 4, 1});
			jumps[2] = new TierLevel(11, 3, 13, new int[]{15, 4, 1});
			ItemTier.tiers[9] = new ItemTier(318, jumps);
			
			TierLevel hitEnemy[] = new TierLevel[3];
			hitEnemy[0] = new TierLevel(13, 1, 3, new int[]{5, 2, 1});
			hitEnemy[1] = new TierLevel(13, 2, 10, new int[]{5, 2, 1});
			hitEnemy[2] = new TierLevel(13, 3, 20, new int[]{5, 2, 1});
			ItemTier.tiers[10] = new ItemTier(319, hitEnemy);
			
			TierLevel beattacked[] = new TierLevel[3];
			beattacked[0] = new TierLevel(14, 1, 1, new int[]{5, 2, 1});
			beattacked[1] = new TierLevel(14, 2, 2, new int[]{5, 2, 1});
			beattacked[2] = new TierLevel(14, 3, 3, new int[]{5, 2, 1});
			ItemTier.tiers[11] = new ItemTier(320, beattacked);
		}
	}
	
	/**
	 * 判断是否升级成功
	 */
	public boolean rollUpgrade(int type, int level, int deadNum) {
		boolean isUpgrade = false;
		// Only this tier's levels are searched. With no entry matching type and level, the result
		// stays false.
		for (TierLevel t : levels) {
			if (t.type == type && t.level == level) {
				// Draws 0..99, so the chance is in percent. For type 4, level 2 and
				// deadNum 1 the chance is 10 + 9 = 19, a 19% chance. A chance of 100 or more always
				// succeeds.
				int result = Probability.getInstance().random.nextInt(100);
				AnimationManager.assertTrue(result >= 0 && result < 100);
				// getChance adds bonus[deadNum - 1] only while deadNum is at most 3. A deadNum of
				// 4 or more uses the base value alone.
				if (result < t.getChance(deadNum)) {
					isUpgrade = true;
					break;
				}
			}
		}
		return isUpgrade;
	}
	
	public int getTierId() {
		return tierId;
	}
}
