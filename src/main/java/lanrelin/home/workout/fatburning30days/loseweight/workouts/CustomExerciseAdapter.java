/*
 * RecyclerView adapter for the exercise rows of CustomWorkoutActivity. It picks a row layout from
 * its page value and whether the device is a pad. It hands every holder the activity and the page,
 * and binding is delegated to ExerciseViewHolder.showItem. onItemSelect and cancelItemSelect
 * enlarge and restore a row's view for callers that mark one item as selected.
 */
package lanrelin.home.workout.fatburning30days.loseweight.workouts;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.ExerciseItemData;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;

public class CustomExerciseAdapter extends RecyclerView.Adapter<ExerciseViewHolder> {
    /**
     * The caller's list reference is kept, not copied, so the caller's edits show up after a
     * notify call.
     */
    public ArrayList<ExerciseItemData> items;
    private CustomWorkoutActivity customWorkoutActivity = null;
    private int page;

    public CustomExerciseAdapter(ArrayList<ExerciseItemData> exerciseItemDatas, CustomWorkoutActivity customWorkoutActivity, int int_page) {
        this.items = exerciseItemDatas;
        this.customWorkoutActivity = customWorkoutActivity;
        this.page = int_page;
    }

    /**
     * 提供ViewHolder
     * @param parent
     * @param viewType
     * @return
     */
    @NonNull
    @Override
    public ExerciseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = null;

        // Page 5 uses the order layouts and every other page uses the exercise layouts; each has a
        // pad variant.
        if (page == 5) {
            view = DensityUtil.isPad(context) ? layoutInflater.inflate(R.layout.custom_order_item_pad, parent, false) :
                    layoutInflater.inflate(R.layout.custom_order_item, parent, false);
        } else {
            view = DensityUtil.isPad(context) ? layoutInflater.inflate(R.layout.custom_exercise_item_pad, parent, false) :
                    layoutInflater.inflate(R.layout.custom_exercise_item, parent, false);
        }

        return new ExerciseViewHolder(view, context, this.customWorkoutActivity, this.page);
    }

    public void onItemSelect(RecyclerView.ViewHolder viewHolder) {
        // Enlarges the row by 10%; cancelItemSelect returns it to 1.0.
        viewHolder.itemView.setScaleX(1.1f);
        viewHolder.itemView.setScaleY(1.1f);
        // With no outline provider the view has no outline, so no elevation shadow is drawn around
        // the enlarged row.
        this.setNullOutlineProvider(viewHolder.itemView);
    }

    /**
     * The annotation only silences the API-level lint check; it adds no runtime version check.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setNullOutlineProvider(View view) {
        view.setOutlineProvider(null);
    }

    public void cancelItemSelect(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setScaleX(1.0f);
        viewHolder.itemView.setScaleY(1.0f);
    }

    @Override
    public int getItemCount() {
        // items must be non-null, since its size is read directly.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ExerciseViewHolder holder, int position) {
        //获取数据并显示到ViewHolder上
        holder.showItem(items.get(position), position);
    }

}
