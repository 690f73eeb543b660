/*
 * Draws a weight-history chart as a custom Android view: eight value labels with dashed gridlines
 * on the left, seven date slots along the bottom, and the records as a smoothed curve filled with
 * a vertical gradient. setWeightRecordsList stores the records, keeps those inside the chosen time
 * window, derives the label values and scale into numbers, maxValue and colNumberDistance, and
 * calls invalidate. onLayout captures the view size, and onDraw sizes the label column from the
 * top label's text bounds. It then draws the gridlines, the dates and the curve, whose points
 * getPoints maps from time and weight to pixels. Nothing is drawn until setWeightRecordsList has
 * filled numbers.
 */
package lanrelin.home.workout.fatburning30days.loseweight.weight_component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.calendar_component.CalendarHelp;
import lanrelin.home.workout.fatburning30days.loseweight.data.DBManager;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;
import lanrelin.home.workout.fatburning30days.loseweight.util.Helper;
import lanrelin.home.workout.fatburning30days.loseweight.weight.WeightRecords;

public class WeightChat extends View {
    /**
     * Selects both the window that records are filtered to (getStartCalendar) and how
     * drawTimeZoneText labels the seven bottom slots.
     */
    public enum DrawTimeType {
        eWeekType,
        eMonthType,
        eYearType,
        eAllType
    }

    /*
    体重记录列表
     */
    private ArrayList<WeightRecords> weightRecordsList = new ArrayList<>();

    /*
    实际需要画的列表的数据
     */
    private ArrayList<WeightRecords> targetWeightRecordsList = new ArrayList<>();

    /**
     * Axis bounds in whole display units: the stored weights divided by 100 and, when unit is 2,
     * passed through DBManager.lbsToKg; maxValue is never below 6 after setMaxValueAndMinValue.
     */
    int minValue;
    int maxValue;

    private Paint dotPaint;
    private Paint numberPaint;
    private Paint circlePaint;
    /**
     * The eight gridline labels from top to bottom, always in descending order, so index 0 holds
     * the widest value used for layout.
     */
    private ArrayList<Integer> numbers = new ArrayList<>();

    /**
     * View size captured in onLayout; onDraw and drawNumberTextAndLine read these rather than
     * calling getWidth each time.
     */
    private int width;
    private int height;
    /**
     * Number of gridline rows; the view height is split into colNumber + 1 rows, the extra one
     * holding the date labels.
     */
    private static int colNumber = 8;
    /**
     * Value step between neighbouring gridlines; static, so all instances share whatever the
     * latest setWeightRecordsList computed.
     */
    private static int colNumberDistance = 20;
    /**
     * Weight unit code passed by the caller; value 2 makes both the axis bounds and the plotted
     * points go through DBManager.lbsToKg.
     */
    private int unit;

    private DrawTimeType drawTimeType;

    public WeightChat(Context context) {
        super(context);
        init();
    }

    public WeightChat(Context context, @Nullable AttributeSet ats) {
        super(context, ats);
        init();
    }

    public WeightChat(Context context, @Nullable AttributeSet ats, int defStyleAttr) {
        super(context, ats, defStyleAttr);
        init();
    }

    public WeightChat(Context context, @Nullable AttributeSet ats, int defStyleAttr, int defStyleRes) {
        super(context, ats, defStyleAttr);
        init();
    }

    public void init() {
        // setLayerType was added in HONEYCOMB, so the check keeps the call off older platforms;
        // the dashed lines and gradient fill are then rendered on a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 使用软件绘制层
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        initDotPaint();
        initNumberPaint();
        initCirclePaint();
    }

    private void initDotPaint() {
        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.STROKE);
        dotPaint.setAntiAlias(true);
        dotPaint.setStrokeWidth(2F);
        dotPaint.setColor(Color.parseColor("#bdbdbd"));
        // Dash intervals of 4 on and 4 off, in pixels, with no phase shift.
        dotPaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
    }

    private void initNumberPaint() {
        numberPaint = new Paint();
        numberPaint.setStrokeWidth(2F);
        numberPaint.setColor(Color.parseColor("#bdbdbd"));
        // The typeface is loaded from the app's assets, so the font file must exist at that path
        // or the paint cannot be built.
        numberPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"font/AirbnbCereal-Book.ttf")); //字体
        numberPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.y10));
        numberPaint.setAntiAlias(true);
        // Right alignment suits the value labels; drawTimeZoneText switches this shared paint to
        // CENTER, which is why drawNumberTextAndLine sets RIGHT again on every draw.
        numberPaint.setTextAlign(Paint.Align.RIGHT);
    }

    private void initCirclePaint() {
        circlePaint = new Paint();
        circlePaint.setStrokeWidth(4F);
        circlePaint.setColor(getResources().getColor(R.color.workouts_color));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);
    }

    /**
     * Replaces all chart data and recomputes the scale; the records are expected oldest first,
     * since the all-time labels and window read index 0 as first and the last index as latest.
     */
    public void setWeightRecordsList(ArrayList<WeightRecords> weightRecords, int unit, DrawTimeType type) {
        this.unit = unit;
        // drawTimeType must be set before getTargetWeightRecordsList runs below, because the
        // filter window depends on it.
        this.drawTimeType = type;
        weightRecordsList.clear();
        numbers.clear();
        weightRecordsList.addAll(weightRecords);
        targetWeightRecordsList.clear();
        targetWeightRecordsList.addAll(getTargetWeightRecordsList());
        // With no records the labels fall back to a fixed 0 to 140 scale in steps of 20, listed as
        // 140, 120, ..., 0 after the reverse.
        if (weightRecordsList.size() == 0) {
            colNumberDistance = 20;
            for (int i = 0; i < colNumber; i++) {
                numbers.add(i * colNumberDistance);
            }
            Collections.reverse(numbers);
        } else {
            setMaxValueAndMinValue();
            // The data range is spread over four steps, leaving headroom; e.g. max 70 and min 60
            // give round(10 / 4) = round(2.5) = 3.
            colNumberDistance = Math.round(((float) (maxValue - minValue)/(float) (colNumber - 4)));
            // A flat or nearly flat range rounds to 0, which would collapse every label and divide
            // by zero in getPoints, so the step is held at 1.
            if (colNumberDistance < 1) {
                colNumberDistance = 1;
            }

            for (int i = 0; i < colNumber; i++) {
                // The top label sits one step above maxValue; with max 70 and step 3 the labels
                // are 73, 70, 67, 64, 61, 58, 55, 52.
                int value = maxValue + colNumberDistance - i * colNumberDistance;
                // Negative labels are clamped to 0, so the lowest rows can repeat 0 when the step
                // is large relative to maxValue.
                if (value < 0) {
                    value = 0;
                }
                numbers.add(value);
            }
        }

        invalidate();
    }

    /**
     * Works on the full record list, not the filtered one, so the scale stays the same across time
     * windows.
     */
    private void setMaxValueAndMinValue() {
        maxValue = 0;
        minValue = 0;
        for (int i = 0; i < weightRecordsList.size(); i++) {
            WeightRecords item = weightRecordsList.get(i);
            // maxValue starts at 0, so it is the largest weight; minValue is seeded from the first
            // record and lowered from there.
            if (item.getWeight() > maxValue) {
                maxValue = item.getWeight();
            }
            if (i == 0) {
                minValue = item.getWeight();
            } else {
                if (item.getWeight() < minValue) {
                    minValue = item.getWeight();
                }
            }
        }
        // With a single record the minimum is set to about a third of the maximum to give the
        // range some height; e.g. 7000 / 6 * 2 = 1166 * 2 = 2332 in integer steps.
        if (weightRecordsList.size() == 1) {
            minValue = maxValue / 6 * 2;
        }
        // minValue 和 maxValue 都需要除以100
        // 注意顺序
        maxValue /= 100;
        // Both values are still in hundredths here; dividing after the single-record branch keeps
        // that branch working on raw values, and integer division drops the fraction (7050 becomes
        // 70).
        minValue /= 100;
        if (unit == 2) {
            maxValue = DBManager.lbsToKg(maxValue);
            minValue = DBManager.lbsToKg(minValue);
        }
        // Keeps the top label from being too small when weights are tiny or missing.
        if (maxValue < 6) {
            maxValue = 6;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizing is left to the default View behaviour, so the layout parameters decide the chart
        // size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    private Rect getBoundsRect() {
        // Measures the first label only; the labels descend, so this is normally the widest one
        // and sets the label column width in onDraw.
        Integer itemValue = numbers.get(0);
        Rect bounds = new Rect();
        String valueStr = String.valueOf(itemValue);
        numberPaint.getTextBounds(valueStr, 0, valueStr.length(), bounds);
        return bounds;
    }

    private void drawNumberTextAndLine(Canvas canvas, int left, int height, int textStartX, int offset, float colSetpHeight) {
        numberPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < colNumber; i++) {
            Integer itemValue = numbers.get(i);
            String valueStr = String.valueOf(itemValue);
            // 画数字文本
            float baseLine = i * colSetpHeight + colSetpHeight * 1 / 2;
            // Adding half the text height lowers the baseline so the label is vertically centred
            // on its gridline.
            canvas.drawText(valueStr, textStartX, baseLine + height / 2, numberPaint);
            // 画分割虚线
            canvas.drawLine(offset, baseLine, width, baseLine, dotPaint);
        }
    }

    /**
     * index times each is computed as a long, so a year-long span in milliseconds does not
     * overflow.
     */
    private String getMonthAndDayStr(int index, Calendar startCalendar, long each) {
        Calendar itemCalendarCalendar = Calendar.getInstance();
        itemCalendarCalendar.setTimeInMillis(startCalendar.getTimeInMillis() + index * each);
        return getMonthAndDayStr(itemCalendarCalendar);
    }

    private String getMonthAndDayStr(Calendar calendar) {
        int month = CalendarHelp.getMonthOfYear(calendar);
        String dayStr = CalendarHelp.getDoubleNumberStr(CalendarHelp.getDayNumberOfMonth(calendar));
        return Helper.getFirstLetterUp(CalendarHelp.getMothStr(month)) + " " + dayStr;
    }

    private void drawTimeZoneText(Canvas canvas, float offset, float step, float colSetpHeight) {
        numberPaint.setTextAlign(Paint.Align.CENTER);
        Calendar nowCalendar = CalendarHelp.getCurrentCalendar();
        // Every case draws at the same vertical position, just below the eighth gridline: slightly
        // above 8 rows on tablets and a quarter row below it on phones.
        switch (drawTimeType) {
            case eWeekType:
                for (int j = 0; j < 7; j++) {
                    // Slot j shows the weekday at offset -(6 - j) from now, so slot 0 matches the
                    // -6 start used by getStartCalendar and slot 6 is today.
                    String weekStr = CalendarHelp.getWeekStr(CalendarHelp.getDayNumberOfWeek(CalendarHelp.getCalendar(nowCalendar, -(6 - j))));
                    if (DensityUtil.isPad(getContext())) {
                        canvas.drawText(weekStr, offset + j * step, 8 * colSetpHeight - colSetpHeight / 16, numberPaint);
                    } else {
                        canvas.drawText(weekStr, offset + j * step, 8 * colSetpHeight + colSetpHeight / 4, numberPaint);
                    }
                }
                break;
            case eMonthType:
                Calendar currentCalendar2 = CalendarHelp.getCurrentCalendar();
                Calendar beforeCalendar = CalendarHelp.getBeforeMonth(currentCalendar2);
                // The month window is split into six equal intervals, so the seven labels run from
                // the start date (slot 0) to now (slot 6); integer division can leave the last
                // label a few milliseconds short.
                long monthEach = (currentCalendar2.getTimeInMillis() - beforeCalendar.getTimeInMillis()) / 6;
                for (int j = 0; j < 7; j++) {
                    String str = getMonthAndDayStr(j, beforeCalendar, monthEach);
                    if (DensityUtil.isPad(getContext())) {
                        canvas.drawText(str, offset + j * step, 8 * colSetpHeight - colSetpHeight / 16, numberPaint);
                    } else {
                        canvas.drawText(str, offset + j * step, 8 * colSetpHeight + colSetpHeight / 4, numberPaint);
                    }
                }
                break;
            case eYearType:
                Calendar currentCalendar3 = CalendarHelp.getCurrentCalendar();
                Calendar beforeCalendar2 = CalendarHelp.getBeforeYear(currentCalendar3);
                // Same seven-slot split as the month case, over a one-year window.
                long yearEach = (currentCalendar3.getTimeInMillis() - beforeCalendar2.getTimeInMillis()) / 6;
                for (int j = 0; j < 7; j++) {
                    String str = getMonthAndDayStr(j, beforeCalendar2, yearEach);
                    if (DensityUtil.isPad(getContext())) {
                        canvas.drawText(str, offset + j * step, 8 * colSetpHeight - colSetpHeight / 16, numberPaint);
                    } else {
                        canvas.drawText(str, offset + j * step, 8 * colSetpHeight + colSetpHeight / 4, numberPaint);
                    }
                }
                break;
            case eAllType:
                // The all-time axis labels only real records: the latest goes to slot 6, the
                // earliest to slot 0 once there are two, and the midpoint in time to slot 3 once
                // there are three.
                if (weightRecordsList.size() > 0) {
                    Calendar lastCalendar = weightRecordsList.get(weightRecordsList.size() - 1).getCalendar();
                    String str = getMonthAndDayStr(lastCalendar);
                    if (DensityUtil.isPad(getContext())) {
                        canvas.drawText(str, offset + 6 * step, 8 * colSetpHeight - colSetpHeight / 16, numberPaint);
                    } else {
                        canvas.drawText(str, offset + 6 * step, 8 * colSetpHeight + colSetpHeight / 4, numberPaint);
                    }
                }
                if (weightRecordsList.size() > 1) {
                    Calendar firstCalendar = weightRecordsList.get(0).getCalendar();
                    String str = getMonthAndDayStr(firstCalendar);
                    if (DensityUtil.isPad(getContext())) {
                        canvas.drawText(str, offset + 0 * step, 8 * colSetpHeight - colSetpHeight / 16, numberPaint);
                    } else {
                        canvas.drawText(str, offset + 0 * step, 8 * colSetpHeight + colSetpHeight / 4, numberPaint);
                    }
                }
                if (weightRecordsList.size() > 2) {
                    Calendar lastCalendar = weightRecordsList.get(weightRecordsList.size() - 1).getCalendar();
                    Calendar firstCalendar = weightRecordsList.get(0).getCalendar();
                    // Half the time between the first and last record, so the middle label is the
                    // date exactly halfway, not the middle record's date.
                    long eachOne = (lastCalendar.getTimeInMillis() - firstCalendar.getTimeInMillis()) / 2;
                    Calendar middleCalendar = Calendar.getInstance();
                    middleCalendar.setTimeInMillis(firstCalendar.getTimeInMillis() + eachOne);
                    String str = getMonthAndDayStr(middleCalendar);
                    if (DensityUtil.isPad(getContext())) {
                        canvas.drawText(str, offset + 3 * step, 8 * colSetpHeight - colSetpHeight / 16, numberPaint);
                    } else {
                        canvas.drawText(str, offset + 3 * step, 8 * colSetpHeight + colSetpHeight / 4, numberPaint);
                    }
                }
                // With no records only today's date is shown, in the rightmost slot.
                if (weightRecordsList.size() == 0) {
                    Calendar lastCalendar = CalendarHelp.getCurrentCalendar();
                    String str = getMonthAndDayStr(lastCalendar);
                    if (DensityUtil.isPad(getContext())) {
                        canvas.drawText(str, offset + 6 * step, 8 * colSetpHeight - colSetpHeight / 16, numberPaint);
                    } else {
                        canvas.drawText(str, offset + 6 * step, 8 * colSetpHeight + colSetpHeight / 4, numberPaint);
                    }
                }
                break;
        }
    }

    /**
     * Inclusive at both ends and compared by calendar date only, so any time on the start day or
     * the end day counts as inside.
     */
    private boolean isContainer(Calendar startCalendar, Calendar endCalendar, Calendar datetime) {
        return compare(datetime, startCalendar) >= 0
                && compare(endCalendar, datetime) >= 0;
    }

    /**
     * Orders two calendars by year, then month, then day, ignoring time of day; returns 1, 0 or
     * -1, e.g. the same date with different hours gives 0.
     */
    private int compare(Calendar datetime, Calendar startCalendar) {
        int year1 = CalendarHelp.getYear(datetime);
        int month1 = CalendarHelp.getMonthOfYear(datetime);
        int day1 = CalendarHelp.getDayNumberOfMonth(datetime);

        int year2 = CalendarHelp.getYear(startCalendar);
        int month2 = CalendarHelp.getMonthOfYear(startCalendar);
        int day2 = CalendarHelp.getDayNumberOfMonth(startCalendar);

        if (year1 > year2) {
            return 1;
        } else {
            if (year1 == year2) {
                //同年
                if (month1 > month2) {
                    return 1;
                } else {
                    if (month1 == month2) {
                        if (day1 > day2) {
                            return 1;
                        } else {
                            if (day1 == day2) {
                                return 0;
                            }
                        }
                    }
                }
            }
        }
        return -1;
    }

    private ArrayList<WeightRecords> getTargetWeightRecordsList() {
        ArrayList<WeightRecords> resultList = new ArrayList<>();
        if (drawTimeType == DrawTimeType.eAllType) {
            //直接显示所有数据
            resultList.addAll(weightRecordsList);
        } else {
            //按照时间过滤数据
            Calendar nowCalendar = CalendarHelp.getCurrentCalendar();
            Calendar startCalendar = getStartCalendar();
            for (int i = 0; i < weightRecordsList.size(); i++) {
                WeightRecords weightRecords = weightRecordsList.get(i);
                if (isContainer(startCalendar, nowCalendar, weightRecords.getCalendar())) {
                    resultList.add(weightRecords);
                }
            }
        }
        return resultList;
    }

    /**
     * Returns null for an unmatched type; eAllType reads the first record, so it requires a
     * non-empty list, which getPoints guarantees by running only when there are points.
     */
    private Calendar getStartCalendar() {
        Calendar startCalendar = null;
        switch (drawTimeType) {
            case eWeekType:
                if (drawTimeType == DrawTimeType.eWeekType) {
                    // The offset of -6 gives a seven-slot window ending today, matching the seven
                    // weekday labels.
                    startCalendar = CalendarHelp.getCalendar(CalendarHelp.getCurrentCalendar(), -6);
                }
                break;
            case eMonthType:
                startCalendar = CalendarHelp.getBeforeMonth(CalendarHelp.getCurrentCalendar());
                break;
            case eYearType:
                startCalendar = CalendarHelp.getBeforeYear(CalendarHelp.getCurrentCalendar());
                break;
            case eAllType:
                startCalendar = weightRecordsList.get(0).getCalendar();
                break;
            default:
        }
        return startCalendar;
    }

    private Calendar getEndCalendar() {
        // The all-time labels end at the last record, so its points do too.
        if (drawTimeType == DrawTimeType.eAllType) {
            return weightRecordsList.get(weightRecordsList.size() - 1).getCalendar();
        }
        return CalendarHelp.getCurrentCalendar();
    }

    /**
     * @param colWidth      宽度
     * @param textStartX    文本 起始位置
     * @param colSetpHeight 高度
     * @param textHeight    高度
     * @return 所有坐标点的列表
     */
    private ArrayList<PointF> getPoints(float colWidth, float textStartX, float colSetpHeight, int textHeight) {
        ArrayList<PointF> pointFS = new ArrayList<>();
        Calendar startCalendar = getStartCalendar();
        // Full span of the window in milliseconds; points are placed by elapsed time, not by date.
        long dayTime = getEndCalendar().getTimeInMillis() - startCalendar.getTimeInMillis();
        for (int i = 0; i < targetWeightRecordsList.size(); i++) {
            // 求出每个数据库时间相对于起始点的时长
            long eachTime = targetWeightRecordsList.get(i).getCalendar().getTimeInMillis() - startCalendar.getTimeInMillis();
            // 如果起始时间和结束时间相同，百分比为 1
            double percent = 1;
            // 如果起始时间和结束时间不一样，那么求出每个数据库时间到起始点的时长在起始时间到结束时间之间的占比
            if (dayTime != 0) {
                percent = eachTime * 1.0F / dayTime;
            }
            // 占比大于1时按1处理, below 0 as 0
            if (percent > 1) {
                percent = 1;
            }
            // Negative fractions from that case would place the point left of the first slot, so
            // they are pinned to the left edge.
            if (percent < 0) {
                percent = 0;
            }
            // x 为起始位置加上按占比计算的偏移
            float x = (float) (colWidth * percent) + textStartX;
            int recordWeight = targetWeightRecordsList.get(i).getWeight();
            if (unit == 2) {
                // The raw stored weight is converted here before the division by 100, while
                // setMaxValueAndMinValue converts after it; the two must stay consistent for
                // points to match the labels.
                recordWeight = DBManager.lbsToKg(recordWeight);
            }
            float weightFloat = recordWeight * 1.0F / 100;
            // y 按数值与最上一行数值（maxValue + colNumberDistance）的差值换算成行高，再加上半行的偏移
            float y = (maxValue + (colNumberDistance) - weightFloat) / (colNumberDistance) * colSetpHeight + colSetpHeight / 2;
            PointF pointF = new PointF();
            pointF.x = x;
            pointF.y = y;
            pointFS.add(pointF);
        }
        return pointFS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // numbers is empty until setWeightRecordsList has run, so the view draws nothing before
        // then.
        if (numbers.size() > 0) {
            Rect rect = getBoundsRect();
            int height = rect.height();
            int linePadding = 10;
            int textPadding = 5;

            // The label column is the text width plus a small gap; labels are right-aligned at
            // numberWidth and gridlines start 10 pixels further right.
            int numberWidth = rect.width() + textPadding;
            int offset = numberWidth + linePadding;
            //每一行的高度
            float colSetpHeight = this.height / 9F;

            // 画左边的数字文本
            drawNumberTextAndLine(canvas, numberWidth, height, numberWidth, offset, colSetpHeight);

            // The plot area leaves 30 pixels of margin on each side of the gridline start and the
            // right edge, then splits into seven slots.
            float allWidth = width - offset - 60;
            float step = allWidth / (7);

            // Six slot widths, the distance from the centre of the first slot to the centre of the
            // last; e.g. width 1000 and offset 60 give allWidth 880, step about 125.7 and colWidth
            // about 754.3.
            float colWidth = allWidth - step;//有效宽度，真实绘画的宽度
            // Centre of the first slot; with the numbers above it is 60 + 30 + 62.9 = 152.9, and
            // the last slot centre is 152.9 + 754.3 = 907.1.
            float textStartX = offset + 30 + step / 2;

            //画底下的日期
            drawTimeZoneText(canvas, textStartX, step, colSetpHeight);

            if (targetWeightRecordsList.size() > 0) {
                List<PointF> pointFS = getPoints(colWidth, textStartX, colSetpHeight, height);

                // 只有一个点的情况下，画圆
                if (pointFS.size() == 1) {
                    PointF pointF = pointFS.get(0);
                    canvas.drawCircle(pointF.x, pointF.y, 8F, circlePaint);
                } else {
                    // 渐变部分
                    // 找到最高的点的Y坐标
                    float pointFTopY = 0;
                    for (int j = 0; j < pointFS.size(); j++) {
                        if (j == 0) {
                            pointFTopY = pointFS.get(j).y;
                        } else {
                            if (pointFS.get(j).y < pointFTopY) {
                                pointFTopY = pointFS.get(j).y;
                            }
                        }
                    }
                    // The bottom of the fill is the last gridline (row 7), so the shaded area ends
                    // at the lowest label.
                    float pointFBottomY = colSetpHeight * (colNumber - 1) + colSetpHeight / 2;
                    LinearGradient mLinearGradient = new LinearGradient(0, pointFTopY, 0, pointFBottomY, getResources().getColor(R.color.workouts_color), Color.parseColor("#33f4fbf7"), Shader.TileMode.MIRROR);

                    Paint mPaint = new Paint();
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(Color.BLACK);
                    mPaint.setAntiAlias(true);
                    mPaint.setStrokeWidth(2f);
                    mPaint.setShader(mLinearGradient);


                    // Extra points at the bottom below the first and last data points let the path
                    // run down to the baseline and close into a filled shape.
                    PointF pointFStart = new PointF();
                    pointFStart.x = pointFS.get(0).x;
                    pointFStart.y = pointFBottomY;

                    PointF pointFEnd = new PointF();
                    pointFEnd.x = pointFS.get(pointFS.size() - 1).x;
                    pointFEnd.y = pointFBottomY;

                    ArrayList<PointF> newPoints = new ArrayList<>();
                    newPoints.addAll(pointFS);
                    newPoints.add(0, pointFStart);
                    newPoints.add(pointFEnd);
                    Path mPath = new Path();
                    // Each cubic segment ends at the point before i and uses points i - 3 to i for
                    // its control points; the loop therefore starts curving at i = 3 and its last
                    // segment ends on the final data point.
                    for (int i = 0; i < newPoints.size(); i++) {
                        //参数 mPath 拟被绘制的Path
                        // 初始坐标点（x,y）
                        //第一个控制点坐标（x,y）
                        //第二个控制点坐标（x,y）
                        //目标位置点坐标（x,y）
                        PointF p = newPoints.get(i);
                        if (i == 0) {
                            mPath.moveTo(pointFStart.x, pointFStart.y);
                            continue;
                        }
                        // The first step goes straight up from the bottom-left corner to the first
                        // data point.
                        if (i == 1) {
                            mPath.lineTo(p.x, p.y);
                            continue;
                        }
                        if (i < 3) {
                            continue;
                        }
                        // With two data points newPoints holds four entries, and the single
                        // segment at i = 3 curves from the first to the second data point using
                        // both bottom corners as neighbours.
                        PointF pf1 = newPoints.get(i - 3);
                        PointF pf2 = newPoints.get(i - 2);
                        PointF pf3 = newPoints.get(i - 1);
                        PointF pf4 = newPoints.get(i);

                        PointF cp1 = new PointF();
                        PointF cp2 = new PointF();
                        getConvertPoint(pf1,pf2, pf3, pf4,cp1,cp2);
                        mPath.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, pf3.x, pf3.y);
                    }
                    PointF pf10 = newPoints.get(newPoints.size() - 2);
                    PointF pf11 = newPoints.get(newPoints.size() - 1);
                    // Drops straight from the last data point to the bottom-right corner; close
                    // then joins back to the bottom-left corner along the baseline.
                    mPath.lineTo(pf11.x, pf11.y);

                    // 点的绘画
                    canvas.drawCircle(pf10.x, pf10.y, 8F, circlePaint);
                    // 渐变绘画
                    mPath.close();
                    canvas.drawPath(mPath, mPaint);
                }
            }
        }
    }

    /**
     * Builds the two control points for a cubic segment from p2 to p3 using their neighbours p1
     * and p4, so neighbouring segments meet with matching direction.
     */
    private void getConvertPoint(PointF p1,PointF p2, PointF p3, PointF p4, PointF out1,PointF out2) {
        // Smoothing factor; at 0 the control points equal p2 and p3 and the segment is a straight
        // line, larger values bend it more.
        float t = 0.3f;


        float xc1 = (p1.x + p2.x) / 2.0f;
        float yc1 = (p1.y + p2.y) / 2.0f;
        float xc2 = (p2.x + p3.x) / 2.0f;
        float yc2 = (p2.y + p3.y) / 2.0f;
        float xc3 = (p3.x + p4.x) / 2.0f;
        float yc3 = (p3.y + p4.y) / 2.0f;

        float len1 = (float) Math.sqrt((p2.x - p1.x) * (p2.x - p1.x) + (p2.y - p1.y) * (p2.y - p1.y));
        float len2 = (float) Math.sqrt((p3.x - p2.x) * (p3.x - p2.x) + (p3.y - p2.y) * (p3.y - p2.y));
        float len3 = (float) Math.sqrt((p4.x - p3.x) * (p4.x - p3.x) + (p4.y - p3.y) * (p4.y - p3.y));

        // Segment length ratios split the line between the midpoints in proportion to how long the
        // adjacent segments are; equal lengths give 0.5.
        float k1 = len1 / (len1 + len2);
        float k2 = len2 / (len2 + len3);

        float xm1 = xc1 + (xc2 - xc1) * k1;
        float ym1 = yc1 + (yc2 - yc1) * k1;

        float xm2 = xc2 + (xc3 - xc2) * k2;
        float ym2 = yc2 + (yc3 - yc2) * k2;
        // The split point is shifted onto p2 and then moved 30% toward the midpoint of p2 and p3,
        // which gives the outgoing control point.
        out1.x = xm1 + (xc2 - xm1) * t + p2.x - xm1;
        out1.y = ym1 + (yc2 - ym1) * t + p2.y - ym1;

        // Mirrors the first control point: the split point near p3 is shifted onto p3 and moved
        // 30% back toward the same p2-p3 midpoint.
        out2.x = xm2 + (xc2 - xm2) * t + p3.x - xm2;
        out2.y = ym2 + (yc2 - ym2) * t + p3.y - ym2;
    }

    // 贝塞尔曲线获得点的位置
    public static PointF getBezierPointF(float t, PointF startPoint, PointF endPoint, PointF controlPoint) {
        PointF bezierPoint = new PointF(0, 0);
        // Quadratic Bezier value at parameter t; t = 0 gives startPoint, t = 1 gives endPoint.
        bezierPoint.x = (1 - t) * (1 - t) * startPoint.x + 2 * t * (1 - t) * controlPoint.x + t * t * endPoint.x;
        bezierPoint.y = (1 - t) * (1 - t) * startPoint.y + 2 * t * (1 - t) * controlPoint.y + t * t * endPoint.y;
        return bezierPoint;
    }

    public static PointF getControlPointF(PointF startPoint, PointF endPoint, PointF originPoint) {
        PointF controlPointF = new PointF(0, 0);
        // Inverts the quadratic Bezier at t = 0.5, where B = 0.25 start + 0.5 control + 0.25 end,
        // so the curve passes through originPoint at its midpoint.
        controlPointF.x = (originPoint.x - 0.25f * startPoint.x - 0.25f * endPoint.x) / 0.5f;
        controlPointF.y = (originPoint.y - 0.25f * startPoint.y - 0.25f * endPoint.y) / 0.5f;
        return controlPointF;
    }

    private int dipToPx(float dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds away from zero; e.g. at density 1.5, 2 dip gives 3 + 0.5 = 3.5, which casts to 3,
        // and -2 dip gives -3.5, which casts to -3.
        return (int) (dip * density + 0.5f * (dip >= 0 ? 1 : -1));
    }
}
