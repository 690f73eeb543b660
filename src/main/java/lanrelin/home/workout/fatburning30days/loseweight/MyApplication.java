/*
 * Stores the application context in a static field when the process starts and passes it to
 * PluginWrapper.init; getAppContext returns null until onCreate has run.
 */
package lanrelin.home.workout.fatburning30days.loseweight;

import android.app.Application;
import android.content.Context;

import com.anysdk.framework.PluginWrapper;

public class MyApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        PluginWrapper.init(appContext);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
