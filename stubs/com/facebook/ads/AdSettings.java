// Stand-in for the Facebook Audience Network SDK, which is not served here: only what the app
// calls. No ad service is reachable, so every load answers "no fill" and no ad is ever loaded.
package com.facebook.ads;

public class AdSettings {
    /**
     * Ignores the hash; the real SDK registers it as a test device.
     */
    public static void addTestDevice(String deviceHash) {
    }
}
