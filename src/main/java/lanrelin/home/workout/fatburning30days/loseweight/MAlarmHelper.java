/*
 * Schedules and cancels a single daily reminder broadcast to DayRepeatJobReceiver. startAlarm and
 * cancelAlarm build the same PendingIntent (same receiver, category and request code 100), so both
 * act on one alarm, and each new start cancels the previous one first. startAlarm targets the next
 * occurrence of the given hour and minute. On API 19 and later it sets a one-shot exact alarm;
 * only below API 19 does it set a daily repeat here.
 */
package lanrelin.home.workout.fatburning30days.loseweight;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;

import lanrelin.home.workout.fatburning30days.loseweight.setting.DayRepeatJobReceiver;

/**
 * 功能描述：闹钟的一些管理工作。
 * 只允许有一个定时一天的闹钟
 */

public class MAlarmHelper {

    private MAlarmHelper() {
    }

    /**
     * 获得MAlarmHelper实例
     */
    public static MAlarmHelper getInstance() {
        // The holder class is loaded, and INSTANCE built, on the first getInstance call; JVM class
        // initialisation makes this thread-safe without locking.
        return AlarmHolder.INSTANCE;
    }

    private static class AlarmHolder {
        public static final MAlarmHelper INSTANCE = new MAlarmHelper();
    }

    /**
     * 根据时间开启定时返回一天的闹钟
     *
     * @param context      上下文
     * @param hour         时
     * @param minute       分
     */
    public void startAlarm(Context context, int hour, int minute) {
        Log.i("fit","notification 提醒时间:"+hour+":"+minute);
        Intent intent = new Intent(context, DayRepeatJobReceiver.class);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Request code 100 and this intent must match the ones in cancelAlarm, or cancel would not
        // find this alarm.
        PendingIntent pi = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        //如果存在这样的一个定时任务，则先取消
        am.cancel(pi);

        long realtime = System.currentTimeMillis();
        //一天循环的时间
        long dayRepeatTime = AlarmManager.INTERVAL_DAY;
        //计算今天的提醒时间
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(System.currentTimeMillis());
        // Seconds and milliseconds are zeroed so the alarm fires exactly on the minute.
        instance.set(Calendar.HOUR_OF_DAY, hour);
        instance.set(Calendar.MINUTE, minute);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        // A call at 21:30 for 8:00 gives today's 08:00, which is already past, so one day is
        // added; a call at 07:00 for 8:00 fires today.
        if (realtime > instance.getTimeInMillis()) {
            //如果今天的提醒时间已过，则推迟到明天
            instance.add(Calendar.DATE, 1);
        }
        long triggerTime = instance.getTimeInMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setExactAndAllowWhileIdle also fires while the device is in Doze idle mode.
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pi);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pi);
        } else {
            // dayRepeatTime is used only on this path, so only here does the system repeat the
            // alarm daily.
            am.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, dayRepeatTime, pi);
        }
    }

    /**
     * 关闭
     *
     * @param context 上下文
     */
    public void cancelAlarm(Context context) {
        Intent intent = new Intent(context, DayRepeatJobReceiver.class);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        PendingIntent pi = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        //如果存在这样的一个定时任务，则先取消
        am.cancel(pi);
    }
}
