// Stand-in for the closed com.common.android SDK: billing setup callback.
package com.common.android.iap;

public interface OnSetupListener {
    void onIabSetupFinished(IapResult result);
}
