// Stand-in for the closed com.common.android SDK: only keeps the platform code.
package com.common.android.analyticscenter.utils;

public class AppPlateform {

    private static int plateform;

    private AppPlateform() {
    }

    public static void setPlateform(int code) {
        plateform = code;
    }
}
