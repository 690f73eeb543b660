/*
 * Robolectric tests of the workout reminder. Each test stores the on/off switch and the reminder
 * time in the preference files the reminder code reads. It then drives MyJobService, the
 * NotificationService polling service, MAlarmHelper or DayRepeatJobReceiver, and checks what they
 * leave behind: notifications in the shadow NotificationManager, and the jobs and alarms still
 * scheduled. setUp makes the RxJava io scheduler run work in place so the services' saves finish
 * within each call, and tearDown undoes that. Tests that compare against the current minute read
 * the clock through now(), and runJob idles the main looper before reading notifications.
 */
package lanrelin.home.workout.fatburning30days.loseweight.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import lanrelin.home.workout.fatburning30days.loseweight.MAlarmHelper;
import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.home.MainActivity;
import lanrelin.home.workout.fatburning30days.loseweight.setting.DayRepeatJobReceiver;
import lanrelin.home.workout.fatburning30days.loseweight.setting.MyJobService;
import lanrelin.home.workout.fatburning30days.loseweight.setting.NotificationService;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.ContastPool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * Expected title of every reminder; both the job test and the daily alarm test compare
     * EXTRA_TITLE against it.
     */
    private static final String TITLE = "Hey, it's time to workout!";
    /**
     * The Robolectric application; the preference files written through it are the ones the
     * services and receiver read.
     */
    private Context context;
    private NotificationManager notificationManager;

    @Before
    public void setUp() {
        // The services save their records on an io worker; run those writes in place.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        context = RuntimeEnvironment.getApplication();
        // Its shadow records posted notifications, and the tests count that record.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        // Without this reset, the trampoline hook set in setUp would stay installed after this
        // class's tests.
        RxJavaPlugins.reset();
    }

    /**
     * commit writes synchronously, so both values are on disk before the service or receiver under
     * test reads them; the minute key is used under its name as it stands.
     */
    private void storeReminder(boolean on, int hour, int minute) {
        context.getSharedPreferences(ContastPool.REMINDER_TURN, Context.MODE_PRIVATE).edit()
                .putBoolean(ContastPool.REMINDER_TURN_DATA, on).commit();
        context.getSharedPreferences(ContastPool.REMINDER_TIME, Context.MODE_PRIVATE).edit()
                .putInt(ContastPool.REMINDER_TIME_HOUR, hour).putInt(ContastPool.REMINDER_TIEM_MINUTE, minute).commit();
    }

    /** The clock as MyJobService reads it, kept clear of a minute's end so a run stays in that minute. */
    private Calendar now() throws InterruptedException {
        // Example: at 10:15:58 the test sleeps 4 s and then reads about 10:16:02, leaving close to
        // a minute in which the job sees the same hour and minute that were stored.
        if (Calendar.getInstance().get(Calendar.SECOND) >= 57) {
            Thread.sleep(4000);
        }
        return Calendar.getInstance();
    }

    /**
     * The job is started with null parameters. Idling the main looper runs whatever the job posted
     * there before the shadow's list of active notifications is read.
     */
    private List<Notification> runJob(MyJobService service) {
        service.onStartJob(null);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(notificationManager).getAllNotifications();
    }

    @Test
    public void jobAtStoredTimePostsReminderOnceAndReschedules() throws Exception {
        // The stored time equals the current minute, the case in which the job is expected to
        // post.
        Calendar now = now();
        storeReminder(true, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        MyJobService service = Robolectric.buildService(MyJobService.class).create().get();

        List<Notification> posted = runJob(service);

        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(TITLE, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Apps targeting API 31+ must state mutability or PendingIntent.getActivity throws there.
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        // The sound URI names the shipped sys_ding sound.
        assertEquals(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.sys_ding), notification.sound);
        // The job reports itself finished and leaves a pending job with id 0; get(0) would throw
        // if nothing had been scheduled, so this also checks that one exists.
        assertTrue(shadowOf(service).getIsJobFinished());
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(0, jobScheduler.getAllPendingJobs().get(0).getId());

        // A second run in the same minute finds it recorded and posts nothing.
        notificationManager.cancelAll();
        // cancelAll emptied the active list just before, so a count of 0 means this second run
        // posted nothing new.
        assertEquals(0, runJob(service).size());
    }

    @Test
    public void jobPostsNothingAtAnotherTimeWhenOffBlockedOrAlreadySetToday() throws Exception {
        Calendar now = now();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        MyJobService service = Robolectric.buildService(MyJobService.class).create().get();

        // One hour ahead, wrapping through % 24: at 23:10 this stores 0:10.
        storeReminder(true, (hour + 1) % 24, minute);
        assertEquals(0, runJob(service).size());

        // Right time, but the reminder switch is off.
        storeReminder(false, hour, minute);
        assertEquals(0, runJob(service).size());

        storeReminder(true, hour, minute);
        // Switch on and time right, but notifications are blocked for the app; they are re-enabled
        // so that the last case tests only the day record.
        shadowOf(notificationManager).setNotificationsEnabled(false);
        assertEquals(0, runJob(service).size());
        shadowOf(notificationManager).setNotificationsEnabled(true);

        // Time stored today and not changed since the last reminder.
        context.getSharedPreferences(ContastPool.REMINDER_TIME, Context.MODE_PRIVATE).edit()
                .putInt(ContastPool.REMINDER_TIME_DAY, now.get(Calendar.DAY_OF_YEAR))
                .putBoolean(ContastPool.STR_IS_CAHNGE_TIME, false).commit();
        assertEquals(0, runJob(service).size());
    }

    /**
     * Gathers the live threads whose stack has any frame in NotificationService or in a nested
     * class of it, such as NotificationService$1. The break makes sure each thread is added once.
     */
    private static List<Thread> pollingThreads() {
        List<Thread> threads = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : e.getValue()) {
                if (frame.getClassName().startsWith(NotificationService.class.getName())) {
                    threads.add(e.getKey());
                    break;
                }
            }
        }
        return threads;
    }

    @Test
    public void legacyServiceStartedAgainKeepsOnePollingThread() throws Exception {
        // Stored with the reminder off; this test checks only how many threads run.
        storeReminder(false, 7, 30);
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
        // Two start commands, with start ids 1 and 2, start the service a second time while it is
        // already created.
        controller.startCommand(0, 1);
        controller.startCommand(0, 2);
        // Gives a started thread time to reach NotificationService code, so the stack scan can
        // find it.
        Thread.sleep(200);
        try {
            assertEquals(1, pollingThreads().size());
        } finally {
            // The threads are joined after setTurn(false), each for at most 5 s, and the flag is
            // then set back to true for the tests that follow.
            controller.get().setTurn(false);
            for (Thread t : pollingThreads()) {
                t.join(5000);
            }
            controller.get().setTurn(true);
        }
    }

    @Test
    public void dailyAlarmPostsReminderAndSetsTheNextOne() {
        storeReminder(true, 7, 30);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Sets the daily alarm for 7:30; peekNextScheduledAlarm reads it without taking it off the
        // shadow's list.
        MAlarmHelper.getInstance().startAlarm(context, 7, 30);
        ShadowAlarmManager.ScheduledAlarm first = shadowOf(alarmManager).peekNextScheduledAlarm();

        // Firing sends the alarm's PendingIntent; idling the looper runs the receiver and the work
        // it posts.
        shadowOf(alarmManager).fireAlarm(first);
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> posted = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(TITLE, posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The alarm read here must target DayRepeatJobReceiver again at 7:30, which means the
        // fired alarm has set up the next day's alarm.
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(DayRepeatJobReceiver.class.getName(),
                shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(next.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // Example: fired at 9:00, the next trigger is 7:30 tomorrow, 22.5 h ahead; fired at 6:00,
        // it is 1.5 h ahead. Either way it falls within one day.
        long fromNow = next.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(fromNow > 0 && fromNow <= AlarmManager.INTERVAL_DAY);
    }

    @Test
    public void dailyAlarmWithReminderOffPostsNothingButStaysSet() {
        storeReminder(false, 21, 5);
        // Calls the receiver directly with a null intent, the same path the daily alarm takes.
        new DayRepeatJobReceiver().onReceive(context, null);

        assertEquals(0, shadowOf(notificationManager).getAllNotifications().size());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar at = Calendar.getInstance();
        // getNextScheduledAlarm returns null when no alarm is set, which would throw here, so the
        // alarm being set again is checked as well.
        at.setTimeInMillis(shadowOf(alarmManager).getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
    }
}
