/*
 * Posted by BuyPayResult to the decor view, so the paid item is used on the UI thread through
 * useItem after its count was raised.
 */
package com.telmevex.car.view2d.game;

class BuyRefreshTask  implements Runnable
{
	final BuyPayResult buyPayResult;
	private final int itemType;

	BuyRefreshTask(BuyPayResult buyPayResult, int itemType)
	{
		this.buyPayResult = buyPayResult;
		this.itemType = itemType;
	}

	@Override
	public void run()
	{
		buyPayResult.buyPayListener.goldView.useItem(itemType);
	}
}
