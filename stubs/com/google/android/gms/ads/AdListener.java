// Stand-in for Google Mobile Ads' listener (com.google.android.gms.ads.AdListener): a class whose
// callbacks do nothing unless overridden.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
