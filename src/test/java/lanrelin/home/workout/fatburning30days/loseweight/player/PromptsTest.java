/*
 * Robolectric tests for the screens after a workout, which keep their choices in SharedPreferences
 * files named by ContastPool and pick the next screen from those flags. FinishActivity's Save
 * opens the rate prompt, the reminder prompt or home; RateUsActivity and RinderActivity each store
 * the button pressed and move on; RemindUtil.checkShowRemindActivity decides from the same flags
 * whether the reminder prompt is due. Preferences written earlier in a test stay in place for its
 * later steps, so each test stores flags one after another and checks where the next Save or
 * button leads. The click helper returns its activity so clicks can nest, and assertOpens checks
 * the next activity the screen started.
 */
package lanrelin.home.workout.fatburning30days.loseweight.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.home.MainActivity;
import lanrelin.home.workout.fatburning30days.loseweight.setting.LoopView;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.ContastPool;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.FinishActivity;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.RateUsActivity;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.RemindUtil;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.RinderActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens after a workout: the finish screen's Save, the rate prompt and the reminder prompt. */
@RunWith(RobolectricTestRunner.class)
public class PromptsTest {
    /**
     * The Robolectric application, used for preferences, system services and string resources.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The prompts read and write their flags on io workers: run them in place.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private SharedPreferences prefs(String file) {
        return app.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * Clicks a view and returns the same activity, so calls nest and the inner click runs first.
     */
    private static <T extends Activity> T click(T a, int id) {
        a.findViewById(id).performClick();
        return a;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a second call checks the activity
     * started after it.
     */
    private static void assertOpens(Activity from, Class<?> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
    }

    /**
     * Builds the finish screen with only a workout name; the count extras are absent.
     */
    private FinishActivity finish() {
        Intent intent = new Intent(app, FinishActivity.class).putExtra(FinishActivity.WORKOUT_NAME_STR, "CORE");
        return Robolectric.buildActivity(FinishActivity.class, intent).setup().get();
    }

    /**
     * Builds a prompt screen with a plain intent and no extras.
     */
    private <T extends Activity> T show(Class<T> prompt) {
        return Robolectric.buildActivity(prompt).setup().get();
    }

    @Test
    public void finishMoodsAreOneChoiceAndSaveGoesToRateUsReminderOrHomeByTheStoredFlags() {
        // Never rated: Save opens the rate prompt...
        FinishActivity f = click(click(finish(), R.id.ib_mood_yes), R.id.ib_mood_love);
        // The moods are one choice: picking love after yes clears yes.
        assertFalse(f.findViewById(R.id.ib_mood_yes).isSelected());
        assertTrue(f.findViewById(R.id.ib_mood_love).isSelected());
        click(f, R.id.rl_save_layout);
        assertOpens(f, RateUsActivity.class);
        assertTrue(f.isFinishing());

        // ...unless the mood was "no": then the reminder prompt, as no reminder is set.
        f = click(click(finish(), R.id.ib_mood_no), R.id.rl_save_layout);
        // A "no" mood skips the rate prompt even though nothing has been rated yet.
        assertOpens(f, RinderActivity.class);

        // Rated before (no later) and a reminder set: home.
        prefs(ContastPool.RATE).edit().putBoolean(ContastPool.RATE_DATA, true).commit();
        prefs(ContastPool.REMINDER_TURN).edit().putBoolean(ContastPool.REMINDER_TURN_DATA, true).commit();
        f = click(finish(), R.id.rl_save_layout);
        assertOpens(f, MainActivity.class);

        // "Maybe later" that MainActivity has since marked due brings the rate prompt back.
        prefs(ContastPool.LATER).edit().putBoolean(ContastPool.RATE_LATER, true).commit();
        f = click(finish(), R.id.rl_save_layout);
        assertOpens(f, RateUsActivity.class);
        prefs(ContastPool.TOUCH_THANKS).edit().putBoolean(ContastPool.TOUCH_THANKS, true).commit();
        f = click(finish(), R.id.rl_save_layout);
        assertOpens(f, MainActivity.class);

        // Save before the background read of the flags has run still moves on.
        RxJavaPlugins.setIoSchedulerHandler(s -> new TestScheduler());
        f = click(finish(), R.id.rl_save_layout);
        assertNotNull(shadowOf(f).getNextStartedActivity());
    }

    @Test
    public void rateUsMarksItselfShownAndEachButtonStoresItsChoice() {
        RateUsActivity r = show(RateUsActivity.class);
        // Only showing the prompt stores the rate flag as true.
        assertTrue(prefs(ContastPool.RATE).getBoolean(ContastPool.RATE_DATA, false));
        click(r, R.id.rl_maybe_later_layout);
        SharedPreferences later = prefs(ContastPool.LATER);
        Calendar now = Calendar.getInstance();
        // "Maybe later" stores type 2 and today's month and day; the month is Calendar's 0-based
        // value and is not shifted.
        assertEquals(2, later.getInt(ContastPool.RATE_TYPE, 0));
        assertEquals(now.get(Calendar.MONTH), later.getInt(ContastPool.RATE_MONTH, -1));
        assertEquals(now.get(Calendar.DAY_OF_MONTH), later.getInt(ContastPool.RATE_DAY, -1));
        // The "later" flag is stored as false; it is reset here, not raised.
        assertFalse(later.getBoolean(ContastPool.RATE_LATER, true));
        assertOpens(r, RinderActivity.class); // no reminder set yet
        assertTrue(r.isFinishing());

        // A reminder is set, so the later buttons lead home rather than to the reminder prompt.
        prefs(ContastPool.REMINDER_TURN).edit().putBoolean(ContastPool.REMINDER_TURN_DATA, true).commit();
        r = click(show(RateUsActivity.class), R.id.rl_no_thanks_layout);
        assertTrue(prefs(ContastPool.TOUCH_THANKS).getBoolean(ContastPool.TOUCH_THANKS, false));
        assertOpens(r, MainActivity.class);

        r = click(show(RateUsActivity.class), R.id.rl_rateus_layout);
        assertTrue(prefs(ContastPool.TOUCH_RATE_US).getBoolean(ContastPool.TOUCH_RATE_US, false));
        // "Rate us" first opens a VIEW intent whose id query parameter is the app's own package
        // name, then home.
        Intent store = shadowOf(r).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(app.getPackageName(), store.getData().getQueryParameter("id"));
        assertOpens(r, MainActivity.class);
    }

    @Test
    public void reminderWheelsStartAtTheStoredTimeAndRemindStoresIt24Hour() {
        // A stored reminder of 21:15.
        prefs(ContastPool.REMINDER_TIME).edit().putInt(ContastPool.REMINDER_TIME_HOUR, 21)
                .putInt(ContastPool.REMINDER_TIEM_MINUTE, 15).commit();
        RinderActivity r = show(RinderActivity.class);
        LoopView hour = r.findViewById(R.id.lp_hour_popup_looper);
        LoopView minute = r.findViewById(R.id.lp_minute_popup_looper);
        LoopView ampm = r.findViewById(R.id.lp_ampm_popup_looper);
        // 21:15 shows as 9 on the hour wheel, 15 on the minute wheel and index 1 on the AM/PM
        // wheel; index 0 is AM.
        assertEquals(9, hour.getSelectedItem());
        assertEquals(15, minute.getSelectedItem());
        assertEquals(1, ampm.getSelectedItem());

        // Hour 7 with PM is stored as 19, the 24-hour form.
        hour.setCurrentPosition(7);
        click(r, R.id.rl_remind_layout); // 7:15 PM
        assertTrue(prefs(ContastPool.REMINDER_TURN).getBoolean(ContastPool.REMINDER_TURN_DATA, false));
        assertEquals(19, prefs(ContastPool.REMINDER_TIME).getInt(ContastPool.REMINDER_TIME_HOUR, -1));
        assertEquals(15, prefs(ContastPool.REMINDER_TIME).getInt(ContastPool.REMINDER_TIEM_MINUTE, -1));
        assertOpens(r, MainActivity.class);
        // With a reminder stored, the reminder prompt is no longer due.
        assertFalse(RemindUtil.checkShowRemindActivity(r));

        r = show(RinderActivity.class);
        ((LoopView) r.findViewById(R.id.lp_ampm_popup_looper)).setCurrentPosition(0);
        click(r, R.id.rl_remind_layout); // 7:15 AM
        assertEquals(7, prefs(ContastPool.REMINDER_TIME).getInt(ContastPool.REMINDER_TIME_HOUR, -1));
    }

    @Test
    public void reminderLaterAndNoGoThroughRemindUtilAndRemindWaitsForNotifications() {
        RinderActivity r = click(show(RinderActivity.class), R.id.rl_maybe_later_layout);
        SharedPreferences setting = prefs(ContastPool.SETTING);
        assertTrue(setting.getBoolean(ContastPool.REMINDED_lATER, false));
        // "Later" stores the time it was pressed; this allows up to 60 seconds between that write
        // and this check.
        assertTrue(System.currentTimeMillis() - setting.getLong(ContastPool.LATS_TOUCH_LATER_REMINDER_TIME, 0) < 60000);
        assertFalse(RemindUtil.checkShowRemindActivity(r)); // not again within 24 hours
        assertOpens(r, MainActivity.class);
        // Moving that time 25 hours back makes the prompt due again.
        setting.edit().putLong(ContastPool.LATS_TOUCH_LATER_REMINDER_TIME, System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
        assertTrue(RemindUtil.checkShowRemindActivity(r));

        r = click(show(RinderActivity.class), R.id.rl_no_thanks_layout);
        // "No thanks" keeps the prompt from showing even though the 25-hour-old "later" would
        // allow it.
        assertTrue(setting.getBoolean(ContastPool.REMINDED_NO, false));
        assertFalse(RemindUtil.checkShowRemindActivity(r));
        assertOpens(r, MainActivity.class);

        // With the app's notifications blocked, Remind only asks to open the settings.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        r = click(show(RinderActivity.class), R.id.rl_remind_layout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.notify_title), shadowOf(dialog).getTitle().toString());
        // The reminder flag stays unset and no screen is started, so the prompt remains open.
        assertFalse(prefs(ContastPool.REMINDER_TURN).getBoolean(ContastPool.REMINDER_TURN_DATA, false));
        assertNull(shadowOf(r).getNextStartedActivity());
    }
}
