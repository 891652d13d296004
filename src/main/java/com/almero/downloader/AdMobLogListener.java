/*
 * Logs whether the AdMob banner created in JamActivity loaded or failed, under the tag "AdMob";
 * neither callback reads the stored activity.
 */
package com.almero.downloader;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

final class AdMobLogListener extends AdListener {
    final JamActivity activity;

    AdMobLogListener(JamActivity activity) {
        this.activity = activity;
    }

    public final void onAdLoaded() {
        Log.e("AdMob", "AdMobAdView Loaded");
    }

    public final void onAdFailedToLoad(int errorCode) {
        Log.e("AdMob", "AdMob AdFailed = " + errorCode);
    }
}
