// Stand-in for the closed AnySDK framework: only hands out the application context it was
// given.
package com.anysdk.framework;

import android.content.Context;

public class PluginWrapper {

    private static Context context;

    private PluginWrapper() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
