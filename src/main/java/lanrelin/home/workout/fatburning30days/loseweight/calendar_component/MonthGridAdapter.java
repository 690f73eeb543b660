/*
 * Adapts one month to a 42-cell grid view. Cells from startIndex onward show the labels in days,
 * the remaining cells are hidden, and today's cell is drawn selected with white text. Both the
 * constructor and setData store the month and recompute today's zero-based day from CalendarHelp's
 * current calendar. setData does not notify observers itself.
 */
package lanrelin.home.workout.fatburning30days.loseweight.calendar_component;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;

public class MonthGridAdapter extends BaseAdapter {
  private int[] days;
  private Context context;
  /**
   * Grid cell that holds the first day of the month; the cells before it stay blank.
   */
  private int startIndex;
  /**
   * Today's day of the month minus one, so it can be compared directly with position - startIndex.
   */
  private int currentIndx ;
  private int year;
  private int month;

  public MonthGridAdapter(Context context, int year, int month, int[] days, int indx) {
    this.context = context;
    this.days = days;
    this.startIndex = indx;
    this.year = year;
    this.month = month;
    currentIndx = CalendarHelp.getDayNumberOfMonth(CalendarHelp.getCurrentCalendar()) - 1;
  }

  public void setData(int year, int month, int[] days, int indx) {
    this.days = days;
    this.startIndex = indx;
    this.year = year;
    this.month = month;
    currentIndx = CalendarHelp.getDayNumberOfMonth(CalendarHelp.getCurrentCalendar()) - 1;
  }

  @Override public int getCount() {
    // Six rows of seven cells are enough for any month, wherever its first day falls.
    return 42;
  }

  @Override public Object getItem(int position) {
    return null;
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
        view = inflater.inflate(R.layout.calendar_day, null);
      } else {
        view = inflater.inflate(R.layout.calendar_day, null);
      }
      myHolder.dayNmber = (TextView) view.findViewById(R.id.tv_day_number);
      DensityUtil.setAirbnbCerealBook(myHolder.dayNmber, context);
      myHolder.backGround = (ImageView) view.findViewById(R.id.iv_background);
      // Storing the holder as the tag lets recycled views skip the findViewById lookups.
      view.setTag(myHolder);
    } else {
      view = convertView;
      myHolder = (HolderView) view.getTag();
    }
    // Cells in [startIndex, startIndex + days.length) show a day. For example, startIndex 3 with
    // 30 days shows cells 3 to 32, and cell 3 is labelled days[0].
    if(position >= startIndex && position < startIndex + days.length) {
      myHolder.dayNmber.setVisibility(View.VISIBLE);
      myHolder.backGround.setVisibility(View.VISIBLE);
      myHolder.dayNmber.setText(String.valueOf(days[position - startIndex]));
      // A cell is highlighted only when the shown year and month are the current ones and the
      // cell's zero-based offset equals today's.
      if(year == CalendarHelp.getYear(CalendarHelp.getCurrentCalendar()) && month == CalendarHelp.getMonthOfYear(CalendarHelp.getCurrentCalendar()) && position - startIndex == currentIndx) {
        myHolder.backGround.setSelected(true);
        myHolder.dayNmber.setTextColor(Color.WHITE);
      } else {
        // Selection and colour are set in both branches because a recycled view may still be in
        // the highlighted state.
        myHolder.backGround.setSelected(false);
        myHolder.dayNmber.setTextColor(context.getResources().getColor(R.color.black_bg_circle));
      }
    } else {
      // INVISIBLE keeps the empty cell's space, so each day stays in its weekday column.
      myHolder.dayNmber.setVisibility(View.INVISIBLE);
      myHolder.backGround.setVisibility(View.INVISIBLE);
    }
    return view;
  }

  class HolderView {
    TextView dayNmber;
    ImageView backGround;
  }
}
