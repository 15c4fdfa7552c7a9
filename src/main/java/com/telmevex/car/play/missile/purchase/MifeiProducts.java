/*
 * Pay item table for the MIFEI pay type. It fills items directly with the same keys as the other
 * tables, 405 and 321–324, using English names and constructor arguments instead of field
 * assignments.
 */
package com.telmevex.car.play.missile.purchase;

import com.telmevex.thirdparty.pay.ItemTable;
import com.telmevex.thirdparty.pay.PayItem2;

public class MifeiProducts extends ItemTable {

	@Override
	protected void initItems() {
		items.put(405, new PayItem2("New Player Gift", "E162907D", 5001, -1, 500, 1, 0, "New Player Gift", -1));
		items.put(321, new PayItem2("Diamond 1", "F4DF84C5", 5001, -1, 300, 20, 0, "Diamond 1", -1));
		items.put(322, new PayItem2("Diamond 2", "B75B88C4", 5001, -1, 1000, 105, 0, "Diamond 2", -1));
		items.put(323, new PayItem2("Diamond 3", "952FB546", 5001, -1, 2000, 160, 0, "Diamond 3", -1));
		items.put(324, new PayItem2("Diamond 4", "EA153101", 5001, -1, 3000, 330, 0, "Diamond 4", -1));
	}

}
