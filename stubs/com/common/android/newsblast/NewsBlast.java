// Stand-in for the closed com.common.android SDK: news blasts (promotion popups) are not
// rebuilt here, so nothing is shown.
package com.common.android.newsblast;

import android.app.Activity;

public class NewsBlast {

    public NewsBlast(Activity activity, int appId) {
    }

    public void doNewsBlast_always() {
    }
}
