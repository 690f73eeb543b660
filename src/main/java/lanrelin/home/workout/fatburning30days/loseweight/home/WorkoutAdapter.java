/*
 * Feeds the workout list to a RecyclerView, with an optional header view before the items and an
 * optional footer view after them. getItemCount and getItemViewType place the extra rows, and
 * onBindViewHolder shifts positions by one when a header exists. Clicks on normal rows go to
 * WorkoutFragment.responseTouch through the holder that was bound.
 */
package lanrelin.home.workout.fatburning30days.loseweight.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.WorkoutItemData;
import lanrelin.home.workout.fatburning30days.loseweight.fragment.WorkoutFragment;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;

public class WorkoutAdapter extends RecyclerView.Adapter<ViewHolder> {

    private static final int TYPE_HEADER = 0;  //说明是带有Header的
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FOOTER = 2;  //说明是带有Footer的

    /**
     * When null, the matching row does not exist. When set, that single view becomes the whole
     * row.
     */
    private View mHeaderView;
    private View mFooterView;

    public ArrayList<WorkoutItemData> items;

    private WorkoutFragment workoutFragment = null;

    public WorkoutAdapter(ArrayList<WorkoutItemData> items,WorkoutFragment fragment) {
        this.items = items;
        this.workoutFragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = null;
        // Header and footer holders wrap the stored views directly and are made with
        // isHeaderOrFooter set to true, so their child views are never looked up.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeaderView,context,true);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new ViewHolder(mFooterView,context,true);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        if(DensityUtil.isPad(context)){
            itemView = inflater.inflate(R.layout.workout_item_pad, parent, false);
        }else{
            itemView = inflater.inflate(R.layout.workout_item, parent, false);
        }

        final ViewHolder viewHolder = new ViewHolder(itemView,context,false);
        // The listener reads the holder at click time, so after recycling it reports the item
        // bound last. A holder that has not been bound yet has no item, and its clicks are
        // ignored.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkoutItemData data = viewHolder.getWorkoutItemData();
                if(data != null) {
                    workoutFragment.responseTouch(data,viewHolder.position);
                }
            }
        });
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }

        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        // With a header, adapter position 1 maps to items index 0. The unshifted adapter position
        // is what showItem stores, so responseTouch receives that value and not the list index.
        final WorkoutItemData item = items.get(mHeaderView == null ? position : position - 1);
        holder.showItem(item,position);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 5 items, a header and a footer, the count is 7: position 0 is
        // TYPE_HEADER, 6 is TYPE_FOOTER, and 1 to 5 are TYPE_NORMAL.
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0 && mHeaderView != null) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        if (position == getItemCount() - 1 && mFooterView != null) {
            //最后一个,应该加载Footer
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // Adds one row for each of the header and footer that is set: 5 items give 5 rows, 6 with
        // one of them, or 7 with both.
        return mHeaderView == null && mFooterView == null ?
                items.size() : mHeaderView == null && mFooterView != null ?
                items.size() + 1 : mHeaderView != null && mFooterView == null ?
                items.size() + 1 : items.size() + 2;
    }

    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        return mHeaderView == null ? position : position - 1;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
    }

    public View getFooterView() {
        return mFooterView;
    }

}
