/*
 * Robolectric tests that run the workout player on the bundled TOTAL BODY workout and check the
 * screens it opens: the finish screen, the how-to screen and home. setUp reloads the workout data,
 * runs io work in place and makes every clip report a fixed length. Each test then calls start,
 * and the timed tests call startPlaying, which waits out the real countdown and leaves the player
 * paused. From there tick stands in for the app's own clock, so elapsed workout time depends only
 * on how many seconds a test ticks. Tests share the static DataManager and SoundManager state,
 * which setUp sets up again before each test.
 */
package lanrelin.home.workout.fatburning30days.loseweight.player;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.customWidget.SwitchButton;
import lanrelin.home.workout.fatburning30days.loseweight.data.CalendarRecord;
import lanrelin.home.workout.fatburning30days.loseweight.data.DataManager;
import lanrelin.home.workout.fatburning30days.loseweight.data.ExerciseItemData;
import lanrelin.home.workout.fatburning30days.loseweight.data.Record;
import lanrelin.home.workout.fatburning30days.loseweight.data.SoundManager;
import lanrelin.home.workout.fatburning30days.loseweight.data.WorkoutItemData;
import lanrelin.home.workout.fatburning30days.loseweight.home.MainActivity;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.ContastPool;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.FinishActivity;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.PlayingActivity;
import lanrelin.home.workout.fatburning30days.loseweight.workouts.MyListView;
import lanrelin.home.workout.fatburning30days.loseweight.workouts.PlayVideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Playing a bundled workout. The player's 3-2-1 countdown and its 20 ms clock are java.util.Timers
 * that run in real time: the tests let the countdown run out, then stop the app's clock with its
 * own pause button and drive the clock themselves through excuteTimeTask, the method that timer
 * calls every 20 ms (50 calls make one second).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayingActivityTest {
    /**
     * The Robolectric application, used for preferences, the saved calendar file, string resources
     * and the popup and activity shadows.
     */
    private Application app;
    /**
     * The workout whose name is TOTAL BODY; if several share the name the last one wins, and if
     * none does it stays null and the tests fail on it.
     */
    private WorkoutItemData workout;
    /**
     * Kept so tearDown can destroy the player; it stays null in a test that never calls start.
     */
    private ActivityController<PlayingActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The player loads its clips and reads its settings on io threads: run them in place.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Every clip the player opens reports a 1500 ms length with no preparation delay, so clip
        // lengths do not depend on real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        DataManager.loadAllData(app);
        // Starts from an empty in-memory calendar, so the finish test can expect exactly one saved
        // day.
        DataManager.calendarRecordList.clear();
        // Sets up the sound pool whose played resources the tests read through
        // shadowOf(SoundManager.soundPool).
        SoundManager.setup(app);
        for (WorkoutItemData w : DataManager.workoutItemDatas) {
            if (w.getName().equals("TOTAL BODY")) {
                workout = w;
            }
        }
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy(); // cancels the player's timers
        }
        // Drops the io handler set here and the computation and new-thread handlers set by the
        // how-to test, so they don't leak into the next test.
        RxJavaPlugins.reset();
    }

    /**
     * Stores the circuit count where the player reads it, then builds the activity. commit writes
     * synchronously, so the value is in place before setup creates the activity.
     */
    private PlayingActivity start(int circuits) {
        app.getSharedPreferences(ContastPool.CIRCUIT, Context.MODE_PRIVATE).edit().putInt(ContastPool.CIRCUIT_DATA, circuits).commit();
        Intent intent = new Intent(app, PlayingActivity.class).putExtra("workoutItemData", workout);
        // setup drives the activity through create, start and resume, so the player's timers are
        // already running when this returns.
        controller = Robolectric.buildActivity(PlayingActivity.class, intent).setup();
        return controller.get();
    }

    /** Starts the workout, lets the real 3-2-1 countdown run out, then pauses the app's own clock. */
    private PlayingActivity startPlaying(int circuits) throws InterruptedException {
        PlayingActivity a = start(circuits);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofMillis(500)); // the delayed blur behind the countdown
        // A real-time limit of 15 seconds for the countdown, which runs on its own Timer thread
        // and cannot be sped up.
        long end = System.currentTimeMillis() + 15000;
        // The blur layer stays visible while the countdown runs; each idle delivers what the
        // countdown has posted to the main thread so far.
        while (a.findViewById(R.id.rl_blur_layout).getVisibility() == View.VISIBLE) {
            assertTrue("the countdown did not end", System.currentTimeMillis() < end);
            Thread.sleep(10);
            looper.idle();
        }
        // The last number the countdown showed was 1, so it ran down fully rather than being
        // skipped.
        assertEquals("1", text(a, R.id.ready_time_number));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ib_play_activity_playing).getVisibility());
        // Pauses the app's clock so that from here only tick moves it.
        a.findViewById(R.id.ib_play_activity_playing).performClick();
        looper.idle(); // a second the app's timer may have counted before the pause
        return a;
    }

    /** Seconds of the player's clock: what its 20 ms timer does, 50 times a second. */
    private static void tick(PlayingActivity a, int seconds) {
        // One pass of the outer loop is one second: 50 calls of 20 ms each.
        for (int s = 0; s < seconds; s++) {
            for (int i = 0; i < 50; i++) {
                a.excuteTimeTask();
            }
            // Drains the main looper once per second so whatever those calls posted to the main
            // thread runs before the next second starts.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Reads a TextView's text by id; a view of another type throws ClassCastException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Resolves the i-th entry of the workout to its exercise through DataManager by id and returns
     * the shown name.
     */
    private String exerciseName(int i) {
        return DataManager.getExerciseItemData(workout.getExercises().get(i).getId()).getName();
    }

    @Test
    public void workoutPlaysToItsEndSavesTodaysRecordAndOpensFinishWithTheCounts() throws Exception {
        // TOTAL BODY: 5 exercises of 10 s get-ready + 30 s; two circuits with a 30 s REST between.
        int n = workout.getExercises().size();
        PlayingActivity a = startPlaying(2);
        assertEquals(exerciseName(0), text(a, R.id.tv_currentAction_activity_playing));
        // The display reads "00:SS", so substring(3) gives the seconds already counted; "00:00"
        // gives 0, leaving 10 seconds of get-ready.
        int counted = Integer.parseInt(text(a, R.id.tv_time_activity_playing).substring(3)); // normally 0

        // After the 10-second get-ready the exercise runs: its progress shows the 30 s length and
        // the clock shows 10 s elapsed.
        tick(a, 10 - counted);
        assertEquals("Next Up: " + exerciseName(1), text(a, R.id.tv_state_activity_playing));
        assertEquals("00:30", text(a, R.id.tv_progresstime_activity_playing));
        assertEquals("00:10", text(a, R.id.tv_time_activity_playing));

        // With n = 5 the first circuit takes 5 × 40 = 200 seconds; 10 are counted already, so 190
        // more reach the REST between circuits.
        tick(a, 40 * n - 10);
        assertEquals("REST", text(a, R.id.tv_currentAction_activity_playing));
        assertEquals("Next Up: " + exerciseName(0), text(a, R.id.tv_state_activity_playing));

        // A 30 s REST plus a second circuit of 200 s is 230 seconds; ticking 229 stops one second
        // short, where nothing has been started yet.
        tick(a, 30 + 40 * n - 1);
        assertNull(shadowOf(a).getNextStartedActivity());
        // The last second ends the workout, finishes the player and plays the congratulations cue.
        tick(a, 1);
        assertTrue(a.isFinishing());
        assertTrue(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.raw.sys_congratulations));

        Intent finish = shadowOf(a).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), finish.getComponent().getClassName());
        // Two circuits, so the expected calories and minutes are twice the workout's own values
        // and the exercise count is 2 × n.
        int calories = workout.getCalorie() * 2;
        int minutes = workout.getTime() * 2;
        assertEquals(calories, finish.getIntExtra(FinishActivity.CALORIES_STR, -1));
        assertEquals(minutes, finish.getIntExtra(FinishActivity.EXERCISE_TIME_STR, -1));
        assertEquals(2 * n, finish.getIntExtra(FinishActivity.EXERCISE_STR, -1));
        assertEquals("TOTAL BODY", finish.getStringExtra(FinishActivity.WORKOUT_NAME_STR));

        // The player writes the day's calendar as a JSON list to calendar_name.json in the app's
        // files directory; it is read back with Gson.
        List<CalendarRecord> saved = new Gson().fromJson(new FileReader(app.getFileStreamPath("calendar_name.json")),
                new TypeToken<List<CalendarRecord>>() {
                }.getType());
        Calendar now = Calendar.getInstance();
        assertEquals(1, saved.size());
        CalendarRecord today = saved.get(0);
        assertEquals(now.get(Calendar.YEAR), today.getYear());
        // Calendar.MONTH counts from 0, so the +1 shows the record stores months as 1 to 12.
        assertEquals(now.get(Calendar.MONTH) + 1, today.getMonth());
        assertEquals(now.get(Calendar.DAY_OF_MONTH), today.getDay());
        Record record = today.getRecords().get(0);
        assertEquals("TOTAL BODY", record.getWorkoutName());
        assertEquals(calories, record.getCalorie().intValue());
        assertEquals(minutes, record.getMinute().intValue());

        // Starts the finish screen from the very intent the player sent, so its counts come only
        // from those extras.
        FinishActivity f = Robolectric.buildActivity(FinishActivity.class, finish).setup().get();
        assertEquals(String.valueOf(2 * n), text(f, R.id.tv_exercise_number));
        assertEquals(String.valueOf(minutes), text(f, R.id.tv_minute_number));
        assertEquals(String.valueOf(calories), text(f, R.id.tv_calories_number));
        assertEquals("TOTAL BODY", text(f, R.id.tv_7min_abs_text));
    }

    @Test
    public void eachClipLengthIsReadWithAPlayerThatIsThenReleased() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every MediaPlayer created from here on; the player reads one clip
        // per exercise as it starts.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        start(1);

        // One player per exercise, each in END, the state a MediaPlayer enters after release().
        assertEquals(workout.getExercises().size(), players.size());
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    @Test
    public void pauseStopsTheClockAndResumeGoesOn() throws Exception {
        PlayingActivity a = startPlaying(1); // paused right after the countdown
        View play = a.findViewById(R.id.ib_play_activity_playing);
        // After a pause the play button hides and this view shows; clicking it resumes.
        View resume = a.findViewById(R.id.ib_pause_activity_playing);
        assertEquals(View.INVISIBLE, play.getVisibility());
        assertEquals(View.VISIBLE, resume.getVisibility());
        String shown = text(a, R.id.tv_time_activity_playing);

        Thread.sleep(1500); // the app's timer keeps firing but the clock stands
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, text(a, R.id.tv_time_activity_playing));

        resume.performClick();
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.INVISIBLE, resume.getVisibility());
        long end = System.currentTimeMillis() + 15000;
        // Polls real time until the shown clock changes, showing the app's timer counts again; it
        // fails after 15 seconds.
        while (shown.equals(text(a, R.id.tv_time_activity_playing))) {
            assertTrue("the clock did not go on", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void nextAndBackStepThroughTheListAndGetReadyIsCuedAtEachCircuitStart() throws Exception {
        // Three circuits of 5 with a REST after the first two: 17 items, circuits start at 0, 6, 12.
        PlayingActivity a = startPlaying(3);
        ShadowSoundPool cues = shadowOf(SoundManager.soundPool);
        View next = a.findViewById(R.id.ib_next_activity_playing);
        List<String> names = new ArrayList<>();
        List<Integer> getReady = new ArrayList<>();
        for (int i = 1; i < 17; i++) {
            // Clears the cues first, so each check sees only what that one Next played.
            cues.clearPlayed();
            next.performClick();
            names.add(text(a, R.id.tv_currentAction_activity_playing));
            if (cues.wasResourcePlayed(R.raw.sys_getready)) {
                getReady.add(i);
            }
            // Item 5 is the first REST: it names the next circuit's first exercise and hides the
            // how-to button.
            if (i == 5) {
                assertEquals("Next Up: " + exerciseName(0), text(a, R.id.tv_state_activity_playing));
                assertEquals(View.INVISIBLE, a.findViewById(R.id.ib_details_activity_playing).getVisibility());
            }
        }
        // Get-ready plays only on items 6 and 12, the first exercises of circuits two and three;
        // item 0 is already behind the test.
        assertEquals(Arrays.asList(6, 12), getReady);
        // names holds item i at index i - 1: index 4 is item 5 and index 10 is item 11, the two
        // RESTs; index 5 is item 6 and index 15 is item 16, the last item.
        assertEquals("REST", names.get(4));
        assertEquals("REST", names.get(10));
        assertEquals(exerciseName(0), names.get(5));
        assertEquals(exerciseName(4), names.get(15));

        next.performClick(); // at the last item Next does nothing
        assertEquals(exerciseName(4), text(a, R.id.tv_currentAction_activity_playing));
        a.findViewById(R.id.ib_last_activity_playing).performClick();
        assertEquals(exerciseName(3), text(a, R.id.tv_currentAction_activity_playing));
        for (int i = 0; i < 20; i++) { // Back stops at the first item
            a.findViewById(R.id.ib_last_activity_playing).performClick();
        }
        assertEquals(exerciseName(0), text(a, R.id.tv_currentAction_activity_playing));
        // Back at the first item, the progress shows the 10-second get-ready length again.
        assertEquals("00:10", text(a, R.id.tv_progresstime_activity_playing));

        // After the skips, an item the clock moves on to gets its rest cue again.
        cues.clearPlayed();
        // 10 seconds of get-ready plus 30 of exercise: the clock moves on to item 1 by itself.
        tick(a, 40);
        assertEquals(exerciseName(1), text(a, R.id.tv_currentAction_activity_playing));
        assertTrue(cues.wasResourcePlayed(R.raw.rest));
    }

    @Test
    public void anExerciseWithNoClipStillStepsThroughEveryCircuit() {
        // The second exercise's sound names no raw resource.
        ExerciseItemData e = DataManager.getExerciseItemData(workout.getExercises().get(1).getId());
        // Copies the exercise through Gson's JSON tree, changing only its sound field.
        JsonObject json = new Gson().toJsonTree(e).getAsJsonObject();
        json.addProperty("sound", "no_clip.wav");
        // Replaces the exercise in the shared list the player reads from; indexOf relies on the
        // exercise's equals, and a miss gives -1, which makes set throw.
        DataManager.exerciseItemDatas.set(DataManager.exerciseItemDatas.indexOf(e), new Gson().fromJson(json, ExerciseItemData.class));
        PlayingActivity a = start(2);
        // Two circuits of five with one REST make 11 items, and 10 Nexts step from the first to
        // the last, the fifth exercise.
        for (int i = 0; i < 2 * workout.getExercises().size(); i++) {
            a.findViewById(R.id.ib_next_activity_playing).performClick();
        }
        assertEquals(exerciseName(4), text(a, R.id.tv_currentAction_activity_playing));
    }

    @Test
    public void customWorkoutWithNoRestTimeStarts() {
        workout.setType("Custom"); // circuits and rest time left unset
        PlayingActivity a = start(1);
        assertEquals(exerciseName(0), text(a, R.id.tv_currentAction_activity_playing));
        // Even without circuits or a rest time the first item starts with the 10-second get-ready.
        assertEquals("00:10", text(a, R.id.tv_progresstime_activity_playing));
    }

    @Test
    public void soundPanelSwitchesReachThePrefsAndThePlayerAtOnce() {
        PlayingActivity a = start(1);
        View panel = a.findViewById(R.id.setting_sound_view);
        a.findViewById(R.id.ib_voice_activity_playing).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        SwitchButton countDown = a.findViewById(R.id.switch_countdown);
        SwitchButton voice = a.findViewById(R.id.switch_voice_guidance);
        // Both sound switches start on when nothing has been stored.
        assertTrue(countDown.isChecked());
        assertTrue(voice.isChecked());

        countDown.performClick();
        voice.performClick();
        // The default passed is true, so reading false shows the switch stored false rather than
        // nothing being stored.
        assertFalse(app.getSharedPreferences(ContastPool.COUNT_SECONDS_TURN, Context.MODE_PRIVATE)
                .getBoolean(ContastPool.COUNT_SECONDS_DATA, true));
        assertFalse(app.getSharedPreferences(ContastPool.SETTING, Context.MODE_PRIVATE)
                .getBoolean(ContastPool.VOICE_GUID_DATA, true));
        // The player's own flags change as well, so the change takes effect without restarting the
        // workout.
        assertFalse(a.isPlayCountSecondSound);
        assertFalse(a.isPlayVoiceGuidSound);

        // The sound-setting button closes the panel.
        a.findViewById(R.id.ib_sound_setting).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    @Test
    public void quitAsksFirstNoKeepsThePausedWorkoutYesGoesHome() throws Exception {
        PlayingActivity a = startPlaying(1);
        a.findViewById(R.id.ib_pause_activity_playing).performClick(); // playing again
        a.onBackPressed(); // ignored
        assertFalse(a.isFinishing());

        a.findViewById(R.id.ib_exit_activity_playing).performClick();
        // The quit prompt is the latest PopupWindow the application shadow has seen.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View v = popup.getContentView();
        assertEquals(app.getString(R.string.stop), text(v, R.id.tv_getReady_popup_workout));
        assertEquals(app.getString(R.string.yes), text(v, R.id.tv_ready_popup_workout));
        // Showing the quit prompt pauses the workout, so the play button hides.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ib_play_activity_playing).getVisibility());

        // Choosing "no" closes the prompt and leaves the workout paused, not finished.
        v.findViewById(R.id.rl_needmore_popup_workout).performClick();
        assertFalse(popup.isShowing());
        assertFalse(a.isFinishing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ib_pause_activity_playing).getVisibility());

        a.findViewById(R.id.ib_exit_activity_playing).performClick();
        assertTrue(popup.isShowing());
        // Choosing "yes" goes home and finishes the player.
        v.findViewById(R.id.rl_ready_popup_workout).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void howToPausesAndShowsTheCurrentExercisesNumberedSteps() throws Exception {
        PlayingActivity a = startPlaying(1);
        // Resumes, then steps to the second item, so the how-to screen is for exercise 1.
        a.findViewById(R.id.ib_pause_activity_playing).performClick();
        a.findViewById(R.id.ib_next_activity_playing).performClick();
        a.findViewById(R.id.ib_details_activity_playing).performClick();
        // Opening the how-to screen pauses the player.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ib_pause_activity_playing).getVisibility());

        Intent howTo = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), howTo.getComponent().getClassName());
        ExerciseItemData exercise = DataManager.getExerciseItemData(workout.getExercises().get(1).getId());
        PlayVideoActivity v = Robolectric.buildActivity(PlayVideoActivity.class, howTo).setup().get();
        assertEquals(exercise.getName(), text(v, R.id.tv_exercise_name));
        MyListView steps = v.findViewById(R.id.lv_exercise_description);
        // MyListView lays out one child per description step, so the child count equals the number
        // of steps.
        assertEquals(exercise.getDescription().size(), steps.getChildCount());
        for (int i = 0; i < steps.getChildCount(); i++) {
            // Steps are numbered with two digits from 01: the first row, i = 0, shows "01".
            assertEquals(String.format("%02d", i + 1), text(steps.getChildAt(i), R.id.tv_number_text));
            assertEquals(exercise.getDescription().get(i), text(steps.getChildAt(i), R.id.tv_description_text));
        }

        View up = v.findViewById(R.id.ib_like_up);
        View down = v.findViewById(R.id.ib_like_down);
        up.performClick();
        down.performClick();
        // The like and dislike buttons are one choice: selecting down clears up.
        assertFalse(up.isSelected());
        assertTrue(down.isSelected());

        // The exercise's picture shows; Play swaps in the player, which plays nothing here, so
        // after 10 seconds the error popup shows, and its OK brings the picture back.
        ImageView picture = v.findViewById(R.id.iv_show_activity_videos);
        // The how-to screen shows the exercise's picture from assets/exercise_pic, compared pixel
        // by pixel.
        Bitmap pic = BitmapFactory.decodeStream(app.getAssets().open("exercise_pic/" + exercise.getPic()));
        assertTrue(pic.sameAs(((BitmapDrawable) picture.getDrawable()).getBitmap()));
        TestScheduler clock = new TestScheduler();
        // The computation scheduler is swapped for a hand-driven clock, so the 10-second wait for
        // the video is advanced without real time.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        v.findViewById(R.id.ib_play_activity_videos).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.youtube_view).getVisibility());
        assertEquals(View.GONE, picture.getVisibility());
        // Nine seconds in, no error popup yet; the tenth second shows it.
        clock.advanceTimeBy(9, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getLatestPopupWindow());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow error = shadowOf(app).getLatestPopupWindow();
        assertTrue(error.isShowing());
        error.getContentView().findViewById(R.id.tv_ok_popup_error).performClick();
        assertFalse(error.isShowing());
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.youtube_view).getVisibility());
        AudioManager audio = (AudioManager) v.getSystemService(Context.AUDIO_SERVICE);
        // From volume 5, one volume-down key press leaves the music stream at 4.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        v.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        v.onBackPressed();
        assertTrue(v.isFinishing());

        // A second how-to screen from the same intent: its own back button finishes it.
        PlayVideoActivity again = Robolectric.buildActivity(PlayVideoActivity.class, howTo).setup().get();
        again.findViewById(R.id.ib_back_activity_videos).performClick();
        assertTrue(again.isFinishing());
        // Closing the how-to screen leaves the player open and still paused.
        assertFalse(a.isFinishing());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ib_play_activity_playing).getVisibility());
    }
}
