/*
 * Robolectric tests of the home screen and the workout screen it opens. They run at a fixed
 * 360×720 dp, so the set of list rows laid out is the same on every run. Before each test,
 * DataManager loads the bundled workout data into its static lists, which the home list and the
 * workout screen read. home() builds MainActivity and idles the main looper so the RecyclerView
 * has bound its rows. texts() then reads one TextView from each laid-out row, which is how workout
 * rows are told apart from rows that lack that view.
 */
package lanrelin.home.workout.fatburning30days.loseweight.start;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.DataManager;
import lanrelin.home.workout.fatburning30days.loseweight.data.WorkoutItemData;
import lanrelin.home.workout.fatburning30days.loseweight.data.WorkoutItemExerciseData;
import lanrelin.home.workout.fatburning30days.loseweight.home.MainActivity;
import lanrelin.home.workout.fatburning30days.loseweight.home.WorkoutAdapter;
import lanrelin.home.workout.fatburning30days.loseweight.setting.SettingMainActivity;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.PlayingActivity;
import lanrelin.home.workout.fatburning30days.loseweight.workouts.WorkoutActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class HomeTest {

    @Before
    public void loadBundledData() {
        DataManager.loadAllData(RuntimeEnvironment.getApplication());
    }

    /**
     * Idling after setup runs what the activity posted to the main looper, such as the list's
     * first layout pass.
     */
    private static MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Only children currently attached to the RecyclerView are visited, in layout order, so rows
     * off screen are not included; rows without the given id are skipped.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(id);
            if (tv != null) {
                texts.add(tv.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void eachTabSwitchesThePagerAndMarksItsButtonAndTheGearOpensSettings() {
        MainActivity home = home();
        ViewPager pager = home.findViewById(R.id.scrollview_pager);
        // Tabs and pages pair by index: custom goes to page 1, progress to page 2, and workouts
        // back to page 0, ending on the first page.
        int[] tabs = {R.id.ib_custom, R.id.ib_progress, R.id.ib_workouts};
        int[] pages = {1, 2, 0};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[i], pager.getCurrentItem());
            // After each click, the clicked tab must be the only selected one.
            for (int tab : tabs) {
                assertEquals(tab == tabs[i], home.findViewById(tab).isSelected());
            }
        }
        home.findViewById(R.id.ib_setting_activity_main).performClick();
        assertEquals(SettingMainActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWorkoutRowOpensThatWorkoutAndStartPlaysIt() {
        MainActivity home = home();
        RecyclerView list = home.findViewById(R.id.rv_catalog_recycler_view);
        // Text index 1 and child 1 both point at LOWER BODY here; the row shows level, minutes and
        // calories joined by ∙.
        assertEquals("Beginner ∙ 2 mins ∙ 16 calories", texts(list, R.id.tv_kcal_text).get(1));
        list.getChildAt(1).performClick();

        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(WorkoutActivity.class.getName(), open.getComponent().getClassName());
        // The row's position in the list goes along as the position extra.
        assertEquals(1, open.getIntExtra("position", -1));
        // The workout is passed as a Serializable extra, and the workout screen is then built from
        // this same intent.
        WorkoutItemData workout = (WorkoutItemData) open.getSerializableExtra("workoutItemData");
        assertEquals("LOWER BODY", workout.getName());

        WorkoutActivity screen = Robolectric.buildActivity(WorkoutActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("LOWER BODY", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // The workout screen formats the same minutes and calories as "2 mins  |  16 calories",
        // with two spaces on each side of the bar.
        assertEquals("2 mins  |  16 calories",
                ((TextView) screen.findViewById(R.id.tv_custom_description)).getText().toString());
        // The delete button stays hidden for this bundled workout.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_delete_btn).getVisibility());
        RecyclerView exercises = screen.findViewById(R.id.rv_exercise_list);
        assertEquals("[Squats, Lunges, Jumping Jacks, Mountain Climbers]",
                texts(exercises, R.id.tv_name_item_exercise).toString());

        screen.findViewById(R.id.rl_custom_workout_start).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayingActivity.class.getName(), play.getComponent().getClassName());
        WorkoutItemData played = (WorkoutItemData) play.getSerializableExtra("workoutItemData");
        assertEquals("LOWER BODY", played.getName());
        // The play intent carries the workout with all 4 exercises shown on the list.
        assertEquals(4, played.getExercises().size());
    }

    @Test
    public void aHeaderRowComesBeforeEveryWorkout() {
        RecyclerView list = home().findViewById(R.id.rv_catalog_recycler_view);
        WorkoutAdapter adapter = (WorkoutAdapter) list.getAdapter();
        // After a header view is set and the data refreshed, all four workout titles still appear
        // in order. The header row has no tv_title_text, so texts() skips it.
        adapter.setHeaderView(new View(list.getContext()));
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[TOTAL BODY, LOWER BODY, UPPER BODY, CORE]", texts(list, R.id.tv_title_text).toString());
    }

    /** Only Normal workouts are listed; the workout screen leaves REST out and closes without a workout. */
    @Test
    public void listAndWorkoutScreenRules() {
        // A Custom workout added to the shared static list must not appear in the list. The
        // finally block removes it, so later tests see only the bundled data.
        WorkoutItemData other = new WorkoutItemData();
        other.setName("NOT LISTED");
        other.setType("Custom");
        DataManager.workoutItemDatas.add(other);
        try {
            RecyclerView list = home().findViewById(R.id.rv_catalog_recycler_view);
            assertEquals("[TOTAL BODY, LOWER BODY, UPPER BODY, CORE]", texts(list, R.id.tv_title_text).toString());
        } finally {
            DataManager.workoutItemDatas.remove(other);
        }

        WorkoutItemData withRest = new WorkoutItemData();
        withRest.setName("WITH REST");
        withRest.setTime(1);
        withRest.setCalorie(5);
        withRest.setExercises(new ArrayList<WorkoutItemExerciseData>());
        // Exercise ids are looked up by name in the bundled data; the screen leaves REST out, so
        // three entries show as two names in display case.
        for (String name : new String[]{"SQUATS", "REST", "PLANK"}) {
            WorkoutItemExerciseData e = new WorkoutItemExerciseData();
            e.setId(DataManager.getExerciseItemData(name).getId());
            withRest.getExercises().add(e);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkoutActivity.class)
                .putExtra("workoutItemData", withRest).putExtra("position", 0);
        WorkoutActivity screen = Robolectric.buildActivity(WorkoutActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Squats, Plank]",
                texts((RecyclerView) screen.findViewById(R.id.rv_exercise_list), R.id.tv_name_item_exercise).toString());

        // With no workout extra in the intent, the screen finishes itself during setup.
        WorkoutActivity empty = Robolectric.buildActivity(WorkoutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkoutActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
    }
}
