/*
 * Four index-aligned diamond packs. The static block derives names and descriptions, with the
 * price divided by 100, so index 2 (1500, 160) reads "15元/160个钻石".
 */
package com.telmevex.car.play.missile.purchase;

final class ProductTable {
	public static final String productNames[] = new String[4];
	public static final int[] productPrices = {
		200, 1000, 1500, 3000
	};
	public static final int[] productDiamonds = {
		20, 105, 160, 330 
	};
	public static final String[] productIds = {
		"U33",
		"U34",
		"U35",
		"U36",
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
