/*
 * Exercises DataManager's startup load: bundled workouts and exercises, saved custom workouts from
 * custom_workout.json, and the remote update. The remote update first fetches app.json and, only
 * when that reply's version is newer than the stored one, goes on to workout.json and then
 * exercise.json. downloadUrlDir points at a local MockWebServer, and each test queues replies in
 * the order the requests are made. setUp empties DataManager's static lists so every test sees
 * only what its own load put there. A failed download leaves the bundled data, the stored version
 * and the local files as they were.
 */
package lanrelin.home.workout.fatburning30days.loseweight.data;

import android.app.Application;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import lanrelin.home.workout.fatburning30days.loseweight.Universal_Main_ScreenUpdated;
import lanrelin.home.workout.fatburning30days.loseweight.launch.LaunchMainActivity;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    @Rule
    public final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DataManager.downloadUrlDir = server.url("/").toString();
        DataManager.workoutItemDatas.clear();
        DataManager.exerciseItemDatas.clear();
        DataManager.workoutItemExerciseDataSet.clear();
        DataManager.customCreateWorkoutList.clear();
        DataManager.calendarRecordList.clear();
    }

    private static MockResponse body(String s) {
        return new MockResponse().setBody(s);
    }

    @Test
    public void launchLoadsBundledDataAndSavedCustomWorkouts() throws Exception {
        server.enqueue(body("{\"version\":1}"));
        // Written before launch so the launch load must pick up the saved custom workout; mode 0
        // is private to the app.
        FileOutputStream out = app.openFileOutput("custom_workout.json", 0);
        out.write("[{\"id\":0,\"name\":\"MINE\",\"type\":\"Custom\",\"exercises\":[{\"id\":2,\"time_span\":30}]}]".getBytes());
        out.close();

        LaunchMainActivity activity = Robolectric.buildActivity(LaunchMainActivity.class).setup().get();

        // Launch ends by starting Universal_Main_ScreenUpdated.
        assertEquals(Universal_Main_ScreenUpdated.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Version 1 is not newer than the stored version, so app.json is the only request. Each
        // path is the base directory plus the file name and "?alt=media".
        assertEquals("/app.json?alt=media", server.takeRequest().getPath());
        assertEquals(1, server.getRequestCount());
        String[] names = {"TOTAL BODY", "LOWER BODY", "UPPER BODY", "CORE"};
        assertEquals(names.length, DataManager.workoutItemDatas.size());
        for (int i = 0; i < names.length; i++) {
            WorkoutItemData w = DataManager.workoutItemDatas.get(i);
            assertEquals(names[i], w.getName());
            assertEquals("Normal", w.getType());
            // Each bundled workout is "Normal", has at least three exercises, and lists only known
            // non-REST exercises with a positive time_span.
            assertTrue(w.getExercises().size() >= 3);
            for (WorkoutItemExerciseData e : w.getExercises()) {
                ExerciseItemData exercise = DataManager.getExerciseItemData(e.getId());
                assertNotNull(exercise);
                assertFalse(exercise.getName().equals("REST"));
                assertTrue(e.getTime_span() > 0 && e.getGet_ready() >= 0 && e.getSwitch_side() != null);
            }
            // Assets.open throws when the file is missing, so opening and closing each file proves
            // every referenced picture and gif is bundled.
            app.getAssets().open("workout_pic/" + w.getPic_phone()).close();
            app.getAssets().open("workout_pic_pad/" + w.getPic_pad()).close();
        }
        for (ExerciseItemData exercise : DataManager.exerciseItemDatas) {
            String sound = exercise.getSound();
            // The part of the sound name before its first dot must name a raw resource;
            // getIdentifier returns 0 when there is none. The sound name is the failure message.
            assertTrue(sound, app.getResources().getIdentifier(app.getPackageName() + ":raw/"
                    + sound.substring(0, sound.indexOf(".")), null, null) != 0);
            app.getAssets().open("exercise_pic/" + exercise.getPic()).close();
            app.getAssets().open("exercise_gif/" + exercise.getGif_phone()).close();
            app.getAssets().open("exercise_gif/" + exercise.getGif_pad()).close();
        }
        assertNotNull(DataManager.getExerciseItemData("REST"));
        assertFalse(DataManager.workoutItemExerciseDataSet.isEmpty());
        assertEquals(1, DataManager.customCreateWorkoutList.size());
        assertEquals("MINE", DataManager.customCreateWorkoutList.get(0).getName());
    }

    @Test
    public void newerRemoteVersionReplacesTheWorkoutList() throws Exception {
        // Version 2 is newer, so the three replies answer app.json, workout.json and exercise.json
        // in that order.
        server.enqueue(body("{\"version\":2}"));
        server.enqueue(body("[{\"id\":9,\"name\":\"NEW ONE\",\"type\":\"Normal\",\"exercises\":[{\"id\":1,\"time_span\":20}]}]"));
        server.enqueue(body("[{\"id\":1,\"name\":\"Hop\",\"sound\":\"squats.wav\"}]"));

        DataManager.setup(app);

        assertEquals("/app.json?alt=media", server.takeRequest().getPath());
        assertEquals("/workout.json?alt=media", server.takeRequest().getPath());
        assertEquals("/exercise.json?alt=media", server.takeRequest().getPath());
        assertEquals(1, DataManager.workoutItemDatas.size());
        assertEquals("NEW ONE", DataManager.workoutItemDatas.get(0).getName());
        assertEquals("Hop", DataManager.getExerciseItemData(1).getName());
        // After a full download the downloaded lists replace the bundled ones, the stored version
        // becomes 2, and no workout_temp.json is left behind.
        assertEquals(2, DataManager.getAppData(app).getVersion().intValue());
        assertFalse(app.getFileStreamPath("workout_temp.json").exists());
    }

    @Test
    public void errorBodyKeepsTheBundledData() throws Exception {
        server.enqueue(body("{\"version\":2}"));
        // An "<Error>" body fails the download even under a success status.
        server.enqueue(body("<?xml version='1.0'?><Error><Code>NoSuchKey</Code></Error>"));

        DataManager.setup(app);

        // Only two requests are made: once workout.json fails, exercise.json is not fetched, no
        // workout.json is written, and the version stays 1 with the four bundled workouts.
        assertEquals(2, server.getRequestCount());
        assertFalse(app.getFileStreamPath("workout.json").exists());
        assertEquals(1, DataManager.getAppData(app).getVersion().intValue());
        assertEquals(4, DataManager.workoutItemDatas.size());
        assertEquals("TOTAL BODY", DataManager.workoutItemDatas.get(0).getName());
    }

    @Test
    public void failedStatusWithJsonBodyKeepsTheBundledData() throws Exception {
        server.enqueue(body("{\"version\":2}"));
        // A 404 status fails the download even with a JSON body, with the same result: no temp or
        // final file, and the bundled list kept.
        server.enqueue(new MockResponse().setResponseCode(404)
                .setBody("{\"error\":{\"code\":404,\"message\":\"Not Found.\"}}"));

        DataManager.setup(app);

        assertEquals(2, server.getRequestCount());
        assertFalse(app.getFileStreamPath("workout_temp.json").exists());
        assertFalse(app.getFileStreamPath("workout.json").exists());
        assertEquals(4, DataManager.workoutItemDatas.size());
    }
}
