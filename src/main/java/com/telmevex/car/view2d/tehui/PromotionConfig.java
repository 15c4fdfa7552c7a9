/*
 * Static amounts that PreferentialPurchaseCallback adds to coins and crystals after a promotion
 * purchase.
 */
package com.telmevex.car.view2d.tehui;

class PromotionConfig {
    static int countdownMillis = 1200000;
    static int bonusAmount = 20;
}
