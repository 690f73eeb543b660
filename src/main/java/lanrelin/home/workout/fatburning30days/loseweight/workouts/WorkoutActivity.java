/*
 * Shows a built-in workout that arrives as the "workoutItemData" Intent extra. onCreate reads it
 * and finishes at once if it is absent. Otherwise it resolves each entry's exercise id through
 * DataManager into exerciseList, dropping REST entries. loadContext then fills the shared
 * custom-list layout with the workout's name, time and calories, hides the delete button, and
 * hands the list and workout to CustomItemListAdapter. onClick closes the screen on back, or
 * passes the same workout on to PlayingActivity on start.
 */
package lanrelin.home.workout.fatburning30days.loseweight.workouts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.DataManager;
import lanrelin.home.workout.fatburning30days.loseweight.data.ExerciseItemData;
import lanrelin.home.workout.fatburning30days.loseweight.data.WorkoutItemData;
import lanrelin.home.workout.fatburning30days.loseweight.data.WorkoutItemExerciseData;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.PlayingActivity;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;
import lanrelin.home.workout.fatburning30days.loseweight.util.Helper;

/**
 * Shows one built-in workout the way CustomListActivity shows a custom one (its layout and
 * adapter, without delete); start opens PlayingActivity with it.
 */
public class WorkoutActivity extends FragmentActivity {
    private WorkoutItemData workoutItemData;
    /**
     * Filled once in onCreate before loadContext runs and then shown by the adapter; it holds only
     * non-REST exercises, in workout order.
     */
    private ArrayList<ExerciseItemData> exerciseList = new ArrayList<ExerciseItemData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A false result ends onCreate here, before the status bar, the extra or any view is
        // touched.
        if (!Helper.initActivity(savedInstanceState, this)) {
            return;
        }
        Helper.setWindowStatusBar(this);
        Helper.setStatusBarMode(this, false);

        // Without this extra there is nothing to show, so the screen finishes instead of reaching
        // loadContext with a null workout.
        workoutItemData = (WorkoutItemData) getIntent().getSerializableExtra("workoutItemData");
        if (workoutItemData == null) {
            finish();
            return;
        }
        // REST entries are left out of the shown list, as in CustomListActivity.
        for (WorkoutItemExerciseData fromData : workoutItemData.getExercises()) {
            // The lookup result is used without a null check, so every exercise id in the workout
            // must resolve to a DataManager entry.
            ExerciseItemData exerciseItemData = DataManager.getExerciseItemData(fromData.getId().intValue());
            if (!exerciseItemData.getName().equals("REST")) {
                exerciseList.add(exerciseItemData);
            }
        }
        loadContext();
    }

    private void loadContext() {
        // For a time of 20 and a calorie value of 150, the description below reads "20 mins  |
        // 150 calories".
        setContentView(R.layout.activity_custom_list);
        ((TextView) findViewById(R.id.tv_title)).setText(workoutItemData.getName());
        ((TextView) findViewById(R.id.tv_custom_description)).setText(workoutItemData.getTime()
                + " mins  |  " + workoutItemData.getCalorie() + " calories");
        // Built-in workouts cannot be deleted.
        findViewById(R.id.tv_delete_btn).setVisibility(View.GONE);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_exercise_list);
        // The adapter gets the workout itself as well as the filtered exercise list.
        recyclerView.setAdapter(new CustomItemListAdapter(exerciseList, workoutItemData));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        DensityUtil.setFontAirbnbCerealMedium(this, this, R.id.tv_title, R.id.tv_start);
        DensityUtil.setFontAirbnbCerealBook(this, this, R.id.tv_custom_description);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_custom_back) {
            finish();
        } else if (id == R.id.rl_custom_workout_start) {
            // The whole workout, REST entries included, is passed on here, not the filtered
            // exerciseList.
            Intent intent = new Intent(this, PlayingActivity.class);
            intent.putExtra("workoutItemData", workoutItemData);
            startActivity(intent);
        }
    }
}
