// Stand-in for the closed com.common.android SDK: ads are not rebuilt here, so no ad is shown
// and nothing is removed.
package com.common.android.ads;

import android.content.Context;

public class AdsManager {

    private static AdsManager instance;

    private AdsManager() {
    }

    public static synchronized AdsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public void setup(int adsFlags, boolean debugMode) {
    }

    public void removeAd(int adType) {
    }
}
