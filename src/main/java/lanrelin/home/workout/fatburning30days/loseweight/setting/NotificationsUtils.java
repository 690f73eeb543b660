/*
 * Reports whether the user allows this app to show notifications, via NotificationManagerCompat.
 */
package lanrelin.home.workout.fatburning30days.loseweight.setting;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationsUtils {
    /**
     * 判断通知权限
     */
    public static boolean isNotificationEnabled(Context context) {
        NotificationManagerCompat notification = NotificationManagerCompat.from(context);
        return notification.areNotificationsEnabled();
    }
}
