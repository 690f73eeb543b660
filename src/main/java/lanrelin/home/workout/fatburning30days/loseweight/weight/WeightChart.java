/*
 * Draws a weight trend chart as a custom View. setData stores the Y-axis labels, X-axis labels and
 * per-day weight strings, reads the saved unit from SharedPreferences, converts the values to
 * kilograms when the unit is 2, and then asks for a redraw. onDraw draws the unit text, seven
 * horizontal grid lines with their Y labels and up to five X-axis labels, and then hands off to
 * drawData. drawData turns each weight into a y coordinate through calcuLations and joins the
 * points with lines. onDraw writes the layout fields textsize, XScale, pointMax and pointMin, and
 * drawData and calcuLations read them, so these fields only hold usable positions once onDraw has
 * run.
 */
package lanrelin.home.workout.fatburning30days.loseweight.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.ContastPool;

public class WeightChart extends View {

    /**
     * Left x for the unit text and the Y labels; grid lines start 80 px to its right.
     */
    public int XPoint = 60;

    private int top = 10;
    private int left = 40;
    private int right = 90;
    private int bottom = 40;

    /**
     * One slot per X-axis label drawn in onDraw; slot k gets the x of the (k+1)-th tick after the
     * first label.
     */
    private double[] xPoint = new double[5];
    int xIndex = 1;
    int xIndex1 = 0;

    public int YLength;
    public int XLength;
    public int YPoint;
    public float YScale;
    public double XScale;
    private String[] YLabel;
    private String[] XLabel;
    private String[] dateStr;
    private SharedPreferences sharedPreferences_unit;
    private int unit;
    private String unitStr = "LBS";
    private Path brokenPath;
    private Paint brokenPaint;

    private double xCoordinates = 0;

    private long moveTime;
    /**
     * Pixel y of the top (highest value) and bottom (lowest value) grid lines; calcuLations maps
     * values linearly between them.
     */
    public int pointMax;
    public int pointMin;

    /**
     * Data point coordinates collected during one drawData call; it is cleared at the start of
     * each call and then used to draw the connecting lines.
     */
    private List<Xy> xyList = new ArrayList<Xy>();

    public WeightChart(Context context) {
        super(context);
    }
    /**
     * Draws the value badge for a point at (x, y). Callers pass a y that is already 20 px above
     * the point.
     */
    private void drawFloatTextBackground(Canvas canvas, int x, int y){
        brokenPaint = new Paint();
        brokenPath = new Path();
        brokenPath.reset();
        brokenPaint.setColor(getResources().getColor(R.color.workouts_color));
        brokenPaint.setStyle(Paint.Style.FILL);
        Point mPoint = new Point(x,y);

        brokenPath.moveTo(mPoint.x, mPoint.y);
        mPoint.x += dipToPx(5);
        mPoint.y -= dipToPx(5);
        brokenPath.lineTo(mPoint.x,mPoint.y);
        mPoint.x+=dipToPx(12);
        brokenPath.lineTo(mPoint.x,mPoint.y);
        mPoint.y-=dipToPx(20);
        brokenPath.lineTo(mPoint.x,mPoint.y);
        mPoint.x-=dipToPx(34);
        brokenPath.lineTo(mPoint.x,mPoint.y);
        mPoint.y+=dipToPx(20);
        brokenPath.lineTo(mPoint.x,mPoint.y);
        mPoint.x+=dipToPx(12);
        brokenPath.lineTo(mPoint.x,mPoint.y);
        // The badge bitmap is decoded on every call and drawn with its top-left corner 19 dp left
        // of and 34 dp above (x, y), so it sits over the point.
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.track_wight_number);
        drawBitmapPostScale(canvas,bitmap,x-dipToPx(19),y-dipToPx(34));

    }
    /**
     * Scales the bitmap to 30% of its width and 40% of its height with filtering, then draws it
     * with its top-left at (x, y); for example, a 100x50 bitmap is drawn 30x20.
     */
    private void drawBitmapPostScale(Canvas canvas,Bitmap bitmap,int x,int y){
        Matrix m = new Matrix();
        m.postScale(0.3f, 0.4f);
        Bitmap nbmp2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        canvas.drawBitmap(nbmp2, x, y, null);
    }
     /**
      * Sets the horizontal shift that drawData multiplies by XScale; moveTime 2 with XScale 10
      * moves every point 20 px right. It does not redraw, so the shift shows on the next draw.
      */
     public void setMoveTime(long mMoveTime){
        moveTime = mMoveTime;
         Log.i("LOG","moveTime="+moveTime);
    }

    /**
     * YLabel and XLabel must be non-null. With unit 2, every YLabel entry and every kept dates
     * entry must parse as an integer, or Integer.parseInt throws. The caller's arrays are
     * converted in place and kept by reference, so handing the same arrays in again under unit 2
     * converts them a second time.
     */
    public void setData(String[] YLabel, String[] XLabel, String[] dates) {
        for (int i = 0; i < YLabel.length; i++) {
            Log.i("WeightMainFragment", "Y轴的值:" + YLabel[i]);
        }
        this.YLabel = YLabel;
        this.XLabel = XLabel;
         this.dateStr = dates;
        sharedPreferences_unit = getContext().getSharedPreferences(ContastPool.WEIGHT_UNIT, Context.MODE_PRIVATE);
        // The unit defaults to 1 (pounds) when nothing is saved. Any value other than 1 or 2
        // leaves unitStr as it was and the numbers unconverted.
        unit = sharedPreferences_unit.getInt(ContastPool.WEIGHT_UNIT_DATA, 1);
        Log.i("LOG", "unit=" + unit);
        if (dates != null) {
            for (int i = 0; i < dates.length; i++) {
                Log.i("LOG", "dates=" + dates[i]);
            }
        }
        if (unit == 1) {
            unitStr = "LBS";
        } else if (unit == 2) {
            unitStr = "KG";
            for (int i = 0; i < YLabel.length; i++) {
                // Pounds to kilograms with the result truncated by the int cast: "150" becomes 150
                // * 0.4536 = 68.04, which is stored as "68".
                YLabel[i] = (int) (Integer.parseInt(YLabel[i]) * 0.4536) + "";
            }
            if (dates != null) {
                for (int i = 0; i < dates.length; i++) {
                    // "-1" marks a day with no weight and must stay "-1", so it is not converted;
                    // null and "false" entries, which drawing skips, stay as they are too.
                    if(dates[i] != null && !dates[i].equals("-1") && !dates[i].equals("false")){
                        dates[i] = (int) (Integer.parseInt(dates[i]) * 0.4536) + "";
                    }
                }
            }
        }
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Log.i("Main", "Width = " + this.getWidth());
        Log.i("Main", "Height = " + this.getHeight());
        Log.i("Main", "Width = " + this.getMeasuredWidth());
        Log.i("Main", "Height = " + this.getMeasuredHeight());
        Paint paint = new Paint();
        paint.setStrokeWidth(2);
        paint.setColor(Color.GRAY);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.x20));
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(getResources().getColor(R.color.workouts_color));
        paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/Oswald-Regular.ttf"));
        // Saved in a field because drawData uses the text size in its x offsets.
        textsize = (int) paint.getTextSize();
        //在坐标系中显示单位
        canvas.drawText(unitStr, XPoint, textsize, paint);

        // Example: height 600 with text size 20 gives 600 - 40 - 10 - 20 = 530.
        YLength = this.getHeight() - bottom - top - textsize; //轴长
        XLength = this.getWidth() - right - left - textsize;


        // Spacing per X label over the axis width minus 130 px. For example, width 800 and text
        // size 20 give XLength 650, so 31 labels are (650 - 130) / 31 ≈ 16.77 px apart.
        XScale = (double) (XLength - 130) / XLabel.length;
        YPoint = YLength; //Y轴起始位置
        YScale = (float) YLength / (YLabel.length - 1); //每个间距值


        paint.setColor(getResources().getColor(R.color.color_five));
        // YLabel[0] is drawn at the bottom and the last label at the top, so the labels are
        // expected in ascending order.
        canvas.drawText(YLabel[YLabel.length - 1], XPoint, textsize * 3 + 20, paint);
        canvas.drawText(YLabel[0], XPoint, YPoint, paint);
        //最大线
        paint.setColor(getResources().getColor(R.color.color_line));
        canvas.drawLine(XPoint + 80, textsize * 3 - 3, XLength + 95, textsize * 3 - 3, paint);
        //最小线
        canvas.drawLine(XPoint + 80, YPoint - 25, XLength + 95, YPoint - 25, paint);
        // Here the top and bottom grid line positions are fixed, YPoint is reused as the span
        // between them, and YScale is replaced by one sixth of that span. Example: text size 20
        // gives pointMax 57; with YPoint 530, pointMin is 505, the span is 448, and YScale is 74
        // because of integer division.
        pointMax = textsize * 3 - 3;
        pointMin = YPoint - 25;
        YPoint = pointMin - pointMax;
        YScale = YPoint / 6;
        // Draws the five inner lines upward from the bottom line, each labelled with YLabel[1] to
        // YLabel[5] 30 px below it. Together with the top and bottom lines this uses seven labels,
        // and fewer than six labels throws an index error. With the numbers above, i = 1 gives y =
        // 448 - 74 + 57 = 431.
        for (int i = 1; i < 6; i++) {
            float zhou = YPoint - i * YScale + pointMax;
            paint.setColor(getResources().getColor(R.color.color_line));
            canvas.drawLine(XPoint + 80, zhou, XLength + 95, zhou, paint);
            paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/Oswald-Regular.ttf"));
            paint.setColor(getResources().getColor(R.color.color_five));
            canvas.drawText(YLabel[i], XPoint, zhou + 30, paint);
        }
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.x16));
        paint.setColor(getResources().getColor(R.color.color_five));
        paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/Oswald-Regular.ttf"));
        // The X labels sit halfway between the axis area and the bottom of the view: 530 + 40 + 20
        // = 590, then (600 - 590) / 2 = 5, so Y = 595.
        int distance = YLength + bottom + textsize;
        int distance2 = (getHeight() - distance) / 2;
        int Y = distance + distance2;
        YLength = this.getHeight() - bottom - top - textsize; //轴长

        // Starts at 1, so XLabel[0] is drawn only when there are at least two labels. The step
        // between labelled indexes grows with the label count, 6, 12, 18 or 36, so that five ticks
        // fit.
        for (int i = 1; i < XLabel.length; i++) {
            Log.i("LOG", "XLabel.length=" + XLabel.length);
            if (i == 1) {
                canvas.drawText(XLabel[0], XPoint + textsize + 67, Y, paint);
            }
            if (XLabel.length < 35) {
                if (i == 6) {
                    // Tick x is XPoint + i * XScale + textsize + 67; for i = 6 with XScale 16.77
                    // and text size 20 that gives 60 + 100.6 + 20 + 67 ≈ 247.6.
                    canvas.drawText(XLabel[i], (float) (XPoint + i * XScale + textsize + 67), Y, paint);
                    xPoint[0] = (float) (XPoint + i * XScale + textsize + 67);
                }
                if (i == 12) {
                    canvas.drawText(XLabel[i], (float) (XPoint + i * XScale + textsize + 67), Y, paint);
                    xPoint[1] = (float) (XPoint + i * XScale + textsize + 67);

                }
                if (i == 18) {
                    canvas.drawText(XLabel[i], (float) (XPoint + i * XScale + textsize + 67), Y, paint);
                    xPoint[2] = (float) (XPoint + i * XScale + textsize + 67);
                }
                if (i == 24) {
                    canvas.drawText(XLabel[i], (float) (XPoint + i * XScale + textsize + 67), Y, paint);
                    xPoint[3] = (float) (XPoint + i * XScale + textsize + 67);
                }
                if (i == 30) {
                    canvas.drawText(XLabel[i], (float) (XPoint + i * XScale + textsize + 67), Y, paint);
                    xPoint[4] = (float) (XPoint + i * XScale + textsize + 67);
                }
            }


            if (XLabel.length > 35 && XLabel.length < 65) {

                if (i == 12) {
                    xPoint[0] = (float) (XPoint + i * XScale + textsize + 67);
                    canvas.drawText(XLabel[i], (float) xPoint[0], Y, paint);
                }
                if (i == 24) {
                    xPoint[1] = (float) (XPoint + i * XScale + textsize + 67);
                    canvas.drawText(XLabel[i], (float) xPoint[1], Y, paint);
                }
                if (i == 36) {
                    xPoint[2] = (float) (XPoint + i * XScale + textsize + 67);
                    canvas.drawText(XLabel[i], (float) xPoint[2], Y, paint);
                }
                if (i == 48) {
                    xPoint[3] = (float) (XPoint + i * XScale + textsize + 67);
                    canvas.drawText(XLabel[i], (float) xPoint[3], Y, paint);

                }
                if (i == 60) {
                    xPoint[4] = (float) (XPoint + i * XScale + textsize + 67);
                    canvas.drawText(XLabel[i], (float) xPoint[4], Y, paint);
                }
            }

            if (XLabel.length > 65 && XLabel.length < 95) {

                if (i == 18) {
                    xPoint[0] = (float) (XPoint + i * XScale + textsize + 67);
                    canvas.drawText(XLabel[i], (float) xPoint[0], Y, paint);
                }
                if (i == 36) {
                    xPoint[1] = (float) (XPoint + i * XScale + textsize + 67);
                    canvas.drawText(XLabel[i], (float) xPoint[1], Y, paint);
                }
                if (i == 54) {
                    xPoint[2] = (float) (XPoint + i * XScale + textsize + 67);
                    canvas.drawText(XLabel[i], (float) xPoint[2], Y, paint);
                }
                if (i == 72) {
                    xPoint[3] = (float) (XPoint + i * XScale + textsize + 67);
                    canvas.drawText(XLabel[i], (float) xPoint[3], Y, paint);

                }
                if (i == 90) {
                    xPoint[4] = (float) (XPoint + i * XScale + textsize + 67);
                    canvas.drawText(XLabel[i], (float) xPoint[4], Y, paint);
                }

            }
            if (XLabel.length > 95) {

                if (i == 36) {
                    xPoint[0] = (float) (XPoint + i * XScale + textsize + 67);
                    canvas.drawText(XLabel[i], (float) xPoint[0], Y, paint);
                }
                if (i == 72) {
                    xPoint[1] = (float) (XPoint + i * XScale + textsize + 67);
                    canvas.drawText(XLabel[i], (float) xPoint[1], Y, paint);
                }
                if (i == 108) {
                    xPoint[2] = (float) (XPoint + i * XScale + textsize + 67);
                    canvas.drawText(XLabel[i], (float) xPoint[2], Y, paint);
                }
                if (i == 144) {
                    xPoint[3] = (float) (XPoint + i * XScale + textsize + 67);
                    canvas.drawText(XLabel[i], (float) xPoint[3], Y, paint);

                }
                if (i == 180) {
                    xPoint[4] = (float) (XPoint + i * XScale + textsize + 67);
                    canvas.drawText(XLabel[i], (float) xPoint[4], Y, paint);
                }

            }
        }
        drawData(paint, canvas, dateStr);


    }

    /**
     * Draws the points, the connecting lines and a value badge for the last point. dates entries
     * that are null, "false" or "-1" are skipped.
     */
    private void drawData(Paint paint, Canvas canvas, String[] dates) {
        if(xyList!=null&&xyList.size()>0){
            xyList.clear();

        }
        double length =0;
        if(dates!=null){
             // Horizontal shift for all points, taken from setMoveTime; it is 0 when no shift was
             // set.
             length = moveTime*XScale;
            Log.i("LOG","moveTime="+moveTime);
        }
        if (dates != null) {
            // x of the first point, using the spacing of one day out of 31. With XLength 650 and
            // text size 20 this is 60 + 16.77 + 20 + 30 ≈ 126.77.
            double length1 = XPoint + ((XLength-130)/31.0) + textsize + 30;
            // A single valid value gets a dot, a badge, its text and a larger circle, and XScale
            // is reset to the 31-day spacing. A single "-1" falls through to the loop below, which
            // skips it and draws nothing.
            if (dates.length == 1 && !"-1".equals(dates[0])) {
                Log.i("LOG", "dates,only one");
                XScale  = (XLength-130)/31.0;
                paint.setColor(getResources().getColor(R.color.workouts_color));
                paint.setStrokeWidth(dipToPx(2));
                paint.setColor(getResources().getColor(R.color.workouts_color));
                canvas.drawCircle((float) (XPoint +length+ XScale + textsize + 30), calcuLations(dates[0]), dipToPx(2), paint);
                drawFloatTextBackground(canvas,(int)(XPoint +length+ XScale + textsize + 30),(int)calcuLations(dates[0])-20);
                paint.setColor(getResources().getColor(R.color.home_bt_font_color));
                paint.setTextSize(dipToPx(15));
                canvas.drawText(""+dates[0],(float) (XPoint +length+ XScale + textsize + 27),calcuLations(dates[0])-dipToPx(15)-20,paint);
                paint.setColor(getResources().getColor(R.color.workouts_color));
                float al = calcuLations(dates[0]);
                canvas.drawCircle((float) (length + XPoint + XScale + textsize+30), al, dipToPx(5) , paint);
            } else {
                // position of the label shown above the last point
                float x = 0;
                float y = 0;
                String lastValueText="";
                Xy xy = null;
                for (int i = 0; i < dates.length; i++) {
                   Log.i("LOG", "DATA[" + i + "]=" + dates[i]);
                    Log.i("LOG", "dates, more");
                    // null, "false" and "-1" entries get no point and no last-value label.
                    if (dates[i] != null && !dates[i].equals("false") && !dates[i].equals("-1")) {
                        if (i == 0) {
                            paint.setColor(getResources().getColor(R.color.workouts_color));
                            paint.setStrokeWidth(dipToPx(2));
                            paint.setColor(getResources().getColor(R.color.workouts_color));
                            float firstX = (float) (length + length1);
                            canvas.drawCircle(firstX, calcuLations(dates[0]), dipToPx(0.1f), paint);

                            xy = new Xy(firstX, calcuLations(dates[0]));
                            xyList.add(xy);
                        } else {
                            paint.setColor(getResources().getColor(R.color.workouts_color));
                            paint.setStrokeWidth(dipToPx(2));
                            paint.setColor(getResources().getColor(R.color.workouts_color));
                            // Entry i ≥ 1 sits at length + length1 + (i + 1) * XScale, while entry
                            // 0 sits at length + length1. With length 0, length1 126.77 and XScale
                            // 16.77, entries 1 and 2 land at about 160.3 and 177.1.
                            xCoordinates =
                                    length + length1+(i + 1) * XScale;
                            if(!("-1".equals(dates[i]))) {
                                canvas.drawCircle(
                                        (float) xCoordinates, calcuLations(dates[i]) , dipToPx(0.1f), paint);
                                xy = new Xy((float) xCoordinates, calcuLations(dates[i]));
                                xyList.add(xy);
                            }

                        }
                        // Only the final array entry gets the badge, the larger circle and the
                        // value text, and only if that entry is itself valid.
                        if (i == (dates.length - 1)) {
                            drawFloatTextBackground(canvas,(int)(length + length1+(i + 1) * XScale),(int) calcuLations(dates[i])-20);
                            lastValueText = ""+dates[i];
                            x = (float)(length + length1+(i + 1) * XScale-3);
                            y=calcuLations(dates[i]) - dipToPx(15) - 20;

                            paint.setColor(getResources().getColor(R.color.workouts_color));
                            float al = calcuLations(dates[i]);
                            canvas.drawCircle((float) (length + length1+(i + 1) * XScale), al, dipToPx(5) , paint);
                            xy = new Xy((float) (length + length1 + (i + 1) * XScale), al);
                            xyList.add(xy);

                        }
                        paint.setStrokeWidth(dipToPx(2));
                        Log.i("LOG", "dates[i]=" + dates[i] + "dates[0]=" + dates[0] + ";equals=" + (!dates[i].equals(dates[0])));
                    }

                }
                paint.setColor(getResources().getColor(R.color.workouts_color));
                paint.setStrokeWidth(dipToPx(2));
                // Lines join consecutive entries of xyList, so skipped days are bridged by one
                // straight segment between their neighbours.
                for (int j = 0; j < xyList.size(); j++) {
                    Log.i("LOG","xyList.size()="+xyList.size()+"x="+xyList.get(j).getX()+";y="+xyList.get(j).getY());
                    // The value text is drawn in the last iteration, after every line, so no line
                    // covers it.
                    if((j==xyList.size()-1)&&!(lastValueText.equals(""))&&(x != 0 && y != 0)){
                        paint.setColor(getResources().getColor(R.color.home_bt_font_color));
                        paint.setTextSize(dipToPx(15));
                        canvas.drawText(lastValueText,x,y,paint);
                    }
                    if(j+1<xyList.size()){
                        canvas.drawLine(xyList.get(j).getX(),xyList.get(j).getY(),xyList.get(j+1).getX(),xyList.get(j+1).getY(),paint);
                    }


                }
            }
        }
    }

    /**
     * Maps a value linearly so that YLabel[0] falls on pointMin and the last label on pointMax.
     * Text that does not parse returns -100, which is above the top of the view. Example: labels
     * 100 to 160 with pointMax 57 and pointMin 505 put 130 at b = 0.5, so p = 448 * 0.5 + 57 =
     * 281.
     */
    private float calcuLations(String text) {
        float p = -100;
        double a;
        double b;
        try {
            a = Double.parseDouble(text);
        } catch (Exception e) {
            return -100;
        }
        b = (a - Double.parseDouble(YLabel[0])) / (Double.parseDouble(YLabel[YLabel.length - 1]) - Double.parseDouble(YLabel[0]));
        p = (float) ((pointMin - pointMax) * (1 - b) + pointMax);
        return p;
    }

    /**
     * Set in onDraw from the paint's text size.
     */
    private int textsize;

    /**
     * Rounds half away from zero: at density 1.5, 5 dip gives 7.5 + 0.5 = 8, and -5 dip gives -8.
     */
    private int dipToPx(float dip) {
        return (int) (getContext().getResources().getDisplayMetrics().density * dip + 0.5f * (dip >= 0 ? 1 : -1));
    }


}
