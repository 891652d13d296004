// Stand-in for Google Mobile Ads (AdMob), which is not served here: only what the app calls.
// No ad service is reachable, so every load answers "no fill" and no ad is ever loaded.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
