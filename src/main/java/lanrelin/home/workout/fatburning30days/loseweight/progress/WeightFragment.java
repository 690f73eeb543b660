/*
 * Shows weight progress and BMI on the progress screen: start, current and change figures, a chart
 * filtered by week, month, year or all, and a marker placing the stored BMI on a colored scale.
 * onCreateView calls loadData before inflating, so initView can fill every view from fields at
 * once. Period buttons re-feed the chart. The enter-weight button, the start figure and the BMI
 * card each open a popup whose save callback writes to the database and preferences. The callback
 * then reloads records and redraws the numbers, chart and BMI, using the fields as shared state
 * between these steps.
 */
package lanrelin.home.workout.fatburning30days.loseweight.progress;

import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.calendar_component.CalendarHelp;
import lanrelin.home.workout.fatburning30days.loseweight.data.DBManager;
import lanrelin.home.workout.fatburning30days.loseweight.data.EventsHelper;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.ContastPool;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;
import lanrelin.home.workout.fatburning30days.loseweight.util.Helper;
import lanrelin.home.workout.fatburning30days.loseweight.util.TriangleShapeView;
import lanrelin.home.workout.fatburning30days.loseweight.weight.WeightDataBaseHelper;
import lanrelin.home.workout.fatburning30days.loseweight.weight.WeightRecords;
import lanrelin.home.workout.fatburning30days.loseweight.weight_component.EnterBmiPopupWindowCallBackListener;
import lanrelin.home.workout.fatburning30days.loseweight.weight_component.EnterWeightPopupWindowCallBackListener;
import lanrelin.home.workout.fatburning30days.loseweight.weight_component.WeightChat;
import lanrelin.home.workout.fatburning30days.loseweight.weight_component.WeightChat.DrawTimeType;

/**
 * Registered as the click listener of several views; onClick dispatches on view id, so a view
 * wired here whose id has no case in the switch does nothing when tapped.
 */
public class WeightFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout weekBtn;
    private RelativeLayout monthBtn;
    private RelativeLayout yearBtn;
    private RelativeLayout allBtn;
    private TextView weekTextView;
    private TextView monthTextView;
    private TextView yearTextView;
    private TextView allTextView;

    private TextView startNumberTextView;
    private TextView curNumberTextView;
    private TextView changeNumberTextView;
    private ImageView changeImageView;

    private WeightChat weightChat;
    /**
     * Period the chart draws; week by default, which is what changeChartData uses during initView
     * before any button is tapped.
     */
    private DrawTimeType drawTimeType = DrawTimeType.eWeekType;

    /**
     * Both popups are created lazily and set back to null on save or cancel, so the next open
     * builds a fresh window with the current date, weight and unit.
     */
    private PopupWindow enterWeightPopupWindow;
    private EnterWeightPopupWindowCallBackListener enterWeightPopupWindowCallBackListener;
    private PopupWindow enterBmiPopupWindow;
    private EnterBmiPopupWindowCallBackListener enterBmiPopupWindowCallBackListener;

    private RelativeLayout enterWeightBtn;
    private RelativeLayout bmiCardLayout;
    private ImageView bmiImageView;
    private RelativeLayout bmiRectLayout;
    private TextView bmiValueTextView;
    private TextView editTextView;
    private RelativeLayout drawBmiLayout;
    private FrameLayout bmiFrameBtn;

    private TextView bmiDescTextView;
    private TriangleShapeView triangleShapeView;

    private LinearLayout btnsLayout;

    /**
     * First and last entries of weightRecordsList, taken as the start and current weight; both are
     * null when there are no records.
     */
    private WeightRecords startWeightRecord;
    private WeightRecords curWeightRecord;
    private ArrayList<WeightRecords> weightRecordsList;

    private WeightDataBaseHelper weightDataBaseHelper;
    /**
     * Weight of the newest record, used to prefill the enter-weight popup and to recompute BMI
     * after a save; it is not reset when the record list turns out empty, so it keeps its earlier
     * value (0 on first load).
     */
    private int lastWeight = 0;

    /**
     * Weight unit read from preferences with default 1; the value 1 skips the conversion in
     * showWeightData, and saveWeight overwrites and persists it with the unit chosen in a popup.
     */
    int unit;
    SharedPreferences unitSharedPreferences;

    /**
     * BMI inputs cached from the settings preferences; saveBmi updates them and writes them back,
     * and setBmiData and showBmiImage draw from them.
     */
    int bmiSizeUnit;
    int cmHeightValue;
    float bmiValue;
    private boolean isSettingBmi;
    SharedPreferences settingSharedPreferences;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs loadData first because initView reads the records and BMI fields it fills; tablets
        // get a separate layout, and the same pad check changes offsets in getPosX, showBmiImage
        // and initView.
        View view;
        loadData();
        if(DensityUtil.isPad(getContext())){
            view = inflater.inflate(R.layout.progress_weight_pad,container,false);
        }else{
            view = inflater.inflate(R.layout.progress_weight,container,false);
        }
        initView(view);
        return  view;
    }

    private void loadData(){
        weightDataBaseHelper = new WeightDataBaseHelper(getContext());
        // Defaults when nothing is stored: unit 1, size unit 1, height 0, BMI 0 and BMI not set,
        // which makes setBmiData show the empty BMI card.
        unitSharedPreferences = getContext().getSharedPreferences(ContastPool.WEIGHT_UNIT,getContext().MODE_PRIVATE);
        unit = unitSharedPreferences.getInt(ContastPool.WEIGHT_UNIT_DATA,1);

        settingSharedPreferences = getContext().getSharedPreferences(ContastPool.SETTING,getContext().MODE_PRIVATE);
        bmiSizeUnit = settingSharedPreferences.getInt(ContastPool.BMI_SIZE_UNIT_DATA,1);
        cmHeightValue = settingSharedPreferences.getInt(ContastPool.BMI_CM_HEIGHT_DATA,0);
        bmiValue = settingSharedPreferences.getFloat(ContastPool.BMI_VALUE_DATA,0);
        isSettingBmi = settingSharedPreferences.getBoolean(ContastPool.IS_SETTING_BMI_DATA,false);
        setWeightData();
    }

    /**
     * Reloads every record through DBManager and relies on the order it returns: index 0 becomes
     * the start weight and the last index the current weight. With a single record both point at
     * the same entry, so the change shown is 0.
     */
    private void setWeightData(){
        weightRecordsList = null;
        weightRecordsList = DBManager.readAllWeightRecord(weightDataBaseHelper);
        startWeightRecord = null;
        curWeightRecord = null;
        if(weightRecordsList.size()>0) {
            startWeightRecord = weightRecordsList.get(0);
            curWeightRecord = weightRecordsList.get(weightRecordsList.size() - 1);
            lastWeight = curWeightRecord.getWeight();
        }
    }

    /**
     * Missing records count as 0, so with no data all three figures read as zero and the arrow is
     * hidden. Example: start 7000 and current 6850 give change -150, which selects the down arrow;
     * the three numbers are formatted by DBManager.realWeightIntToFloatString.
     */
    private void showWeightData(){
        int startWeight = 0;
        if(null!=startWeightRecord){
            startWeight = startWeightRecord.getWeight();
        }
        int curWeight = 0;
        if(null!=curWeightRecord){
            curWeight=curWeightRecord.getWeight();
        }
        // Only unit 1 leaves the stored integers as they are; any other unit runs both values
        // through DBManager.lbsToKg before the difference is taken.
        if(unit!=1){
            startWeight = DBManager.lbsToKg(startWeight);
            curWeight = DBManager.lbsToKg(curWeight);
        }
        int change = curWeight - startWeight;
        if(change>0){
            changeImageView.setImageDrawable(getResources().getDrawable(R.drawable.weight_up));
            changeImageView.setVisibility(View.VISIBLE);
        }else if(change<0){
            changeImageView.setImageDrawable(getResources().getDrawable(R.drawable.weight_down));
            changeImageView.setVisibility(View.VISIBLE);
        }else{
            changeImageView.setVisibility(View.INVISIBLE);
        }
        startNumberTextView.setText(DBManager.realWeightIntToFloatString(startWeight));
        curNumberTextView.setText(DBManager.realWeightIntToFloatString(curWeight));
        changeNumberTextView.setText(DBManager.realWeightIntToFloatString(change));
    }



    /**
     * Looks up all BMI views and wires the edit text and card to onClick, then setBmiData toggles
     * between the filled and empty card; the scale marker is positioned only when a BMI is stored.
     */
    private void loadBmi(View view){
        drawBmiLayout = (RelativeLayout) view.findViewById(R.id.rl_draw_bmi_layout);
        bmiDescTextView = (TextView) view.findViewById(R.id.tv_bmi_desc_text);
        triangleShapeView = (TriangleShapeView) view.findViewById(R.id.user_tri_angle);
        bmiCardLayout = (RelativeLayout) view.findViewById(R.id.rl_bmi_card);
        bmiImageView = (ImageView) view.findViewById(R.id.iv_bmi_image);
        bmiRectLayout = (RelativeLayout) view.findViewById(R.id.rl_bmi_rect);
        bmiValueTextView = (TextView) view.findViewById(R.id.tv_bmi_value);
        editTextView = (TextView) view.findViewById(R.id.tv_bmi_edit_text);
        editTextView.setOnClickListener(this);
        bmiFrameBtn = (FrameLayout) view.findViewById(R.id.fl_bmi_layout);
        bmiFrameBtn.setOnClickListener(this);

        setBmiData();
        if(isSettingBmi){
            showBmiImage();
        }

    }

    /**
     * Recomputes BMI from a weight integer and a height in centimetres, then persists it. The
     * weight goes through DBManager.lbsToKg and is divided by 100 before use as the formula's
     * weight. Example: a converted value of 7000 gives 70, and height 175 gives 70 / (1.75 * 1.75)
     * = 22.857, which the rounding turns into 229 * 0.1 = 22.9.
     */
    private void saveBmi(int weight,int size,int sUnit){
        cmHeightValue = size;
        bmiSizeUnit = sUnit;
        float weightNumber = DBManager.lbsToKg(weight);
        weightNumber = weightNumber/100;
        // A height of 0 or less cannot produce a BMI, so that branch zeroes the value, marks BMI
        // as not set and stores only the flag and size unit, leaving the previous height and value
        // in preferences.
        if(cmHeightValue>0) {
            bmiValue = weightNumber / ((cmHeightValue / 100f) * (cmHeightValue / 100f));
            // round to one decimal place
            bmiValue = (int)(bmiValue * 10 + 0.5f) * 0.1f;
            isSettingBmi = true;
            SharedPreferences.Editor editor = settingSharedPreferences.edit();
            editor.putBoolean(ContastPool.IS_SETTING_BMI_DATA,true);
            editor.putInt(ContastPool.BMI_SIZE_UNIT_DATA,bmiSizeUnit);
            editor.putFloat(ContastPool.BMI_VALUE_DATA,bmiValue);
            editor.putInt(ContastPool.BMI_CM_HEIGHT_DATA,cmHeightValue);
            editor.apply();
            sendEvent("progress_bmi_calculate_save","not_empty", Helper.getBmiLowerDescriptionText(bmiValue));
        }else{
            bmiValue =0f;
            isSettingBmi = false;
            SharedPreferences.Editor editor = settingSharedPreferences.edit();
            editor.putBoolean(ContastPool.IS_SETTING_BMI_DATA,false);
            editor.putInt(ContastPool.BMI_SIZE_UNIT_DATA,bmiSizeUnit);
            editor.apply();
            sendEvent("progress_bmi_calculate_save","empty", Helper.getBmiLowerDescriptionText(bmiValue));
        }
    }
    /**
     * Sends a named analytics event with the form state and the lower-case BMI description both as
     * bundle extras and inside a pipe-separated label string.
     */
    private void sendEvent(String name, String bmiForm, String bmiResult) {
        Bundle bundle=new Bundle();
        bundle.putString("bmi_form",bmiForm);
        bundle.putString("bmi_result",bmiResult);
        String ga_label= name + " | bmi_form=" + bmiForm + " | bmi_result=" + bmiResult;
        EventsHelper.getInstance().sendEventAndLog(name,bundle,ga_label);
    }

    // Maps a BMI value (clamped to 16..40) to a horizontal offset on the BMI scale
    private float getPosX(float value){
        if(value>40)
            value = 40;
        if(value<16){
            value = 16;
        }
        float x;
        if(value<=17) {
            float a = (value-16f)/1f;
            x = getResources().getDimensionPixelSize(R.dimen.x30)
                    + (getResources().getDimensionPixelSize(R.dimen.x30)
                    *a);
            if (DensityUtil.isPad(getContext())) {
                x = getResources().getDimensionPixelSize(R.dimen.x21)
                        + (getResources().getDimensionPixelSize(R.dimen.x33)
                        * a);
            }
        }else if(value>=17 && value<18.5){
            float a = (value-17f)/1.5f;
            x = getResources().getDimensionPixelSize(R.dimen.x60)
                    + (getResources().getDimensionPixelSize(R.dimen.x42)
                    * a);
            if(DensityUtil.isPad(getContext())){
                x = getResources().getDimensionPixelSize(R.dimen.x53) + (getResources().getDimensionPixelSize(R.dimen.x45) * a);
            }
        }else if(value>=18.5 && value<25){
            float a = (value - 18.5f)/6.5f;
            x = getResources().getDimensionPixelSize(R.dimen.x102) +
                    (getResources().getDimensionPixelSize(R.dimen.x96) *a);
            if(DensityUtil.isPad(getContext())){
                x = getResources().getDimensionPixelSize(R.dimen.x98) + (getResources().getDimensionPixelSize(R.dimen.x102) * a);
            }
        }else if(value>=25 && value<30){
            float a = (value - 25f)*1f/5f;
            x = getResources().getDimensionPixelSize(R.dimen.x198) +
                    (getResources().getDimensionPixelSize(R.dimen.x72)* a);
            if(DensityUtil.isPad(getContext())){
                x = getResources().getDimensionPixelSize(R.dimen.x200) + (getResources().getDimensionPixelSize(R.dimen.x77) * a);
            }
        }else if(value>=30){
            float value_t = value;
            if(value>40){
                value_t = 40f;
            }
            float a = (value_t-30f)*1f/10f;
            x = getResources().getDimensionPixelSize(R.dimen.x270) +
                    (getResources().getDimensionPixelSize(R.dimen.x114)*a);
            if(DensityUtil.isPad(getContext())){
                x = getResources().getDimensionPixelSize(R.dimen.x275) + (getResources().getDimensionPixelSize(R.dimen.x126) * a);
            }
        }else{
            x = 0f;
        }
        return x;
    }

    private void showBmiImage(){
        bmiDescTextView.setText(Helper.getBmiDescriptionText(bmiValue));

        // Width reserved for the description label, used to center it over the marker and keep it
        // inside the scale.
        float widthNumber = getResources().getDimension(R.dimen.x110)-50f;
        if(DensityUtil.isPad(getContext())){
            widthNumber = getResources().getDimension(R.dimen.y79)-50f;
        }

        // x is the triangle's left margin; tx centers the label on it. Say getPosX gives 200 px,
        // x10 is 10 and the label width is 100: x = 190 and tx = 140. tx is then clamped to
        // between 0 and x414 minus the label width, so the label never runs off either end.
        int x = (int)getPosX(bmiValue) - getResources().getDimensionPixelSize(R.dimen.x10);
        int tx = x-(int)widthNumber/2;

        if(tx<0){
            tx = 0;
        }
        if(tx>(getResources().getDimensionPixelSize(R.dimen.x414)-widthNumber)){
            tx = getResources().getDimensionPixelSize(R.dimen.x414) - (int)widthNumber;
        }

        int color;
        color = Helper.getColorWith(bmiValue);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bmiDescTextView.getLayoutParams();
        layoutParams.setMargins(tx,layoutParams.topMargin,layoutParams.rightMargin,layoutParams.bottomMargin);
        bmiDescTextView.setLayoutParams(layoutParams);
        // The label's background must be a GradientDrawable in the layout, or this cast throws;
        // recoloring it keeps the label in the same color as the BMI band.
        GradientDrawable drawable = (GradientDrawable) bmiDescTextView.getBackground();
        drawable.setColor(color);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) triangleShapeView.getLayoutParams();
        // The triangle takes only its left margin from x; its top, right and bottom margins come
        // from the label's parameters.
        layoutParams1.setMargins(x,layoutParams.topMargin,layoutParams.rightMargin,layoutParams.bottomMargin);
        triangleShapeView.setFillColor(color);
        triangleShapeView.setLayoutParams(layoutParams1);
        triangleShapeView.invalidate();
    }


    /**
     * Switches the card between the computed view (value, scale, description, edit link) and the
     * empty prompt; String.format uses the default locale, so the decimal separator follows the
     * device.
     */
    private void setBmiData(){
        if(isSettingBmi){
            bmiRectLayout.setVisibility(View.INVISIBLE);
            bmiCardLayout.setVisibility(View.VISIBLE);
            drawBmiLayout.setVisibility(View.VISIBLE);
            bmiDescTextView.setVisibility(View.VISIBLE);
            bmiValueTextView.setText(String.format("%.1f",bmiValue));
            int color = Helper.getColorWith(bmiValue);
            bmiValueTextView.setTextColor(color);
            editTextView.setVisibility(View.VISIBLE);
        }else{
            bmiRectLayout.setVisibility(View.VISIBLE);
            bmiCardLayout.setVisibility(View.INVISIBLE);
            drawBmiLayout.setVisibility(View.INVISIBLE);
            bmiDescTextView.setVisibility(View.INVISIBLE);
            editTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Order matters: the weight text views must be found before showWeightData, and all four
     * period buttons and their labels before selectBtn, which touches every one of them.
     */
    private void initView(View view){
        setFont(view);
        loadBmi(view);
        changeImageView = (ImageView) view.findViewById(R.id.iv_change_image);
        startNumberTextView = (TextView) view.findViewById(R.id.tv_start_weight_number);
        curNumberTextView = (TextView) view.findViewById(R.id.tv_current_weight_number);
        changeNumberTextView = (TextView) view.findViewById(R.id.tv_changed_weight_number);
        startNumberTextView.setOnClickListener(this);
        showWeightData();

        weightChat = (WeightChat) view.findViewById(R.id.weight_chat);
        changeChartData();

        weekBtn = (RelativeLayout) view.findViewById(R.id.rl_week_layout);
        monthBtn = (RelativeLayout) view.findViewById(R.id.rl_month_layout);
        yearBtn = (RelativeLayout) view.findViewById(R.id.rl_year_layout);
        allBtn = (RelativeLayout) view.findViewById(R.id.rl_all_layout);
        weekBtn.setOnClickListener(this);
        monthBtn.setOnClickListener(this);
        yearBtn.setOnClickListener(this);
        allBtn.setOnClickListener(this);
        weekTextView = (TextView) view.findViewById(R.id.tv_week_text);
        monthTextView = (TextView) view.findViewById(R.id.tv_month_text);
        yearTextView = (TextView) view.findViewById(R.id.tv_year_text);
        allTextView = (TextView) view.findViewById(R.id.tv_all_text);

        enterWeightBtn = (RelativeLayout) view.findViewById(R.id.rl_enter_weight);
        enterWeightBtn.setOnClickListener(this);
        selectBtn(weekBtn);

        btnsLayout = (LinearLayout) view.findViewById(R.id.ll_btns_layout);

        // On tablets the period buttons are pulled up by a negative top margin of y20.
        if(DensityUtil.isPad(getContext())){
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) btnsLayout.getLayoutParams();
            p.topMargin=-getResources().getDimensionPixelSize(R.dimen.y20);
            btnsLayout.setLayoutParams(p);
        }
    }

    /**
     * Hands the chart the full record list with the current unit and period; the chart does its
     * own filtering by period.
     */
    private void changeChartData(){
        weightChat.setWeightRecordsList(weightRecordsList,unit,drawTimeType);
    }

    /**
     * Clears every button to unselected and dark gray, then marks the one passed in and sets
     * drawTimeType to match; a view that is none of the four leaves all unselected and the period
     * unchanged.
     */
    private void selectBtn(RelativeLayout btn){
        weekBtn.setSelected(false);
        monthBtn.setSelected(false);
        yearBtn.setSelected(false);
        allBtn.setSelected(false);
        weekTextView.setTextColor(getResources().getColor(R.color.darkgray));
        monthTextView.setTextColor(getResources().getColor(R.color.darkgray));
        yearTextView.setTextColor(getResources().getColor(R.color.darkgray));
        allTextView.setTextColor(getResources().getColor(R.color.darkgray));
        if(btn==weekBtn){
            weekBtn.setSelected(true);
            drawTimeType = DrawTimeType.eWeekType;
            weekTextView.setTextColor(getResources().getColor(R.color.white));
        }else if(btn == monthBtn){
            monthBtn.setSelected(true);
            drawTimeType = DrawTimeType.eMonthType;
            monthTextView.setTextColor(getResources().getColor(R.color.white));
        }else if(btn == yearBtn){
            yearBtn.setSelected(true);
            drawTimeType = DrawTimeType.eYearType;
            yearTextView.setTextColor(getResources().getColor(R.color.white));
        }else if(btn == allBtn){
            allBtn.setSelected(true);
            drawTimeType = DrawTimeType.eAllType;
            allTextView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * The four period labels appear in both the Book and the Light calls, and the Light call runs
     * second.
     */
    private void setFont(View view){
        DensityUtil.setFontAirbnbCerealMedium(getContext(),view, R.id.tv_weight_text
                ,R.id.tv_enter_weight_text
                ,R.id.tv_bmi_text
                ,R.id.tv_bmi_value
                ,R.id.tv_bmi_edit_text);
        DensityUtil.setFontAirbnbCerealBook(getContext(),view, R.id.tv_start_weight_number
                ,R.id.tv_start_weight_text
                ,R.id.tv_current_weight_number
                ,R.id.tv_current_weight_text
                ,R.id.tv_changed_weight_number
                ,R.id.tv_changed_weight_text
                ,R.id.tv_calculate_bmi_text
                ,R.id.tv_week_text
                ,R.id.tv_month_text
                ,R.id.tv_year_text
                ,R.id.tv_all_text);
        DensityUtil.setFontAirbnbCerealLight(getContext(),view, R.id.tv_week_text
                ,R.id.tv_month_text
                ,R.id.tv_year_text
                ,R.id.tv_all_text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // selectBtn already sets drawTimeType; the chart is then re-fed and the chosen period
            // is logged.
            case R.id.rl_week_layout:
                selectBtn(weekBtn);
                drawTimeType = DrawTimeType.eWeekType;
                changeChartData();
                sendEvent("progress_weight_change_view","week");
                break;
            case R.id.rl_month_layout:
                selectBtn(monthBtn);
                drawTimeType = DrawTimeType.eMonthType;
                changeChartData();
                sendEvent("progress_weight_change_view","month");
                break;
            case R.id.rl_year_layout:
                selectBtn(yearBtn);
                drawTimeType = DrawTimeType.eYearType;
                changeChartData();
                sendEvent("progress_weight_change_view","year");
                break;
            case R.id.rl_all_layout:
                selectBtn(allBtn);
                drawTimeType = DrawTimeType.eAllType;
                changeChartData();
                sendEvent("progress_weight_change_view","all");
                break;
            // The BMI popup is prefilled with the current weight, falling back to the start weight
            // and then to 0 when no record exists.
            case R.id.tv_bmi_edit_text:
                int bmiweight = 0;
                if(null!=curWeightRecord){
                    bmiweight = curWeightRecord.getWeight();
                }else if(null!=startWeightRecord){
                    bmiweight=startWeightRecord.getWeight();
                }
                showBmiPopWindow(bmiweight);
                EventsHelper.getInstance().sendEvent("progress_bmi_edit");
                break;
            case R.id.fl_bmi_layout:
                bmiweight = 0;
                if(null!=curWeightRecord){
                    bmiweight = curWeightRecord.getWeight();
                }else if(null!=startWeightRecord){
                    bmiweight=startWeightRecord.getWeight();
                }
                showBmiPopWindow(bmiweight);
                EventsHelper.getInstance().sendEvent("progress_bmi_calculate");
                break;
            case R.id.rl_enter_weight:
                EventsHelper.getInstance().sendEvent("progress_weight_enter_new");
                showEnterWeightWindow(CalendarHelp.getCurrentCalendar(),lastWeight);
                break;
            // Tapping the start figure edits the first record on its own date, or, with no
            // records, opens today's date with weight 0.
            case R.id.tv_start_weight_number:
                EventsHelper.getInstance().sendEvent("progress_weight_change_start");
                Calendar calendar;
                int weight = 0;
                if(null!=startWeightRecord){
                    calendar = startWeightRecord.getCalendar();
                    weight = startWeightRecord.getWeight();
                }else{
                    calendar = CalendarHelp.getCurrentCalendar();
                }
                showEnterWeightWindow(calendar,weight);
                break;
        }
    }

    private void sendEvent(String name, String userChoice) {
        Bundle bundle=new Bundle();
        bundle.putString("user_choice",userChoice);
        String ga_label= name + " | user_choice=" + userChoice;
        EventsHelper.getInstance().sendEventAndLog(name,bundle,ga_label);
    }


    /**
     * Dims the activity window to 0.4 alpha before showing the popup. Its save callback first
     * stores the entry and dismisses. setWeightData must run before saveBmi so lastWeight holds
     * the newest record, and saveBmi reuses the stored height and size unit to recompute BMI from
     * that weight.
     */
    private void showEnterWeightWindow(Calendar calendar,int weight){

        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = 0.4f;
        getActivity().getWindow().setAttributes(layoutParams);

        if(null==enterWeightPopupWindow) {
            enterWeightPopupWindowCallBackListener = new EnterWeightPopupWindowCallBackListener() {
                @Override
                public void saveClick(int value, int saveUnit, Calendar calendar) {
                    saveWeight(value, saveUnit,calendar);
                    enterWeightPopupWindow.dismiss();
                    enterWeightPopupWindow=null;
                    setWeightData();
                    showWeightData();
                    changeChartData();
                    saveBmi(lastWeight,cmHeightValue,bmiSizeUnit);
                    setBmiData();
                    showBmiImage();
                }

                @Override
                public void noClick() {
                    enterWeightPopupWindow.dismiss();
                    enterWeightPopupWindow=null;
                }
            };
            enterWeightPopupWindow = Helper.initEnterWeightPopup(getActivity(), getContext(), calendar, weight, unit, enterWeightPopupWindowCallBackListener);
        }
        // Shown centered over the decor view, raised by y100, and the soft keyboard is toggled on
        // for the input field.
        enterWeightPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, -getResources().getDimensionPixelSize(R.dimen.y100));
        showSoftKeyboard();
    }

    /**
     * Same lazy popup pattern as the weight window. On save, the entered weight is recorded for
     * today and BMI is recomputed from that entered value and the new height; only then is the
     * popup dismissed and cleared.
     */
    private void showBmiPopWindow(int lastweight){


        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = 0.4f;
        getActivity().getWindow().setAttributes(layoutParams);

        if(null==enterBmiPopupWindow) {
            enterBmiPopupWindowCallBackListener = new EnterBmiPopupWindowCallBackListener() {
                @Override
                public void saveClick(int value, int saveUnit, int size, int bmiunit) {
                    saveWeight(value,saveUnit,CalendarHelp.getCurrentCalendar());
                    setWeightData();
                    showWeightData();
                    changeChartData();
                    saveBmi(value,size,bmiunit);
                    setBmiData();
                    showBmiImage();
                    enterBmiPopupWindow.dismiss();
                    enterBmiPopupWindow=null;
                }

                @Override
                public void noClick() {
                    enterBmiPopupWindow.dismiss();
                    enterBmiPopupWindow=null;
                }
            };
            enterBmiPopupWindow = Helper.initEnterBmiPopupWindow(getActivity(), getContext(), lastweight, unit, cmHeightValue, bmiSizeUnit, enterBmiPopupWindowCallBackListener);
        }
        enterBmiPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, -getResources().getDimensionPixelSize(R.dimen.y150));
        showSoftKeyboard();
    }

    /**
     * toggleSoftInput flips the keyboard state, so it opens the keyboard only if it is hidden when
     * a popup appears.
     */
    private void showSoftKeyboard(){
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0,InputMethodManager.SHOW_FORCED);
    }

    /**
     * Upserts one record per calendar day: an existing entry for that year, month and day is
     * updated, otherwise a new one is inserted. The unit chosen in the popup becomes the
     * fragment's unit and is persisted too, so later display and chart calls use it.
     */
    private void saveWeight(int value,int saveUnit,Calendar calendar){
        unit = saveUnit;
        int year = CalendarHelp.getYear(calendar);
        int month = CalendarHelp.getMonthOfYear(calendar);
        int day = CalendarHelp.getDayNumberOfMonth(calendar);
        if(DBManager.find(weightDataBaseHelper,getContext(),year,month,day)){
            DBManager.update(weightDataBaseHelper,year,month,day,value);
        }else{
            DBManager.insert(weightDataBaseHelper,year,month,day,value);
        }
        SharedPreferences.Editor editor = unitSharedPreferences.edit();
        editor.putInt(ContastPool.WEIGHT_UNIT_DATA,unit);
        editor.apply();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
