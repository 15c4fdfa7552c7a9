/*
 * Handles a tap on the inflated newbie gift. It claims the gift through NewPlayerGift, clears the
 * gift view's animation and shows the begin page again.
 */
package com.telmevex.car.main;

import android.view.View;
import android.view.ViewStub;

class GiftClickListener implements View.OnClickListener {
	final NewPlayerGift owner;
	private final View giftView;
	private final View beginPageView;
	private final ViewStub newPlayerStub;
	
	GiftClickListener(NewPlayerGift owner, final View giftView,
			View beginPageView, ViewStub newPlayerStub) {
		this.owner = owner;
		
		this.giftView = giftView;
		this.beginPageView = beginPageView;
		this.newPlayerStub = newPlayerStub;
	}

	@Override
	public void onClick(View v) {
		owner.collectNewbieGift();
		giftView.clearAnimation();
		beginPageView.setVisibility(View.VISIBLE);
		// After inflation, a ViewStub applies setVisibility to the view it inflated, so this hides
		// the gift panel.
		newPlayerStub.setVisibility(View.GONE);
	} 
}
