/*
 * Reminder job for API 21 and later that reschedules itself about every 20 seconds and posts a
 * workout notification at the user's chosen time. onStartJob hands the job parameters to a
 * Handler, which finishes the job, runs checkShowNotification and, if it passes, showNotification,
 * then startJobService to queue the next run. The check reads the reminder time, a change flag and
 * the last notified minute from the REMINDER_TIME preferences, and saveRecordTime and
 * saveIsChanged write them back, so one reminder minute yields one notification.
 */
package lanrelin.home.workout.fatburning30days.loseweight.setting;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.home.MainActivity;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.ContastPool;

/**
 * 用于通知提醒的service
 */

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class MyJobService extends JobService {
    /**
     * Used for both the API 26 channel and the builder, so the notification lands in the channel
     * created here.
     */
    final String CHANNEL_ID = "channel_id_1";
    final String CHANNEL_NAME = "channel_name_1";

    public MyJobService() {
    }

    /**
     * Runs on the looper of the thread that created the service; each message carries the
     * JobParameters passed to onStartJob.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            JobParameters jobParameters = (JobParameters) msg.obj;
            // The job is reported done first; the next run comes from startJobService below, not
            // from this job continuing.
            jobFinished(jobParameters, true);
            if (checkShowNotification()) {
                showNotification();
            }
            startJobService();
            return true;
        }
    });

    /**
     * Returns true only when notifications are allowed, the reminder switch is on, the clock
     * matches the saved hour and minute, and no notification is recorded for this minute today; on
     * true it also records the minute. Example: reminder 21:00, runs at 21:00:05 and 21:00:25: the
     * first passes and records 21:00, the second finds that record and returns false.
     */
    public boolean checkShowNotification() {
        if (!NotificationsUtils.isNotificationEnabled(MyJobService.this))
            return false;
        if (!getSharedPreferences(ContastPool.REMINDER_TURN, Context.MODE_PRIVATE)
                .getBoolean(ContastPool.REMINDER_TURN_DATA, false))
            return false;
        SharedPreferences sharedPreferences = getSharedPreferences(ContastPool.REMINDER_TIME, Context.MODE_PRIVATE);
        int hour = sharedPreferences.getInt(ContastPool.REMINDER_TIME_HOUR, SettingMainActivity.defaultHour);
        int minute = sharedPreferences.getInt(ContastPool.REMINDER_TIEM_MINUTE, SettingMainActivity.defaultMinute);
        int day = sharedPreferences.getInt(ContastPool.REMINDER_TIME_DAY, 0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        if (calendar.get(Calendar.HOUR_OF_DAY) == hour
                && calendar.get(Calendar.MINUTE) == minute) {
            // 如果是同一个时间更改了，则直接推送
            boolean isChange = sharedPreferences.getBoolean(ContastPool.STR_IS_CAHNGE_TIME, true);
            // Skips when the reminder's stored day is today and the time was not changed; the flag
            // defaults to true and showNotification clears it.
            if (day == calendar.get(Calendar.DAY_OF_YEAR) && !isChange) {
                return false;
            }
            int saveHour = sharedPreferences.getInt(ContastPool.RECORD_TIME_HOUR, 0);
            int saveMinute = sharedPreferences.getInt(ContastPool.RECORD_TIEM_MINUTE, 0);
            // A missing day reads as 0, which never equals a DAY_OF_YEAR (those start at 1), so an
            // absent record never blocks.
            int saveDay = sharedPreferences.getInt(ContastPool.RECORD_TIME_DAY, 0);
            if (saveHour == calendar.get(Calendar.HOUR_OF_DAY)
                    && saveMinute == calendar.get(Calendar.MINUTE)
                    && saveDay == calendar.get(Calendar.DAY_OF_YEAR)) {
                // 已经通知过
                return false;
            }
            // Recorded before returning true so the next run in the same minute, about 20 seconds
            // later, stops at the check above.
            saveRecordTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes the minute with today's day of year on a one-shot io worker that disposes itself
     * after its single write.
     */
    public void saveRecordTime(final int hour, final int minute) {
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                SharedPreferences sharedPreferences = getSharedPreferences(ContastPool.REMINDER_TIME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt(ContastPool.RECORD_TIME_HOUR, hour);
                editor.putInt(ContastPool.RECORD_TIEM_MINUTE, minute);
                editor.putInt(ContastPool.RECORD_TIME_DAY, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
                editor.apply();
                worker.dispose();
            }
        });
    }

    public void saveIsChanged(final boolean isChanged) {
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPreferences = getSharedPreferences(ContastPool.REMINDER_TIME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean(ContastPool.STR_IS_CAHNGE_TIME, isChanged);
                editor.apply();
                worker.dispose();
            }
        });
    }

    /**
     * Posts the reminder with id 0, so a repeat replaces the previous one instead of stacking.
     */
    public void showNotification() {
        saveIsChanged(false);
        NotificationManager messageNotificatioManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // 先清除所有通知
        messageNotificatioManager.cancelAll();
        // Channels exist only from API 26; the channel is created on every call with the same id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH); // IMPORTANCE_HIGH	紧急 可以发出声音事件提示用户，可以显示在屏幕上
            messageNotificatioManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MyJobService.this, CHANNEL_ID);
        Intent intent = new Intent(MyJobService.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent, and SINGLE_TOP reuses
        // MainActivity when it is already on top.
        PendingIntent pendingIntent = PendingIntent.getActivity(MyJobService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentTitle("Hey, it's time to workout!");
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // 设置声音链接
        notification.sound = Uri.parse
                ("android.resource://" + getPackageName() + "/" + R.raw.sys_ding);
        messageNotificatioManager.notify(0, notification);
    }

    /**
     * Schedules job id 0 for this service about 20 seconds out: latency and override deadline are
     * both 20000 ms, so the deadline lets it run even if the network condition is not met.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void startJobService() {
        JobInfo.Builder jobInfo = new JobInfo.Builder(0,
                new ComponentName(getPackageName(), MyJobService.class.getName()));
        jobInfo.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        // 设置设备重启是否继续执行
        jobInfo.setPersisted(true);
        // 设置是否当插入设备的时候执行
        jobInfo.setRequiresCharging(false); // 默认为false
        jobInfo.setRequiresDeviceIdle(false); // 默认为false
        jobInfo.setMinimumLatency(1000 * 20);
        // 设置超时间隔，只要满足该条件，就会被执行
        jobInfo.setOverrideDeadline(1000 * 20);
        // 开始执行
        JobInfo info = jobInfo.build();
        JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        // Removing every pending job of this app first leaves the new one as the only one queued.
        jobScheduler.cancelAll();
        jobScheduler.schedule(info);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only affects starts through startService; scheduled runs arrive through onStartJob.
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Message message = Message.obtain();
        message.obj = params;
        handler.sendMessage(message);
        // True tells the scheduler work goes on past this call; the handler's jobFinished ends it.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Dropping queued messages keeps a stopped job from notifying or rescheduling; false asks
        // for no retry.
        handler.removeCallbacksAndMessages(null);
        return false;
    }
}
