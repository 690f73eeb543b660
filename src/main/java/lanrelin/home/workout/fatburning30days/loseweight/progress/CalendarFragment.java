/*
 * Progress page showing workout totals, a month calendar pager, and the current and best day
 * streaks, all computed from DataManager.calendarRecordList. onCreateView builds the views, sets
 * up the pager and streaks in initView, then computes the totals in loadData. refresh recomputes
 * totals and streaks from the same list; it is called directly, or by any String posted on the
 * default EventBus while the fragment is registered between onCreate and onDestroy. The pager's
 * last position stands for the current month, and pageChanged keeps the title and arrow buttons in
 * step with the selected page.
 */
package lanrelin.home.workout.fatburning30days.loseweight.progress;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Calendar;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.calendar.MyGridView;
import lanrelin.home.workout.fatburning30days.loseweight.calendar_component.CalendarHelp;
import lanrelin.home.workout.fatburning30days.loseweight.calendar_component.CalendarViewPageAdapter;
import lanrelin.home.workout.fatburning30days.loseweight.calendar_component.WeekGridAdapter;
import lanrelin.home.workout.fatburning30days.loseweight.data.CalendarRecord;
import lanrelin.home.workout.fatburning30days.loseweight.data.DataManager;
import lanrelin.home.workout.fatburning30days.loseweight.data.EventsHelper;
import lanrelin.home.workout.fatburning30days.loseweight.data.Record;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;

public class CalendarFragment extends Fragment  implements View.OnClickListener{
    private ImageButton previousBtn, nextBtn;
    private TextView titleTextView;
    private ViewPager viewPager;

    private TextView workoutNumberTextView;
    private TextView minuteTextView;
    private TextView caloriesTextView;

    /**
     * Totals from the last loadData: the number of records, and their summed minutes and calories.
     */
    private int workoutNumber, minuteNumber, caloriesNumber;

    private TextView bestLinkNumberTextView, curLinkNumberTextView;
    /**
     * maxLinkNumber is never reset, so it keeps the highest streak this fragment instance has seen
     * across refreshes. linkNumber is the run being counted, and curLinkNumber is the run that
     * reaches today or yesterday.
     */
    private int maxLinkNumber = 0, linkNumber = 0, curLinkNumber = 0;

    private int curPosition;
    /**
     * True until the first onPageSelected call after the listener is attached; that call sends no
     * analytics event.
     */
    private boolean isInitPosition = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if (DensityUtil.isPad(getContext())) {
            view = inflater.inflate(R.layout.progress_calendar_pad, container, false);
        } else {
            view = inflater.inflate(R.layout.progress_calendar, container, false);
        }
        initView(view);
        loadData();
        return view;
    }

    /**
     * Any String event posted to the default EventBus triggers a full refresh on the main thread;
     * the string's content is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshEventBus(String str) {
        refresh();
    }

    /**
     * Counts each Record as one workout. For example, two days holding 2 and 1 records of 10 min
     * and 80 kcal each give 3 workouts, 30 minutes and 240 calories.
     */
    private void loadData() {
        workoutNumber = 0;
        minuteNumber = 0;
        caloriesNumber = 0;

        for (int i = 0; i < DataManager.calendarRecordList.size(); i++) {
            ArrayList<Record> recordList = DataManager.calendarRecordList.get(i).getRecords();
            workoutNumber += recordList.size();
            for (int j = 0; j < recordList.size(); j++) {
                Record record = recordList.get(j);
                minuteNumber += record.getMinute();
                caloriesNumber += record.getCalorie();
            }
        }
        showData();
    }

    public void refresh() {
        loadData();
        // The change flag is cleared just before the streaks are recomputed from the list, the
        // same order initView uses.
        DataManager.isChangedCalendarRecordList = false;
        loadLinkData();
        showLinkData();
    }

    private void showData() {
        workoutNumberTextView.setText(String.valueOf(workoutNumber));
        minuteTextView.setText(String.valueOf(minuteNumber));
        caloriesTextView.setText(String.valueOf(caloriesNumber));
    }

    private void initView(View view) {
        bestLinkNumberTextView = (TextView) view.findViewById(R.id.tv_bestlink_number);
        curLinkNumberTextView = (TextView) view.findViewById(R.id.tv_curlink_number);

        //Init week grid view
        MyGridView weekGridView = (MyGridView) view.findViewById(R.id.week_grid_view);
        WeekGridAdapter weekGridAdapter = new WeekGridAdapter(getContext());
        weekGridView.setAdapter(weekGridAdapter);

        titleTextView = (TextView) view.findViewById(R.id.tv_month_name_value);
        DensityUtil.setAirbnbCerealMedium(titleTextView, getContext());

        previousBtn = (ImageButton) view.findViewById(R.id.ib_previous);
        previousBtn.setOnClickListener(this);

        nextBtn = (ImageButton) view.findViewById(R.id.ib_next);
        nextBtn.setOnClickListener(this);

        workoutNumberTextView = (TextView) view.findViewById(R.id.tv_workout_number);
        minuteTextView = (TextView) view.findViewById(R.id.tv_minute_number);
        caloriesTextView = (TextView) view.findViewById(R.id.tv_calories_number);

        setFont(view);

        loadViewPage(view);
        DataManager.isChangedCalendarRecordList = false;
        loadLinkData();
        showLinkData();
    }

    public void setFont(View view){
        DensityUtil.setFontAirbnbCerealBook(getContext(), view, R.id.tv_workout_number, R.id.tv_minute_number, R.id.tv_calories_number,
                R.id.tv_workout_text, R.id.tv_minute_text, R.id.tv_calories_text, R.id.tv_current_streak, R.id.tv_best_streak,
                R.id.tv_bestlink_number, R.id.tv_curlink_number);
        DensityUtil.setFontAirbnbCerealMedium(getContext(), view, R.id.tv_total_id, R.id.tv_month_name_value);
    }

    private void loadViewPage(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpage_calendar);
        CalendarViewPageAdapter calendarViewPageAdapter = new CalendarViewPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(calendarViewPageAdapter);

        // the last page is the current month
        viewPager.setCurrentItem(Integer.MAX_VALUE - 1, false);
        // ViewPager raises offscreen limits below 1 to 1, so neighbouring month pages are still
        // kept alive.
        viewPager.setOffscreenPageLimit(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The first selection only clears the flag. Later selections send the change-month
                // event only when the position differs from the last recorded one.
                if (isInitPosition) {
                    isInitPosition = false;
                } else {
                    if (curPosition != position) {
                        EventsHelper.getInstance().sendEvent("progress_calendar_change_month");
                    }
                }
                curPosition = position;
                pageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The initial setCurrentItem ran before the listener was added and so triggered no
        // callback; this call sets the first title and button state by hand.
        pageChanged(Integer.MAX_VALUE - 1);
    }

    /**
     * Integer.MAX_VALUE - 1 is the current-month position. loadViewPage, here and
     * CalendarHelp.getMonth must all use the same value. The last page hides next, page 0 hides
     * previous, and other pages show both buttons.
     */
    private void pageChanged(int position) {
        if (position == Integer.MAX_VALUE - 1) {
            nextBtn.setVisibility(View.INVISIBLE);
        } else if (position == 0) {
            previousBtn.setVisibility(View.INVISIBLE);
        } else {
            nextBtn.setVisibility(View.VISIBLE);
            previousBtn.setVisibility(View.VISIBLE);
        }

        // CalendarHelp derives the shown month from today's calendar, the current-month position
        // and the selected position. The title becomes the month name plus the year.
        Calendar cal = CalendarHelp.getMonth(CalendarHelp.getCurrentCalendar(), Integer.MAX_VALUE - 1, position);

        int monthEn = CalendarHelp.getMonthOfYear(cal);
        int year = CalendarHelp.getYear(cal);

        String title = CalendarHelp.getMothStr(monthEn) + " " + String.valueOf(year);
        titleTextView.setText(title);
    }

    /**
     * Walks the list in order and counts a run while each entry's date is the day after the
     * previous entry's date. The first matching pair sets the run to 2, and each further one adds
     * 1, so a day with no neighbour counts 0, not 1. Example: days 1, 2, 3 and 5 with today = 3
     * give runs of 2 then 3, so curLinkNumber is 3; day 5 then breaks the run, and maxLinkNumber
     * becomes 3. Empty or one-entry lists leave curLinkNumber at 0.
     */
    private void loadLinkData() {
        Calendar todayCal = CalendarHelp.getCurrentCalendar();
        Calendar yesterdayCal = CalendarHelp.getCalendar(todayCal, -1);

        curLinkNumber = 0;
        linkNumber = 0;

        boolean isDone = false;
        for (int i = 0; i < DataManager.calendarRecordList.size(); i++) {
            if (i > 0) {
                CalendarRecord calendarRecord = DataManager.calendarRecordList.get(i);
                Calendar beforeDayCalendar = CalendarHelp.getCalendar(calendarRecord.getCalendar(), -1);
                if (DataManager.calendarRecordList.get(i - 1).isEqual(beforeDayCalendar)) {
                    if (linkNumber == 0) {
                        linkNumber = 2;
                    } else {
                        linkNumber++;
                    }
                    if (linkNumber > maxLinkNumber) {
                        maxLinkNumber = linkNumber;
                    }

                    // A run that reaches today or yesterday becomes the current streak. isDone
                    // then keeps curLinkNumber growing with that run for later consecutive
                    // entries.
                    if (calendarRecord.isEqual(todayCal) || calendarRecord.isEqual(yesterdayCal)) {
                        isDone = true;
                        curLinkNumber = linkNumber;
                    }

                    if (isDone) {
                        curLinkNumber = linkNumber;
                    }
                } else {
                    // A gap ends the run and stops current-streak tracking, but curLinkNumber
                    // keeps the value already reached.
                    linkNumber = 0;
                    isDone = false;
                }
            }
        }
    }

    private void showLinkData() {
        bestLinkNumberTextView.setText(String.valueOf(maxLinkNumber));
        curLinkNumberTextView.setText(String.valueOf(curLinkNumber));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The arrows move the pager one page with a smooth scroll; the page listener then updates
        // the title and buttons through pageChanged.
        switch (id) {
            case R.id.ib_next:
                int currentIndex = viewPager.getCurrentItem();
                viewPager.setCurrentItem(currentIndex + 1, true);
                break;
            case R.id.ib_previous:
                currentIndex = viewPager.getCurrentItem();
                viewPager.setCurrentItem(currentIndex - 1, true);
                break;
            default:
                break;

        }
    }
}
