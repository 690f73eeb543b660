/*
 * Robolectric tests of the settings screen. Each test opens SettingMainActivity with open() and
 * acts on its views with click(), which clicks and then lets one second of main-looper time pass
 * so delayed posts and animations finish. The tests then check shown text and the
 * SharedPreferences files named by ContastPool. The reminder switch, volume, sound switches and
 * circuit count are read back after stop(), which pauses and stops the activity. The chosen
 * reminder time is read right after Done. Popups are found through the shadow application's latest
 * PopupWindow, and setUp/tearDown make the io scheduler run saves in place.
 */
package lanrelin.home.workout.fatburning30days.loseweight.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.launch.WebActivity;
import lanrelin.home.workout.fatburning30days.loseweight.setting.LoopView;
import lanrelin.home.workout.fatburning30days.loseweight.setting.SettingMainActivity;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.ContastPool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingMainActivityTest {
    /**
     * Kept so a test can step the lifecycle itself, such as pause then resume, or pause then stop,
     * after open().
     */
    private ActivityController<SettingMainActivity> controller;
    private SettingMainActivity activity;

    @Before
    public void setUp() {
        // saveData and saveRemindTime write on an io worker; run them in place.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private void open() {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and ready to click.
        controller = Robolectric.buildActivity(SettingMainActivity.class).setup();
        activity = controller.get();
    }

    private void stop() {
        controller.pause().stop();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private void click(View view) {
        view.performClick();
        // One second of fake time, enough for work the screen posts with a short delay to run
        // before the test checks views or preferences.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void click(int id) {
        click(activity.findViewById(id));
    }

    /**
     * Returns the most recently shown popup window; after the same row is clicked again, that may
     * be the window the test already holds.
     */
    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void reminderSwitchExpandsAndCollapsesTimeRowAndIsStoredOnStop() {
        prefs(ContastPool.REMINDER_TURN).edit().putBoolean(ContastPool.REMINDER_TURN_DATA, true).commit();
        open();
        View timeRow = activity.findViewById(R.id.setting_time_ly);
        View line = activity.findViewById(R.id.setting_line_id);
        // The expanded row height is 44 dp in pixels for the current density, rounded: 44 at
        // density 1, 132 at density 3.
        int rowHeight = Math.round(44 * activity.getResources().getDisplayMetrics().density);
        assertEquals(rowHeight, timeRow.getLayoutParams().height);
        assertEquals(View.VISIBLE, line.getVisibility());
        // No time is stored yet, so the screen shows the default 20:00.
        assertEquals("20:00", text(R.id.setting_time_tx));

        click(R.id.setting_reminder_sw);
        assertEquals(0, timeRow.getLayoutParams().height);
        assertEquals(View.GONE, line.getVisibility());
        // The switch state is found in preferences once the activity has been stopped.
        stop();
        assertFalse(prefs(ContastPool.REMINDER_TURN).getBoolean(ContastPool.REMINDER_TURN_DATA, true));

        // Reopening reads the stored off state, so the time row starts collapsed to 0.
        open();
        timeRow = activity.findViewById(R.id.setting_time_ly);
        assertEquals(0, timeRow.getLayoutParams().height);
        click(R.id.setting_reminder_sw);
        assertEquals(rowHeight, timeRow.getLayoutParams().height);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_line_id).getVisibility());
        stop();
        assertTrue(prefs(ContastPool.REMINDER_TURN).getBoolean(ContastPool.REMINDER_TURN_DATA, false));
    }

    @Test
    public void reminderWithNotificationsBlockedOffersSettingsOrTurnsBackOff() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are blocked before opening, so the first switch toggle meets the blocked
        // case.
        shadowOf(manager).setNotificationsEnabled(false);
        open();
        CompoundButton reminder = activity.findViewById(R.id.setting_reminder_sw);

        click(reminder);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Turning the reminder on while notifications are blocked shows a dialog titled
        // notify_title.
        assertEquals(activity.getString(R.string.notify_title), shadowOf(dialog).getTitle().toString());
        // The negative button closes the dialog and turns the switch back off.
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertFalse(reminder.isChecked());

        click(reminder);
        // The positive button opens this app's details page in system settings, addressed by a
        // package: URI, and leaves the switch on for now.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertTrue(reminder.isChecked());
        // Back from the system screen with notifications still blocked: the switch goes off.
        controller.pause().resume();
        assertFalse(reminder.isChecked());
    }

    @Test
    public void timePopupDoneShowsAndStoresTimeCancelKeepsIt() {
        open();
        click(R.id.setting_time_ly);
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        // While the time popup shows, the window is dimmed to alpha 0.7; closing the popup sets it
        // back to 1.
        assertEquals(0.7f, activity.getWindow().getAttributes().alpha, 0.001f);
        View content = popup.getContentView();
        ((LoopView) content.findViewById(R.id.lp_setting1_popup_looper)).setCurrentPosition(9);
        click(content.findViewById(R.id.tv_cancle_popup_looper));
        assertFalse(popup.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001f);
        assertEquals("20:00", text(R.id.setting_time_tx));
        assertFalse(prefs(ContastPool.REMINDER_TIME).contains(ContastPool.REMINDER_TIME_HOUR));

        // The test keeps the popup and content from the first opening, so this click must show the
        // same window again.
        click(R.id.setting_time_ly);
        ((LoopView) content.findViewById(R.id.lp_setting1_popup_looper)).setCurrentPosition(7);
        ((LoopView) content.findViewById(R.id.lp_setting2_popup_looper)).setCurrentPosition(45);
        click(content.findViewById(R.id.tv_done_popup_looper));

        assertFalse(popup.isShowing());
        assertEquals("07:45", text(R.id.setting_time_tx));
        SharedPreferences time = prefs(ContastPool.REMINDER_TIME);
        assertEquals(7, time.getInt(ContastPool.REMINDER_TIME_HOUR, -1));
        assertEquals(45, time.getInt(ContastPool.REMINDER_TIEM_MINUTE, -1));
        // Done also sets the changed flag, the same flag ReminderTest clears to mean the time is
        // unchanged.
        assertTrue(time.getBoolean(ContastPool.STR_IS_CAHNGE_TIME, false));
    }

    @Test
    public void volumeAndSoundSwitchesAreStoredForThePlayer() {
        open();
        ((SeekBar) activity.findViewById(R.id.setting_seek_bar)).setProgress(40);
        // A single click on each of the three switches must leave false stored, since the checks
        // below use true as their default.
        click(R.id.setting_countdown_seconds_sw);
        click(R.id.setting_voice_guidance_sw);
        click(R.id.setting_voice_halfway_sw);
        stop();

        SharedPreferences setting = prefs(ContastPool.SETTING);
        assertEquals(0.4f, setting.getFloat(ContastPool.VOLUME_DATA, 1f), 0.001f);
        assertFalse(setting.getBoolean(ContastPool.VOICE_GUID_DATA, true));
        assertFalse(setting.getBoolean(ContastPool.HALF_WAY_DATA, true));
        assertFalse(prefs(ContastPool.COUNT_SECONDS_TURN).getBoolean(ContastPool.COUNT_SECONDS_DATA, true));
    }

    @Test
    public void circuitPopupDoneShowsAndStoresCount() {
        open();
        // With nothing stored, the circuit count shows as the word One.
        assertEquals("One", text(R.id.setting_circuit_tx));
        click(R.id.setting_circuit_ly);
        View content = popup().getContentView();
        ((LoopView) content.findViewById(R.id.lp_setting1_popup_circuitlooper)).setCurrentPosition(2);
        click(content.findViewById(R.id.tv_done_popup_circuitlooper));
        assertEquals("Three", text(R.id.setting_circuit_tx));
        stop();
        assertEquals(3, prefs(ContastPool.CIRCUIT).getInt(ContastPool.CIRCUIT_DATA, -1));
    }

    @Test
    public void resetAsksThenRestoresDefaults() {
        // Every setting gets a non-default value first, so the reset has something to undo.
        prefs(ContastPool.REMINDER_TURN).edit().putBoolean(ContastPool.REMINDER_TURN_DATA, true).commit();
        prefs(ContastPool.REMINDER_TIME).edit().putInt(ContastPool.REMINDER_TIME_HOUR, 7)
                .putInt(ContastPool.REMINDER_TIEM_MINUTE, 45).commit();
        prefs(ContastPool.SETTING).edit().putFloat(ContastPool.VOLUME_DATA, 0.3f)
                .putBoolean(ContastPool.VOICE_GUID_DATA, false).putBoolean(ContastPool.HALF_WAY_DATA, false).commit();
        prefs(ContastPool.COUNT_SECONDS_TURN).edit().putBoolean(ContastPool.COUNT_SECONDS_DATA, false).commit();
        prefs(ContastPool.CIRCUIT).edit().putInt(ContastPool.CIRCUIT_DATA, 4).commit();
        open();

        // Reset asks first, in a popup whose title view reads Reset Settings.
        click(R.id.setting_reset_settings_ly);
        View content = popup().getContentView();
        assertEquals("Reset Settings", ((TextView) content.findViewById(R.id.tv_getReady_popup_workout)).getText().toString());
        // The rl_needmore button closes the popup and changes nothing; time and circuit still show
        // 07:45 and Four.
        click(content.findViewById(R.id.rl_needmore_popup_workout));
        assertFalse(popup().isShowing());
        assertEquals("07:45", text(R.id.setting_time_tx));
        assertEquals("Four", text(R.id.setting_circuit_tx));

        click(R.id.setting_reset_settings_ly);
        // The rl_ready button confirms. The screen shows the defaults at once, and the stored
        // defaults are checked after stop: reminder off, 20:00, volume 1 with the seek bar at 100,
        // all three sound switches on, and one circuit.
        click(content.findViewById(R.id.rl_ready_popup_workout));
        assertFalse(popup().isShowing());
        assertEquals("20:00", text(R.id.setting_time_tx));
        assertEquals("One", text(R.id.setting_circuit_tx));
        assertEquals(100, ((SeekBar) activity.findViewById(R.id.setting_seek_bar)).getProgress());
        stop();

        assertFalse(prefs(ContastPool.REMINDER_TURN).getBoolean(ContastPool.REMINDER_TURN_DATA, true));
        SharedPreferences time = prefs(ContastPool.REMINDER_TIME);
        assertEquals(20, time.getInt(ContastPool.REMINDER_TIME_HOUR, -1));
        assertEquals(0, time.getInt(ContastPool.REMINDER_TIEM_MINUTE, -1));
        SharedPreferences setting = prefs(ContastPool.SETTING);
        assertEquals(1f, setting.getFloat(ContastPool.VOLUME_DATA, 0f), 0.001f);
        assertTrue(setting.getBoolean(ContastPool.VOICE_GUID_DATA, false));
        assertTrue(setting.getBoolean(ContastPool.HALF_WAY_DATA, false));
        assertTrue(prefs(ContastPool.COUNT_SECONDS_TURN).getBoolean(ContastPool.COUNT_SECONDS_DATA, false));
        assertEquals(1, prefs(ContastPool.CIRCUIT).getInt(ContastPool.CIRCUIT_DATA, -1));
    }

    @Test
    public void linksStartTheirScreensAndBackFinishes() {
        open();
        // Rate us sends a VIEW intent whose URI carries the package name as its id query
        // parameter.
        click(R.id.setting_rate_us_ly);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(activity.getPackageName(), rate.getData().getQueryParameter("id"));

        click(R.id.setting_contact_us_ly);
        Intent contact = shadowOf(activity).getNextStartedActivity();
        // Contact us sends a SENDTO intent with a mailto URI.
        assertEquals(Intent.ACTION_SENDTO, contact.getAction());
        assertEquals("mailto", contact.getData().getScheme());

        click(R.id.setting_privacy_policy);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        // Privacy and terms both open WebActivity, with title and url extras taken from string
        // resources.
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(activity.getString(R.string.privacy), privacy.getStringExtra("title"));
        assertEquals(activity.getString(R.string.privacy_url), privacy.getStringExtra("url"));

        click(R.id.setting_term_of_use);
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(activity.getString(R.string.term_of_use), terms.getStringExtra("title"));
        assertEquals(activity.getString(R.string.term_of_use_url), terms.getStringExtra("url"));

        // The back image finishes the activity.
        click(R.id.setting_back_img);
        assertTrue(activity.isFinishing());
    }
}
