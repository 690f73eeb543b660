package lanrelin.home.workout.fatburning30days.loseweight.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

import lanrelin.home.workout.fatburning30days.loseweight.calendar_component.CalendarHelp;

/**
 * One day's workouts, saved with Gson in calendar_name.json. The month is 1-based; the Calendar
 * is computed, so Gson writes only year, month, day and records.
 */
public class CalendarRecord implements Serializable {
    private int year;
    private int month;
    private int day;
    private ArrayList<Record> records;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public ArrayList<Record> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<Record> records) {
        this.records = records;
    }

    public boolean isEqual(int year, int month, int day) {
        return this.year == year && this.month == month && this.day == day;
    }

    public boolean isEqual(Calendar calendar) {
        return isEqual(CalendarHelp.getYear(calendar), CalendarHelp.getMonthOfYear(calendar),
                CalendarHelp.getDayNumberOfMonth(calendar));
    }

    /**
     * A new Calendar at midnight of this day.
     */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }
}
