/*
 * Lists the workouts from DataManager.workoutItemDatas whose type is "Normal" in a RecyclerView,
 * with a contact-us footer added through the adapter. The filtering runs in onCreateView before
 * the adapter is built, so the list reflects the shared data at the moment the view is created.
 * Item taps and clicks are forwarded to the hosting activity, which must be a MainActivity.
 */
package lanrelin.home.workout.fatburning30days.loseweight.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.DataManager;
import lanrelin.home.workout.fatburning30days.loseweight.data.WorkoutItemData;
import lanrelin.home.workout.fatburning30days.loseweight.home.MainActivity;
import lanrelin.home.workout.fatburning30days.loseweight.home.WorkoutAdapter;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;
import lanrelin.home.workout.fatburning30days.loseweight.util.Helper;

public class WorkoutFragment extends Fragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * The same list object is cleared, refilled and passed to a new adapter each time the view is
     * created.
     */
    private ArrayList<WorkoutItemData> workoutItemDataList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        loadData();
        View layout;
        if(DensityUtil.isPad(getContext())){
            layout = inflater.inflate(R.layout.workout_fragment_pad, container, false);
        }else{
            layout = inflater.inflate(R.layout.workout_fragment, container, false);
        }
        initView(layout);

        return layout;
    }

    private void loadData() {
        // Clearing first keeps entries from being added twice when onCreateView runs again for a
        // recreated view.
        workoutItemDataList.clear();
        for(int i = 0; i < DataManager.workoutItemDatas.size(); i++){
            WorkoutItemData workoutItemData = DataManager.workoutItemDatas.get(i);
            // The comparison is case-sensitive: an item of type "Normal" is kept, while "normal"
            // or any other type is dropped.
            if(workoutItemData.getType().equals("Normal")){
                workoutItemDataList.add(workoutItemData);
            }
        }
    }

    /**
     * Searches the whole shared list, not only the "Normal" items, and returns the first match.
     * For example, with ids [3, 7], asking for 7 returns the second item and asking for 9 returns
     * null.
     */
    public WorkoutItemData getWorkoutItemData(Integer id) {
        for(int i = 0; i < DataManager.workoutItemDatas.size(); i++){
            WorkoutItemData workoutItemData = DataManager.workoutItemDatas.get(i);
            // Comparing int values avoids the == on two Integer objects, which compares identity
            // for values outside the -128..127 cache.
            if(workoutItemData.getId().intValue() == id.intValue()){
                return workoutItemData;
            }
        }
        return null;
    }

    private void initView(View view) {
        DensityUtil.setFontAirbnbCerealBold(R.id.tv_title_activity_main, getContext(), view);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_catalog_recycler_view);
        WorkoutAdapter workoutAdapter = new WorkoutAdapter(workoutItemDataList, this);
        View footerView;
        if(DensityUtil.isPad(getContext())){
            // Inflated with no parent so the footer is not attached here; it is added to the list
            // through setFooterView.
            footerView = getLayoutInflater().inflate(R.layout.contact_us_layout_pad, null);
        }else{
            footerView = getLayoutInflater().inflate(R.layout.contact_us_layout, null);
        }
        DensityUtil.setFontAirbnbCerealLight(getContext(), footerView, R.id.contact_us_text);
        RelativeLayout contactBtn = (RelativeLayout) footerView.findViewById(R.id.rl_contact_us_btn);
        contactBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.gotoContactUs(getActivity());
            }
        });
        workoutAdapter.setFooterView(footerView);

        recyclerView.setAdapter(workoutAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
    }

    public void responseTouch(WorkoutItemData workoutItemData, int position){
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.responseTouch(workoutItemData,position);
    }

    @Override
    public void onClick(View v) {
        MainActivity mainActivity = (MainActivity) getActivity();
        // The clicked view is passed on unchanged, and all click handling is left to MainActivity.
        mainActivity.onClick(v);

    }
}
