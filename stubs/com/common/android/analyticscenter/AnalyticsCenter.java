// Stand-in for the closed com.common.android SDK: analytics are not sent anywhere; each event
// is written to android.util.Log so a run shows which events fired.
package com.common.android.analyticscenter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class AnalyticsCenter {

    private static final String TAG = "AnalyticsCenter";

    private static AnalyticsCenter instance;

    private boolean debugMode;
    private int plateform;

    private AnalyticsCenter() {
    }

    // Spelled as in the SDK.
    public static synchronized AnalyticsCenter getInstace() {
        if (instance == null) {
            instance = new AnalyticsCenter();
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setPlateform(int plateform) {
        this.plateform = plateform;
    }

    public void startSession(Activity activity, int appId) {
        Log.i(TAG, "startSession appId=" + appId + " plateform=" + plateform + " debug=" + debugMode);
    }

    public void sendEvent2Firebase(String eventName, Bundle params) {
        Log.i(TAG, "event=" + eventName + " params=" + params);
    }
}
