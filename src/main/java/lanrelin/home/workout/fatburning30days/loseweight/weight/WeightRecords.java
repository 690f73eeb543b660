package lanrelin.home.workout.fatburning30days.loseweight.weight;

import java.util.Calendar;

/**
 * One Weight row: the date (month 1-based) and the weight in hundredths of a pound. Sorts by date.
 */
public class WeightRecords implements Comparable<WeightRecords> {
    private int id;
    private int year;
    private int month;
    private int day;
    private int weight;

    public void setId(int id) {
        this.id = id;
    }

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

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * A new Calendar on this date at the current time of day, as the chart's windows are.
     */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    @Override
    public int compareTo(WeightRecords other) {
        if (year != other.year) {
            return year < other.year ? -1 : 1;
        }
        if (month != other.month) {
            return month < other.month ? -1 : 1;
        }
        return day < other.day ? -1 : (day == other.day ? 0 : 1);
    }
}
