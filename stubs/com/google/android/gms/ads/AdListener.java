// Stand-in for Google Mobile Ads (play-services-ads): ad event callbacks; the stand-in ads
// never call them.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
