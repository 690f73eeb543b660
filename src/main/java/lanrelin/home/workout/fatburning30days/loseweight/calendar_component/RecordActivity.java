/*
 * Shows one date's workout records in a list. The year, month and day come from intent extras and
 * also build the title. The first CalendarRecord in DataManager.calendarRecordList that matches
 * that date feeds a RecordAdpater. MonthView starts this screen with the three extras named by the
 * static keys.
 */
package lanrelin.home.workout.fatburning30days.loseweight.calendar_component;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.CalendarRecord;
import lanrelin.home.workout.fatburning30days.loseweight.data.DataManager;
import lanrelin.home.workout.fatburning30days.loseweight.data.EventsHelper;
import lanrelin.home.workout.fatburning30days.loseweight.data.Record;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;
import lanrelin.home.workout.fatburning30days.loseweight.util.Helper;

public class RecordActivity extends FragmentActivity implements View.OnClickListener {
  public static String YEAR_STR = "YEAR_STR";
  public static String MONTH_STR = "MONTH_STR";
  public static String DAY_STR = "DAY_STR";
  private RecyclerView recyclerView;
  private RecordAdpater recordAdpater;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // onCreate stops here, with no layout set, when Helper.initActivity returns false.
    if (!Helper.initActivity(savedInstanceState, this)) {
      return;
    }
    Helper.setWindowStatusBar(this);
    Helper.setStatusBarMode(this, false);
    loadContext();
  }

  private void loadContext() {
    if (DensityUtil.isPad(this)) {
      setContentView(R.layout.activity_record_pad);
    } else {
      setContentView(R.layout.activity_record);
    }
    recyclerView = (RecyclerView) findViewById(R.id.rv_record_list);
    Intent intent = getIntent();
    // A missing extra reads as 0.
    int year = intent.getIntExtra(YEAR_STR, 0);
    int month = intent.getIntExtra(MONTH_STR, 0);
    int day = intent.getIntExtra(DAY_STR, 0);
    TextView titleView = (TextView) findViewById(R.id.tv_title);
    DensityUtil.setAirbnbCerealMedium(titleView, this);
    // The title reads month name, day text and year, separated by spaces.
    titleView.setText(CalendarHelp.getMothStr(month) + " " + Helper.getDayStr(day) + " " + String.valueOf(year));
    // Only the first matching record is used. With no match, the list gets no adapter or layout
    // manager and shows nothing.
    for (int i = 0; i < DataManager.calendarRecordList.size(); i++) {
      CalendarRecord calendarRecord = DataManager.calendarRecordList.get(i);
      if(calendarRecord.isEqual(year, month, day)) {
        ArrayList<Record> recordList = calendarRecord.getRecords();
        recordAdpater = new RecordAdpater(recordList, this);
        recyclerView.setAdapter(recordAdpater);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        break;
      }
    }
    // The event is sent on every load, whether or not a record was found.
    EventsHelper.getInstance().sendEvent("progress_calendar_view_date");
  }

  @Override
  public void onClick(View v) {
    // Only the back button's id is handled, and it closes the screen.
    int id = v.getId();
    if(id == R.id.ib_custom_back) {
      finish();
    }
  }
}
