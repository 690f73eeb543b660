/*
 * Shows a form for entering a body weight on one date, in kilograms or pounds, and reports the
 * result through a callback. The weight is held in weightValue as an integer count of hundredths
 * of a pound. The field text shows that value in the selected unit, and every edit parses the text
 * back into it. The text watcher also sets isChangedValueSuccess and isCannotSave from range
 * limits. The save button reads those two flags to choose between ignoring the click, reporting
 * noClick, or passing weight, unit and date to saveClick.
 */
package lanrelin.home.workout.fatburning30days.loseweight.weight_component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Locale;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.calendar_component.CalendarHelp;
import lanrelin.home.workout.fatburning30days.loseweight.data.DBManager;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;
import lanrelin.home.workout.fatburning30days.loseweight.util.Helper;

public class EnterWeightView extends LinearLayout {
    RelativeLayout kgBtn;
    RelativeLayout lbBtn;
    RelativeLayout saveBtn;
    private TextView kgTextView;
    private TextView lbTextView;
    private EditText weightEditView;

    /**
     * Stays true until the watcher's first run, so the one-time rewrite of the text in
     * afterTextChanged happens on the first edit only.
     */
    boolean isFirstText = true;

    private Context context;
    /**
     * Set only when the parsed text lies in range for the selected unit; save then delivers
     * weightValue, otherwise it reports noClick.
     */
    public boolean isChangedValueSuccess = false;
    /**
     * Set when the text is out of range, and save then ignores the click with no callback at all.
     * Clearing the text afterwards does not reset it.
     */
    public boolean isCannotSave = false;
    private EnterWeightPopupWindowCallBackListener callBackListener;

    public EnterWeightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EnterWeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public EnterWeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Starting weight in hundredths of a pound, read only when the field is first filled.
     */
    private int lastWeight;
    /**
     * Date shown in the header and handed back unchanged to saveClick.
     */
    private Calendar lastCalendar;
    /**
     * Current weight in hundredths of a pound, e.g. 15432 for 154.32 lb; the watcher rewrites it
     * on every edit, and 0 means the field holds no number.
     */
    public int weightValue = 0;
    /**
     * 1 for pounds, 2 for kilograms; the unit buttons change it, and it decides how the weight is
     * displayed.
     */
    private int unit;
    /**
     * Stores the weight and unit before initView runs, because initView formats the field from
     * them.
     */
    public EnterWeightView(Context context, Calendar calendar,
                           int weightValue, int unit,
                           EnterWeightPopupWindowCallBackListener callBackListener) {
        super(context);
        this.context = context;
        this.callBackListener = callBackListener;
        lastWeight = weightValue;
        this.weightValue = weightValue;
        lastCalendar = calendar;
        this.unit = unit;
        initView();
    }

    /**
     * Inflates the tablet or phone layout into this view, applies the two font families, then
     * wires the buttons and the edit field.
     */
    private void initView() {
        View view ;
        if (DensityUtil.isPad(getContext()))
            view = inflate(getContext(), R.layout.enter_weight_layout_pad, this);
        else
            view = inflate(getContext(), R.layout.enter_weight_layout, this);

        DensityUtil.setFontAirbnbCerealMedium(context, view,
                R.id.enter_weight_date_text,
                R.id.enter_weight_time_value,
                R.id.enter_weight_weight_text,
                R.id.tv_kg_text,
                R.id.tv_lb_text);


        DensityUtil.setFontAirbnbCerealBook(context, view,
                R.id.enter_weight_edit_value,
                R.id.tv_cancel_text,
                R.id.tv_save_text);
        // loadBtns also selects the button matching unit, and the watcher later checks that
        // selected state through isSelected.
        loadBtns(view);
        loadEditText(view);
    }

    private void loadBtns(View view) {
        saveBtn = (RelativeLayout) view.findViewById(R.id.rl_save_layout);
        RelativeLayout cancelBtn = (RelativeLayout) view.findViewById(R.id.rl_cancel_layout);
        saveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // An out-of-range entry blocks save without any callback, while an unchanged or
                // invalid entry is treated as cancel.
                if (isCannotSave) return;
                if (!isChangedValueSuccess) {
                    callBackListener.noClick();
                    return;
                }
                // On this path weightValue is in hundredths of a pound whichever unit is selected,
                // since both watcher branches convert to pounds.
                callBackListener.saveClick(weightValue, unit, lastCalendar);
            }
        });
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                callBackListener.noClick();
            }
        });
        kgTextView = (TextView) view.findViewById(R.id.tv_kg_text);
        lbTextView = (TextView) view.findViewById(R.id.tv_lb_text);
        kgBtn = (RelativeLayout) view.findViewById(R.id.rl_kg_layout);
        kgBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-renders the stored pound value in the new unit; setting the text runs the
                // watcher, which recomputes weightValue from the shown text.
                selectedKgBtn();
                showWeightText(weightValue);
            }
        });
        lbBtn = (RelativeLayout) view.findViewById(R.id.rl_lb_layout);
        lbBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedLbsBtn();
                showWeightText(weightValue);
            }
        });


        // unit 1 = lbs, 2 = kg
        if (unit == 1)
            selectedLbsBtn();
        else
            selectedKgBtn();
    }

    /**
     * Formats hundredths of a pound as a two-decimal string in the current unit, converting
     * through DBManager.lbsToKg for kilograms, e.g. 15432 in pounds mode shows 154.32; the cursor
     * then goes to the end.
     */
    private void showWeightText(int weightValue) {
        String weightWithUnit = "";
        if (unit == 2) {
            weightWithUnit = String.format(Locale.US, "%.2f", DBManager.lbsToKg(weightValue) / 100f);
        } else {
            weightWithUnit = String.format(Locale.US, "%.2f", (weightValue / 100f));
        }
        weightEditView.setText(weightWithUnit);
        weightEditView.setSelection(weightEditView.getText().length());
    }

    /**
     * Sets unit to 2 and marks kg selected; the watcher picks its kg branch from the button's
     * selected state, not from unit.
     */
    private void selectedKgBtn() {
        kgBtn.setSelected(true);
        lbBtn.setSelected(false);
        kgTextView.setTextColor(getResources().getColor(R.color.white));
        lbTextView.setTextColor(getResources().getColor(R.color.lightgray));
        unit = 2;
    }

    private void selectedLbsBtn() {
        kgBtn.setSelected(false);
        lbBtn.setSelected(true);
        kgTextView.setTextColor(getResources().getColor(R.color.lightgray));
        lbTextView.setTextColor(getResources().getColor(R.color.white));
        unit = 1;
    }

    /**
     * Builds the header as the weekday, a comma, the day of month and the month name, with both
     * names capitalized by Helper.
     */
    private String getTimeStr() {
        int month = CalendarHelp.getMonthOfYear(lastCalendar);
        int day = CalendarHelp.getDayNumberOfMonth(lastCalendar);
        int weekOfDay = CalendarHelp.getDayNumberOfWeek(lastCalendar);
        String weekStr = CalendarHelp.getWeekStr(weekOfDay);
        String monthStr = CalendarHelp.getMothStr(month);
        return Helper.getFirstLetterUp(weekStr) + ", " + day + " " + Helper.getFirstLetterUp(monthStr);
    }

    private void loadEditText(View view) {

        TextView timeValue = (TextView) view.findViewById(R.id.enter_weight_time_value);
        timeValue.setText(getTimeStr());

        weightEditView = (EditText) view.findViewById(R.id.enter_weight_edit_value);
        weightEditView.setSelection(weightEditView.getText().length());
        weightEditView.setMinHeight(context.getResources().getDimensionPixelSize(R.dimen.y16));

        weightEditView.setFocusable(true);
        weightEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning false lets the default handling run. Every other action is consumed.
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
                    return false;
                }
                return true;
            }
        });
        // lastWeight is in hundredths of a pound, so pounds mode divides by 100 and kilograms mode
        // converts first. Locale.US keeps the decimal separator a dot, which Float.parseFloat can
        // read back.
        float weight = lastWeight / 100f;
        String weightStr = "";
        if (unit == 2) {
            weight = DBManager.lbsToKg(lastWeight) / 100f;
            weightStr = String.format(Locale.US, "%.2f", weight);
        } else {
            weightStr = String.format(Locale.US, "%.2f", weight);
        }

        // The text is set before the watcher is attached, so this first value is not validated.
        // Both flags stay false until the first edit, so saving without an edit reports noClick.
        weightEditView.setText(weightStr);

        weightEditView.setSelection(weightEditView.getText().length());
        // A one-element array lets the anonymous watcher write to a variable captured from this
        // method.
        final float[] oldValue = new float[1];

        weightEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A two-character entry that starts with 0 and is not "0." is reduced to its
                // second character in temp, e.g. "05" becomes "5"; this only changes what the
                // first-run branch below parses.
                String temp=editable.toString();

                if(!temp.equals("")&&temp.length()==2){
                    Character first=temp.charAt(0);
                    Character second=temp.charAt(1);
                    if(first.charValue()=='0'&&second.charValue()!='.')
                        temp=String.valueOf(second);
                }



                // On the first edit only, the text is rewritten from its parsed float: as an int
                // when there is no dot, else through String.valueOf, so "05" becomes "5". A parsed
                // zero or text with no digit stays as typed. Rewriting the Editable calls this
                // method again, and that call takes the normal path.
                if (isFirstText) {
                    // A lone "." or sign holds no digit and is not parsed.
                    if (temp.matches(".*\\d.*")) {
                        oldValue[0] = Float.parseFloat(temp);
                    }
                    isFirstText = false;


                    if (oldValue[0] != 0) {
                        if (!temp.contains(".")) {
                            editable.clear();
                            editable.append(String.valueOf((int) oldValue[0]));

                        } else {
                            editable.clear();
                            editable.append(String.valueOf((oldValue[0])));
                        }
                    }

                }
                // strip leading zeros from whole numbers
                        if(!editable.toString().equals("")&&editable.toString().length()>1&&!editable.toString().contains(".")){
                        String tempValue=editable.toString();
                            Character firstChar=tempValue.charAt(0);
                            if(firstChar.charValue()=='0'){

                                        // Integer.parseInt drops the leading zeros, e.g. "007"
                                        // becomes "7"; text with a dot never reaches here, so
                                        // "0.5" is kept.
                                        int res=Integer.parseInt(tempValue);
                                        editable.clear();
                                        editable.append(String.valueOf(res));
                            }
                        }


                // Only text containing a digit is parsed, and the selected button decides whether
                // it is read as pounds or kilograms.
                if (editable.toString().matches(".*\\d.*")) {
                    if (lbBtn.isSelected()) {
                        float current = Float.parseFloat(editable.toString());
                        // The 661.38 lb limit equals the 300 kg limit times 2.2046. Out of range,
                        // the text turns gray and save is blocked, but weightValue is still
                        // updated.
                        if (current > 661.38f || current < 0) {
                            weightEditView.setTextColor(context.getResources().getColor(R.color.lightgray));
                            isChangedValueSuccess = false;

                            // The multiplication by 100 uses the decimal string forms, so it works
                            // on the digits shown rather than the float's binary value. The int
                            // cast then truncates, so 150.25 gives 15025.
                            BigDecimal b1 = new BigDecimal(Float.toString(current));
                            BigDecimal b2 = new BigDecimal(Float.toString(100f));
                            weightValue = (int) b1.multiply(b2).floatValue();
                            isCannotSave = true;
                        } else {

                            weightEditView.setTextColor(context.getResources().getColor(R.color.black));
                            isChangedValueSuccess = true;
                            isCannotSave = false;
                            BigDecimal b1 = new BigDecimal(Float.toString(current));
                            BigDecimal b2 = new BigDecimal(Float.toString(100f));
                            weightValue = (int) b1.multiply(b2).floatValue();

                        }


                    } else if (kgBtn.isSelected()) {
                        float current = Float.parseFloat(editable.toString());

                        if (current > 300 || current < 0) {
                            weightEditView.setTextColor(context.getResources().getColor(R.color.lightgray));
                            isChangedValueSuccess = false;

                            // Kilograms become hundredths of a pound, rounded to nearest: 70 kg
                            // gives 70 × 2.2046 = 154.322, × 1000 = 154322, + 5 = 154327, / 10 =
                            // 15432.7, truncated to 15432.
                            weightValue = (int) (((current * 2.2046f) * 1000 + 5) / 10f);
                            isCannotSave = true;


                        } else {

                            isChangedValueSuccess = true;
                            weightEditView.setTextColor(context.getResources().getColor(R.color.black));
                            weightValue = (int) (((current * 2.2046f) * 1000 + 5) / 10f);
                            isCannotSave = false;

                        }

                    }
                } else {
                    // Empty text, or a lone "." or sign, resets the weight and is no valid value,
                    // so save acts as cancel unless an out-of-range value blocked it.
                    weightValue = 0;
                    isChangedValueSuccess = false;
                }
            }
        });
    }
}
