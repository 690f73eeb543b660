/*
 * Detail screen for one custom workout. onCreate reads the workout and its list index from the
 * intent, builds the list of its non-rest exercises, shows the title, a summary line and the list,
 * and logs a view event. The start button opens a "get ready" popup whose yes action launches
 * PlayingActivity with the workout. The delete button asks for confirmation, then removes the
 * entry at the stored index from DataManager.customCreateWorkoutList, saves, raises
 * CustomFragment.refreshData and finishes. Ad callbacks reopen the ready popup only while
 * isShowADS is set.
 */
package lanrelin.home.workout.fatburning30days.loseweight.workouts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.android.ads.AdType;
import com.common.android.ads.AdsErrorCode;
import com.common.android.ads.AdsManager;
import com.common.android.ads.InterstitialAds;
import com.common.android.ads.listener.AdsListener;

import java.util.ArrayList;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.DataManager;
import lanrelin.home.workout.fatburning30days.loseweight.data.EventsHelper;
import lanrelin.home.workout.fatburning30days.loseweight.data.ExerciseItemData;
import lanrelin.home.workout.fatburning30days.loseweight.data.WorkoutItemData;
import lanrelin.home.workout.fatburning30days.loseweight.data.WorkoutItemExerciseData;
import lanrelin.home.workout.fatburning30days.loseweight.fragment.CustomFragment;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.PlayingActivity;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;
import lanrelin.home.workout.fatburning30days.loseweight.util.Helper;

public class CustomListActivity extends FragmentActivity implements View.OnClickListener, AdsListener {
    private WorkoutItemData workoutItemData;
    private TextView titleTextView;
    private TextView descriptionTxet;
    private RecyclerView recyclerView;
    private ArrayList<ExerciseItemData> exerciseList = new ArrayList<ExerciseItemData>();
    /**
     * Index of this workout in DataManager.customCreateWorkoutList, used by delete; -1 means the
     * intent had none.
     */
    private int position;
    /**
     * Both popups are created on first use and reused on later taps.
     */
    private PopupWindow deletePopWindow;
    private PopupWindow readyPopWindow;

    private InterstitialAds interstitialAds;

    /**
     * Set by a start tap and cleared at the end of showReadyPopWindow; the ad-failed and
     * ad-collapsed callbacks act only while it is true.
     */
    private boolean isShowADS = false;
    private boolean isShowInterAds = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When Helper.initActivity returns false, onCreate stops before any data is loaded or
        // content is set.
        if (!Helper.initActivity(savedInstanceState, this)) {
            return;
        }

        Helper.setWindowStatusBar(this);

        Helper.setStatusBarMode(this, false);

        // Data must load before loadContext, which reads the workout and the exercise list; an
        // invalid intent closes the screen.
        if (!loadData()) {
            finish();
            return;
        }

        loadContext();

        sendWorkoutViewEvent();
    }

    private void sendWorkoutViewEvent() {
        if (workoutItemData == null) {
            return;
        }
        String workoutType = "custom";

        Bundle params = new Bundle();
        params.putString("workout_type", workoutType);
        params.putString("workout_name", workoutItemData.getName());

        String logMsg = "workout_view" + " | workout_type=" + workoutType + " | workout_name=" + workoutItemData.getName();

        EventsHelper.getInstance().sendEventAndLog("workout_view", params, logMsg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsManager.getInstance(this).removeAd(1);
    }

    private boolean loadData() {
        Intent intent = getIntent();
        WorkoutItemData itemData = (WorkoutItemData) intent.getSerializableExtra("workoutItemData");
        this.position = intent.getIntExtra("position", -1);

        // The index is checked first, so a missing "position" extra (default -1) fails even when a
        // workout was sent.
        if (this.position < 0) {
            return false;
        }

        this.workoutItemData = itemData;
        if (this.workoutItemData == null) {
            return false;
        }
        // The list is cleared first so loading again never duplicates rows.
        exerciseList.clear();
        for (int i = 0; i < this.workoutItemData.getExercises().size(); i++) {
            WorkoutItemExerciseData fromData = this.workoutItemData.getExercises().get(i);

            // Each exercise id is resolved through DataManager, so every entry needs a non-null
            // id.
            ExerciseItemData exerciseItemData = DataManager.getExerciseItemData(fromData.getId().intValue());
            // Entries named exactly "REST" (case-sensitive) are left out of the shown list.
            if (!exerciseItemData.getName().equals("REST")) {
                this.exerciseList.add(exerciseItemData);
            }
        }

        return true;
    }

    private String getDescription() {
        // For example, time 20, circuit 3, rest 30 and calorie 150 give "20 mins  |  3 cycle  |
        // 30s rest  |  150 calories".
        return this.workoutItemData.getTime()
                + " mins  |  " + this.workoutItemData.getCircuit() + " cycle  |  "
                +this.workoutItemData.getWorkoutRestTime() + "s rest  |  "
                + this.workoutItemData.getCalorie() + " calories";
    }

    private void loadContext() {
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_custom_list);

        this.titleTextView = (TextView) findViewById(R.id.tv_title);
        this.titleTextView.setText(this.workoutItemData.getName());

        this.descriptionTxet = (TextView) findViewById(R.id.tv_custom_description);
        this.descriptionTxet.setText(this.getDescription());

        this.recyclerView = (RecyclerView) findViewById(R.id.rv_exercise_list);
        // The adapter shares exerciseList, which loadData has already filled.
        CustomItemListAdapter adapter = new CustomItemListAdapter(this.exerciseList, this.workoutItemData);
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setHasFixedSize(true);

        setFont();
    }

    public void addInterstitialAdsListener() {
        // Only fetches the singleton and logs when it is null; no listener is registered here.
        interstitialAds = InterstitialAds.getInstance();
        if (interstitialAds == null) {
            Log.i("LOG", "adType interstitialAds == null");
        }
    }

    private void setFont() {
        DensityUtil.setFontAirbnbCerealMedium(this, this, R.id.tv_title, R.id.tv_start);
        DensityUtil.setFontAirbnbCerealBook(this, this, R.id.tv_delete_btn, R.id.tv_custom_description);
    }

    private void delete() {
        EventsHelper.getInstance().sendEvent("custom_workout_delete");

        // The bounds check skips removal when the index no longer fits the list, but the screen
        // still finishes.
        if (DataManager.customCreateWorkoutList.size() > this.position) {
            DataManager.customCreateWorkoutList.remove(this.position);
            DataManager.saveCustomCreateWorkout(this);

            // The static flag is raised only when an entry was actually removed and saved.
            CustomFragment.refreshData = true;
        }

        finish();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.ib_custom_back) {

            finish();
        }else if (id == R.id.rl_custom_workout_start) {

            // The "ads_interstitial" event is sent on every start tap, whether or not an ad is
            // shown.
            EventsHelper.getInstance().sendEvent("ads_interstitial");

            if (this.isShowInterAds) {
                isShowADS = true;
            }

            showReadyPopWindow();

        }else if (id == R.id.tv_delete_btn) {

            showDeletePopwidow();
        }
    }

    private void showReadyPopWindow() {

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the window to 0.4 while the ready popup shows; the delete popup uses 0.7.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        if (this.readyPopWindow == null) {
            // Texts come from string resources; yes launches playback and no does nothing.
            this.readyPopWindow = Helper.initPopup(getResources().getString(R.string.getReady), getResources().getString(R.string.content_popup),
                    getResources().getString(R.string.hasready), getResources().getString(R.string.neddMoreeTime), this, this, new PopupWindowCallBackListener() {
                        @Override
                        public void yesClick() {
                            gotoPlayActivity();
                        }

                        @Override
                        public void noClick() {

                        }
                    });
        }

        this.readyPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // Clearing the flag here stops later ad callbacks from opening the popup again.
        isShowADS = false;
    }

    private void showDeletePopwidow() {

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        if (this.deletePopWindow == null) {
            this.deletePopWindow = Helper.initPopup("Delete Workout", "Are you sure want to delete this workout",
                    "Yes","No", this, this, new PopupWindowCallBackListener() {
                        @Override
                        public void yesClick() {
                            delete();
                        }

                        @Override
                        public void noClick() {

                        }
                    });
        }

        this.deletePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void gotoPlayActivity() {
        Intent intent = new Intent(this, PlayingActivity.class);
        // The workout goes under the same "workoutItemData" key this screen reads, as a
        // Serializable extra.
        intent.putExtra("workoutItemData", workoutItemData);
        startActivity(intent);
    }

    @Override
    public void onAdsLoaded(AdType adType) {
        Log.i("LOG", "adType=" + adType.toString() + ";onAdsLoaded;workoutActivity");
    }

    @Override
    public void onAdsFailed(AdType adType, AdsErrorCode adsErrorCode) {
        // When an ad fails while a start is pending, the ready popup is shown instead.
        if (isShowADS) {
            showReadyPopWindow();
        }
    }

    @Override
    public void onAdsExpanded(AdType adType) {
        this.isShowInterAds = true;
    }

    @Override
    public void onAdsCollapsed(AdType adType) {
        // When an ad closes while a start is pending, the ready popup follows it.
        if (isShowADS) {
            showReadyPopWindow();
        }
    }

    @Override
    public void onAdsClicked(AdType adType) {

    }
}
