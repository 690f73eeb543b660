/*
 * Builds a custom workout from the exercises chosen in
 * CustomWorkoutActivity.selectedExerciseOrderArray. The user names it, picks 1 to 3 circuits and
 * 5, 10 or 15 seconds of rest, and it is saved to DataManager.customCreateWorkoutList. onCreate
 * first runs loadData, which resolves each chosen exercise to its WorkoutItemExerciseData and
 * totals per-circuit seconds and calories. It then runs loadContext, which binds the views and
 * shows the derived minutes and calories. Clicks in onClick change circuitNumber or restSeconds
 * and recompute time and calories through resetTime and resetCalories. Saving builds a
 * WorkoutItemData from the current fields, persists the list, flags CustomFragment for a refresh,
 * opens MainActivity and sends an analytics event.
 */
package lanrelin.home.workout.fatburning30days.loseweight.workouts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.DataManager;
import lanrelin.home.workout.fatburning30days.loseweight.data.EventsHelper;
import lanrelin.home.workout.fatburning30days.loseweight.data.ExerciseItemData;
import lanrelin.home.workout.fatburning30days.loseweight.data.WorkoutItemData;
import lanrelin.home.workout.fatburning30days.loseweight.data.WorkoutItemExerciseData;
import lanrelin.home.workout.fatburning30days.loseweight.fragment.CustomFragment;
import lanrelin.home.workout.fatburning30days.loseweight.home.MainActivity;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;
import lanrelin.home.workout.fatburning30days.loseweight.util.Helper;

public class GenerateWorkoutActivity extends FragmentActivity {

    private EditText editText;

    private RelativeLayout oneCircuitBtn;
    private RelativeLayout twoCircuitBtn;
    private RelativeLayout threeCircuitBtn;

    private TextView oneCircuitText;
    private TextView twoCircuitText;
    private TextView threeCircuitText;

    private RelativeLayout fiveSecondBtn;
    private RelativeLayout tenSecondBtn;
    private RelativeLayout fifteenSecondBtn;

    private TextView fiveSecondText;
    private TextView tenSecondText;
    private TextView fifteenSecondText;

    private TextView minuteNumberText;
    private TextView caloriesNumberText;

    private RelativeLayout saveWorkoutBtn;


    // data
    private ArrayList<WorkoutItemExerciseData> workoutItemExerciseDataList = new ArrayList<WorkoutItemExerciseData>();

    // total exercise seconds of one circuit
    private int exciseSeconds;
    // total minutes including circuits and rest
    private int time;
    // calories of one circuit
    private int workoutCalories;
    // calories of all circuits
    private int calories;

    /**
     * Starts at 1, and restSeconds starts at 10, matching the buttons that loadContext marks as
     * selected at startup.
     */
    private int circuitNumber = 1;
    // rest seconds after each exercise
    private int restSeconds = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When Helper.initActivity returns false, setup stops here, before any data or views load.
        if (!Helper.initActivity(savedInstanceState, this)) {
            return;
        }
        Helper.setWindowStatusBar(this);
        Helper.setStatusBarMode(this, false);
        // loadData must run before loadContext, because loadContext writes the time and calories
        // computed here to the screen.
        loadData();
        loadContext();

    }

    /**
     * Searches DataManager.workoutItemExerciseDataSet linearly by id, comparing with equals so
     * boxed Integer ids match by value. Returns null when no entry has the id.
     */
    private WorkoutItemExerciseData getWorkoutItemExerciseData(Integer id) {

        for (WorkoutItemExerciseData exerciseData : DataManager.workoutItemExerciseDataSet) {
            if (exerciseData.getId().equals(id)) {
                return exerciseData;
            }
        }
        return null;
    }

    private void loadData() {
        // Cleared first so a repeated call does not append to an earlier selection. Afterwards
        // index i of this list pairs with index i of selectedExerciseOrderArray.
        workoutItemExerciseDataList.clear();
        for (int i = 0; i < CustomWorkoutActivity.selectedExerciseOrderArray.size(); i++) {
            WorkoutItemExerciseData workoutItemExerciseData = getWorkoutItemExerciseData(CustomWorkoutActivity.selectedExerciseOrderArray.get(i)
                    .getId());
            workoutItemExerciseDataList.add(workoutItemExerciseData);
        }
        int workoutSeconds = 0;
        float workoutCal = 0;
        for (int i = 0; i < workoutItemExerciseDataList.size(); i++) {
            WorkoutItemExerciseData exerciseData = workoutItemExerciseDataList.get(i);
            ExerciseItemData exerciseItemData = CustomWorkoutActivity.selectedExerciseOrderArray.get(i);
            workoutSeconds = workoutSeconds + exerciseData.getTime_span();
            // Scales the exercise's calorie value by its duration in 30-second units. For example,
            // calorie 6 over a time_span of 45 gives 6 * 45 / 30 = 9.0. The sum stays a float and
            // is rounded once at the end, so fractions add up across exercises.
            workoutCal = workoutCal + (exerciseItemData.getCalorie() * exerciseData.getTime_span() * 1.0f / 30.0f);
        }
        exciseSeconds = workoutSeconds;
        // resetTime and resetCalories read the totals just set, together with circuitNumber and
        // restSeconds as they stand at this point.
        resetTime();
        workoutCalories = Math.round(workoutCal);
        resetCalories();
    }

    private void loadContext() {
        // Pad devices get a separate layout, and both layouts must define every view id looked up
        // below.
        if (DensityUtil.isPad(this)) {
            setContentView(R.layout.activity_generate_workout_pad);
        } else {
            setContentView(R.layout.activity_generate_workout);
        }
        saveWorkoutBtn = (RelativeLayout) findViewById(R.id.rl_save_workout);
        // Stays disabled until the name field holds text; the TextWatcher set up in loadEditText
        // toggles it.
        saveWorkoutBtn.setEnabled(false);
        loadEditText();
        oneCircuitBtn = (RelativeLayout) findViewById(R.id.rl_one_layout);
        twoCircuitBtn = (RelativeLayout) findViewById(R.id.rl_two_layout);
        threeCircuitBtn = (RelativeLayout) findViewById(R.id.rl_three_layout);

        fiveSecondBtn = (RelativeLayout) findViewById(R.id.rl_5seonds_layout);
        tenSecondBtn = (RelativeLayout) findViewById(R.id.rl_10seonds_layout);
        fifteenSecondBtn = (RelativeLayout) findViewById(R.id.rl_15seconds_layout);

        oneCircuitText = (TextView) findViewById(R.id.tv_circle_number_one);
        twoCircuitText = (TextView) findViewById(R.id.tv_circle_number_two);
        threeCircuitText = (TextView) findViewById(R.id.tv_circle_number_three);

        fiveSecondText = (TextView) findViewById(R.id.tv_5seonds_number_one);
        tenSecondText = (TextView) findViewById(R.id.tv_10seonds_number_two);
        fifteenSecondText = (TextView) findViewById(R.id.tv_15seconds_number_three);

        minuteNumberText = (TextView) findViewById(R.id.tv_minutes_number);
        caloriesNumberText = (TextView) findViewById(R.id.tv_calories_number);
        setFont();
        // Applies the initial highlight so the screen matches the field defaults of one circuit
        // and 10 seconds of rest.
        circuitNumberSelected(oneCircuitBtn);
        secondSelected(tenSecondBtn);
        minuteNumberText.setText(String.valueOf(time));
        caloriesNumberText.setText(String.valueOf(calories));
    }

    private void setFont() {
        DensityUtil.setFontAirbnbCerealMedium(this, this, R.id.tv_title, R.id.tv_workout_name, R.id.tv_circuit, R.id.tv_rest_internal);
        DensityUtil.setFontAirbnbCerealBook(this, this, R.id.tv_cancel_btn, R.id.tv_description_text,
                R.id.tv_exercise_time, R.id.tv_circle_number_one, R.id.tv_circle_number_two, R.id.tv_circle_number_three,
                R.id.tv_5seonds_number_one, R.id.tv_10seonds_number_two, R.id.tv_15seconds_number_three, R.id.tv_minutes_number,
                R.id.tv_minute_text, R.id.tv_calories_number, R.id.tv_calories_text,R.id.tv_save_workout);
    }


    private void loadEditText() {

        editText = (EditText) findViewById(R.id.et_workout_name);
        DensityUtil.setAirbnbCerealBook(editText, this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String workoutName = editText.getText().toString();
                // Enables the save button exactly when the field is non-empty.
                if (!editText.getText().toString().equals("")) {
                    saveWorkoutBtn.setEnabled(true);
                } else {
                    saveWorkoutBtn.setEnabled(false);
                }
                // the name is a single line, so line breaks are stripped
                if (workoutName.contains("\n")) {
                    workoutName = workoutName.replace("\n", "");
                    // setText fires this watcher again, but that second pass finds no newline and
                    // stops, so there is no loop. setSelection moves the cursor back to the end.
                    editText.setText(workoutName);
                    editText.setSelection(workoutName.length());
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent event) {
                // Returns true for Enter key events, so the editor treats them as handled. Other
                // actions, and calls with a null event, return false.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

    }

    public void onClick(View view) {
        // Dispatches by view id, and ids not listed do nothing.
        switch (view.getId()) {
            case R.id.ll_layout:
                hiddenKeyboard();
                break;
            case R.id.ib_custom_back:
                this.finish();
                break;
            case R.id.tv_cancel_btn:
                // Opens MainActivity without finishing this activity.
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.rl_one_layout:
                circuitNumberSelected(oneCircuitBtn);
                // circuitNumber is assigned before changeCircuit, which reads it; the highlight
                // call ahead of it does not depend on it.
                circuitNumber = 1;
                changeCircuit();
                break;
            case R.id.rl_two_layout:
                circuitNumberSelected(twoCircuitBtn);
                circuitNumber = 2;
                changeCircuit();
                break;
            case R.id.rl_three_layout:
                circuitNumberSelected(threeCircuitBtn);
                circuitNumber = 3;
                changeCircuit();
                break;
            case R.id.rl_5seonds_layout:
                secondSelected(fiveSecondBtn);
                restSeconds = 5;
                // The rest length only changes the minutes, so calories are not recomputed here.
                changeRestTime();
                break;
            case R.id.rl_10seonds_layout:
                secondSelected(tenSecondBtn);
                restSeconds = 10;
                changeRestTime();
                break;
            case R.id.rl_15seconds_layout:
                secondSelected(fifteenSecondBtn);
                restSeconds = 15;
                changeRestTime();
                break;
            case R.id.rl_save_workout:
                saveWorkout();
                break;
            default:
                break;
        }
    }


    private void resetTime() {
        // Rounds one circuit's exercise time to whole minutes and multiplies by the circuit count.
        // It then adds rest for one pass over the exercises, truncated to whole minutes. Example:
        // 90 seconds of exercise, 2 circuits and 4 exercises at 10 seconds rest gives round(1.5) =
        // 2, times 2 is 4, plus (int)(40 / 60) = 0, so 4 minutes.
        time = Math.round((exciseSeconds * 1.0f) / 60.0f) * circuitNumber;
        time = time + (int) ((workoutItemExerciseDataList.size() * restSeconds) / 60.0f);
    }

    private void changeRestTime() {
        resetTime();
        minuteNumberText.setText(String.valueOf(time));
    }

    private void resetCalories() {
        // Multiplies the rounded per-circuit calories by the circuit count, so 9 per circuit over
        // 3 circuits gives 27.
        calories = workoutCalories * circuitNumber;
    }

    /**
     * Clears all three circuit buttons and selects the given one. It then colours each label white
     * if its button is selected and black otherwise, so exactly one label is white.
     */
    private void circuitNumberSelected(RelativeLayout layout) {
        oneCircuitBtn.setSelected(false);
        twoCircuitBtn.setSelected(false);
        threeCircuitBtn.setSelected(false);

        layout.setSelected(true);
        if (oneCircuitBtn.isSelected()) {
            oneCircuitText.setTextColor(Color.WHITE);
        } else {
            oneCircuitText.setTextColor(Color.BLACK);
        }
        if (twoCircuitBtn.isSelected()) {
            twoCircuitText.setTextColor(Color.WHITE);
        } else {
            twoCircuitText.setTextColor(Color.BLACK);
        }
        if (threeCircuitBtn.isSelected()) {
            threeCircuitText.setTextColor(Color.WHITE);
        } else {
            threeCircuitText.setTextColor(Color.BLACK);
        }

    }

    /**
     * Recomputes both values, because the circuit count affects minutes and calories alike.
     */
    private void changeCircuit() {
        resetTime();
        resetCalories();
        minuteNumberText.setText(String.valueOf(time));
        caloriesNumberText.setText(String.valueOf(calories));
    }

    /**
     * Uses the same select-one pattern as circuitNumberSelected, applied to the rest-time buttons
     * and their labels.
     */
    private void secondSelected(RelativeLayout layout) {
        fiveSecondBtn.setSelected(false);
        tenSecondBtn.setSelected(false);
        fifteenSecondBtn.setSelected(false);
        layout.setSelected(true);

        if (fiveSecondBtn.isSelected()) {
            fiveSecondText.setTextColor(Color.WHITE);
        } else {
            fiveSecondText.setTextColor(Color.BLACK);
        }
        if (tenSecondBtn.isSelected()) {
            tenSecondText.setTextColor(Color.WHITE);
        } else {
            tenSecondText.setTextColor(Color.BLACK);
        }
        if (fifteenSecondBtn.isSelected()) {
            fifteenSecondText.setTextColor(Color.WHITE);
        } else {
            fifteenSecondText.setTextColor(Color.BLACK);
        }

    }

    /**
     * Every custom workout gets an id of 0, order 1, type "Custom" and empty level, picture and
     * brief strings. Time, calories, circuit count and rest come from the current fields, so this
     * must run after the last recompute.
     */
    private WorkoutItemData createWorkoutItemData(String name) {
        WorkoutItemData workoutItemData = new WorkoutItemData();
        workoutItemData.setName(name);
        workoutItemData.setLevel("");
        workoutItemData.setPic_pad("");
        workoutItemData.setPic_phone("");
        workoutItemData.setBrief("");
        workoutItemData.setOrder(1);
        workoutItemData.setTime(time);
        workoutItemData.setExercises(workoutItemExerciseDataList);
        workoutItemData.setCalorie(calories);
        workoutItemData.setType("Custom");

        workoutItemData.setId(0);
        workoutItemData.setCircuit(circuitNumber);
        workoutItemData.setWorkoutRestTime(restSeconds);
        return workoutItemData;
    }

    private void saveWorkout() {

        String name = editText.getText().toString();
        // Does nothing when the name is empty, matching the disabled state of the save button.
        if (name != null && !name.equals("")) {
            // Inserted at index 0, so the newest custom workout is first in the list before it is
            // saved.
            DataManager.customCreateWorkoutList.add(0, createWorkoutItemData(name));
            DataManager.saveCustomCreateWorkout(this);
            // Tells CustomFragment to reload its data.
            CustomFragment.refreshData = true;
            startActivity(new Intent(this, MainActivity.class));
            GenerateWorkoutActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            StringBuilder sb = new StringBuilder();
            // Joins the exercise ids with "|"; for example, ids 3, 7 and 12 give "3|7|12".
            for (int i = 0; i < workoutItemExerciseDataList.size(); i++) {
                WorkoutItemExerciseData workoutItemExerciseData = workoutItemExerciseDataList.get(i);
                if (i != 0) {
                    sb.append("|");
                }
                sb.append((workoutItemExerciseData.getId()));
            }
            String cycles = String.valueOf(circuitNumber);
            String restInternal = String.valueOf(restSeconds);
            String exercisesSelected = sb.toString();
            sendEvent("custom_workout_create_complete", cycles, restInternal, exercisesSelected);

        }
    }

    /**
     * Packs the circuit count, rest seconds and joined exercise ids into a Bundle. It passes that
     * Bundle and a concatenated text line to EventsHelper under the given event tag.
     */
    private void sendEvent(String eventTag, String cycles, String restInternal, String exercisesSelected) {
        Bundle params = new Bundle();
        params.putString("cycles", cycles);
        params.putString("rest_internal", restInternal);
        params.putString("exercises_selected", exercisesSelected);
        String log = " |cycles=" + cycles + " |rest_internal=" + restInternal + "exercises_selected" + exercisesSelected + eventTag;
        EventsHelper.getInstance().sendEventAndLog(eventTag, params, log);
    }

    private void hiddenKeyboard() {
        // peekDecorView returns null when the window has no decor view yet, and then there is no
        // keyboard to hide.
        View v = GenerateWorkoutActivity.this.getWindow().peekDecorView();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
