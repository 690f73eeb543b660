/*
 * Checks CalendarHelp's date arithmetic and field getters on fixed GregorianCalendar dates, and
 * how CalendarRecord maps to a Calendar; it runs as plain JUnit with no Robolectric. Months and
 * week days come back 1-based, month and year moves clamp the day to the target month's length,
 * and no call changes the Calendar passed in.
 */
package lanrelin.home.workout.fatburning30days.loseweight.data;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

import lanrelin.home.workout.fatburning30days.loseweight.calendar_component.CalendarHelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CalendarHelpTest {
    /**
     * getMonth steps by the difference of its last two arguments: REF + 1 is one month on, REF - 1
     * one month back, and REF twice means no move. REF sits one below Integer.MAX_VALUE, so REF +
     * 1 is the largest int without overflow.
     */
    private static final int REF = Integer.MAX_VALUE - 1;

    /**
     * The date is compared as one "y-m-d" string so a failure shows the whole date; the month is
     * 1-based.
     */
    private static void assertDate(int y, int m, int d, Calendar c) {
        assertEquals(y + "-" + m + "-" + d, CalendarHelp.getYear(c) + "-" + CalendarHelp.getMonthOfYear(c)
                + "-" + CalendarHelp.getDayNumberOfMonth(c));
    }

    @Test
    public void monthsAreOneBasedAndMovesClampTheDay() {
        Calendar jan31 = new GregorianCalendar(2021, Calendar.JANUARY, 31, 9, 30);
        assertEquals("January", CalendarHelp.getMothStr(CalendarHelp.getMonthOfYear(jan31)));
        // 2021 is not a leap year, so a month on from January 31 clamps to February 28, and a
        // month back crosses into December 2020.
        assertDate(2021, 2, 28, CalendarHelp.getMonth(jan31, REF, REF + 1));
        assertDate(2020, 12, 31, CalendarHelp.getMonth(jan31, REF, REF - 1));
        assertDate(2021, 1, 31, CalendarHelp.getMonth(jan31, REF, REF));
        // getCalendar moves by days, crossing the month boundary where needed.
        assertDate(2021, 1, 30, CalendarHelp.getCalendar(jan31, -1));
        assertDate(2021, 2, 1, CalendarHelp.getCalendar(jan31, 1));
        Calendar mar31 = new GregorianCalendar(2020, Calendar.MARCH, 31);
        // 2020 is a leap year, so a month back from March 31 clamps to February 29.
        assertDate(2020, 2, 29, CalendarHelp.getBeforeMonth(mar31));
        assertDate(2019, 3, 31, CalendarHelp.getBeforeYear(mar31));
        assertDate(2020, 3, 1, CalendarHelp.getOneNumberCalendarOfPerMonth(mar31));
        // Every returned Calendar is a copy: the arguments are left as they were.
        assertDate(2021, 1, 31, jan31);
        assertEquals(9, CalendarHelp.getHourOfDay(jan31));
        assertEquals(30, CalendarHelp.getMinuteOfHour(jan31));
        assertDate(2020, 3, 31, mar31);
    }

    @Test
    public void weekDaysRunSundayFirstFromOne() {
        Calendar sunday = new GregorianCalendar(2021, Calendar.JANUARY, 3);
        // January 3, 2021 was a Sunday, numbered 1, and six days later Saturday is numbered 7.
        assertEquals(1, CalendarHelp.getDayNumberOfWeek(sunday));
        assertEquals(7, CalendarHelp.getDayNumberOfWeek(CalendarHelp.getCalendar(sunday, 6)));
        // 1 Jan 2021 was a Friday: MonthFragment puts day 1 in the sixth grid column.
        assertEquals(6, CalendarHelp.getDayNumberOfWeek(CalendarHelp.getOneNumberCalendarOfPerMonth(sunday)));
        assertEquals("Sun", CalendarHelp.getWeekStr(1));
        assertEquals("Sat", CalendarHelp.getWeekStr(7));
        assertEquals("S", CalendarHelp.getSimpleWeekStr(1));
        assertEquals("F", CalendarHelp.getSimpleWeekStr(6));
    }

    @Test
    public void calendarRecordMatchesItsDay() {
        CalendarRecord record = new CalendarRecord();
        record.setYear(2021);
        // setMonth is 1-based: month 3 gives Calendar.MARCH, whose 0-based value is 2.
        record.setMonth(3);
        record.setDay(7);
        Calendar day = record.getCalendar();
        assertEquals(Calendar.MARCH, day.get(Calendar.MONTH));
        assertTrue(record.isEqual(day));
        // isEqual compares only the date: March 8 at 23:59 moved back a day is March 7 and
        // matches, while March 6 does not.
        assertTrue(record.isEqual(CalendarHelp.getCalendar(new GregorianCalendar(2021, Calendar.MARCH, 8, 23, 59), -1)));
        assertTrue(!record.isEqual(CalendarHelp.getCalendar(day, -1)));
    }
}
