/*
 * Shows the user's custom workouts from the shared DataManager.customCreateWorkoutList in a
 * RecyclerView, with a hint text that is visible only while that list is empty. The add button
 * logs an event carrying the current workout count and then opens CustomWorkoutActivity. The
 * adapter calls responseTouch to open CustomListActivity for one item. Other code asks for a
 * reload by setting the static refreshData flag, and the next onResume reloads the adapter from
 * the shared list and clears that flag.
 */
package lanrelin.home.workout.fatburning30days.loseweight.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.DataManager;
import lanrelin.home.workout.fatburning30days.loseweight.data.EventsHelper;
import lanrelin.home.workout.fatburning30days.loseweight.data.WorkoutItemData;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;
import lanrelin.home.workout.fatburning30days.loseweight.workouts.CustomListActivity;
import lanrelin.home.workout.fatburning30days.loseweight.workouts.CustomWorkoutActivity;
import lanrelin.home.workout.fatburning30days.loseweight.workouts.CustomWorkoutAdapter;

public class CustomFragment extends Fragment implements View.OnClickListener{
    private ImageView addWorkoutBtn;
    private RecyclerView recyclerView;
    private TextView tapStartTextView;
    /**
     * Static, so one flag is shared by every instance. A true value causes exactly one reload,
     * because refresh sets it back to false afterwards.
     */
    public static boolean refreshData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so recyclerView and its adapter already exist when
        // refresh reads them.
        refresh();
    }

    private void refresh(){
        if(refreshData){
            // The cast depends on initView having installed a CustomWorkoutAdapter.
            CustomWorkoutAdapter cwa = (CustomWorkoutAdapter) recyclerView.getAdapter();
            cwa.resetItems(DataManager.customCreateWorkoutList);
            recyclerView.getAdapter().notifyDataSetChanged();
            displayStartTextView();
            refreshData = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout;
        // Both layouts must contain every view id that initView looks up.
        if(DensityUtil.isPad(getContext())){
            layout = inflater.inflate(R.layout.fragment_custom_layout_pad, container, false);
        }else{
            layout = inflater.inflate(R.layout.fragment_custom_layout, container, false);
        }
        initView(layout);
        return layout;
    }

    private void initView(View view) {
        addWorkoutBtn = (ImageView) view.findViewById(R.id.iv_add_workout_btn);
        addWorkoutBtn.setOnClickListener(this);

        DensityUtil.setFontAirbnbCerealMedium(getContext(), view, R.id.tv_title_activity_main);
        DensityUtil.setFontAirbnbCerealBook(getContext(), view, R.id.tv_custom_description);

        tapStartTextView = (TextView) view.findViewById(R.id.tv_tap_add_start);
        DensityUtil.setAirbnbCerealBook(tapStartTextView, getContext());

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_custom_workout);
        // The fragment passes itself to the adapter so that the adapter can call back into
        // responseTouch.
        CustomWorkoutAdapter cwa = new CustomWorkoutAdapter(DataManager.customCreateWorkoutList, this);
        recyclerView.setAdapter(cwa);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        displayStartTextView();
    }

    private void displayStartTextView(){
        // For example, a size of 0 shows the hint and a size of 3 hides it. INVISIBLE still keeps
        // the hint's space in the layout.
        if(DataManager.customCreateWorkoutList.size() > 0){
            tapStartTextView.setVisibility(View.INVISIBLE);
        }else {
            tapStartTextView.setVisibility(View.VISIBLE);
        }
    }

    private void sendWorkoutEvent(String key, String value){
        Bundle params = new Bundle();
        params.putString("existing_workouts", value);
        // For example, key "custom_workout_create" with value "3" gives "custom_workout_create |
        // existing_workouts=3".
        String logKey = key + " | existing_workouts=" + value;
        EventsHelper.getInstance().sendEventAndLog(key, params, logKey);
    }

    @Override
    public void onClick(View v) {
        // The count is read before the editor opens, so it is the number of workouts that existed
        // before this new one.
        sendWorkoutEvent("custom_workout_create", String.valueOf(DataManager.customCreateWorkoutList.size()));
        Intent intent = new Intent(getActivity(), CustomWorkoutActivity.class);
        intent.putExtra(CustomWorkoutActivity.pageIndex, 1);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
    }

    public void responseTouch(WorkoutItemData data, int position){
        Intent intent = new Intent(getContext(),CustomListActivity.class);
        // This only works because WorkoutItemData, together with its exercise list, is
        // Serializable.
        intent.putExtra("workoutItemData",data);
        intent.putExtra("position",position);
        startActivity(intent);
    }
}
