/*
 * Four index-aligned diamond packs with plain numeric ids. The static block turns price 3000 and
 * 330 diamonds into the description "30元/330个钻石".
 */
package com.telmevex.car.play.missile.purchase;

final class ProductTableB {
	public static final String productNames[] = new String[4];
	public static final int[] productPrices = {
		200, 1000, 1500, 3000
	};
	public static final int[] productDiamonds = {
		20, 105, 160, 330 
	};
	public static final String[] productIds = {
		"001",
		"002",
		"003",
		"004",
	};
	public static final String[] productDescriptions = new String[4];

	static {
		for(int i = 0; i < 4; i++) {
			int price = productPrices[i] / 100;
			productNames[i] = "钻石: " + productDiamonds[i] + "个";
			productDescriptions[i] = String.format("%1$d元/%2$d个钻石", price, productDiamonds[i]);
		}
	}
}
