/*
 * Empty PayHook implementation registered as PayManager's pay hook; it adds no behaviour.
 */
package com.telmevex.car.main;

import com.telmevex.thirdparty.pay.PayHook;

class PayEventListener implements PayHook {
}
