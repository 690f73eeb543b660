/*
 * Runs a five-step custom workout builder, with one activity instance per step and the step number
 * passed in the pageIndex intent extra. Steps 1 to 4 list the exercises of one body-part workout
 * from DataManager and let the user pick exactly three through selected(), which
 * ExerciseViewHolder calls. Each next tap on those steps appends the three picks to the static
 * totalExerciseArray and starts the next step on top of the current one. Step 5 shows the
 * accumulated list with drag reordering and hands the final order to GenerateWorkoutActivity
 * through selectedExerciseOrderArray. Back and cancel keep the shared static list in step with the
 * back stack by trimming or clearing it.
 */
package lanrelin.home.workout.fatburning30days.loseweight.workouts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anysdk.framework.PluginWrapper;

import java.util.ArrayList;
import java.util.Collections;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.DataManager;
import lanrelin.home.workout.fatburning30days.loseweight.data.EventsHelper;
import lanrelin.home.workout.fatburning30days.loseweight.data.ExerciseItemData;
import lanrelin.home.workout.fatburning30days.loseweight.data.WorkoutItemData;
import lanrelin.home.workout.fatburning30days.loseweight.data.WorkoutItemExerciseData;
import lanrelin.home.workout.fatburning30days.loseweight.home.MainActivity;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;
import lanrelin.home.workout.fatburning30days.loseweight.util.Helper;

public class CustomWorkoutActivity extends FragmentActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private CustomExerciseAdapter adapter;
    /**
     * Rows shown on this step: one body part's exercises on steps 1 to 4, or all accumulated picks
     * on step 5. The drag handler reorders this list in place.
     */
    private ArrayList<ExerciseItemData> itemList = new ArrayList<>();
    /**
     * Intent extra key that carries the step number, 1 to 5; a missing extra reads as 0.
     */
    public static String pageIndex = "pageIndex";
    /**
     * Static and shared by every step instance. It grows by three entries per next tap on steps 1
     * to 4, so after those four steps it holds twelve.
     */
    public static ArrayList<ExerciseItemData> totalExerciseArray = new ArrayList<>();
    /**
     * Final order from step 5, copied just before GenerateWorkoutActivity starts.
     */
    public static ArrayList<ExerciseItemData> selectedExerciseOrderArray = new ArrayList<>();
    /**
     * This step's picks, capped at three by selected(). ExerciseViewHolder reads it to restore
     * radio states on rebind.
     */
    ArrayList<ExerciseItemData> exerciseArrayList = new ArrayList<>();
    private RelativeLayout nextStep;
    private int pageIndexValue;
    /**
     * Set once any drag moves a row to a different position; it decides whether the reorder event
     * is sent.
     */
    private boolean isChangePosition = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When initActivity returns false, nothing else is set up for this instance.
        if (!Helper.initActivity(savedInstanceState, this))
            return;
        Helper.setWindowStatusBar(this);
        Helper.setStatusBarMode(this, false);
        loadContext();
    }

    /**
     * show soft key board.
     */
    private void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) PluginWrapper.getContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void loadContext(){
        // Index 0 means no step was passed, so the user is sent to the launch activity and no
        // layout is set.
        int index = getIntent().getIntExtra(pageIndex, 0);
        if (index == 0) {
            Helper.startLaunchActivity(this);
            return;
        } else {
            if (DensityUtil.isPad(PluginWrapper.getContext())) {
                setContentView(R.layout.activity_custom_workout_pad);
            } else {
                setContentView(R.layout.activity_custom_workout);
            }
            DensityUtil.setFontAirbnbCerealMedium(R.id.tv_title, this, this);
            DensityUtil.setFontAirbnbCerealBook(R.id.tv_custom_description, this, this);
            DensityUtil.setFontAirbnbCerealMedium(R.id.tv_next_step, this, this);
            // For example, index 3 gives the title STEP 3 OF 6.
            String title = "STEP " + index + " OF 6";
            ((TextView)findViewById(R.id.tv_title)).setText(title);
            ((TextView)findViewById(R.id.tv_custom_description)).setText(getDescription(index));
            String bodyPart = getBodyPart(index);
            pageIndexValue = index;
            if (index < 5) {
                // Only the first workout whose name equals the body part is used. Exercise ids
                // with no matching ExerciseItemData are skipped, so a step can list fewer rows
                // than the workout has.
                for (int i = 0; i < DataManager.workoutItemDatas.size(); i++) {
                    WorkoutItemData workoutItemData = DataManager.workoutItemDatas.get(i);
                    if (workoutItemData.getName().equals(bodyPart)) {
                        ArrayList <WorkoutItemExerciseData> workoutItemExerciseDatas = workoutItemData.getExercises();
                        for (int j = 0; j < workoutItemExerciseDatas.size(); j ++) {
                            ExerciseItemData exerciseItemData = DataManager.getExerciseItemData(workoutItemExerciseDatas.get(j).getId().intValue());
                            if (exerciseItemData != null) {
                                itemList.add(exerciseItemData);
                            }
                        }
                        break;
                    }
                }
            } else if (index == 5) {
                // Copies the elements into itemList, so reordering here leaves the order of
                // totalExerciseArray unchanged.
                itemList.addAll(totalExerciseArray);
            }
            recyclerView = (RecyclerView) findViewById(R.id.rv_exercise_list);
            adapter = new CustomExerciseAdapter(itemList, this, index);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(PluginWrapper.getContext()));
            recyclerView.setHasFixedSize(true);
            // Drag reordering is wired only on step 5, with swipe off and long-press drag on. Each
            // move swaps the two rows in itemList.
            if (index == 5) {
                DefaultItemTouchHelpCallback callback = new DefaultItemTouchHelpCallback(new DefaultItemTouchHelpCallback.OnItemTouchCallbackListener() {
                    @Override
                    public boolean onMove(int srcPosition, int targetPosition) {
                        if (itemList != null) {
                            //更换数据源中的数据Item的位置
                            Collections.swap(itemList, srcPosition, targetPosition);
                            //更新UI中的Item的位置，主要是给用户看到交互效果
                            adapter.notifyItemMoved(srcPosition, targetPosition);
                            if (targetPosition != srcPosition) {
                                isChangePosition = true;
                            }
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void onSwiped(int adapterPosition) {
                    }
                }, adapter);
                callback.setSwipeEnable(false);
                callback.setDragEnable(true);
                //用于Item的拖拽
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
                itemTouchHelper.attachToRecyclerView(recyclerView);
            }
            // Disabled until three exercises are picked on steps 1 to 4. Step 5 enables it below,
            // since nothing is picked there.
            nextStep = (RelativeLayout) findViewById(R.id.rl_next_step);
            nextStep.setEnabled(false);
            nextStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // From step 5 the computed index is 6, which ends the flow; from steps 1 to 4
                    // it opens the next step.
                    int index = pageIndexValue + 1;
                    if (index > 5) {
                        if (isChangePosition) {
                            EventsHelper.getInstance().sendEvent("custom_workout_create_reorder");
                        }
                        // Replaces any earlier order, so the next screen sees exactly the list as
                        // dragged.
                        selectedExerciseOrderArray.clear();
                        selectedExerciseOrderArray.addAll(itemList);
                        Intent intent = new Intent(CustomWorkoutActivity.this, GenerateWorkoutActivity.class);
                        startActivity(intent);
                    } else {
                        // Appends this step's three picks; the back handlers remove this block of
                        // three when the user returns. The current activity is not finished, so it
                        // stays on the stack.
                        totalExerciseArray.addAll(exerciseArrayList);
                        Intent intent = new Intent(CustomWorkoutActivity.this, CustomWorkoutActivity.class);
                        intent.putExtra(pageIndex, index);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }
            });
            if (index == 5) {
                nextStep.setEnabled(true);
            }
        }
    }

    /**
     * Records a pick or unpick from a row and returns whether the row may change its radio state.
     * A pick is refused once three are held, and the accepted pick that takes the size from 2 to 3
     * enables next. An unpick removes the exercise if present, disables next below three, and
     * always returns true.
     */
    public boolean selected(ExerciseItemData exerciseItemData, boolean isSelected) {
        if (isSelected) {
            if (exerciseArrayList.size() < 3) {
                exerciseArrayList.add(exerciseItemData);
                if (exerciseArrayList.size() == 3) {
                    nextStep.setEnabled(true);
                }
                return true;
            } else {
                return false;
            }
        } else {
            if (exerciseArrayList.contains(exerciseItemData)) {
                exerciseArrayList.remove(exerciseItemData);
            }
            if (exerciseArrayList.size() < 3) {
                nextStep.setEnabled(false);
            }
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_custom_back:
                // Back from steps 1 to 5 drops the last three entries, the block added by the
                // earlier step's next tap. Step 1 with an empty list removes nothing.
                if (pageIndexValue <= 5) {
                    if (totalExerciseArray.size() > 0) {
                        for (int i = 0; i < 3; i ++)
                            totalExerciseArray.remove(totalExerciseArray.size()-1);
                    }
                }
                finish();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                break;
            case R.id.tv_cancel_btn:
                // Logs the step the user left at, then clears the accumulated picks and returns to
                // MainActivity.
                sendEvent("custom_workout_create_cancel", String.valueOf(pageIndexValue));
                totalExerciseArray.clear();
                Intent intent = new Intent(CustomWorkoutActivity.this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                break;
        }
    }

    /**
     * Sends and logs an event with the step at which it happened.
     * @param   event, param
     */
    private void sendEvent(String event, String param) {
        // For event custom_workout_create_cancel at step 3, the logged message is
        // custom_workout_create_cancel | cancel_step=3.
        Bundle bundle = new Bundle();
        bundle.putString("cancel_step", param);
        String  message = event + " | " + "cancel_step" + "=" + param;
        EventsHelper.getInstance().sendEventAndLog(event, bundle, message);
    }

    @Override
    public void onBackPressed() {
        // Uses the same trimming as the back button. At step 2, after step 1 added three
        // exercises, those three are dropped before this step closes.
        if (pageIndexValue <= 5) {
            if (totalExerciseArray.size() > 0) {
                for (int i = 0; i < 3; i ++)
                    totalExerciseArray.remove(totalExerciseArray.size()-1);
            }
        }
        super.onBackPressed();
    }
    /**
     * Instruction text per step; any index outside 1 to 5 gives an empty string.
     */
    private String getDescription(int index) {
        String description = "";
        switch (index) {
            case 1 :
                description = "pick 3 total body exercises";
                break;
            case 2 :
                description = "pick 3 lower body exercises";
                break;
            case 3 :
                description = "pick 3 upper body exercises";
                break;
            case 4 :
                description = "pick 3 core exercises";
                break;
            case 5 :
                description = "confirm workout order";
                break;
            default:
                break;
        }
        return description;
    }
    /**
     * Maps steps 1 to 4 to the workout names looked up in DataManager; any other index falls back
     * to TOTAL BODY.
     */
    private String getBodyPart(int index) {
        String part = "TOTAL BODY";
        switch (index) {
            case 1 :
                part = "TOTAL BODY";
                break;
            case 2 :
                part = "LOWER BODY";
                break;
            case 3 :
                part = "UPPER BODY";
                break;
            case 4 :
                part = "CORE";
                break;
            default:
                break;
        }
        return part;
    }
}
