/*
 * Robolectric tests of the Progress tab. Each test fills DataManager.calendarRecordList, either
 * directly or through the saved JSON file, and hosts a ProgressFragment in a bare
 * FragmentActivity. The tests then check the totals and streak counts, the month header and its
 * buttons, switching between the calendar and weight bars, and which days open RecordActivity. The
 * list is static, so it is cleared before and after every test, and the activity is destroyed
 * after each one. Day taps are made by working out where each day's circle lies and dispatching
 * touch events, then reading the Intent that was started.
 */
package lanrelin.home.workout.fatburning30days.loseweight.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.calendar_component.CalendarHelp;
import lanrelin.home.workout.fatburning30days.loseweight.calendar_component.RecordActivity;
import lanrelin.home.workout.fatburning30days.loseweight.data.CalendarRecord;
import lanrelin.home.workout.fatburning30days.loseweight.data.DataManager;
import lanrelin.home.workout.fatburning30days.loseweight.data.Record;
import lanrelin.home.workout.fatburning30days.loseweight.fragment.ProgressFragment;
import lanrelin.home.workout.fatburning30days.loseweight.util.Helper;

@RunWith(RobolectricTestRunner.class)
public class ProgressCalendarTest {
    /**
     * Pager position of the current month's page in the calendar pager; CURRENT - 1 is the month
     * before.
     */
    private static final int CURRENT = 2147483646;
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private ProgressFragment progress;

    @Before
    public void clearRecords() {
        // The list is static and shared by every test, so each test starts with no records.
        DataManager.calendarRecordList.clear();
    }

    @After
    public void closeScreen() {
        if (controller != null) {
            // Takes the activity through its end so the fragment from one test does not outlive
            // it.
            controller.pause().stop().destroy();
        }
        DataManager.calendarRecordList.clear();
    }

    /** The Progress tab as MainActivity's pager holds it. */
    private void showProgressTab() {
        // setup() runs create, start and resume. commitNow attaches the fragment at once. Idling
        // the main looper for 100 ms lets posted work run before any assertion reads the views.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        progress = new ProgressFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, progress).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private Fragment calendarFragment() {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>";
        // position 0 of scrollview_pager is the calendar page.
        return progress.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.scrollview_pager + ":0");
    }

    private View monthPage(int position) {
        // Uses the same tag scheme one level down: the calendar fragment's own pager holds one
        // fragment per month.
        return calendarFragment().getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpage_calendar + ":" + position).getView();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Calendar today(int addDays) {
        // Gives the current date and time shifted by addDays; Calendar.add carries over month and
        // year boundaries.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, addDays);
        return c;
    }

    /** Taps the circle of the given day where MonthView draws it; returns the Intent it started. */
    private Intent tapDay(View monthView, Calendar month, int day) {
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Cell counts grid slots from a Sunday-first top row. If the 1st is a Wednesday
        // (DAY_OF_WEEK 4), day 10 is cell 3 + 9 = 12, which is row 1, column 5.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        Resources r = monthView.getResources();
        int radius = r.getDimensionPixelSize(R.dimen.y14);
        int offsetX = r.getDimensionPixelSize(R.dimen.x28);
        int offsetY = r.getDimensionPixelSize(R.dimen.y13);
        // Centres span 7 columns and 6 rows between insets of offset plus radius, so the remaining
        // width is split into 6 gaps and the remaining height into 5.
        float x = offsetX + radius + cell % 7 * ((monthView.getWidth() - offsetX * 2 - radius * 2) / 6f);
        float y = offsetY + radius + cell / 7 * ((monthView.getHeight() - offsetY * 2 - radius * 2) / 5f);
        // A down and then an up at the same point, 10 ms apart, make a tap.
        monthView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        monthView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Only the first started Intent is returned; this loop drains any others so the next tap
        // sees only its own.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        return started;
    }

    private Set<Integer> markedDays(View monthView, Calendar month) {
        Set<Integer> marked = new TreeSet<>();
        // Taps every day of the month. A day counts as marked only when its tap starts an activity
        // whose DAY_STR matches that day.
        for (int day = 1; day <= month.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            Intent started = tapDay(monthView, month, day);
            if (started != null) {
                assertEquals(day, started.getIntExtra(RecordActivity.DAY_STR, 0));
                marked.add(day);
            }
        }
        return marked;
    }

    private static String recordJson(int minute, int calorie) {
        // One workout record with a fixed name and a 9:00 time; only minute and calorie vary.
        return "{\"workoutName\":\"Abs\",\"minute\":" + minute + ",\"calorie\":" + calorie
                + ",\"recordHour\":9,\"recordMinute\":0}";
    }

    private static Record record(String name, int hour, int minute, int duration, int calorie) {
        Record record = new Record();
        record.setWorkoutName(name);
        record.setRecordHour(hour);
        record.setRecordMinute(minute);
        record.setMinute(duration);
        record.setCalorie(calorie);
        return record;
    }

    private static CalendarRecord day(Calendar c, Record... records) {
        CalendarRecord calendarRecord = new CalendarRecord();
        calendarRecord.setYear(c.get(Calendar.YEAR));
        // The stored month is 1-based, so Calendar's 0-based MONTH gets + 1.
        calendarRecord.setMonth(c.get(Calendar.MONTH) + 1);
        calendarRecord.setDay(c.get(Calendar.DAY_OF_MONTH));
        ArrayList<Record> list = new ArrayList<>();
        for (Record record : records) {
            list.add(record);
        }
        calendarRecord.setRecords(list);
        return calendarRecord;
    }

    @Test
    public void savedRecordsGiveTotalsStreaksAndMarkedDays() throws Exception {
        // Runs of 3 days (9..7 days ago), a lone day (4 days ago), and yesterday + today.
        int[] offsets = {-9, -8, -7, -4, -1, 0};
        // Seven records in all, since the first day has two. Minutes add to 10+5+7+8+12+6+9 = 57
        // and calories to 100+40+60+70+90+50+80 = 490.
        String[] records = {recordJson(10, 100) + "," + recordJson(5, 40), recordJson(7, 60), recordJson(8, 70),
                recordJson(12, 90), recordJson(6, 50), recordJson(9, 80)};
        StringBuilder json = new StringBuilder("[");
        Set<Integer> expectedMarks = new TreeSet<>();
        for (int i = 0; i < offsets.length; i++) {
            Calendar c = today(offsets[i]);
            json.append(i > 0 ? "," : "").append("{\"year\":").append(c.get(Calendar.YEAR))
                    .append(",\"month\":").append(c.get(Calendar.MONTH) + 1).append(",\"day\":")
                    .append(c.get(Calendar.DAY_OF_MONTH)).append(",\"records\":[").append(records[i]).append("]}");
            // Only days in the current month are expected on the current page; early in a month
            // some offsets fall in the month before.
            if (c.get(Calendar.MONTH) == today(0).get(Calendar.MONTH)) {
                expectedMarks.add(c.get(Calendar.DAY_OF_MONTH));
            }
        }
        Context app = RuntimeEnvironment.getApplication();
        // Writes the file that readCalendarRecord loads, so the JSON parsing path is covered as
        // well as the in-memory list.
        try (FileOutputStream out = app.openFileOutput(DataManager.CALENDAR_RECORD_NAME + ".json", Context.MODE_PRIVATE)) {
            out.write(json.append("]").toString().getBytes("UTF-8"));
        }
        DataManager.readCalendarRecord(app);

        showProgressTab();

        assertEquals("7", text(R.id.tv_workout_number));
        assertEquals("57", text(R.id.tv_minute_number));
        assertEquals("490", text(R.id.tv_calories_number));
        // Yesterday and today make a current streak of 2; days -9 to -7 make the best streak of 3.
        assertEquals("2", text(R.id.tv_curlink_number));
        assertEquals("3", text(R.id.tv_bestlink_number));
        assertEquals(expectedMarks, markedDays(monthPage(CURRENT), today(0)));

        // The player adds today's next workout to the list; the tab shows it when it comes back.
        DataManager.calendarRecordList.get(offsets.length - 1).getRecords().add(record("Legs", 18, 0, 11, 95));
        // Pausing and resuming makes the tab recount from the shared list. The added 11 minutes
        // and 95 calories give 8 workouts, 68 minutes and 585 calories.
        controller.pause().resume();
        assertEquals("8", text(R.id.tv_workout_number));
        assertEquals("68", text(R.id.tv_minute_number));
        assertEquals("585", text(R.id.tv_calories_number));
    }

    @Test
    public void lonelyOrOldDaysMakeNoCurrentStreak() {
        // A streak that ended two days ago is not current; a lone day today counts nothing.
        DataManager.calendarRecordList.add(day(today(-4), record("Abs", 9, 0, 5, 50)));
        // Days -4 and -3 make a best streak of 2. Yesterday is empty, so today alone gives a
        // current streak of 0.
        DataManager.calendarRecordList.add(day(today(-3), record("Abs", 9, 0, 5, 50)));
        DataManager.calendarRecordList.add(day(today(0), record("Abs", 9, 0, 5, 50)));

        showProgressTab();

        assertEquals("0", text(R.id.tv_curlink_number));
        assertEquals("2", text(R.id.tv_bestlink_number));
    }

    @Test
    public void barsSwitchBetweenCalendarAndWeight() {
        showProgressTab();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.scrollview_pager);
        View calendarBar = activity.findViewById(R.id.rl_calendar_bar);
        View weightBar = activity.findViewById(R.id.rl_weight_bar);
        TextView calendarText = (TextView) activity.findViewById(R.id.tv_calandar);
        TextView weightText = (TextView) activity.findViewById(R.id.tv_weight);
        int green = activity.getResources().getColor(R.color.workouts_color);
        int white = activity.getResources().getColor(R.color.white);

        // At start the calendar page shows, its bar is selected and its label is green, and the
        // weight label is white.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(calendarBar.isSelected());
        assertFalse(weightBar.isSelected());
        assertEquals(green, calendarText.getCurrentTextColor());
        assertEquals(white, weightText.getCurrentTextColor());

        // Clicking a bar moves the pager and swaps both the selection and the label colours.
        weightBar.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(weightBar.isSelected());
        assertFalse(calendarBar.isSelected());
        assertEquals(green, weightText.getCurrentTextColor());
        assertEquals(white, calendarText.getCurrentTextColor());

        calendarBar.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(calendarBar.isSelected());
        assertEquals(white, weightText.getCurrentTextColor());
    }

    @Test
    public void previousAndNextMoveTheMonthAndStopAtTheCurrentOne() {
        Calendar lastMonth = today(0);
        // Day 15 exists in every month, so the record's day is known for the tap further down.
        lastMonth.set(Calendar.DAY_OF_MONTH, 15);
        lastMonth.add(Calendar.MONTH, -1);
        DataManager.calendarRecordList.add(day(lastMonth, record("Abs", 9, 0, 5, 50)));
        showProgressTab();
        View previous = activity.findViewById(R.id.ib_previous);
        View next = activity.findViewById(R.id.ib_next);
        Calendar now = today(0);
        String thisMonth = CalendarHelp.getMothStr(now.get(Calendar.MONTH) + 1);

        assertEquals(thisMonth + " " + now.get(Calendar.YEAR), text(R.id.tv_month_name_value));
        // While the current month shows, next is hidden, so the calendar cannot move past it.
        assertEquals(View.INVISIBLE, next.getVisibility());

        previous.performClick();
        assertEquals(CalendarHelp.getMothStr(lastMonth.get(Calendar.MONTH) + 1) + " " + lastMonth.get(Calendar.YEAR),
                text(R.id.tv_month_name_value));
        assertEquals(View.VISIBLE, next.getVisibility());
        // The page before shows last month, with its workout day marked.
        Intent started = tapDay(monthPage(CURRENT - 1), lastMonth, 15);
        assertNotNull(started);
        assertEquals(lastMonth.get(Calendar.MONTH) + 1, started.getIntExtra(RecordActivity.MONTH_STR, 0));

        // Eleven more clicks make twelve in all, landing on the same month one year earlier.
        for (int i = 1; i < 12; i++) {
            previous.performClick();
        }
        assertEquals(thisMonth + " " + (now.get(Calendar.YEAR) - 1), text(R.id.tv_month_name_value));

        // Twelve clicks forward return to the current month, where next is hidden again.
        for (int i = 0; i < 12; i++) {
            next.performClick();
        }
        assertEquals(thisMonth + " " + now.get(Calendar.YEAR), text(R.id.tv_month_name_value));
        assertEquals(View.INVISIBLE, next.getVisibility());
    }

    @Test
    public void tapOnWorkoutDayListsItsRecordsWithTwelveHourTimes() {
        Calendar now = today(0);
        // Hour 0 must show as 12 am and hour 12 as 12 pm. Records with zero minutes and calories
        // show only their time, while 20 and 150 add both parts after bullet separators.
        DataManager.calendarRecordList.add(day(now, record("Midnight", 0, 5, 0, 0),
                record("Noon", 12, 30, 0, 0), record("Afternoon", 15, 7, 20, 150)));
        showProgressTab();

        Intent intent = tapDay(monthPage(CURRENT), now, now.get(Calendar.DAY_OF_MONTH));
        assertNotNull(intent);
        assertEquals(RecordActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(now.get(Calendar.YEAR), intent.getIntExtra(RecordActivity.YEAR_STR, 0));
        assertEquals(now.get(Calendar.MONTH) + 1, intent.getIntExtra(RecordActivity.MONTH_STR, 0));
        // Every other day has no record, so its tap starts nothing; day 2 is used when today is
        // the 1st.
        assertNull(tapDay(monthPage(CURRENT), now, now.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1));

        // RecordActivity is built from the captured Intent, so it reads the same date extras the
        // tap produced.
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CalendarHelp.getMothStr(now.get(Calendar.MONTH) + 1) + " "
                        + Helper.getDayStr(now.get(Calendar.DAY_OF_MONTH)) + " " + now.get(Calendar.YEAR),
                ((TextView) record.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = (RecyclerView) record.findViewById(R.id.rv_record_list);
        // Each row pairs a workout name with its expected description: a zero-padded 12-hour time,
        // then any minutes and calories.
        String[][] rows = {{"Midnight", "12:05 am"}, {"Noon", "12:30 pm"},
                {"Afternoon", "03:07 pm \u2219 20 mins \u2219 150 calories"}};
        assertEquals(rows.length, list.getChildCount());
        // Rows are checked in the order the records were added to the day.
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.custom_workout_item_name)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.custom_workout_description)).getText().toString());
        }

        // The back button must finish RecordActivity.
        record.findViewById(R.id.ib_custom_back).performClick();
        assertTrue(record.isFinishing());
    }
}
