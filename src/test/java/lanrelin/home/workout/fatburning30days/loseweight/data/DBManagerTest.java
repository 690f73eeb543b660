/*
 * Seeds the old sport and weight SQLite databases, launches LaunchMainActivity and checks the
 * conversion launch performs. Sport rows become per-day CalendarRecord entries in
 * DataManager.calendarRecordList and in calendar_name.json, and weight rows are rewritten in
 * place. setUp points DataManager's download base at a local MockWebServer and queues a version-1
 * reply for the request launch makes. The final part shows that a second run changes nothing,
 * because flags in the SETTING_DATA preferences record that the conversion happened.
 */
package lanrelin.home.workout.fatburning30days.loseweight.data;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import lanrelin.home.workout.fatburning30days.loseweight.launch.LaunchMainActivity;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.ContastPool;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.DatabaseHelper;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.SportBean;
import lanrelin.home.workout.fatburning30days.loseweight.weight.WeightData;
import lanrelin.home.workout.fatburning30days.loseweight.weight.WeightDataBaseHelper;
import lanrelin.home.workout.fatburning30days.loseweight.weight.WeightRecords;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {
    @Rule
    public final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DataManager.downloadUrlDir = server.url("/").toString();
        server.enqueue(new MockResponse().setBody("{\"version\":1}"));
        // Emptied so the day count below only includes days converted in this test.
        DataManager.calendarRecordList.clear();
    }

    /**
     * Only the date and the clock text vary between rows; action count, start time, completion and
     * pause are fixed.
     */
    private void sport(SQLiteDatabase db, int year, int month, int day, String time) {
        ContentValues v = new ContentValues();
        v.put(SportBean.SPORT_ACTION_COUNT, 3);
        v.put(SportBean.SPORT_ACTION, "");
        v.put(SportBean.SPORT_DATE_YEAR, year);
        v.put(SportBean.SPORT_DATE_MONTH, month);
        v.put(SportBean.SPORT_DATE_DAY, day);
        v.put(SportBean.SPORT_DATE_TIME, time);
        v.put(SportBean.SPORT_TIME, "07:00");
        v.put(SportBean.SPORT_COMPLETE, "100");
        v.put(SportBean.SPORT_PAUSE, "0");
        db.insert(DatabaseHelper.DATABASE_TABLE_NAME, null, v);
    }

    private void weight(SQLiteDatabase db, int year, int month, int day, int weight) {
        ContentValues v = new ContentValues();
        v.put(WeightData.YEAR, year);
        v.put(WeightData.MONTH, month);
        v.put(WeightData.DAY, day);
        v.put(WeightData.WEIGHT, weight);
        db.insert(WeightDataBaseHelper.DATABASE_TABLE_NAME, null, v);
    }

    @Test
    public void launchMigratesLegacyDatabasesOnce() throws Exception {
        // Legacy rows hold 0-based months, 12-hour times and whole pounds.
        SQLiteDatabase sportDb = new DatabaseHelper(app).getWritableDatabase();
        // Month 2 is 0-based March, so this row becomes 2021-3-7 at 00:30, since 12 am maps to
        // hour 0.
        sport(sportDb, 2021, 2, 7, "12:30  am");
        // 0-based month 1 with "03:15  pm" becomes February 28 at 15:15. As the earlier date it
        // sorts first among the days.
        sport(sportDb, 2021, 1, 28, "03:15  pm");
        // 12 pm maps to hour 12 and joins the March 7 day after the 00:30 record.
        sport(sportDb, 2021, 2, 7, "12:05  pm");
        sportDb.close();
        SQLiteDatabase weightDb = new WeightDataBaseHelper(app).getWritableDatabase();
        // 0-based month 11 becomes December, and 148 becomes 14800, which is the weight scaled by
        // 100.
        weight(weightDb, 2020, 11, 31, 148);
        weight(weightDb, 2020, 0, 5, 150);
        weightDb.close();

        Robolectric.buildActivity(LaunchMainActivity.class).setup();

        ArrayList<CalendarRecord> days = DataManager.calendarRecordList;
        assertEquals(2, days.size());
        // Days come out sorted by date, and the two March 7 rows are merged into one day holding
        // two records.
        assertTrue(days.get(0).isEqual(2021, 2, 28));
        assertEquals(15, days.get(0).getRecords().get(0).getRecordHour().intValue());
        assertTrue(days.get(1).isEqual(2021, 3, 7));
        assertEquals(0, days.get(1).getRecords().get(0).getRecordHour().intValue());
        assertEquals(30, days.get(1).getRecords().get(0).getRecordMinute().intValue());
        assertEquals(12, days.get(1).getRecords().get(1).getRecordHour().intValue());
        assertEquals("Complete Workout", days.get(1).getRecords().get(1).getWorkoutName());
        JsonObject saved = JsonParser.parseReader(new FileReader(app.getFileStreamPath("calendar_name.json")))
                .getAsJsonArray().get(0).getAsJsonObject();
        // Each saved day object has exactly these four keys and no others.
        assertEquals(new HashSet<>(Arrays.asList("year", "month", "day", "records")), saved.keySet());

        WeightDataBaseHelper helper = new WeightDataBaseHelper(app);
        assertWeights(DBManager.readAllWeightRecord(helper));
        // The flags in SETTING_DATA keep a second run from shifting the rows again.
        assertTrue(app.getSharedPreferences(ContastPool.SETTING_DATA, 0).getBoolean(ContastPool.CHECK_UPDATE_WEIGHT_DB, false));
        // Both updates run again directly; the weights and the two days must come out unchanged.
        DBManager.updateWeightDB(app, app);
        DBManager.updateCalendarRecordData(app, app);
        assertWeights(DBManager.readAllWeightRecord(helper));
        assertEquals(2, DataManager.getCalendarRecordList(app).size());
    }

    /**
     * Expects the records ordered by date, with January 5 before December 31, and the weights
     * scaled by 100.
     */
    private static void assertWeights(ArrayList<WeightRecords> records) {
        assertEquals(2, records.size());
        assertEquals(Arrays.asList(2020, 1, 5, 15000), Arrays.asList(records.get(0).getYear(),
                records.get(0).getMonth(), records.get(0).getDay(), records.get(0).getWeight()));
        assertEquals(Arrays.asList(2020, 12, 31, 14800), Arrays.asList(records.get(1).getYear(),
                records.get(1).getMonth(), records.get(1).getDay(), records.get(1).getWeight()));
    }
}
