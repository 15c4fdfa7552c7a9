/*
 * Outcomes that GameHelper.getPurchaseState reports when checking whether a car can be bought.
 */
package com.telmevex.car.view2d.util;

public enum PurchaseState {
    YES_WITH_GOLD, YES_WITH_MONEY, YES_WITH_DIAMOND, YES_WITH_FRAGMENTS, ALREADY_HAVE, NEED_CUPS, NEED_FRAGMENTS, NEED_GOLD, NEED_DIAMOND
}
