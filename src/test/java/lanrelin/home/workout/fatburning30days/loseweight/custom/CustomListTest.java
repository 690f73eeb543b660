/*
 * Drives the Custom tab of MainActivity and the per-workout CustomListActivity under Robolectric,
 * checking both what the screens show and the static state they share through DataManager and
 * CustomFragment. Workouts reach DataManager.customCreateWorkoutList in one of two ways:
 * saveThroughGenerate saves them through GenerateWorkoutActivity, and workout builds them from
 * JSON so a test can add them directly. open then launches CustomListActivity with the same two
 * extras that a row click on the tab sends. Activities are started and their texts read through
 * the start and text helpers shared from CustomWizardTest.
 */
package lanrelin.home.workout.fatburning30days.loseweight.custom;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.DataManager;
import lanrelin.home.workout.fatburning30days.loseweight.data.ExerciseItemData;
import lanrelin.home.workout.fatburning30days.loseweight.data.WorkoutItemData;
import lanrelin.home.workout.fatburning30days.loseweight.fragment.CustomFragment;
import lanrelin.home.workout.fatburning30days.loseweight.home.MainActivity;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.PlayingActivity;
import lanrelin.home.workout.fatburning30days.loseweight.workouts.CustomListActivity;
import lanrelin.home.workout.fatburning30days.loseweight.workouts.CustomWorkoutActivity;
import lanrelin.home.workout.fatburning30days.loseweight.workouts.GenerateWorkoutActivity;

import static lanrelin.home.workout.fatburning30days.loseweight.custom.CustomWizardTest.start;
import static lanrelin.home.workout.fatburning30days.loseweight.custom.CustomWizardTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Custom tab, one saved workout's screen, its delete and its start. */
@RunWith(RobolectricTestRunner.class)
public class CustomListTest {
    private Application app;
    /**
     * Id of the REST exercise, looked up in each setUp. workout places it between two exercises,
     * and saveThroughGenerate skips it when picking.
     */
    private int restId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Fills DataManager's static lists from the app's data, so getExerciseItemData("REST") on
        // the next lines can find the exercise.
        DataManager.loadAllData(app);
        // These statics outlive a single test in the same process, so they are emptied here, and
        // refreshData is reset so a later true can only come from this test.
        DataManager.customCreateWorkoutList.clear();
        CustomWorkoutActivity.selectedExerciseOrderArray.clear();
        CustomFragment.refreshData = false;
        restId = DataManager.getExerciseItemData("REST").getId();
    }

    @Test
    public void customTabListsSavedWorkoutsNewestFirstAndHintWhenEmpty() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The click switches MainActivity to the Custom tab, and idling the main looper runs the
        // posted work before the hint is checked.
        main.get().findViewById(R.id.ib_custom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no saved workouts, the "tap add" hint is shown.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.tv_tap_add_start).getVisibility());

        // The activity is stopped while two workouts are saved and only then brought back, so the
        // assertions below see the list the tab shows after returning to the front.
        main.pause().stop();
        // "Older" is saved first. With newest first, row 0 and customCreateWorkoutList.get(0) are
        // both "Newer", and "Older" sits at position 1.
        saveThroughGenerate("Older");
        saveThroughGenerate("Newer");
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.INVISIBLE, main.get().findViewById(R.id.tv_tap_add_start).getVisibility());
        RecyclerView rv = main.get().findViewById(R.id.rv_custom_workout);
        assertEquals(2, rv.getAdapter().getItemCount());
        View row0 = rv.findViewHolderForAdapterPosition(0).itemView;
        WorkoutItemData newer = DataManager.customCreateWorkoutList.get(0);
        assertEquals("Newer", ((TextView) row0.findViewById(R.id.custom_workout_item_name)).getText().toString());
        assertEquals(newer.getTime() + " mins \u2219 " + newer.getCalorie() + " calories",
                ((TextView) row0.findViewById(R.id.custom_workout_description)).getText().toString());

        // Clicking row 1 opens CustomListActivity with that row's list position and its
        // WorkoutItemData as a Serializable extra.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CustomListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("position", -1));
        assertEquals("Older", ((WorkoutItemData) open.getSerializableExtra("workoutItemData")).getName());
    }

    @Test
    public void openShowsWorkoutAndDeletesItThroughYesNoPopup() throws Exception {
        // "Drop" goes in at position 1 and that position is opened, so the delete must remove the
        // entry at the passed position and not simply the first one.
        DataManager.customCreateWorkoutList.add(workout("Keep"));
        DataManager.customCreateWorkoutList.add(workout("Drop"));
        CustomListActivity a = open(1);
        assertEquals("Drop", text(a, R.id.tv_title));
        // From workout(): time 20, circuit 2, workoutRestTime 10 and calorie 150, joined by "  |
        // " separators.
        assertEquals("20 mins  |  2 cycle  |  10s rest  |  150 calories", text(a, R.id.tv_custom_description));
        RecyclerView rv = a.findViewById(R.id.rv_exercise_list);
        // The workout holds three entries but the list shows two: row 1 shows exercise 2, so the
        // REST entry at index 1 is left out of the list.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(DataManager.getExerciseItemData(2).getName(),
                ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name_item_exercise)).getText().toString());

        // The first delete opens a Yes/No popup. rl_needmore_popup_workout acts as the refusal: it
        // closes the popup, leaves both workouts in place and keeps the activity open.
        a.findViewById(R.id.tv_delete_btn).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("Delete Workout", ((TextView) popup.getContentView().findViewById(R.id.tv_getReady_popup_workout)).getText().toString());
        popup.getContentView().findViewById(R.id.rl_needmore_popup_workout).performClick();
        assertFalse(popup.isShowing());
        assertEquals(2, DataManager.customCreateWorkoutList.size());
        assertFalse(a.isFinishing());

        a.findViewById(R.id.tv_delete_btn).performClick();
        // rl_ready_popup_workout confirms the delete: the activity finishes, refreshData is raised
        // for the tab, the entry at position 1 is removed and custom_workout.json is rewritten.
        popup.getContentView().findViewById(R.id.rl_ready_popup_workout).performClick();
        assertTrue(a.isFinishing());
        assertTrue(CustomFragment.refreshData);
        assertEquals(1, DataManager.customCreateWorkoutList.size());
        assertEquals("Keep", DataManager.customCreateWorkoutList.get(0).getName());
        // The saved names are checked with their quotes, so "Keep" and "Drop" are matched as whole
        // JSON string values.
        String json = new String(Files.readAllBytes(new File(app.getFilesDir(), "custom_workout.json").toPath()), StandardCharsets.UTF_8);
        assertTrue(json.contains("\"Keep\""));
        assertFalse(json.contains("\"Drop\""));
    }

    @Test
    public void startOpensPlayingActivityWithTheWorkoutThroughReadyPopup() {
        DataManager.customCreateWorkoutList.add(workout("Mix"));
        CustomListActivity a = open(0);
        // Start opens the same popup layout, titled with the getReady string, and its ready button
        // launches PlayingActivity.
        a.findViewById(R.id.rl_custom_workout_start).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(app.getString(R.string.getReady),
                ((TextView) popup.getContentView().findViewById(R.id.tv_getReady_popup_workout)).getText().toString());
        popup.getContentView().findViewById(R.id.rl_ready_popup_workout).performClick();

        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayingActivity.class.getName(), play.getComponent().getClassName());
        WorkoutItemData sent = (WorkoutItemData) play.getSerializableExtra("workoutItemData");
        assertEquals("Mix", sent.getName());
        // The workout that is sent keeps all three entries, with REST still at index 1 and circuit
        // 2, even though the exercise list on screen leaves REST out.
        assertEquals(3, sent.getExercises().size());
        assertEquals(Integer.valueOf(restId), sent.getExercises().get(1).getId());
        assertEquals(Integer.valueOf(2), sent.getCircuit());
    }

    /**
     * Reads the workout from customCreateWorkoutList at the given position, so the object extra
     * and the position extra always refer to the same entry, as a tap on the tab's row would.
     */
    private CustomListActivity open(int position) {
        Intent intent = new Intent(app, CustomListActivity.class)
                .putExtra("workoutItemData", DataManager.customCreateWorkoutList.get(position))
                .putExtra("position", position);
        return start(CustomListActivity.class, intent);
    }

    /** A saved custom workout of exercise 1, REST and exercise 2. */
    private WorkoutItemData workout(String name) {
        // Template for one exercise entry; %d takes the exercise id.
        String ex = "{\"id\":%d,\"time_span\":30,\"get_ready\":10,\"switch_side\":false}";
        // The name is inserted into the JSON text as it is given. The other values (time 20,
        // calorie 150, circuit 2, rest 10) are the ones the description and start tests expect.
        return new Gson().fromJson("{\"name\":\"" + name + "\",\"type\":\"Custom\",\"id\":0,\"order\":1,\"time\":20,"
                + "\"calorie\":150,\"circuit\":2,\"workoutRestTime\":10,\"exercises\":["
                + String.format(ex, 1) + "," + String.format(ex, restId) + "," + String.format(ex, 2) + "]}", WorkoutItemData.class);
    }

    private void saveThroughGenerate(String name) {
        // Cleared first so each save holds exactly three exercises: the first three non-REST
        // entries of exerciseItemDatas, taken in list order.
        CustomWorkoutActivity.selectedExerciseOrderArray.clear();
        for (ExerciseItemData e : DataManager.exerciseItemDatas) {
            if (e.getId() != restId && CustomWorkoutActivity.selectedExerciseOrderArray.size() < 3) {
                CustomWorkoutActivity.selectedExerciseOrderArray.add(e);
            }
        }
        // GenerateWorkoutActivity reads selectedExerciseOrderArray when it starts. Setting a name
        // enables rl_save_workout, and the click stores the workout.
        GenerateWorkoutActivity g = start(GenerateWorkoutActivity.class, new Intent(app, GenerateWorkoutActivity.class));
        ((EditText) g.findViewById(R.id.et_workout_name)).setText(name);
        g.findViewById(R.id.rl_save_workout).performClick();
    }
}
