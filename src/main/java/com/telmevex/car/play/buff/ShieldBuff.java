/*
 * A DEFENSE buff with no speed change that also counts charges.
 */
package com.telmevex.car.play.buff;

/**
 * While present, missiles and mines are absorbed (the skills check it). Each charge lets one
 * absorbed hit answer with a counter-attack.
 */
public class ShieldBuff extends Buff {
	private int charges;

	public ShieldBuff(long duration, int defendNum) {
		super(BuffType.DEFENSE, duration, 1f);
		this.charges = defendNum;
	}

	public boolean hasCharge() {
		return charges > 0;
	}

	public void consume() {
		charges--;
	}

	@Override
	public void refresh(Buff other) {
		super.refresh(other);
		// A refresh keeps the larger charge count, so 1 charge left merged with a fresh 3 gives 3,
		// not 4.
		charges = Math.max(charges, ((ShieldBuff) other).charges);
	}
}
