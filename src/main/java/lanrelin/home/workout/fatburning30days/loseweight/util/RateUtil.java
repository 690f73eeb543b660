package lanrelin.home.workout.fatburning30days.loseweight.util;

import android.app.Activity;

public class RateUtil {
    /**
     * Opens this app's page in the app store.
     */
    public static void jumpAppHomePage(Activity activity) {
        Helper.openApplicationMarket(activity, activity.getPackageName());
    }
}
