/*
 * Walks the custom workout wizard. CustomWorkoutActivity pages 1 to 4 each pick three exercises,
 * page 5 reorders them by dragging, and GenerateWorkoutActivity sets circuits, rest and name and
 * saves. Every page is a fresh activity started from the intent that the previous page's next
 * button launched, with the page number carried in the pageIndex extra. Picks build up in the
 * static CustomWorkoutActivity.totalExerciseArray, and the final order lands in
 * selectedExerciseOrderArray. The tests therefore check that back and cancel leave these lists
 * without duplicates or leftovers. The start and text helpers here are package-visible and static,
 * so CustomListTest reuses them.
 */
package lanrelin.home.workout.fatburning30days.loseweight.custom;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.DataManager;
import lanrelin.home.workout.fatburning30days.loseweight.data.ExerciseItemData;
import lanrelin.home.workout.fatburning30days.loseweight.data.WorkoutItemData;
import lanrelin.home.workout.fatburning30days.loseweight.fragment.CustomFragment;
import lanrelin.home.workout.fatburning30days.loseweight.home.MainActivity;
import lanrelin.home.workout.fatburning30days.loseweight.workouts.ChangeTextSpaceView;
import lanrelin.home.workout.fatburning30days.loseweight.workouts.CustomExerciseAdapter;
import lanrelin.home.workout.fatburning30days.loseweight.workouts.CustomWorkoutActivity;
import lanrelin.home.workout.fatburning30days.loseweight.workouts.GenerateWorkoutActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The six-step wizard: steps 1-4 pick, step 5 orders, GenerateWorkoutActivity saves. */
@RunWith(RobolectricTestRunner.class)
public class CustomWizardTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DataManager.loadAllData(app);
        DataManager.customCreateWorkoutList.clear();
        // Both wizard lists are static and would carry picks over from an earlier test, so they
        // are emptied here.
        CustomWorkoutActivity.totalExerciseArray.clear();
        CustomWorkoutActivity.selectedExerciseOrderArray.clear();
        CustomFragment.refreshData = false;
    }

    @Test
    public void createsWorkoutThroughSixSteps() throws Exception {
        Intent intent = step(1);
        List<ExerciseItemData> picks = new ArrayList<>();
        // Four picking pages of three exercises each give the 12 picks that page 5 must list.
        for (int n = 1; n <= 4; n++) {
            CustomWorkoutActivity a = start(CustomWorkoutActivity.class, intent);
            assertEquals("STEP " + n + " OF 6", text(a, R.id.tv_title));
            picks.addAll(pickFirstThree(a));
            intent = next(a);
            // Next on page n starts page n+1, so the intent left after the loop opens page 5.
            assertEquals(n + 1, intent.getIntExtra(CustomWorkoutActivity.pageIndex, 0));
        }

        CustomWorkoutActivity order = start(CustomWorkoutActivity.class, intent);
        RecyclerView rv = order.findViewById(R.id.rv_exercise_list);
        assertEquals(picks, ((CustomExerciseAdapter) rv.getAdapter()).items);
        // Page 5 starts with its next button enabled: ordering needs no taps.
        assertTrue(order.findViewById(R.id.rl_next_step).isEnabled());
        // The drag swaps the first two rows, for example [a,b,c,...] becomes [b,a,c,...]. Removing
        // index 0 and inserting it at 1 mirrors that swap in picks.
        dragFirstRowOneDown(rv);
        ExerciseItemData first = picks.remove(0);
        picks.add(1, first);
        assertEquals(picks, ((CustomExerciseAdapter) rv.getAdapter()).items);
        intent = next(order);
        assertEquals(GenerateWorkoutActivity.class.getName(), intent.getComponent().getClassName());
        // Next on page 5 copies the dragged order into selectedExerciseOrderArray, which
        // GenerateWorkoutActivity then reads.
        assertEquals(picks, CustomWorkoutActivity.selectedExerciseOrderArray);

        GenerateWorkoutActivity g = start(GenerateWorkoutActivity.class, intent);
        View save = g.findViewById(R.id.rl_save_workout);
        // Save stays disabled until a name is entered.
        assertFalse(save.isEnabled());
        // The calories shown on arrival are for one circuit. Picking two circuits doubles them,
        // for example 100 becomes 200, and deselects the one-circuit option.
        int oneCircuitCalories = Integer.parseInt(text(g, R.id.tv_calories_number));
        g.findViewById(R.id.rl_two_layout).performClick();
        g.findViewById(R.id.rl_15seconds_layout).performClick();
        assertTrue(g.findViewById(R.id.rl_two_layout).isSelected());
        assertFalse(g.findViewById(R.id.rl_one_layout).isSelected());
        assertEquals(2 * oneCircuitCalories, Integer.parseInt(text(g, R.id.tv_calories_number)));
        EditText name = g.findViewById(R.id.et_workout_name);
        // The newline is dropped from the name, so "Leg\nDay" is stored as "LegDay".
        name.setText("Leg\nDay");
        assertEquals("LegDay", name.getText().toString());
        assertTrue(save.isEnabled());
        save.performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        assertTrue(CustomFragment.refreshData);
        // custom_workout.json holds a JSON array of WorkoutItemData, read back here with a Gson
        // TypeToken.
        String json = new String(Files.readAllBytes(new File(app.getFilesDir(), "custom_workout.json").toPath()), StandardCharsets.UTF_8);
        List<WorkoutItemData> saved = new Gson().fromJson(json, new TypeToken<ArrayList<WorkoutItemData>>() {}.getType());
        assertEquals(1, saved.size());
        WorkoutItemData w = saved.get(0);
        assertEquals("LegDay", w.getName());
        assertEquals("Custom", w.getType());
        assertEquals(Integer.valueOf(2), w.getCircuit());
        assertEquals(Integer.valueOf(15), w.getWorkoutRestTime());
        // The saved time and calorie equal the screen's values after the circuit and rest choices.
        assertEquals(text(g, R.id.tv_minutes_number), String.valueOf(w.getTime()));
        assertEquals(text(g, R.id.tv_calories_number), String.valueOf(w.getCalorie()));
        // 4 pages × 3 picks gives 12 entries, in dragged order, with no REST entries added between
        // them.
        assertEquals(12, w.getExercises().size());
        for (int i = 0; i < 12; i++) {
            assertEquals(picks.get(i).getId(), w.getExercises().get(i).getId());
        }
    }

    @Test
    public void backOnAStepAndOnStep5LeavesNoDuplicate() {
        CustomWorkoutActivity one = start(CustomWorkoutActivity.class, step(1));
        List<ExerciseItemData> picks = new ArrayList<>(pickFirstThree(one));
        // next(one) adds page 1's picks and starts page 2. Backing out of page 2 before any pick
        // empties the list again, so page 1's picks are removed on the way back.
        CustomWorkoutActivity two = start(CustomWorkoutActivity.class, next(one));
        two.findViewById(R.id.ib_custom_back).performClick();
        assertTrue(two.isFinishing());
        assertEquals(0, CustomWorkoutActivity.totalExerciseArray.size());

        // Pressing next on page 1 a second time must add its three picks only once.
        CustomWorkoutActivity a = start(CustomWorkoutActivity.class, next(one));
        CustomWorkoutActivity four = null;
        for (int n = 2; n <= 4; n++) {
            picks.addAll(pickFirstThree(a));
            // Page 4 is kept so its next button can be pressed again after backing out of page 5.
            four = a;
            a = start(CustomWorkoutActivity.class, next(a));
        }
        // The system back on page 5 removes page 4's three picks, leaving the first nine.
        a.onBackPressed();
        assertEquals(picks.subList(0, 9), CustomWorkoutActivity.totalExerciseArray);

        // Re-entering page 5 lists 12 picks, not 15, and the on-screen back button removes page
        // 4's three just as the system back does.
        CustomWorkoutActivity order = start(CustomWorkoutActivity.class, next(four));
        RecyclerView rv = order.findViewById(R.id.rv_exercise_list);
        assertEquals(picks, ((CustomExerciseAdapter) rv.getAdapter()).items);
        order.findViewById(R.id.ib_custom_back).performClick();
        assertEquals(picks.subList(0, 9), CustomWorkoutActivity.totalExerciseArray);
    }

    @Test
    public void fourthPickIsRefusedAndCancelGoesHome() {
        CustomWorkoutActivity a = start(CustomWorkoutActivity.class, step(1));
        View nextStep = a.findViewById(R.id.rl_next_step);
        RecyclerView rv = a.findViewById(R.id.rv_exercise_list);
        // Before each click, next is enabled only at i == 3, after three picks. The fourth click
        // is refused, so row 3 stays unpicked and next stays enabled.
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 3, nextStep.isEnabled());
            row(rv, i).performClick();
        }
        assertTrue(nextStep.isEnabled());
        assertFalse(row(rv, 3).findViewById(R.id.iv_radio).isSelected());

        // The radio button toggles a pick: unpicking row 0 drops to two picks and disables next,
        // which frees a slot for row 3.
        row(rv, 0).findViewById(R.id.iv_radio).performClick();
        assertFalse(row(rv, 0).findViewById(R.id.iv_radio).isSelected());
        assertFalse(nextStep.isEnabled());
        row(rv, 3).findViewById(R.id.iv_radio).performClick();
        assertTrue(row(rv, 3).findViewById(R.id.iv_radio).isSelected());
        assertTrue(nextStep.isEnabled());
        // A picked row's holder, recycled for an unpicked exercise, shows it unpicked.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(3);
        rv.getAdapter().bindViewHolder(holder, 4);
        assertFalse(holder.itemView.findViewById(R.id.iv_radio).isSelected());

        CustomWorkoutActivity two = start(CustomWorkoutActivity.class, next(a));
        // Cancel on page 2 returns to MainActivity and throws away page 1's picks.
        two.findViewById(R.id.tv_cancel_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(two).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, CustomWorkoutActivity.totalExerciseArray.size());
    }

    private Intent step(int n) {
        return new Intent(app, CustomWorkoutActivity.class).putExtra(CustomWorkoutActivity.pageIndex, n);
    }

    /**
     * setup() runs create, start and resume. Idling the main looper then runs posted work such as
     * RecyclerView layout, so views are ready before any assertion.
     */
    static <T extends Activity> T start(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Works only for rows that are laid out, since findViewHolderForAdapterPosition returns null
     * for any other position.
     */
    private static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the first three rows and returns the exercises they show. */
    private static List<ExerciseItemData> pickFirstThree(CustomWorkoutActivity a) {
        RecyclerView rv = a.findViewById(R.id.rv_exercise_list);
        for (int i = 0; i < 3; i++) {
            row(rv, i).performClick();
        }
        // Returns a copy of the adapter's first three items, so later changes to the adapter list
        // leave the returned picks unchanged.
        return new ArrayList<>(((CustomExerciseAdapter) rv.getAdapter()).items.subList(0, 3));
    }

    private static Intent next(Activity a) {
        a.findViewById(R.id.rl_next_step).performClick();
        // Returns the intent the click started and takes it off the shadow's queue, so the next
        // call sees only newer starts.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Long-presses the first row, drags it below the second and lets go, as a finger would. */
    private static void dragFirstRowOneDown(RecyclerView rv) {
        View first = row(rv, 0);
        // The touch point is the centre of row 0.
        float x = first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding past the long-press timeout starts the drag, and the picked row grows to 1.1
        // scale while it is held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        assertEquals(1.1f, first.getScaleX(), 0.001f);
        // Three moves of half a row each end at y + 1.5 rows, the bottom edge of the second row.
        // Idling after each move lets every move be handled before the next one.
        for (int i = 1; i <= 3; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x, y + first.getHeight() * 0.5f * i, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                x, y + first.getHeight() * 1.5f, 0));
        // The one-second idle lets the drop finish, after which the row is back at scale 1.0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1.0f, first.getScaleX(), 0.001f);
    }

    @Test
    public void spacedTextKeepsTheLayoutTextAndNullClearsIt() {
        // The android:text attribute from the attribute set stays on the view, and setText(null)
        // leaves it empty.
        ChangeTextSpaceView view = new ChangeTextSpaceView(app,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "Abs").build());
        assertEquals("Abs", view.getText().toString());
        view.setText(null);
        assertEquals("", view.getText().toString());
    }
}
