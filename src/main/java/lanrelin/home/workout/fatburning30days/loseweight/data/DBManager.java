/*
 * Reads and writes the Weight table through a WeightDataBaseHelper, keeping each weight as an int
 * in hundredths keyed by year, month and day, and offers helpers that turn that int back into a
 * number or text. Two one-time migrations each rewrite old data, guarded by its own boolean in the
 * SETTING_DATA preferences. One rescales every weight row and rewrites the table. The other turns
 * sportRecord rows into Record entries grouped per day in the shared
 * DataManager.calendarRecordList and saves them through DataManager. Each method that touches a
 * database opens its own handle and closes it before returning, so calls never share a connection.
 */
package lanrelin.home.workout.fatburning30days.loseweight.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import lanrelin.home.workout.fatburning30days.loseweight.calendar.SportRecords;
import lanrelin.home.workout.fatburning30days.loseweight.calendar_component.CalendarHelp;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.ContastPool;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.DatabaseHelper;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.SportBean;
import lanrelin.home.workout.fatburning30days.loseweight.weight.WeightData;
import lanrelin.home.workout.fatburning30days.loseweight.weight.WeightDataBaseHelper;
import lanrelin.home.workout.fatburning30days.loseweight.weight.WeightRecords;

public class DBManager {

    /**
     * Runs only while CHECK_UPDATE_WEIGHT_DB in context1's SETTING_DATA preferences is false. It
     * reads every Weight row into memory, deletes the whole table, sets the flag and then
     * re-inserts each row with its month raised by one and its weight scaled. The weight unit
     * comes from context's WEIGHT_UNIT preferences and defaults to 1.
     */
    public static void updateWeightDB(Context context, Context context1) {
        SharedPreferences mSharedPreferences = context1.getSharedPreferences(ContastPool.SETTING_DATA, Context.MODE_PRIVATE);
        boolean isupdate = mSharedPreferences.getBoolean(ContastPool.CHECK_UPDATE_WEIGHT_DB, false);
        if (!isupdate) {
            SharedPreferences mSharedPreferencesUnit = context.getSharedPreferences(ContastPool.WEIGHT_UNIT, Context.MODE_PRIVATE);
            int un = mSharedPreferencesUnit.getInt(ContastPool.WEIGHT_UNIT_DATA, 1);
            ArrayList<WeightRecords> weightRecordses = new ArrayList<>();
            WeightDataBaseHelper weightDataBaseHelper = new WeightDataBaseHelper(context);
            SQLiteDatabase db = weightDataBaseHelper.getReadableDatabase();
            String[] colums = {WeightData.ID, WeightData.YEAR, WeightData.MONTH, WeightData.DAY, WeightData.WEIGHT};
            Cursor cursor = db.query("Weight", colums, null, null, null, null, null);
            while (cursor.moveToNext()) {
                WeightRecords weightRecords = new WeightRecords();
                int id = cursor.getColumnIndex(WeightData.ID);
                int y = cursor.getColumnIndex(WeightData.YEAR);
                int m = cursor.getColumnIndex(WeightData.MONTH);
                int d = cursor.getColumnIndex(WeightData.DAY);
                int w = cursor.getColumnIndex(WeightData.WEIGHT);
                int year = cursor.getInt(y);
                int month = cursor.getInt(m);
                int day = cursor.getInt(d);
                int weight = cursor.getInt(w);
                int weightId = cursor.getInt(id);
                weightRecords.setYear(year);
                // The month is stored one higher than it was read, so a row with month 0 comes
                // back as 1.
                weightRecords.setMonth(month + 1);
                weightRecords.setDay(day);
                // Unit 1 multiplies by 100 into hundredths, e.g. 68 becomes 6800. Any other unit
                // goes through lbsToKg and back with 2.2046: 150 gives lbsToKg 68, 68 * 2.2046 =
                // 149.91, and times 100 truncated gives 14991.
                if (un == 1)
                    weight = weight * 100;
                else
                    weight = (int) (lbsToKg(weight) * 2.2046f * 100);
                weightRecords.setWeight(weight);
                weightRecordses.add(weightRecords);
            }
            cursor.close();
            String sql = "delete from Weight";
            // Every row is deleted here, so until the loop below re-inserts them the rows exist
            // only in weightRecordses.
            db.execSQL(sql);
            db.close();
            SharedPreferences.Editor edit = mSharedPreferences.edit();
            // The flag is written before the rows are re-inserted, and once it is set later calls
            // skip the whole migration.
            edit.putBoolean(ContastPool.CHECK_UPDATE_WEIGHT_DB, true);
            edit.apply();
            for (int i = 0; i < weightRecordses.size(); i++) {
                WeightRecords weightRecords = weightRecordses.get(i);
                // db was closed above, so insert opens and closes its own database, once per row.
                DBManager.insert(weightDataBaseHelper, weightRecords.getYear(), weightRecords.getMonth(), weightRecords.getDay(), weightRecords.getWeight());
            }
        }
    }

    /**
     * Runs only while CHECK_CALENDAR_RECORD_DB in context1's SETTING_DATA preferences is false.
     * Each sportRecord row becomes a Record named "Complete Workout" with zero calories and
     * minutes, timed from the row's clock string. The Records are grouped by date in
     * DataManager.calendarRecordList, the days are sorted and then saved with
     * DataManager.saveCalendarRecord. The flag is set afterwards even when no row was converted.
     */
    public static void updateCalendarRecordData(Context context, Context context1) {
        SharedPreferences mSharedPreferences = context1.getSharedPreferences(ContastPool.SETTING_DATA, Context.MODE_PRIVATE);
        boolean isupdate = mSharedPreferences.getBoolean(ContastPool.CHECK_CALENDAR_RECORD_DB, false);
        if (!isupdate) {
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
            // The shared list is emptied first so saveData groups only rows from this table, and
            // it is emptied again after saving.
            DataManager.calendarRecordList.clear();
            Cursor c = sqLiteDatabase.query("sportRecord",
                    new String[]{SportBean.SPORT_TABLE_ID, SportBean.SPORT_ACTION_COUNT, SportBean.SPORT_ACTION,
                            SportBean.SPORT_DATE_YEAR, SportBean.SPORT_DATE_MONTH, SportBean.SPORT_DATE_DAY,
                            SportBean.SPORT_DATE_TIME, SportBean.SPORT_TIME, SportBean.SPORT_COMPLETE, SportBean.SPORT_PAUSE},
                    null, null, null, null, null, null);
            while (c.moveToNext()) {
                SportRecords sportRecords = new SportRecords();
                int id = c.getColumnIndex(SportBean.SPORT_TABLE_ID);
                int actionCount = c.getColumnIndex(SportBean.SPORT_ACTION_COUNT);
                int action = c.getColumnIndex(SportBean.SPORT_ACTION);
                int recordY = c.getColumnIndex(SportBean.SPORT_DATE_YEAR);
                int recordM = c.getColumnIndex(SportBean.SPORT_DATE_MONTH);
                int recordD = c.getColumnIndex(SportBean.SPORT_DATE_DAY);
                int recordT = c.getColumnIndex(SportBean.SPORT_DATE_TIME);
                int sportT = c.getColumnIndex(SportBean.SPORT_TIME);
                int sportC = c.getColumnIndex(SportBean.SPORT_COMPLETE);
                int sportP = c.getColumnIndex(SportBean.SPORT_PAUSE);

                int count = c.getInt(actionCount);
                String withoutCount = c.getString(action);
                int year = c.getInt(recordY);
                int month = c.getInt(recordM);
                int day = c.getInt(recordD);
                String time = c.getString(recordT);
                String sportTime = c.getString(sportT);
                String sportComplete = c.getString(sportC);
                String sportPause = c.getString(sportP);

                int sportid = c.getInt(id);
                // stored time looks like "hh:mm  am" / "hh:mm  pm"
                String[] strs = time.split("  ");
                // A row whose time doesn't split into exactly two pieces on the double space, or
                // whose clock part doesn't split into exactly two pieces on ':', is skipped and
                // produces no Record.
                if (strs.length == 2) {
                    String[] nums = strs[0].split(":");
                    if (nums.length == 2) {
                        int sportHour = 0;
                        // A piece that isn't a number leaves the hour or minute at 0 instead of
                        // dropping the row.
                        try {
                            // The modulo leaves 1 to 11 unchanged, e.g. "03:15  pm" gives 3 here
                            // and 15 after the pm step below.
                            sportHour = Integer.parseInt(nums[0]) % 12;
                        } catch (NumberFormatException e) {
                        }
                        int sportMinute = 0;
                        try {
                            sportMinute = Integer.parseInt(nums[1]);
                        } catch (NumberFormatException e) {
                        }
                        String amPm = strs[1];
                        // "12" counts as 0 above and "pm" adds 12: "12:05  am" is 0:05, "12:05  pm" 12:05.
                        if (amPm.toLowerCase().equals("pm")) {
                            sportHour = sportHour + 12;
                        }
                        Record record = new Record();
                        record.setWorkoutName("Complete Workout");
                        record.setCalorie(0);
                        record.setMinute(0);
                        record.setRecordHour(sportHour);
                        record.setRecordMinute(sportMinute);
                        // The month is passed one higher than stored, the same shift
                        // updateWeightDB applies.
                        saveData(record, year, month + 1, day);
                    }
                }
            }
            c.close();
            sqLiteDatabase.close();
            // Sorting and saving happen only when at least one Record was built; otherwise
            // DataManager.saveCalendarRecord is not called.
            if (DataManager.calendarRecordList.size() > 0) {
                sortList(DataManager.calendarRecordList);
                DataManager.saveCalendarRecord(context);
                DataManager.calendarRecordList.clear();
            }
            SharedPreferences.Editor edit = mSharedPreferences.edit();
            edit.putBoolean(ContastPool.CHECK_CALENDAR_RECORD_DB, true);
            edit.apply();
        }
    }

    /**
     * Finds the first CalendarRecord with the same year, month and day by a linear scan and
     * appends record to its list. If none matches, a new CalendarRecord holding just this record
     * is added at the end. Several Records with the same time on one day are all kept.
     */
    private static void saveData(Record record, int year, int month, int day) {
        CalendarRecord calendarRecord = null;
        for (int i = 0; i < DataManager.calendarRecordList.size(); i++) {
            CalendarRecord calendarRecordElement = DataManager.calendarRecordList.get(i);
            if (calendarRecordElement.getYear() == year &&
                    calendarRecordElement.getMonth() == month &&
                    calendarRecordElement.getDay() == day) {
                calendarRecord = calendarRecordElement;
                break;
            }
        }
        if (calendarRecord != null) {
            ArrayList<Record> records = calendarRecord.getRecords();
            records.add(record);
        } else {
            ArrayList<Record> records = new ArrayList<>();
            records.add(record);
            CalendarRecord calendarRecord1 = new CalendarRecord();
            calendarRecord1.setYear(year);
            calendarRecord1.setMonth(month);
            calendarRecord1.setDay(day);
            calendarRecord1.setRecords(records);
            DataManager.calendarRecordList.add(calendarRecord1);
        }

    }

    /**
     * Orders days by ascending getCalendar() time. The comparator returns -1, 0 or 1 rather than a
     * long difference, which could not be returned as an int without narrowing. Collections.sort
     * is stable, so days with equal time keep their insertion order.
     */
    private static void sortList(ArrayList<CalendarRecord> calendarRecordArrayList) {
        Collections.sort(calendarRecordArrayList, new Comparator<CalendarRecord>() {
            @Override
            public int compare(CalendarRecord calendarRecord, CalendarRecord t1) {
                if (calendarRecord.getCalendar().getTimeInMillis() > t1.getCalendar().getTimeInMillis()) {
                    return 1;
                } else if (calendarRecord.getCalendar().getTimeInMillis() == t1.getCalendar().getTimeInMillis()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Loads every Weight row with its id and sorts the list by the natural ordering of
     * WeightRecords. It returns only the records dated on or before today, taken from
     * CalendarHelp.getCurrentCalendar(). An empty table yields an empty list.
     */
    public static ArrayList<WeightRecords> readAllWeightRecord(WeightDataBaseHelper weightDataBaseHelper) {
        SQLiteDatabase db = weightDataBaseHelper.getReadableDatabase();
        ArrayList<WeightRecords> weightRecordses = new ArrayList<>();
        String[] colums = {WeightData.ID, WeightData.YEAR, WeightData.MONTH, WeightData.DAY, WeightData.WEIGHT};
        Cursor cursor = db.query("Weight", colums, null, null, null, null, null);
        while (cursor.moveToNext()) {
            WeightRecords weightRecords = new WeightRecords();
            int id = cursor.getColumnIndex(WeightData.ID);
            int y = cursor.getColumnIndex(WeightData.YEAR);
            int m = cursor.getColumnIndex(WeightData.MONTH);
            int d = cursor.getColumnIndex(WeightData.DAY);
            int w = cursor.getColumnIndex(WeightData.WEIGHT);
            int year = cursor.getInt(y);
            int month = cursor.getInt(m);
            int day = cursor.getInt(d);
            int weight = cursor.getInt(w);
            int weightId = cursor.getInt(id);
            weightRecords.setId(weightId);
            weightRecords.setYear(year);
            weightRecords.setMonth(month);
            weightRecords.setDay(day);
            weightRecords.setWeight(weight);
            weightRecordses.add(weightRecords);
        }
        cursor.close();
        db.close();
        // The early break below relies on this ordering putting earlier dates first.
        Collections.sort(weightRecordses);
        ArrayList<WeightRecords> weightRecordsArrayList = new ArrayList<>();
        Calendar calendar = CalendarHelp.getCurrentCalendar();
        int currentYear = CalendarHelp.getYear(calendar);
        int currentMonth = CalendarHelp.getMonthOfYear(calendar);
        int currentDay = CalendarHelp.getDayNumberOfMonth(calendar);
        // keep records up to today; the list is sorted, so stop at the first future one
        for (int i = 0; i < weightRecordses.size(); i++) {
            WeightRecords weightRecords = weightRecordses.get(i);
            int year = weightRecords.getYear();
            int month = weightRecords.getMonth();
            int day = weightRecords.getDay();
            // Example: if today is month 5 day 10, a record at month 5 day 11 ends the loop, and
            // every record after it is left out as well.
            if (year < currentYear) {
                weightRecordsArrayList.add(weightRecords);
            } else if (year == currentYear) {
                if (month < currentMonth) {
                    weightRecordsArrayList.add(weightRecords);
                } else if (month == currentMonth) {
                    if (day <= currentDay) {
                        weightRecordsArrayList.add(weightRecords);
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        return weightRecordsArrayList;
    }

    /**
     * Rounds half up to whole units: 10 gives floor(4.536 + 0.5) = 5, and 1 gives floor(0.9536) =
     * 0.
     */
    public static int lbsToKg(int lbs) {
        return (int) Math.floor((0.4536f * lbs) + 0.5f);
    }

    /**
     * Weights are kept in hundredths, so 6850 becomes 68.5.
     */
    public static float getRealWeight(int weight) {
        return weight / 100.0f;
    }

    public static String getRealWeightStr(int weight) {
        float realWeight = weight / 100.0f;
        // Always shows two decimals, e.g. 6850 gives "68.50". String.format uses the default
        // locale, so the decimal separator may be a comma.
        return String.format("%.2f", realWeight) + "";
    }

    public static String realWeightIntToFloatString(int weight) {
        float kg = weight / 100.0f;
        String kgStr = "0";
        // Zero returns "0" rather than "0.0"; other values get one decimal, e.g. 6843 gives
        // "68.4".
        if (weight == 0) return kgStr;
        kgStr = String.format("%.1f", kg);
        return kgStr;
    }

    /**
     * Returns true when at least one Weight row has this year, month and day; the three values are
     * bound as strings to the ? placeholders.
     */
    public static boolean find(WeightDataBaseHelper weightDataBaseHelper, Context context, int year, int month, int day) {
        boolean result = false;
        SQLiteDatabase db = weightDataBaseHelper.getReadableDatabase();
        String sql = "select * from Weight where " +
                WeightData.YEAR + "=? " + "and " +
                WeightData.MONTH + "=? " + "and " + WeightData.DAY + "=?";
        String[] selectionArgs = {year + "", month + "", day + ""};
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor.moveToNext()) {
            result = true;
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Overwrites every column of each row matching the date, and since the new year, month and day
     * equal the selection, only the weight changes. With no matching row nothing is written, so
     * find can be used to choose between this and insert.
     */
    public static void update(WeightDataBaseHelper weightDataBaseHelper, int year, int month, int day, int weight) {
        ContentValues values = new ContentValues();
        values.put(WeightData.YEAR, year);
        values.put(WeightData.MONTH, month);
        values.put(WeightData.DAY, day);
        values.put(WeightData.WEIGHT, weight);
        SQLiteDatabase db = weightDataBaseHelper.getReadableDatabase();
        db.update(
                "Weight",
                values,
                WeightData.YEAR + "=? " + "and " + WeightData.MONTH + "=?" + " and " + WeightData.DAY + "=?",
                new String[]{year + "", month + "", day + ""}
        );
        db.close();
    }

    /**
     * Adds a row without checking the date, so calling it twice for one day leaves two rows for
     * that day; find tells whether one already exists.
     */
    public static void insert(WeightDataBaseHelper weightDataBaseHelper, int year, int month, int day, int weight) {
        ContentValues values = new ContentValues();
        values.put(WeightData.YEAR, year);
        values.put(WeightData.MONTH, month);
        values.put(WeightData.DAY, day);
        values.put(WeightData.WEIGHT, weight);
        SQLiteDatabase db = weightDataBaseHelper.getReadableDatabase();
        db.insert("Weight", null, values);
        db.close();
    }
}
