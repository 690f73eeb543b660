// Stand-in for the closed com.common.android SDK: only keeps the network-check flag.
package com.common.android;

import android.content.Context;

public class InternalInterfaceManager {

    private static InternalInterfaceManager instance;

    private boolean allowedToCheckNetwork = true;

    private InternalInterfaceManager() {
    }

    public static synchronized InternalInterfaceManager getInstance(Context context) {
        if (instance == null) {
            instance = new InternalInterfaceManager();
        }
        return instance;
    }

    public void setAllowedToCheckNetwork(boolean allowed) {
        allowedToCheckNetwork = allowed;
    }
}
