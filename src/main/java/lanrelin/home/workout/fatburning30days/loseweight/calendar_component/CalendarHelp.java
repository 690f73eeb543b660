/*
 * Wraps java.util.Calendar for the calendar screens. It creates shifted copies for month, day and
 * year steps, reads single fields with the month turned 1-based, and maps month and weekday
 * numbers to English labels through fixed tables.
 */
package lanrelin.home.workout.fatburning30days.loseweight.calendar_component;

import java.util.Calendar;

/**
 * Date helpers. Months are 1-based (1 = January); days of the week are 1..7 with Sunday first,
 * as Calendar.DAY_OF_WEEK. Every method that returns a Calendar returns a new one and leaves its
 * argument unchanged.
 */
public class CalendarHelp {
    private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};
    private static final String[] WEEKS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private static final String[] SIMPLE_WEEKS = {"S", "M", "T", "W", "T", "F", "S"};

    public static Calendar getCurrentCalendar() {
        return Calendar.getInstance();
    }

    /**
     * The month pos - refPos months away from base's month.
     */
    public static Calendar getMonth(Calendar base, int refPos, int pos) {
        // Example: base in March, refPos 5 and pos 3 adds -2 months, which gives January of the
        // same year.
        Calendar calendar = (Calendar) base.clone();
        // Calendar.add pins the day to the end of a shorter month, so January 31 moved one month
        // forward becomes the last day of February.
        calendar.add(Calendar.MONTH, pos - refPos);
        return calendar;
    }

    public static Calendar getOneNumberCalendarOfPerMonth(Calendar base) {
        Calendar calendar = (Calendar) base.clone();
        // Only the day changes, so the copy keeps base's time of day.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar;
    }

    public static Calendar getCalendar(Calendar base, int days) {
        Calendar calendar = (Calendar) base.clone();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar;
    }

    public static Calendar getBeforeMonth(Calendar base) {
        Calendar calendar = (Calendar) base.clone();
        calendar.add(Calendar.MONTH, -1);
        return calendar;
    }

    public static Calendar getBeforeYear(Calendar base) {
        Calendar calendar = (Calendar) base.clone();
        calendar.add(Calendar.YEAR, -1);
        return calendar;
    }

    public static int getYear(Calendar calendar) {
        return calendar.get(Calendar.YEAR);
    }

    public static int getMonthOfYear(Calendar calendar) {
        // Calendar.MONTH counts from 0, so January (0) comes back as 1.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int getDayNumberOfMonth(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int getDayNumberOfWeek(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static int getHourOfDay(Calendar calendar) {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinuteOfHour(Calendar calendar) {
        return calendar.get(Calendar.MINUTE);
    }

    public static String getMothStr(int month) {
        // A month outside 1..12, or a weekday outside 1..7 in the two methods below, throws
        // ArrayIndexOutOfBoundsException.
        return MONTHS[month - 1];
    }

    public static String getWeekStr(int dayOfWeek) {
        return WEEKS[dayOfWeek - 1];
    }

    public static String getSimpleWeekStr(int dayOfWeek) {
        return SIMPLE_WEEKS[dayOfWeek - 1];
    }

    public static String getDoubleNumberStr(int number) {
        // Pads to two digits, so 7 becomes "07" and 12 stays "12". Numbers with three or more
        // digits are not cut, and the default locale picks the digits.
        return String.format("%02d", number);
    }
}
