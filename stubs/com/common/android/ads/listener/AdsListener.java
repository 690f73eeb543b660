// Stand-in for the closed com.common.android SDK: the ad callback interface.
package com.common.android.ads.listener;

import com.common.android.ads.AdType;
import com.common.android.ads.AdsErrorCode;

public interface AdsListener {
    void onAdsLoaded(AdType adType);

    void onAdsFailed(AdType adType, AdsErrorCode adsErrorCode);

    void onAdsClicked(AdType adType);

    void onAdsExpanded(AdType adType);

    void onAdsCollapsed(AdType adType);
}
