/*
 * Adapts ItemTouchHelper to a small listener interface that takes adapter positions. Drag and
 * swipe are each switched on through setters and are off by default. Movement directions come from
 * the RecyclerView's layout manager, and onMove and onSwiped are forwarded to the listener. Drag
 * start and end are reported to the CustomExerciseAdapter so it can mark and unmark the dragged
 * row.
 */
package lanrelin.home.workout.fatburning30days.loseweight.workouts;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class DefaultItemTouchHelpCallback extends ItemTouchHelper.Callback {
    private OnItemTouchCallbackListener onItemTouchCallbackListener;

    private boolean isCanDrag = false;
    private boolean isCanSwipe = false;
    /**
     * Remembers the dragged holder, because the idle callback that ends a drag gets a null holder.
     */
    private RecyclerView.ViewHolder viewHolder;
    private CustomExerciseAdapter customExerciseAdapter;

    public void setOnItemTouchCallbackListener(OnItemTouchCallbackListener onItemTouchCallbackListener) {
        this.onItemTouchCallbackListener = onItemTouchCallbackListener;
    }


    public DefaultItemTouchHelpCallback(OnItemTouchCallbackListener onItemTouchCallbackListener , CustomExerciseAdapter customExerciseAdapter) {
        this.onItemTouchCallbackListener = onItemTouchCallbackListener;
        this.customExerciseAdapter = customExerciseAdapter;
    }

    public void setDragEnable(boolean canDrag) {
        isCanDrag = canDrag;
    }


    public void setSwipeEnable(boolean canSwipe) {
        isCanSwipe = canSwipe;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else if (layoutManager instanceof LinearLayoutManager) {
            final int orientation = ((LinearLayoutManager)layoutManager).getOrientation();
            int dragFlags = 0;
            int swipeFlags =0;
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (orientation == LinearLayoutManager.VERTICAL) {
                swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            return makeMovementFlags(dragFlags, swipeFlags);
        }
       return 0;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return isCanDrag;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return isCanSwipe;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        if (onItemTouchCallbackListener != null) {
            return onItemTouchCallbackListener.onMove(srcViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
        }
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        if (onItemTouchCallbackListener != null) {
            onItemTouchCallbackListener.onSwiped(viewHolder.getAdapterPosition());
        }
    }
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (viewHolder != null) {
            this.viewHolder = viewHolder;
        }
        switch (actionState) {
            case ItemTouchHelper.ACTION_STATE_DRAG:
                customExerciseAdapter.onItemSelect(viewHolder);
                break;
            case ItemTouchHelper.ACTION_STATE_IDLE:
                if (this.viewHolder != null) {
                    customExerciseAdapter.cancelItemSelect(this.viewHolder);
                    this.viewHolder = null;
                }
                break;
        }
    }

    /**
     * Listeners receive adapter positions rather than view holders.
     */
    public interface OnItemTouchCallbackListener {
        boolean onMove(int srcPosition, int targetPosition);
        void onSwiped(int adapterPosition);
    }
}
