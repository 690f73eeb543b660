/*
 * Logging entry points whose bodies are empty, so calls through i print nothing.
 */
package lanrelin.home.workout.fatburning30days.loseweight.data;

public class LogUtil {

    private static String TAG = "fit";

    private LogUtil() {
    }

    public static void i(String msg) {
    }

    public static void i(String tag, String msg) {
    }
}
