// Stand-in for the closed com.common.android SDK's billing helper (the type of
// LaunchActivity.mIAPHelper; its real name is not known). There is no store here: setup
// always reports that billing is unavailable, so the app stays unpaid.
package com.common.android.iap;

public class IapHelper {

    private String publicKey;
    private OnSetupListener setupListener;

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setSetupBillingListener(OnSetupListener listener) {
        this.setupListener = listener;
    }

    public void onStartSetupBilling() {
        if (setupListener != null) {
            setupListener.onIabSetupFinished(new IapResult(false));
        }
    }
}
