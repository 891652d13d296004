/*
 * Logs load success and errors of the Facebook interstitial under the tag "MainActivity" and
 * ignores clicks, display and dismissal. Whether the ad is shown is decided in
 * JamActivity.startSearch, which polls isAdLoaded.
 */
package com.almero.downloader;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

final class FacebookInterstitialLogListener implements InterstitialAdListener {
    final JamActivity activity;

    FacebookInterstitialLogListener(JamActivity activity) {
        this.activity = activity;
    }

    public final void onAdClicked(Ad ad) {
    }

    public final void onAdLoaded(Ad ad) {
        Log.e("MainActivity", "FacebookInterstitialAd Loaded");
    }

    public final void onError(Ad ad, AdError error) {
        Log.e("MainActivity", "FacebookInterstitialAdError = " + error.getErrorCode() + "  " + error.getErrorMessage());
    }

    public final void onInterstitialDismissed(Ad ad) {
    }

    public final void onInterstitialDisplayed(Ad ad) {
    }
}
