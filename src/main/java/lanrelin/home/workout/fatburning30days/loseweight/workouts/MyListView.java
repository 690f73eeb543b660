/*
 * A vertical LinearLayout that builds one row per item of a BaseAdapter. Each row wraps the
 * adapter's view and an ImageView in an inner vertical LinearLayout. A click on the adapter view
 * reports the row, its index and the adapter item to the listener.
 */
package lanrelin.home.workout.fatburning30days.loseweight.workouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class MyListView extends LinearLayout {
	private BaseAdapter adapter;
	private MyOnItemClickListener onItemClickListener;
	
	/**
	 * Only appends rows for indices from the current child count up to adapter.getCount(). With 3
	 * rows and 5 items it adds rows 3 and 4; existing rows are never rebuilt or removed. An
	 * adapter must be set first.
	 */
	public void notifyChange() {
		int count = getChildCount();
		LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		for (int i = count; i < adapter.getCount(); i++) {
			final LinearLayout layout = new LinearLayout(getContext());
			layout.setLayoutParams(p);
			layout.setOrientation(LinearLayout.VERTICAL);
			final int index = i;
			// Passes no recycled view and no parent, so every row gets the view the adapter
			// returns for that call.
			View childView = adapter.getView(i, null, null);
			childView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						// Reads the listener at click time, so a listener set after setAdapter
						// still receives clicks.
						onItemClickListener.onItemClick(MyListView.this, layout, index, adapter.getItem(index));
					}
				}
			});
			ImageView line = new ImageView(getContext());
			line.setLayoutParams(p);

			layout.addView(childView);
			layout.addView(line);
			
			addView(layout, i);
		}
	}
	
	public MyListView(Context context) {
		super(context);
		initAttr(null);
	}
	
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttr(attrs);
	}
	
	public void initAttr(AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Stores the adapter and immediately builds rows for its current items.
	 */
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		notifyChange();
	}
	
	public void setOnItemClickListener(MyOnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
	public interface MyOnItemClickListener {
		public void onItemClick(ViewGroup parent, View view, int position, Object item);
	}
	
}
