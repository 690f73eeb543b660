/*
 * Turns a pager position into one month's data and hands it to a MonthView that it creates itself.
 * onCreate reads the position from the arguments, onCreateView builds the view and fills it
 * through loadData, and onResume asks the existing view to reload its records and today's date.
 * The position is read only when the view is built, so it must be set before onCreateView runs.
 */
package lanrelin.home.workout.fatburning30days.loseweight.calendar_component;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

import lanrelin.home.workout.fatburning30days.loseweight.calendar.MyGridView;

public class MonthFragment extends Fragment {
    private MonthView monthView;
    private int position;
    private MyGridView myGridView;
    private MonthGridAdapter monthGridAdapter;
    private int loadCount = 0;
    private int year;
    private int month;
    public static String EXTRA_POSITION = "EXTRA_POSITION";
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When EXTRA_POSITION is missing, the position falls back to Integer.MAX_VALUE - 1, which
        // is the same reference value loadData passes to CalendarHelp.getMonth along with the
        // position.
        position = getArguments().getInt(EXTRA_POSITION, Integer.MAX_VALUE - 1);
    }

    /**
     * Only updates the field, which loadData reads when onCreateView runs. onCreate overwrites it
     * from the arguments, and a view that is already built is not reloaded.
     */
    public void setPosition(int position) {
        this.position = position;
    }


    @Override public void onResume() {
        super.onResume();
        // monthView stays null until onCreateView has run.
        if(monthView != null) {
            monthView.refresh();
        }
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        monthView = new MonthView(getContext());
        initView(monthView);
        return monthView;
    }

    private void initView(MonthView monthView) {
        loadData(position, monthView);
    }

    private void loadData(int position, MonthView monthView) {
        // CalendarHelp.getMonth receives the current calendar, the reference position
        // Integer.MAX_VALUE - 1 and this page's position, and returns the calendar of the month
        // this page shows.
        Calendar calendar = CalendarHelp.getMonth(CalendarHelp.getCurrentCalendar(), Integer.MAX_VALUE - 1, position);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int startIndex = CalendarHelp.getDayNumberOfWeek(CalendarHelp.getOneNumberCalendarOfPerMonth(calendar));
        // Day labels run from 1 to the month's length, so a 30-day month gives 1 through 30.
        int[] day = new int[days];
        for (int i = 0; i <day.length; i++) {
            day[i] = i+1;
        }
        int year = CalendarHelp.getYear(calendar);
        int month = CalendarHelp.getMonthOfYear(calendar);
        // One is taken off startIndex before MonthView uses it as the grid cell that holds day 1.
        monthView.setData(year, month, day, startIndex - 1);
    }
}
