// Stand-in for Google Mobile Ads (play-services-ads): ads are not rebuilt here, so an ad never
// loads. loadAd calls no listener back (Meri_Add_Wali_Class asks again on each failure, so a
// callback would loop).
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
