// Stand-in for the closed com.common.android SDK: ads are not rebuilt here, so there is no
// interstitial instance.
package com.common.android.ads;

public class InterstitialAds {

    private InterstitialAds() {
    }

    /** Null: no interstitial ad has been set up. */
    public static InterstitialAds getInstance() {
        return null;
    }
}
