/*
 * RecyclerView adapter for the read-only exercise list of a custom workout. It inflates one row
 * layout per holder and gives each holder the workout so clicks can be reported with its name.
 * Binding passes the item at each position to CustomItemViewHolder.showItem.
 */
package lanrelin.home.workout.fatburning30days.loseweight.workouts;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.ExerciseItemData;
import lanrelin.home.workout.fatburning30days.loseweight.data.WorkoutItemData;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;

public class CustomItemListAdapter extends RecyclerView.Adapter<CustomItemViewHolder>{
    private ArrayList<ExerciseItemData> items;
    private CustomListActivity customListActivity;
    private WorkoutItemData workoutItemData;

    public CustomItemListAdapter(ArrayList<ExerciseItemData> items, WorkoutItemData workoutItemData) {
        this.items = items;
        this.workoutItemData = workoutItemData;
    }

    @NonNull
    @Override
    public CustomItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = null;
        // Both branches inflate the same layout, so phones and pads get identical rows.
        view = DensityUtil.isPad(context) ? layoutInflater.inflate(R.layout.custom_list_item_layout,
                parent, false):layoutInflater.inflate(R.layout.custom_list_item_layout, parent, false);

        // The workout is passed on so the holder's click event can include the workout name.
        return new CustomItemViewHolder(view, context, this.workoutItemData);
    }

    @Override
    public int getItemCount() {
        // Row count follows the shared list and requires it to be non-null.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CustomItemViewHolder holder, int position) {
        holder.showItem(items.get(position), position);
    }
}
