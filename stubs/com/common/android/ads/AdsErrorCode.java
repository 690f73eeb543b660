// Stand-in for the closed com.common.android SDK: ad error codes (ads are not rebuilt here,
// so no error is ever reported).
package com.common.android.ads;

public enum AdsErrorCode {
}
