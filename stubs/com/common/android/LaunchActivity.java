// Stand-in for the closed com.common.android SDK: its launch base activity, without the SDK's
// native, ads and billing machinery.
package com.common.android;

import android.support.v7.app.AppCompatActivity;

import com.common.android.iap.IapHelper;

public abstract class LaunchActivity extends AppCompatActivity {

    /** Billing helper; the stand-in never reaches a store. */
    protected IapHelper mIAPHelper = new IapHelper();

    public abstract int getPlatformCode();

    public abstract boolean getDebugMode();

    public abstract boolean enableEvent();

    /** There is no native layer here, so this does nothing. */
    public void setupNativeEnvironment() {
    }
}
