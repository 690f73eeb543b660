/*
 * Binds a list of WorkoutItemData to CustomWorkoutHolder rows, inflating a tablet layout when
 * DensityUtil reports a pad. Row taps are reported to the owning CustomFragment through
 * responseTouch, with the item and its bound position.
 */
package lanrelin.home.workout.fatburning30days.loseweight.workouts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.WorkoutItemData;
import lanrelin.home.workout.fatburning30days.loseweight.fragment.CustomFragment;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;

public class CustomWorkoutAdapter extends RecyclerView.Adapter<CustomWorkoutHolder> {
    public ArrayList<WorkoutItemData> items;
    private CustomFragment customFragment = null;

    public CustomWorkoutAdapter(ArrayList<WorkoutItemData> items, CustomFragment customFragment) {
        this.items = items;
        this.customFragment = customFragment;
    }

    /**
     * Only swaps the list reference. The caller has to notify the adapter for the shown rows to
     * change.
     */
    public void resetItems(ArrayList<WorkoutItemData> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public CustomWorkoutHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View workoutItem = null;
        if (DensityUtil.isPad(context)) {
            workoutItem = inflater.inflate(R.layout.custom_workout_item_layout_pad, parent, false);
        } else {
            workoutItem = inflater.inflate(R.layout.custom_workout_item_layout, parent, false);
        }
        final CustomWorkoutHolder viewHolder = new CustomWorkoutHolder(workoutItem, context);
        // The listener reads the holder's data at tap time, so it stays correct after recycling. A
        // holder not yet bound has null data, and the tap is ignored.
        workoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WorkoutItemData workoutItemData = viewHolder.getWorkoutItemData();
                if (workoutItemData != null) {
                    customFragment.responseTouch(workoutItemData, viewHolder.position);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomWorkoutHolder holder, int position) {
        // Binding stores the position in the holder, which the tap listener then passes to the
        // fragment.
        WorkoutItemData workoutItemData = this.items.get(position);
        holder.showItem(workoutItemData, position);
    }
}
