/*
 * Decides which banner fills JamActivity's banner holder, which onCreate leaves hidden. A loaded
 * Facebook banner goes there, and a Facebook error puts the AdMob banner there instead.
 */
package com.almero.downloader;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

final class FacebookBannerListener implements AdListener {
    final JamActivity activity;

    FacebookBannerListener(JamActivity activity) {
        this.activity = activity;
    }

    // Falls back to the AdMob banner when the Facebook banner fails
    public final void onError(Ad ad, AdError error) {
        // Clearing first keeps a single banner in the holder and detaches a banner already in it,
        // since Android rejects adding a view that still has a parent.
        activity.bannerHolder.removeAllViews();
        activity.bannerHolder.setVisibility(View.VISIBLE);
        activity.bannerHolder.addView(activity.adMobBanner);
    }

    public final void onAdLoaded(Ad ad) {
        activity.bannerHolder.removeAllViews();
        activity.bannerHolder.setVisibility(View.VISIBLE);
        activity.bannerHolder.addView(activity.facebookBanner);
    }

    public final void onAdClicked(Ad ad) {
    }
}
