/*
 * Polling reminder service: each start builds the workout notification, reads the reminder switch,
 * and starts one background thread that every notifyTime milliseconds compares the clock with the
 * static hour and minute and posts notification 100. The static fields are shared by all instances
 * and the poll thread, and can be set from outside through setHour, setMinute and setTurn. A sent
 * minute is recorded in REMINDER_TIME, so the many polls within one minute notify once. onDestroy
 * starts the service again below API 26.
 */
package lanrelin.home.workout.fatburning30days.loseweight.setting;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.LogUtil;
import lanrelin.home.workout.fatburning30days.loseweight.home.MainActivity;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.ContastPool;

public class NotificationService extends Service {
    private PendingIntent pendingIntent;
    /**
     * Poll period in milliseconds, so a matching minute is checked about 12 times.
     */
    private int notifyTime = 5000;
    /**
     * Static so setCalence can cancel notification 100 without an instance; null until the first
     * onStartCommand.
     */
    public static NotificationManager messageNotificatioManager;

    public NotificationService() {
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    /**
     * Loop condition for the polling thread. Setting it to false ends it after its current
     * sleep.
     */
    protected static boolean trun = true;
    private static Thread pollThread;
    protected static boolean reminderTurn = true;
    private SharedPreferences sharedPreferences_hour;
    private SharedPreferences sharedPreferences_minute;
    /**
     * Reminder time read by the poll thread; 0 and 0 is the unloaded state that makes the thread
     * load them from preferences.
     */
    protected static int hour, minute, day;
    private SharedPreferences remindOn;

    public void setTurn(boolean trun) {
        this.trun = trun;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    private Notification notification;

    @Override
    public void onDestroy() {
        // 如果Service被终止
        // 尝试重新启动
        super.onDestroy();
        // The self-restart is limited to releases before API 26.
        Intent intent = new Intent();
        intent.setClass(NotificationService.this, NotificationService.class);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            startService(intent);

        LogUtil.i("notifa", "service>>>>>>onDestory");
    }

    /**
     * Removes the reminder posted with id 100; does nothing before onStartCommand has set the
     * manager.
     */
    public static void setCalence() {
        if (messageNotificatioManager != null) messageNotificatioManager.cancel(100);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The notification is rebuilt on every start; the poll thread posts whatever the
        // notification field holds when it fires.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(NotificationService.this);  // 初始化NotificationCompat.Builde,设置icon
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        mBuilder.setContentTitle("Hey, it's time to workout!");
        mBuilder.setAutoCancel(true);
        mBuilder.setOngoing(false);
        mBuilder.setPriority(Notification.PRIORITY_MAX);

        messageNotificatioManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);  // 初始化管理器

        Intent intent1 = new Intent(NotificationService.this, MainActivity.class);  //点击跳转的intent
        intent1.putExtra("CALENCE", true);
        intent1.setAction("android.intent.action.MAIN");
        intent1.addCategory("android.intent.category.LAUNCHER");
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 100 with FLAG_UPDATE_CURRENT keeps one PendingIntent whose CALENCE extra is
        // refreshed on each start.
        pendingIntent = PendingIntent.getActivity(NotificationService.this, 100, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent); //设置点击跳转

        notification = mBuilder.build();
        // The raw sys_ding sound replaces the default ringtone set on the builder.
        notification.sound = Uri.parse
                ("android.resource://" + getPackageName() + "/" + R.raw.sys_ding);

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mBuilder.setAutoCancel(true); // 点击后取消
        remindOn = getSharedPreferences(ContastPool.REMINDER_TURN, Context.MODE_PRIVATE);
        sharedPreferences_hour = getSharedPreferences(ContastPool.REMINDER_TIME, Context.MODE_PRIVATE);
        // Today's day of month is used when no day is stored.
        day = sharedPreferences_hour.getInt(ContastPool.REMINDER_TIME_DAY, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

        reminderTurn = remindOn.getBoolean(ContastPool.REMINDER_TURN_DATA, false);
        // Plain assignment replaces every flag set so far, leaving auto-cancel as the only one.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // 每隔notifyTime毫秒检查一次是否到了提醒时间
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs until trun is false.
                while (trun) {
                    // Preferences are re-read only while hour and minute are both 0; once a time
                    // is loaded or set, the loop keeps it until setHour or setMinute changes it.
                    if (hour == 0 && minute == 0) {
                        sharedPreferences_hour = getSharedPreferences(ContastPool.REMINDER_TIME, Context.MODE_PRIVATE);
                        sharedPreferences_minute = getSharedPreferences(ContastPool.REMINDER_TIME, Context.MODE_PRIVATE);
                        // 21:00 is the reminder time used when nothing is saved.
                        hour = sharedPreferences_hour.getInt(ContastPool.REMINDER_TIME_HOUR, 21);
                        {
                            minute = sharedPreferences_minute.getInt(ContastPool.REMINDER_TIEM_MINUTE, 0);
                            remindOn = getSharedPreferences(ContastPool.REMINDER_TURN, Context.MODE_PRIVATE);
                            reminderTurn = remindOn.getBoolean(ContastPool.REMINDER_TURN_DATA, false);
                            day = sharedPreferences_hour.getInt(ContastPool.REMINDER_TIME_DAY, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                        }
                    }
                    LogUtil.i("hour:", Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + "");
                    LogUtil.i("minute:", Calendar.getInstance().get(Calendar.MINUTE) + "");
                    // Example: hour 21, minute 0, switch on; polls at 21:00:01 and 21:00:06 both
                    // match here, and only the first finds no record of 21:00 today.
                    if (hour == Calendar.getInstance().get(Calendar.HOUR_OF_DAY) && minute ==
                            Calendar.getInstance().get(Calendar.MINUTE) &&
                            reminderTurn) {
                        SharedPreferences sharedPreferences = getSharedPreferences(ContastPool.REMINDER_TIME, Context.MODE_PRIVATE);
                        int saveHour = sharedPreferences.getInt(ContastPool.RECORD_TIME_HOUR, 0);
                        int saveMinute = sharedPreferences.getInt(ContastPool.RECORD_TIEM_MINUTE, 0);
                        int saveDay = sharedPreferences.getInt(ContastPool.RECORD_TIME_DAY, 0);

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        // The empty branch means this minute was already notified today.
                        if(saveHour==(calendar.get(Calendar.HOUR_OF_DAY)) && saveMinute==((calendar.get(Calendar.MINUTE))) && saveDay == (calendar.get(Calendar.DAY_OF_YEAR))){
                        }else{
                            // 如果是同一个时间更改了，则直接推送
                            NotificationService.this.notification.when = System.currentTimeMillis();
                            messageNotificatioManager.notify(100, NotificationService.this.notification);  // 发出通知

                            // commit writes synchronously on this thread, so the next poll five
                            // seconds later already sees the record.
                            saveRecordTime(calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE));
                        }
                    }

                    // Keeps day at the current day of month.
                    if (day != Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                        day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    }
                    SystemClock.sleep(notifyTime);
                }
            }
        });
        // One polling thread serves every start: while it is alive, a new start leaves it running.
        if (pollThread == null || !pollThread.isAlive()) {
            pollThread = thread;
            pollThread.start();
        }
        LogUtil.i("notifa", ">>>onStartCommand>>>>" + "hour" + hour + ">>>>>>>>>" + "minute" + minute + ">>>>>>>>>" + "calendar" +
                Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + ">>>>>" + "calendar" + Calendar.getInstance().get(Calendar.MINUTE));
        // The system may restart the service after killing it, with no promise of calling
        // onStartCommand again.
        return START_STICKY_COMPATIBILITY;
    }

    /**
     * Writes the same record MyJobService uses: hour, minute and today's day of year in
     * REMINDER_TIME.
     */
    public void saveRecordTime(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        SharedPreferences sharedPreferences = getSharedPreferences(ContastPool.REMINDER_TIME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(ContastPool.RECORD_TIME_HOUR, hour);
        editor.putInt(ContastPool.RECORD_TIEM_MINUTE, minute);
        editor.putInt(ContastPool.RECORD_TIME_DAY, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        editor.commit();

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Registers a new receiver for connectivity broadcasts at top priority; its onReceive
        // starts this service below API 21.
        MyReceiver connectivityReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        /*这是最关键的部分，网络状态出现变化的时候会发出这个类型的广播，所以接收这个就可以实现监听网络变换的功能。*/
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(connectivityReceiver, filter);

        super.onStart(intent, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind to this service.
        return null;
    }
}
