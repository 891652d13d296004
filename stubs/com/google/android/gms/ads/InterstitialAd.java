// Stand-in for Google Mobile Ads (AdMob), which is not served here: only what the app calls.
// No ad service is reachable, so every load answers "no fill" and no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Nothing listens for the interstitial's load, and no ad ever loads. */
    public void loadAd(AdRequest request) {
    }

    /**
     * Always false here, unlike the real class after a successful load.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
