/*
 * Stores the player's five item types with an amount and an active flag each, and maps between
 * item types and display indexes.
 */
package com.telmevex.car.play.data;

import java.io.Serializable;

/**
* ItemBag
*
* 道具背包。
* 包含了用户当前所拥有的道具列表。
 */
public class ItemBag implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	* ItemEntry
	*
	* ItemBag的道具项。
	 */
	public static class ItemEntry implements Serializable {
		private static final long serialVersionUID = 1L;

		public ItemEntry(int type, int amount) {
			this.type = type;
			this.amount = amount;
			this.active = false;
		}
		
		public ItemEntry(int type, int amount, boolean active) {
			this.type = type;
			this.amount = amount;
			this.active = active;
		}

		/**
		 * 道具类型
		 */
		public int type;
		/**
		 * 数量
		 */
		public int amount;
		/**
		 * 激活状态
		 */
		public boolean active;
	}

	private ItemEntry[] items;

	public ItemBag() {
		// 道具类型 1~5 各一项，类型 5 默认激活
		items = new ItemEntry[5];
		items[0] = new ItemEntry(1, 0);
		items[1] = new ItemEntry(2, 0);
		items[2] = new ItemEntry(3, 0);
		items[3] = new ItemEntry(4, 0);
		items[4] = new ItemEntry(5, 0, true);
	}
	
	/**
	 * Starts from the defaults, then copies amount and active from each entry whose type matches.
	 * Unknown types are ignored, and when a type is repeated, the later entry wins.
	 */
	public ItemBag(ItemEntry[] items) {
		this();
		for(int i = 0; i < items.length; i++) {
			for(int j = 0; j < this.items.length; j++) {
				if(items[i].type == this.items[j].type) {
					this.items[j].amount = items[i].amount;
					this.items[j].active = items[i].active;
					break;
				}
			}
		}
	}

	/**
	 * Index 2 and type 4, and index 3 and type 3, map to each other, so this order is not the
	 * order of the items array. For example, items[2] holds type 3, but typeToIndex(3) returns 3.
	 * Any other index throws.
	 */
	public static int indexToType(int index) {
		switch (index) {
		case 0:
			return 1;
		case 1:
			return 2;
		case 2:
			return 4;
		case 3:
			return 3;
		case 4:
			return 5;
		}
		throw new RuntimeException("错误的道具索引: " + index);
	}
	
	/**
	 * Exact inverse of indexToType; any type outside 1..5 throws.
	 */
	public static int typeToIndex(int type) {
		switch (type) {
		case 1:
			return 0;
		case 2:
			return 1;
		case 4:
			return 2;
		case 3:
			return 3;
		case 5:
			return 4;
		}
		throw new RuntimeException("错误的道具类型: " + type);
	}

	/**
	 * findItem returns null for an unknown type, so this throws NullPointerException for one.
	 * Negative amounts are added as given.
	 */
	public void addAmount(int type, int amount) {
		findItem(type).amount += amount;
	}

	public ItemEntry[] getItems() {
		return items;
	}

	/**
	 * Returns null when no entry has the type, unlike getAmount, which throws.
	 */
	public ItemEntry findItem(int type) {
		for (int index = 0; index < items.length; index++) {
			if (items[index].type == type) {
				return items[index];
			}
		}
		return null;
	}

	public int getAmount(int type) {
		for (int index = 0; index < items.length; index++) {
			if (items[index].type == type) {
				return items[index].amount;
			}
		}
		throw new RuntimeException("错误的道具类型: " + type);
	}
	
	/**
	 * An unknown type gives false.
	 */
	public boolean isItemActive(int type) {
		boolean result = false;
		for(int i = 0; i < items.length; i++) {
			if(items[i].type == type) {
				if(items[i].active) {
					result = true;
					break;
				}
			}
		}
		
		return result;
	}
}
