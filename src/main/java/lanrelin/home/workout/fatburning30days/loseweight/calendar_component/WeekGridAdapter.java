/*
 * Fills a seven-cell header grid with weekday labels. Each cell inflates a phone or tablet layout,
 * is reused through a tagged holder, and takes its label from CalendarHelp.getSimpleWeekStr based
 * on the cell's position.
 */
package lanrelin.home.workout.fatburning30days.loseweight.calendar_component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;

public class WeekGridAdapter extends BaseAdapter {
  private Context context;

  public WeekGridAdapter(Context context) {
    this.context = context;
  }

  @Override public Object getItem(int position) {
    // Each item is simply its own position.
    return position;
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    View view;
    HolderView myHolder;
    if (convertView == null) {
      myHolder = new HolderView();
      LayoutInflater inflater = LayoutInflater.from(context);
      if (DensityUtil.isPad(context)) {
        view = inflater.inflate(R.layout.calendar_week_pad, null);
      } else {
        view = inflater.inflate(R.layout.calendar_week, null);
      }
      myHolder.textView = (TextView) view.findViewById(R.id.tv_week_text);
      DensityUtil.setAirbnbCerealBook(myHolder.textView, context);
      // The holder stored as the tag spares recycled cells another findViewById.
      view.setTag(myHolder);
    } else {
      view = convertView;
      myHolder = (HolderView) view.getTag();
    }
    // Cells 0 to 6 ask CalendarHelp.getSimpleWeekStr for labels 1 to 7.
    myHolder.textView.setText(CalendarHelp.getSimpleWeekStr(position + 1));
    return view;
  }

  @Override public int getCount() {
    // The count is fixed at seven, one cell per weekday.
    return 7;
  }

  class HolderView {
    TextView textView;
  }
}
