/*
 * Draws one month as a 7-by-6 grid of numbered circles directly on a Canvas, and opens
 * RecordActivity when a day with records is tapped. setData supplies the year, month, day labels
 * and first-day cell, copies the matching entries of DataManager.calendarRecordList into a local
 * list and invalidates the view. refresh rebuilds that list and today's date for the same month.
 * onDraw and onTouchEvent walk the grid with the same geometry, so a tap lands on the circle drawn
 * at that spot.
 */
package lanrelin.home.workout.fatburning30days.loseweight.calendar_component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.CalendarRecord;
import lanrelin.home.workout.fatburning30days.loseweight.data.DataManager;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;

public class MonthView extends View {
  private Paint circlePaint;
  private Paint linePaint;
  /**
   * Circle radius in pixels, which is also half the size of each tap target.
   */
  private int circleR ;
  private int cols = 7;
  private int rows = 6;
  private int year;
  private int month;
  /**
   * Horizontal margin before the first column's circles and after the last column's; it is wider
   * on tablets.
   */
  private int offsetX = 0;
  private int offsetY = 0;
  /**
   * Scratch counter shared by onDraw and onTouchEvent; it holds the grid cell index row * 7 + col.
   */
  private int position = 0;
  private int startIndex ;
  private int[] days;
  private float offsetTextY = 0;
  private Context context;
  /**
   * Today's day of the month minus one, compared with position - startIndex.
   */
  private int currentIndx ;
  private int curYear, curMonth, curDay;
  /**
   * Holds only the records for the shown year and month, so isContainDay needs to compare the day
   * alone.
   */
  private ArrayList<CalendarRecord> calendarRecordList = new ArrayList<>();

  public MonthView(Context context) {
    super(context);
    this.context = context;
    refreshTime();
    circleR = context.getResources().getDimensionPixelSize(R.dimen.y14);

    offsetX = context.getResources().getDimensionPixelSize(R.dimen.x28);
    if (DensityUtil.isPad(getContext())) {
      offsetX = context.getResources().getDimensionPixelSize(R.dimen.x45);
    }
    offsetY = context.getResources().getDimensionPixelSize(R.dimen.y13);
    initPaint();
    initLinePaint();
  }

  /**
   * Reads the clock into currentIndx, curYear, curMonth and curDay. refresh calls it, so a view
   * kept past midnight moves its highlight.
   */
  private void refreshTime() {
    currentIndx = CalendarHelp.getDayNumberOfMonth(CalendarHelp.getCurrentCalendar()) - 1;
    Calendar calendar = CalendarHelp.getCurrentCalendar();
    curYear = CalendarHelp.getYear(calendar);
    curMonth = CalendarHelp.getMonthOfYear(calendar);
    curDay = CalendarHelp.getDayNumberOfMonth(calendar);
  }

  private void initPaint() {
    circlePaint = new Paint();
    circlePaint.setStyle(Paint.Style.STROKE);
    circlePaint.setAntiAlias(true);
    circlePaint.setStrokeWidth(3);
    circlePaint.setColor(getResources().getColor(R.color.workouts_color));
    circlePaint.setTextAlign(Paint.Align.CENTER);
    circlePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.y14));
    circlePaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/AirbnbCereal-Book.ttf"));
    Paint.FontMetrics fontMetrics = circlePaint.getFontMetrics();
    // Baseline shift that centres the text vertically on cy. For example, ascent -20 and descent 5
    // give 25 / 2 - 5 = 7.5, which places the glyph box from cy - 12.5 to cy + 12.5.
    offsetTextY = (fontMetrics.descent - fontMetrics.ascent ) / 2 - fontMetrics.descent;
  }

  private void initLinePaint() {
    linePaint = new Paint();
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setAntiAlias(true);
    linePaint.setStrokeWidth(3);
    linePaint.setColor(getResources().getColor(R.color.workouts_color));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int w = canvas.getWidth();
    int h = canvas.getHeight();
    // Spacing between circle centres that puts the first and last circles against the margins. For
    // example, width 700, offsetX 28 and circleR 14 give 616 / 6 ≈ 102.7, with centres running
    // from 42 to 658.
    float offsetCol = ((w - offsetX * 2 - circleR * 2) * 1.0f / (cols - 1));
    float offsetRow = ((h - offsetY * 2 - circleR * 2) * 1.0f / (rows - 1));
    // Starting at -1 makes the first increment yield cell 0.
    position = -1;
    for (int row = 0; row < rows; row++) {
      for (int col = 0; col < cols; col++) {
        position++;
        // Cells before day 1 or after the last day are skipped. days must be set through setData
        // before the first draw, because it is read here.
        if(position < startIndex || position >= startIndex + days.length) {
          continue;
        }
        float cx = offsetX + circleR + col * offsetCol;
        float cy = offsetY + circleR + row * offsetRow;
        boolean isContain = false;
        if(position < startIndex + days.length) {
          int day = days[position - startIndex];
          isContain = isContainDay(day);
          // A recorded day is joined to the next day only within the same row. The last column is
          // excluded because the following day wraps onto the next row.
          if(isContain && col != cols -1 ) {
            int nextDayIdx = position - startIndex + 1;
            if(nextDayIdx < days.length) {
              int nextDay = days[nextDayIdx];
              // The line is drawn before the circle, so the circle paints over the line's ends.
              if(isContainDay(nextDay) )
                drawLine (canvas, cx, cy, offsetX + circleR + (col + 1) * offsetCol, cy);
            }
          }
        }
        drawCircle(canvas, cx, cy, position, isContain);
      }
    }
  }

  /**
   * Repeats onDraw's layout to find which circle's bounding square contains the touch point. Only
   * days with records trigger a click, and the event is then passed on to View's own handling.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();
    int w = getWidth();
    int h = getHeight();
    float offsetCol = ((w - offsetX * 2 - circleR * 2) * 1.0f / (cols - 1));
    float offsetRow = ((h - offsetY * 2 - circleR * 2) * 1.0f / (rows - 1));
    position = -1;
    for (int row = 0; row < rows; row++) {
      for (int col = 0; col < cols; col++) {
        position++;
        if(position < startIndex || position >= startIndex + days.length) {
          continue;
        }
        float cx = offsetX + circleR + col * offsetCol;
        float cy = offsetY + circleR + row * offsetRow;
        if(position < startIndex + days.length) {
          int day = days[position - startIndex];
         boolean isContain = isContainDay(day);
          RectF rect = new RectF(cx - circleR, cy - circleR, cx + circleR, cy + circleR);
          if(isContain && rect.contains(x, y) ) {
            click(day);
            break;
          }
        }
      }
    }
    return super.onTouchEvent(event);
  };

  /**
   * Opens RecordActivity for the tapped date, passing the shown year and month along with the day
   * number.
   */
  private void click(int day) {
    Log.v("~~~~~~", String.valueOf(day));
    Intent intent = new Intent(getContext(), RecordActivity.class);
    intent.putExtra(RecordActivity.YEAR_STR, year);
    intent.putExtra(RecordActivity.MONTH_STR, month);
    intent.putExtra(RecordActivity.DAY_STR, day);
    getContext().startActivity(intent);
  }

  /**
   * Scans the month's records linearly by day number and returns false when the list is empty.
   */
  private boolean isContainDay(int day) {
    if(calendarRecordList.size() == 0) {
      return false;
    }
    boolean isContain = false;
    for (int i = 0 ; i < calendarRecordList.size(); i++) {
      int itemDay = calendarRecordList.get(i).getDay();
      if(itemDay == day) {
        isContain = true;
        break;
      }
    }
    return isContain;
  }

  private void drawLine(Canvas canvas, float cx, float cy, float cx2, float cy2) {
    canvas.drawLine(cx, cy, cx2, cy2, linePaint);
  }

  /**
   * Today takes priority (dark grey fill, white text), then a day with records (workouts-colour
   * fill, white text); any other day gets an outline and the default text colour. The shared
   * circlePaint is reset on every call because drawText leaves it filled with the text colour.
   */
  private void drawCircle(Canvas canvas, float cx, float cy, int position, boolean isContain) {
    int textColor = getResources().getColor(R.color.black_bg_circle);
    if(year == curYear && month == curMonth && position - startIndex == currentIndx) {
      circlePaint.setColor(context.getResources().getColor(R.color.darkgray));
      circlePaint.setStyle(Paint.Style.FILL);
      textColor = getResources().getColor(R.color.white);
    } else if(isContain) {
      circlePaint.setColor(context.getResources().getColor(R.color.workouts_color));
      circlePaint.setStyle(Paint.Style.FILL);
      textColor = getResources().getColor(R.color.white);
    } else {
      circlePaint.setColor(context.getResources().getColor(R.color.workouts_color));
      circlePaint.setStyle(Paint.Style.STROKE);
    }
    canvas.drawCircle(cx, cy, circleR, circlePaint);
    drawText(canvas, cx, cy, position, textColor);
  }

  /**
   * Must be called before the view is drawn or touched. It updates currentIndx but not curYear or
   * curMonth, which keep the values refreshTime last read.
   */
  public void setData(int year, int month, int[] days, int startIndex) {
    this.days = days;
    this.startIndex = startIndex;
    this.year = year;
    this.month = month;
    currentIndx = CalendarHelp.getDayNumberOfMonth(CalendarHelp.getCurrentCalendar()) - 1;
    calendarRecordList.clear();
    for (int index = 0; index < DataManager.calendarRecordList.size(); index++) {
      CalendarRecord calendarRecord = DataManager.calendarRecordList.get(index);
      if(calendarRecord.getYear() == year && calendarRecord.getMonth() == month) {
        calendarRecordList.add(calendarRecord);
      }
    }
    // invalidate schedules an onDraw pass with the new month.
    invalidate();
  }

  /**
   * Draws the label with the shared paint in FILL style, so drawCircle must set the style and
   * colour again for the next circle.
   */
  private void drawText(Canvas canvas, float cx, float cy, int position, int textColor) {
    circlePaint.setStyle(Paint.Style.FILL);
    circlePaint.setColor(textColor);
    canvas.drawText(String.valueOf(days[position -startIndex]), cx, cy + offsetTextY, circlePaint);
  }

  /**
   * Rereads today's date and the records from DataManager for the month already set, then redraws.
   * MonthFragment calls it from onResume.
   */
  public void refresh() {
    calendarRecordList.clear();
    refreshTime();
    for (int index = 0; index < DataManager.calendarRecordList.size(); index++) {
      CalendarRecord calendarRecord = DataManager.calendarRecordList.get(index);
      if(calendarRecord.getYear() == year && calendarRecord.getMonth() == month) {
        calendarRecordList.add(calendarRecord);
      }
    }
    invalidate();
  }
}
