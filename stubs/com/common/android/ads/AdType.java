// Stand-in for the closed com.common.android SDK: ad kinds (ads are not rebuilt here).
package com.common.android.ads;

public enum AdType {
    AdTypeBannerAds(1);

    private final int value;

    AdType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
