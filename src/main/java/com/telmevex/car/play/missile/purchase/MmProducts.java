/*
 * Pay item table for the MM pay type: a starter gift at key 405 and four diamond packs at keys
 * 321–324 built from ProductTableC. Every item gets price 5001.
 */
package com.telmevex.car.play.missile.purchase;

import com.telmevex.thirdparty.pay.ItemTable;
import com.telmevex.thirdparty.pay.PayItem2;

class MmProducts extends ItemTable {

	@Override
	protected void initItems() {
		PayItem2 item = new PayItem2();
		item.name = "新手礼包";
		item.productId = "MM_PAYCODE_GIFT";
		item.multiplier = 1;
		item.payType = 200;
		item.description = "2元一个新手礼包";
		item.price = 5001;
		addItem(405, item);

		for(int i = 0; i < 4; i++) {
			item = new PayItem2();
			item.name = ProductTableC.productNames[i];
			item.payType = ProductTableC.productPrices[i];
			item.multiplier = ProductTableC.productDiamonds[i];
			item.productId = ProductTableC.productIds[i];
			item.description = ProductTableC.productDescriptions[i];
			item.price = 5001;
			// Keys track ProductTableC's index order, so reordering its arrays changes which pack
			// each key sells.
			addItem(321 + i, item);
		}
	}

}
