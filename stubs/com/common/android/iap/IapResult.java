// Stand-in for the closed com.common.android SDK: the outcome of a billing request.
package com.common.android.iap;

public class IapResult {

    private final boolean success;

    public IapResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
