package com.telmevex.car.view2d.game;

class PurchaseRefreshTask implements Runnable
{

	private final int itemType;
	final BuyDiamondListener listener;

	PurchaseRefreshTask(BuyDiamondListener listener, int itemType)
	{
		this.listener = listener;
		this.itemType = itemType;
	}

	@Override
	public void run()
	{
		// Runs on the UI thread after the crystal purchase. The count was already raised, so
		// useItem uses the bought item at once.
		listener.goldView.useItem(itemType);
	}
	
}
