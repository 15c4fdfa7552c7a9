/*
 * Fills a fixed index-to-spec map in the constructor; getItem returns null for any index not put
 * there, such as 2.
 */
package com.telmevex.car.play.missile.purchase;

import java.util.HashMap;
import java.util.Map;

import com.threed.jpct.SimpleVector;

/**
 * Item 1: the missile's launch; 7: more time (40 s); 8: the magnet; 9: the speed buff.
 */
public class MissileItemSpecs implements ItemSpecs {
	private final Map<Integer, Object> items = new HashMap<Integer, Object>();

	public MissileItemSpecs() {
		items.put(1, new MissileSpec(new SimpleVector(0, 0, 0), new SimpleVector(0, 0, 1)));
		items.put(7, new TimedItem(40000));
		// Item 8 lasts 10000 ms, a quarter of item 7's 40000.
		items.put(8, new TimedItem(10000));
		items.put(9, new BuffItem(1.5f));
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}
}
