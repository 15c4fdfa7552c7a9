// Stand-in for the pay SDK's purchase API (com.m.ms.api.pay.GPayAPI). There is no billing
// service behind it, so every purchase answers unpaid: exactly one callback, posted on the main
// thread, with a non-zero code and a message. Only a test's own call to answerPaid makes it
// answer paid.
package com.m.ms.api.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class GPayAPI {
    public interface GPayCallback {
        /** result 0 means paid; otherwise order carries the failure message. */
        void onResult(int result, String order);
    }

    private static boolean paid = false;

    /** For tests only: nothing in the game calls it. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    public void pay(Activity activity, final String productId, final GPayCallback callback) {
        final boolean answer = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer) {
                    callback.onResult(0, productId);
                } else {
                    callback.onResult(1, "no billing service");
                }
            }
        });
    }
}
