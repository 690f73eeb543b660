/*
 * Robolectric tests for the weight tab. show() hosts a WeightFragment in a blank FragmentActivity.
 * open() clicks a view and returns the newest popup's content, and the small helpers type into,
 * click and read that popup's views. Tests seed the Weight table through DBManager.insert with
 * dates counted back from today. They then check the rows read back by rows(), the unit
 * preference, the numbers, colours and visibility on screen, the charts through ShadowCanvas, and
 * the BMI settings. The asserts show weights stored in hundredths of a pound, so 70 kg is kept as
 * 15432, and the unit preference as 1 for lb and 2 for kg.
 */
package lanrelin.home.workout.fatburning30days.loseweight.weight;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowPath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.DBManager;
import lanrelin.home.workout.fatburning30days.loseweight.progress.WeightFragment;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.ContastPool;
import lanrelin.home.workout.fatburning30days.loseweight.weight_component.WeightChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeightFragmentTest {
    /**
     * Set by show(). open() and text(int) need show() to have run first.
     */
    private FragmentActivity activity;
    private View root;

    private void show() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WeightFragment fragment = new WeightFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Idling the main looper runs work the fragment posted while starting, so its views hold
        // their values before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        root = fragment.getView();
    }

    /** Clicks a view of the screen and returns the content of the popup it opened. */
    private View open(int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup under test is taken to be the newest one the application has shown. The assert
        // fails if a click opened none or it already closed.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private static void click(View popup, int id) {
        popup.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setText triggers the field's TextWatchers just as typing would, which is how the popups
     * react to input here.
     */
    private static void type(View popup, int id, String text) {
        ((TextView) popup.findViewById(id)).setText(text);
    }

    private static String text(View popup, int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Calendar daysAgo(int days) {
        // The date is counted back from now, so Calendar moves across month and year boundaries
        // when needed.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return calendar;
    }

    private static String date(Calendar c) {
        // Calendar months are 0-based, hence the +1. Parts are not zero-padded, so the fifth day
        // of the third month gives "...-3-5", matching how rows() prints the stored integers.
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    private static void insert(int daysAgo, int weight) {
        Calendar c = daysAgo(daysAgo);
        // The month passed in is 1-based, the same form rows() reads back.
        DBManager.insert(new WeightDataBaseHelper(context()), c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), weight);
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The Weight rows as "year-month-day=weight", in insertion order. */
    private static List<String> rows() {
        SQLiteDatabase db = new WeightDataBaseHelper(context()).getReadableDatabase();
        Cursor cursor = db.rawQuery("select 年, 月, 日, 体重 from Weight order by id", null);
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getInt(0) + "-" + cursor.getInt(1) + "-" + cursor.getInt(2) + "=" + cursor.getInt(3));
        }
        cursor.close();
        db.close();
        return rows;
    }

    private static int unitPref() {
        return context().getSharedPreferences(ContastPool.WEIGHT_UNIT, Context.MODE_PRIVATE)
                .getInt(ContastPool.WEIGHT_UNIT_DATA, 1);
    }

    @Test
    public void weightEnteredInKgIsStoredInHundredthsOfAPoundAndShownInBothUnits() {
        // 70 kg is 70 / 0.45359237 = 154.32 lb, stored as 15432. A single record is both start and
        // current, so the change is "0" and the change arrow is hidden.
        show();
        View popup = open(R.id.rl_enter_weight);
        assertEquals("0.00", text(popup, R.id.enter_weight_edit_value));
        click(popup, R.id.rl_kg_layout);
        type(popup, R.id.enter_weight_edit_value, "70");
        click(popup, R.id.rl_save_layout);

        String today = date(Calendar.getInstance());
        assertEquals(Arrays.asList(today + "=15432"), rows());
        assertEquals(2, unitPref());
        assertEquals("70.0", text(R.id.tv_current_weight_number));
        assertEquals("70.0", text(R.id.tv_start_weight_number));
        assertEquals("0", text(R.id.tv_changed_weight_number));
        assertEquals(View.INVISIBLE, root.findViewById(R.id.iv_change_image).getVisibility());
        assertFalse(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());

        // The next popup starts in kg; switching it to lb and saving shows the same row in lb.
        popup = open(R.id.rl_enter_weight);
        // The popup reopens in kg with two decimals. Switching to lb converts the stored 15432 to
        // 154.32.
        assertEquals("70.00", text(popup, R.id.enter_weight_edit_value));
        click(popup, R.id.rl_lb_layout);
        assertEquals("154.32", text(popup, R.id.enter_weight_edit_value));
        click(popup, R.id.rl_save_layout);

        // Saving again on the same day keeps one row for today rather than adding a second.
        assertEquals(Arrays.asList(today + "=15432"), rows());
        assertEquals(1, unitPref());
        // Screen values have one decimal, so 154.32 shows as "154.3".
        assertEquals("154.3", text(R.id.tv_current_weight_number));
    }

    @Test
    public void tappingTheStartWeightEditsTheFirstRow() {
        // 16000 and 15000 hundredths are 160.0 and 150.0 lb. The change is current minus start,
        // -10.0, and the arrow becomes visible.
        insert(10, 16000);
        insert(0, 15000);
        show();
        assertEquals("160.0", text(R.id.tv_start_weight_number));
        assertEquals("150.0", text(R.id.tv_current_weight_number));
        assertEquals("-10.0", text(R.id.tv_changed_weight_number));
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_change_image).getVisibility());

        View popup = open(R.id.tv_start_weight_number);
        String day = String.valueOf(daysAgo(10).get(Calendar.DAY_OF_MONTH));
        // The popup's date is the first row's day, ten days back, not today.
        assertTrue(text(popup, R.id.enter_weight_time_value).contains(", " + day + " "));
        assertEquals("160.00", text(popup, R.id.enter_weight_edit_value));
        type(popup, R.id.enter_weight_edit_value, "155");
        click(popup, R.id.rl_save_layout);

        // The first row is updated in place with 155 lb = 15500. Row order and the newer row are
        // untouched.
        assertEquals(Arrays.asList(date(daysAgo(10)) + "=15500", date(daysAgo(0)) + "=15000"), rows());
        assertEquals("155.0", text(R.id.tv_start_weight_number));
        assertEquals("-5.0", text(R.id.tv_changed_weight_number));
    }

    @Test
    public void aLonePointOrAClearedFieldIsNoWeight() {
        // Typing ".", then "150", then clearing the field and saving must store no row and still
        // close the popup. In the BMI popup a lone "." is left in the field as typed.
        show();
        View popup = open(R.id.rl_enter_weight);
        type(popup, R.id.enter_weight_edit_value, ".");
        type(popup, R.id.enter_weight_edit_value, "150");
        type(popup, R.id.enter_weight_edit_value, "");
        click(popup, R.id.rl_save_layout);
        assertEquals(Arrays.asList(), rows());
        assertFalse(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());

        popup = open(R.id.fl_bmi_layout);
        type(popup, R.id.enter_weight_edit_value, ".");
        assertEquals(".", text(popup, R.id.enter_weight_edit_value));
    }

    @Test
    public void savedWeightOpensInACommaLocaleAsANumberTheFieldReads() {
        Locale locale = Locale.getDefault();
        // The German locale formats decimals with a comma. The test checks the field still shows a
        // point, "154.32", which it can read back. Its kg value is 154.32 lb × 0.45359237 ≈ 70.0.
        Locale.setDefault(Locale.GERMANY);
        try {
            insert(0, 15432);
            show();
            View popup = open(R.id.fl_bmi_layout);
            assertEquals("154.32", text(popup, R.id.enter_weight_edit_value));
            click(popup, R.id.rl_cancel_layout);
            popup = open(R.id.rl_enter_weight);
            click(popup, R.id.rl_kg_layout);
            assertEquals("70.0", text(popup, R.id.enter_weight_edit_value));
        } finally {
            // Restored in finally so later tests keep the default locale.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void clearTableDeletesTheRowsOfAnExistingDatabase() {
        insert(0, 15000);
        new WeightDataBaseHelper(context()).clearTable();
        assertEquals(Arrays.asList(), rows());
    }

    @Test
    public void weekChartPlotsOnlyTheLastSevenDaysUnderTheirDayLabels() {
        // The records are 10, 6 and 3 days old. Only the last two fall in the seven-day week view,
        // but all three set the axis range.
        insert(10, 15000);
        insert(6, 15500);
        insert(3, 16000);
        show();
        assertTrue(root.findViewById(R.id.rl_week_layout).isSelected());

        WeightChat chart = (WeightChat) root.findViewById(R.id.weight_chat);
        chart.layout(0, 0, 720, 900);
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 900, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);

        // Axis from all records: max 160, min 150, step round(10 / 4) = 3, one step above the max.
        assertEquals("163", shadow.getDrawnTextEvent(0).text);
        assertEquals("160", shadow.getDrawnTextEvent(1).text);
        // Then the 7 weekday labels, today last; the 10-day-old row is outside the window.
        float rowHeight = 900 / 9f;
        float firstLabelX = shadow.getDrawnTextEvent(8).x;
        float todayMinus3LabelX = shadow.getDrawnTextEvent(8 + 3).x;
        assertEquals(15, shadow.getTextHistoryCount());

        // Two points: a filled curve from today-6 to today-3, and a circle on the last one.
        assertEquals(1, shadow.getPathPaintHistoryCount());
        List<ShadowPath.Point> path = shadowOf(shadow.getDrawnPath(0)).getPoints();
        assertEquals(firstLabelX, path.get(1).getX(), 1f);
        // 155 lies 5 below 160. With a step of 3 that is 5/3 rows under the 160 row (row 1), plus
        // half a row to reach the row's centre.
        assertEquals(rowHeight * (1 + 5 / 3f) + rowHeight / 2, path.get(1).getY(), 1f);
        assertEquals(1, shadow.getCirclePaintHistoryCount());
        // Label 8 + 3 is the day three back, where the last point is circled. It sits on the 160
        // row, row 1.
        assertEquals(todayMinus3LabelX, shadow.getDrawnCircle(0).centerX, 5f);
        assertEquals(rowHeight + rowHeight / 2, shadow.getDrawnCircle(0).centerY, 1f);
    }

    @Test
    public void allChartPutsTheLastRecordUnderTheLastDateLabel() {
        insert(10, 15000);
        insert(5, 15500);
        show();
        root.findViewById(R.id.rl_all_layout).performClick();
        WeightChat chart = (WeightChat) root.findViewById(R.id.weight_chat);
        chart.layout(0, 0, 720, 900);
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 900, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        // After the 8 axis numbers: the last record's date at column 6, then the first's at 0.
        assertEquals(shadow.getDrawnTextEvent(8).x, shadow.getDrawnCircle(0).centerX, 1f);
    }

    /**
     * Draws a standalone WeightChart at 720×900 with fixed value labels 100 to 160. It returns the
     * canvas shadow so tests can count the text and circle calls.
     */
    private static ShadowCanvas drawWeightChart(String[] xLabels, String... dates) {
        WeightChart chart = new WeightChart(context());
        chart.setData(new String[]{"100", "110", "120", "130", "140", "150", "160"}, xLabels, dates);
        chart.layout(0, 0, 720, 900);
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 900, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        return shadowOf(canvas);
    }

    @Test
    public void weightChartDrawsThirtyDateLabels() {
        String[] labels = new String[30];
        Arrays.fill(labels, "Jan 01");
        // The unit, 7 value labels, dates 0, 6, 12, 18 and 24, and the last value.
        assertEquals(14, drawWeightChart(labels, "150", "155").getTextHistoryCount());
    }

    @Test
    public void weightChartPlotsNoPointForDaysWithoutWeight() {
        // Entries of "-1" have no weight. Only the two real values get a circle, and each lies
        // within the 900-pixel height.
        ShadowCanvas shadow = drawWeightChart(new String[7], "-1", "150", "155", "-1");
        for (int i = 0; i < shadow.getCirclePaintHistoryCount(); i++) {
            assertTrue(shadow.getDrawnCircle(i).centerY < 900);
        }
        assertEquals(2, shadow.getCirclePaintHistoryCount());
    }

    @Test
    public void weightChartInKgSkipsEntriesWithoutWeight() {
        context().getSharedPreferences(ContastPool.WEIGHT_UNIT, Context.MODE_PRIVATE).edit()
                .putInt(ContastPool.WEIGHT_UNIT_DATA, 2).commit();
        String[] dates = {"150", null, "false", "155"};
        drawWeightChart(new String[7], dates);
        // The array passed in is converted in place to whole kg, 150 lb to 68 and 155 lb to 70.
        // The null and "false" entries are left as they are.
        assertEquals(Arrays.asList("68", null, "false", "70"), Arrays.asList(dates));
    }

    @Test
    public void bmiFromWeightAndHeightShowsItsValueBandAndMarker() {
        show();
        // With no BMI set yet, the placeholder is shown and the BMI card is hidden.
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_bmi_rect).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.rl_bmi_card).getVisibility());

        View popup = open(R.id.fl_bmi_layout);
        click(popup, R.id.rl_kg_layout);
        type(popup, R.id.enter_weight_edit_value, "70");
        type(popup, R.id.enter_height_edit_value, "170");
        click(popup, R.id.rl_save_layout);

        assertEquals(Arrays.asList(date(Calendar.getInstance()) + "=15432"), rows());
        SharedPreferences prefs = context().getSharedPreferences(ContastPool.SETTING, Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean(ContastPool.IS_SETTING_BMI_DATA, false));
        assertEquals(170, prefs.getInt(ContastPool.BMI_CM_HEIGHT_DATA, 0));
        // 70 / 1.70² = 24.22, stored and shown with one decimal as 24.2.
        assertEquals(24.2f, prefs.getFloat(ContastPool.BMI_VALUE_DATA, 0), 0.001f);

        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_bmi_card).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.rl_bmi_rect).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_bmi_edit_text).getVisibility());
        assertEquals("24.2", text(R.id.tv_bmi_value));
        // 24.2 falls in the healthy range, so the value and the description background share this
        // green.
        int healthy = 0xFF2BB673;
        assertEquals(healthy, ((TextView) root.findViewById(R.id.tv_bmi_value)).getCurrentTextColor());
        TextView desc = (TextView) root.findViewById(R.id.tv_bmi_desc_text);
        assertEquals("Healthy Weight", desc.getText().toString());
        assertEquals(healthy, ((GradientDrawable) desc.getBackground()).getColor().getDefaultColor());

        // The marker's centre falls in the third band (18.5 to 25) of the scale image.
        shadowOf(Looper.getMainLooper()).idle();
        View marker = root.findViewById(R.id.user_tri_angle);
        int centre = ((RelativeLayout.LayoutParams) marker.getLayoutParams()).leftMargin
                + activity.getResources().getDimensionPixelSize(R.dimen.x10);
        LayerDrawable scale = (LayerDrawable) ((ImageView) root.findViewById(R.id.iv_bmi_image)).getDrawable();
        // Layer 2 of the scale image is the third band.
        Rect band = scale.getDrawable(2).getBounds();
        assertTrue(centre + " in " + band, band.left <= centre && centre < band.right);
    }

    @Test
    public void heightInFeetAndInchesCarriesTwelveInchesIntoAFoot() {
        context().getSharedPreferences(ContastPool.SETTING, Context.MODE_PRIVATE).edit()
                .putInt(ContastPool.BMI_CM_HEIGHT_DATA, 182).putInt(ContastPool.BMI_SIZE_UNIT_DATA, 1).commit();
        show();
        View popup = open(R.id.fl_bmi_layout);
        assertEquals("182", text(popup, R.id.enter_height_edit_value));

        click(popup, R.id.rl_in_layout);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.ll_in_layout).getVisibility());
        assertEquals(View.INVISIBLE, popup.findViewById(R.id.ll_cm_layout).getVisibility());
        // 182 cm is 71.65 in, that is 5 ft 11.65 in. Rounding gives 12 inches, which carry into a
        // foot, giving 6 ft 0 in.
        assertEquals("6", text(popup, R.id.enter_bmi_unit_ft));
        assertEquals("0", text(popup, R.id.enter_bmi_unit_in));

        // Typing inches recomputes the centimetres, truncated: 6 ft 1 in = 185.42 cm.
        type(popup, R.id.enter_bmi_unit_in, "1");
        // Switching back to cm shows the height recomputed from the typed inches.
        click(popup, R.id.rl_cm_layout);
        assertEquals("185", text(popup, R.id.enter_height_edit_value));
    }
}
