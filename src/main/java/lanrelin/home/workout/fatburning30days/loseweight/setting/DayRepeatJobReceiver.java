/*
 * Runs each time the daily alarm fires. It shows one reminder notification only when both the
 * system and the app's stored switch allow it. In every case it arms the next alarm from the
 * stored hour and minute.
 */
package lanrelin.home.workout.fatburning30days.loseweight.setting;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import lanrelin.home.workout.fatburning30days.loseweight.MAlarmHelper;
import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.home.MainActivity;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.ContastPool;

/**
 * Receives the once-a-day alarm of MAlarmHelper: posts the workout reminder as MyJobService does
 * when the reminder is on, then sets the alarm again at the stored time, since it fires only once.
 */
public class DayRepeatJobReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The stored switch defaults to false, so no reminder is shown until the setting has been
        // saved as on.
        if (NotificationsUtils.isNotificationEnabled(context)
                && context.getSharedPreferences(ContastPool.REMINDER_TURN, Context.MODE_PRIVATE)
                .getBoolean(ContastPool.REMINDER_TURN_DATA, false)) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Clearing the app's earlier notifications leaves only the new reminder on screen.
            manager.cancelAll();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 a notification needs a channel. Creating a channel whose id already
                // exists does not reset it, so calling this on every alarm is harmless.
                manager.createNotificationChannel(new NotificationChannel("channel_id_1", "channel_name_1", NotificationManager.IMPORTANCE_HIGH));
            }
            Intent mainIntent = new Intent(context, MainActivity.class);
            // SINGLE_TOP reuses MainActivity if it is already on top instead of stacking a second
            // copy.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Notification notification = new NotificationCompat.Builder(context, "channel_id_1")
                    .setContentTitle("Hey, it's time to workout!")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                    .setAutoCancel(true)
                    .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.sys_ding))
                    .build();
            // The fixed id 0 makes each reminder replace the last one.
            manager.notify(0, notification);
        }
        // Rescheduling is outside the if, so the daily chain continues even when the reminder is
        // off or notifications are blocked. With no stored time, SettingMainActivity's defaults
        // are used.
        SharedPreferences sharedPreferences = context.getSharedPreferences(ContastPool.REMINDER_TIME, Context.MODE_PRIVATE);
        MAlarmHelper.getInstance().startAlarm(context,
                sharedPreferences.getInt(ContastPool.REMINDER_TIME_HOUR, SettingMainActivity.defaultHour),
                sharedPreferences.getInt(ContastPool.REMINDER_TIEM_MINUTE, SettingMainActivity.defaultMinute));
    }
}
