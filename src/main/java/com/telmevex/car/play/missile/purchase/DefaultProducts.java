/*
 * Pay item table used for the FREE and COOEE pay types: a starter gift at key 405 and four diamond
 * packs at keys 321–324 built from ProductTable. Every item gets price 5001.
 */
package com.telmevex.car.play.missile.purchase;

import com.telmevex.thirdparty.pay.ItemTable;
import com.telmevex.thirdparty.pay.PayItem2;

class DefaultProducts extends ItemTable {

	@Override
	protected void initItems() {
		PayItem2 item = new PayItem2();
		item.name = "新手礼包";
		item.productId = "U56";
		item.multiplier = 1;
		item.payType = 200;
		item.description = "2元一个新手礼包";
		item.price = 5001;
		addItem(405, item);

		for(int i = 0; i < 4; i++) {
			item = new PayItem2();
			item.name = ProductTable.productNames[i];
			item.payType = ProductTable.productPrices[i];
			item.multiplier = ProductTable.productDiamonds[i];
			item.productId = ProductTable.productIds[i];
			item.description = ProductTable.productDescriptions[i];
			item.price = 5001;
			// Keys follow array index i, so ProductTable's order decides which pack each key from
			// 321 to 324 sells.
			addItem(321 + i, item);
		}
	}

}
