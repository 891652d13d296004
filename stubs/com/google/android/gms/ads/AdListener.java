// Stand-in for Google Mobile Ads (AdMob), which is not served here: only what the app calls.
// No ad service is reachable, so every load answers "no fill" and no ad is ever loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
