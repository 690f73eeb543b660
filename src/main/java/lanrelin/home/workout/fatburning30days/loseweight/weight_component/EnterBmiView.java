/*
 * A popup form collects body weight and height, converts between kg and lb and between cm and
 * ft/in, and passes the result to an EnterBmiPopupWindowCallBackListener. Two fields are the
 * canonical values: lbsWeight, in hundredths of a pound, and cmValue, in whole centimetres. Text
 * watchers on the four edit fields rewrite these values as the user types, and the unit buttons
 * redraw the fields from them. isFirstLoad is true only while initView runs, so a zero value stays
 * a blank field at startup. Save calls back only when the height is nonzero and the weight is
 * within range.
 */
package lanrelin.home.workout.fatburning30days.loseweight.weight_component;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Locale;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.DBManager;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;

public class EnterBmiView extends LinearLayout{
	private Context context;	
	private RelativeLayout saveBtn;
	private RelativeLayout kgBtn;
	private RelativeLayout lbsBtn;
	private EnterBmiPopupWindowCallBackListener callBackListener;
	/**
	 * 1 means pounds and 2 means kilograms, as set by selectedLbsBtn and selectedKgBtn.
	 */
	private int unit;
	private int lbsWeight;
	private EditText weightEditView;
	private int cmValue;
	private int ftValue;
	private int inchValue;
	private EditText ftEditView;
	private EditText inchEditView;
	private TextView kgTextView;
	private TextView lbTextView;
	private RelativeLayout cmBtn;
	private RelativeLayout inBtn;
	private TextView cmTextView;
	private TextView inTextView;
	/**
	 * 1 means centimetres and 2 means feet and inches, as set by selectedCmBtn and selectedInBtn.
	 */
	private int sizeUnit; 
	private EditText heightEditView;
	private LinearLayout cmLayout;
	private LinearLayout inLayout;
	// True until the weight field sees its first text change
	private boolean isFirstText = true;
	/**
	 * Set to true by the weight watcher when the last parsed weight fell within the accepted
	 * range, and false otherwise.
	 */
	private boolean isChangedValueSuccess = false;
	
	private int bmiValue = 0;
	private boolean isFirstLoad = true;
	
	/**
	 * cmValue is the height in centimetres. lbsWeight is in hundredths of a pound.
	 */
	public EnterBmiView(Context context,int lbsWeight,int unit,int cmValue,int sizeUnit,EnterBmiPopupWindowCallBackListener callBackListener) {
		super(context);
		this.context = context;
		this.unit = unit;
		this.lbsWeight = lbsWeight;
		this.cmValue = cmValue;
		this.sizeUnit = sizeUnit;
		this.callBackListener = callBackListener;
		// ftValue and inchValue must exist before initView, because loadFtEditView and
		// loadInchEditView write them into their fields.
		cmToInch();
		initView();
	}
	
	/**
	 * The order matters: the edit fields and text views must be found before loadBtns, because the
	 * selected* methods read those fields and recolour those views.
	 */
	private void initView(){
		View contentView = null;
		if (DensityUtil.isPad(getContext())) {
			contentView = inflate(getContext(), R.layout.enter_bmi_layout_pad, this);
		} else {
			contentView = inflate(getContext(), R.layout.enter_bmi_layout, this);
		}
		setFonts(contentView);
		loadWeightEditText(contentView);
		loadHeightEditor(contentView);
		loadFtEditView(contentView);
		loadInchEditView(contentView);
		showHeightData();
		cmTextView = (TextView) contentView.findViewById(R.id.tv_cm_text);
		inTextView = (TextView) contentView.findViewById(R.id.tv_in_text);
		kgTextView = (TextView) contentView.findViewById(R.id.tv_kg_text);
		lbTextView = (TextView) contentView.findViewById(R.id.tv_lb_text);
		cmLayout = (LinearLayout) contentView.findViewById(R.id.ll_cm_layout);
		inLayout = (LinearLayout) contentView.findViewById(R.id.ll_in_layout);
		loadBtns(contentView);
	}
	
	private void setFonts(View contentView) {
		DensityUtil.setFontAirbnbCerealMedium(context, contentView,
										R.id.enter_bmi_weight_text,
										R.id.enter_bmi_height_text,
										R.id.tv_kg_text,
										R.id.tv_lb_text,
										R.id.tv_cm_text,
										R.id.tv_in_text
										);
		DensityUtil.setFontAirbnbCerealBook(context, contentView,
										R.id.enter_bmi_description,
										R.id.enter_weight_edit_value,
										R.id.enter_height_edit_value,
										R.id.tv_cancel_text,
										R.id.tv_save_text,
										R.id.tv_ft_text,
										R.id.tv_in_unit_text);
		DensityUtil.setFontAirbnbCerealMedium(context, contentView,
										R.id.enter_mbi_title
										);
	}
	private void loadBtns(View view){
		saveBtn = (RelativeLayout) view.findViewById(R.id.rl_save_layout);
		RelativeLayout noBtn = (RelativeLayout) view.findViewById(R.id.rl_cancel_layout);
		
		saveBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty or zero height makes save do nothing.
				if (cmValue == 0) {
					return;
				}
				// lbsWeight is stored in hundredths of a pound (10 kg .. 300 kg)
				if (lbsWeight > 66138.0f || lbsWeight < 2204.6f) {
					// An out-of-range weight is greyed out and the popup stays open without a
					// callback.
					weightEditView.setTextColor(getResources().getColor(R.color.lightgray));
				} else {
					callBackListener.saveClick(lbsWeight,unit,cmValue,sizeUnit);
				}
				
			}
		});
		
		noBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				callBackListener.noClick();
			}
		});
				
		kgBtn = (RelativeLayout) view.findViewById(R.id.rl_kg_layout);
		kgBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				selectedKgBtn();
			}
		});
		lbsBtn = (RelativeLayout) view.findViewById(R.id.rl_lb_layout);
		lbsBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 selectedLbsBtn();
			}
		});
		// Any unit other than 1 falls back to kilograms, and the same fallback applies to sizeUnit
		// below.
		if (unit == 1) {
			selectedLbsBtn();
		} else {
			selectedKgBtn();
		}
		
		cmBtn = (RelativeLayout) view.findViewById(R.id.rl_cm_layout);
		cmBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				selectedCmBtn();
			}
		});
		inBtn = (RelativeLayout) view.findViewById(R.id.rl_in_layout);
		inBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				selectedInBtn();
			}
		});
		
		if (sizeUnit == 1) {
			selectedCmBtn();
		} else {
			selectedInBtn();
		}
		
		// From this point on, a unit switch with a zero stored value still rewrites the fields.
		isFirstLoad = false;
	}
	
	private void selectedKgBtn(){
		// Kg is marked selected before the text is rewritten, so the weight watcher parses the new
		// text as kilograms. lbsWeight is therefore recomputed from the two-decimal text on each
		// switch.
		kgBtn.setSelected(true);
		lbsBtn.setSelected(false);
		kgTextView.setTextColor(getResources().getColor(R.color.white));
		lbTextView.setTextColor(getResources().getColor(R.color.lightgray));
		unit = 2;
		if ((isFirstLoad && lbsWeight == 0) || weightEditView.getText().toString().equals("")) {
			
		} else {
			showWeightText(lbsWeight);
		}
		// Moves the cursor to the end of the rewritten text.
		weightEditView.setSelection(weightEditView.getText().length());
	}
	
	private void selectedLbsBtn(){
		kgBtn.setSelected(false);
		lbsBtn.setSelected(true);
		kgTextView.setTextColor(getResources().getColor(R.color.lightgray));
		lbTextView.setTextColor(getResources().getColor(R.color.white));
		unit = 1;
		if ((isFirstLoad && lbsWeight == 0) || weightEditView.getText().toString().equals("")) {
			
		} else {
			showWeightText(lbsWeight);
		}
		weightEditView.setSelection(weightEditView.getText().length());
	}
	
	/**
	 * Takes the same steps as selectedCmBtn.
	 */
	private void showCm(){
		cmBtn.setSelected(true);
		inBtn.setSelected(false);
		cmTextView.setTextColor(getResources().getColor(R.color.white));
		inTextView.setTextColor(getResources().getColor(R.color.lightgray));
		
		cmLayout.setVisibility(View.VISIBLE);
		inLayout.setVisibility(View.INVISIBLE);
		sizeUnit = 1;
		if (isFirstLoad && cmValue == 0) {
			
		} else {
			// A height of 0 cm with both ft and inch blank stays blank rather than showing "0".
			if (cmValue == 0 && ftEditView.getText().toString().equals("") && inchEditView.getText().toString().equals("")) {
				heightEditView.setText("");
				
			} else {
				// Setting the text fires the height watcher, which parses back the same cmValue.
				heightEditView.setText(String.valueOf(cmValue));
			}
		}
		heightEditView.setSelection(heightEditView.getText().length());
	}
	
	private void selectedCmBtn(){
		cmBtn.setSelected(true);
		inBtn.setSelected(false);
		cmTextView.setTextColor(getResources().getColor(R.color.white));
		inTextView.setTextColor(getResources().getColor(R.color.lightgray));
		
		cmLayout.setVisibility(View.VISIBLE);
		inLayout.setVisibility(View.INVISIBLE);
		sizeUnit = 1;
		if (isFirstLoad && cmValue == 0) {
			
		} else {
			if (cmValue == 0 && ftEditView.getText().toString().equals("") && inchEditView.getText().toString().equals("")) {
				heightEditView.setText("");
				
			} else {
				heightEditView.setText(String.valueOf(cmValue));
			}
		}
		heightEditView.setSelection(heightEditView.getText().length());
	}
	
	private void selectedInBtn(){
		cmBtn.setSelected(false);
		inBtn.setSelected(true);
		cmTextView.setTextColor(getResources().getColor(R.color.lightgray));
		inTextView.setTextColor(getResources().getColor(R.color.white));
		
		inLayout.setVisibility(View.VISIBLE);
		cmLayout.setVisibility(View.INVISIBLE);
		sizeUnit = 2;
		// Writing the ft and inch fields below fires their watchers, which call inchToCm and would
		// lower cmValue (171 cm shows as 5 ft 7 in = 170 cm), so cmValue is put back afterwards.
		cmToInch();
		int cm = cmValue;
		// No height anywhere leaves the ft and inch fields blank instead of "0".
		if (ftValue == 0 && inchValue == 0 && heightEditView.getText().toString().equals("")) {
			ftEditView.setText("");
			inchEditView.setText("");
		} else {
			ftEditView.setText(String.valueOf(ftValue));
			inchEditView.setText(String.valueOf(inchValue));
		}
		cmValue = cm;
		heightEditView.setSelection(heightEditView.getText().length());
	}
	
	private void cmToInch(){
		// Example: 170 cm rounds to 67 in = 5.583 ft, giving 5 ft and round(0.583 × 12) = 7 in.
		// Rounding to whole inches first carries a near-whole foot over: 182 cm gives 6 ft 0 in.
		double feetStep = Math.round(cmValue / 2.54) / 12.0;
		double inch = feetStep - Math.floor(feetStep);
		inch = Math.round(inch * 12);
		ftValue = (int)Math.floor(feetStep);
		inchValue = (int)inch;
	}
	
	private void inchToCm(){
		// The result is truncated, not rounded: 5 ft 7 in is 152.4 + 17.78 = 170.18, which gives
		// 170.
		Double centi = ftValue*30.48 + inchValue*2.54;
		cmValue = centi.intValue();
	}
	
	private void showWeightText(int weight){
		String weightString;
		// Locale.US keeps '.' as the decimal separator, which the watcher's Float.parseFloat
		// needs. In the lb branch, 15000 becomes "150.00".
		if (unit == 2) {
			float kg = DBManager.lbsToKg(weight) / 100.00f;
			weightString = String.format(Locale.US, "%.2f", kg);
		} else {
			weightString = String.format(Locale.US, "%.2f", weight / 100.00f);
		}
		weightEditView.setText(weightString);
	}
	
	private void loadWeightEditText(View view){
		
		weightEditView = (EditText) view.findViewById(R.id.enter_weight_edit_value);
		weightEditView.setSelection(weightEditView.getText().length());
		
		weightEditView.setMinHeight(context.getResources().getDimensionPixelSize(R.dimen.y16));
		weightEditView.setFocusable(true);
		
		// This text is set before the watcher is attached, so it does not recompute lbsWeight.
		if (lbsWeight == 0) {
			weightEditView.setText("");
		} else {
			showWeightText(lbsWeight);
		}
		// GO and DONE return false so the default handling still runs, while other actions are
		// consumed.
		weightEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				if ((actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE )) {
					return false;
				} else {
					return true;
				} 
			}
		});
		
		// A one-element array lets the anonymous watcher keep and change a value across calls.
		final float[] start_wight = new float[1];
		
		weightEditView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {

				String newText = s.toString();
				if (!newText.equals("")) {
					// A two-character entry such as "05" is reduced to "5"; "0." is kept. The
					// reduced text is used only in the first-change branch below.
					if (newText.length() == 2) {

						Character fistChar = newText.charAt(0);
						Character secondChar = newText.charAt(1);

						if (fistChar.charValue() == '0'
								&& secondChar.charValue() != '.') {
							newText = String.valueOf(secondChar);
						}
					}
				}

				// The first change normalises the text through a float. At startup with 15000
				// stored, loadBtns writes "150.00", which is rewritten to "150.0".
				if (isFirstText) {

					// A lone "." holds no digit and is not parsed.
					if (newText.matches(".*\\d.*")) {
						start_wight[0] = Float.parseFloat(newText);
					}

					isFirstText = false;
					// If the parse yields 0, for example from "0", the text is left as typed.
					if (start_wight[0] != 0) {
						if (!newText.contains(".")) {
							s.clear();
							s.append(String.valueOf((int) (start_wight[0])));
						} else {
							s.clear();
							s.append(String.valueOf(start_wight[0]));
						}
					}

				}

				// A whole number with leading zeros, such as "007", becomes "7". Changing s
				// re-enters this watcher, and that nested call stores the weight.
				if (!s.toString().equals("")
						&& s.toString().length() > 1
						&& (!s.toString().contains("."))
						) {
					String newValueStr = s.toString();
					Character fistChar = newValueStr.charAt(0);
					if (fistChar.charValue() == '0') {
						int newValue = Integer.parseInt(newValueStr);
						s.clear();
						s.append( String.valueOf(newValue) );

					}
				}

				// An entry without a digit, such as an empty field or a lone ".", clears lbsWeight,
				// so save refuses it.
				if (s.toString().matches(".*\\d.*")) {

					// The branch follows the selected button, so the text is read in the unit
					// shown.
					if (lbsBtn.isSelected()) {

						float newLbsWeight = Float.parseFloat(s.toString());
						// The range 22.046 to 661.38 lb matches save's check on lbsWeight.
						// Out-of-range values are still stored so that save can refuse them.
						if (newLbsWeight > 661.38f
								|| newLbsWeight < 22.046001f){

							weightEditView.setTextColor(context.getResources().getColor(R.color.lightgray));
							isChangedValueSuccess = false;
							// Multiplying Float.toString through BigDecimal scales the shown
							// decimal digits exactly, so 150.55 gives 15055.
							BigDecimal bd1 = new BigDecimal(Float.toString(newLbsWeight));
							BigDecimal bd2 = new BigDecimal(Float.toString(100.00f));
							bd1 = bd1.multiply(bd2);
							lbsWeight = (int) bd1.floatValue();

						} else {
							BigDecimal bd1 = new BigDecimal(Float.toString(newLbsWeight));
							BigDecimal bd2 = new BigDecimal(Float.toString(100.00f));
							bd1 = bd1.multiply(bd2);
							lbsWeight = (int) bd1.floatValue();
							weightEditView.setTextColor(context.getResources().getColor(R.color.black));
							isChangedValueSuccess = true;
						}
					} else if (kgBtn.isSelected()) {

						float kgs = Float.parseFloat(s.toString());

						if (kgs > 300 || kgs < 10) {

							weightEditView.setTextColor(context.getResources().getColor(R.color.lightgray));
							isChangedValueSuccess = false;
							// This rounds kg to the nearest hundredth of a pound: 70 kg gives
							// (154322 + 5) / 10, which truncates to about 15432.
							lbsWeight = (int) ((kgs * 2.2046f * 1000.00f + 5.00f) / 10.00f);

						} else {

							isChangedValueSuccess = true;
							weightEditView.setTextColor(context.getResources().getColor(R.color.black));
							lbsWeight = (int) ((kgs * 2.2046f * 1000.00f + 5.00f) / 10.00f);

						}
					}
				} else {
					lbsWeight = 0;
				}
			}
		});
	}
	
	private void loadHeightEditor(View view){
		heightEditView = (EditText) view.findViewById(R.id.enter_height_edit_value);
		heightEditView.setSelection(heightEditView.getText().length());
		heightEditView.setMinHeight(context.getResources().getDimensionPixelSize(R.dimen.y16));
		heightEditView.setFocusable(true);
		
		// This text is set before the watcher is attached, so cmValue is left unchanged here.
		if (cmValue == 0) {
			heightEditView.setText("");
		} else {
			heightEditView.setText(String.valueOf(cmValue));
		}
		heightEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				if ((actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE )) {
					return false;
				} else {
					return true;
				} 
			}
		});
		
		heightEditView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String cmStr = s.toString();
				if (!cmStr.equals("")) {
					int number = Integer.parseInt(cmStr);
					// Leading zeros, as in "0170", are rewritten to "170". The nested watcher call
					// then stores cmValue.
					if (cmStr.contains(".") || (cmStr.length()>1 && cmStr.charAt(0) =='0' )) {
						s.clear();
						s.append(String.valueOf(number));
					} else {
						cmValue = number;
					}
					
				} else {
					// A blank height zeroes cmValue, which makes save do nothing.
					cmValue = 0;
				}
			}
		});
	}
	/**
	 * This runs during initView while isFirstLoad is still true; loadBtns redraws the height
	 * fields afterwards through selectedCmBtn or selectedInBtn.
	 */
	private void showHeightData(){
		if (sizeUnit == 1) {
			if (isFirstLoad && cmValue == 0) {
				heightEditView.setText("");
			} else {
				heightEditView.setText(String.valueOf(cmValue));
			}
		} else {
			if (isFirstLoad && cmValue == 0) {
				heightEditView.setText("");
				ftEditView.setText("");
				inchEditView.setText("");
			} else {
				// The ft and inch watchers recompute cmValue from whole inches; it is put back.
				int cm = cmValue;
				// The cm field is filled in the ft/in branch too, so it agrees if the user
				// switches back to cm.
				heightEditView.setText(String.valueOf(cmValue));
				ftEditView.setText(String.valueOf(ftValue));
				inchEditView.setText(String.valueOf(inchValue));
				cmValue = cm;
			}
			
		}
	}
	
	private void loadFtEditView(View view){
		ftEditView = (EditText)view.findViewById(R.id.enter_bmi_unit_ft);
		ftEditView.setFocusable(true);
		ftEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				if ((actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE )) {
					return false;
				} else {
					return true;
				} 
			}
		});
		
		// This text is written before the watcher is attached, so a zero height starts as "0"
		// unless showHeightData blanks it.
		ftEditView.setText(String.valueOf(ftValue));
		ftEditView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String ftStr = s.toString();
				if (!ftStr.equals("")) {
					int number = Integer.parseInt(ftStr);
					if (ftStr.contains(".") || (ftStr.length()>1 && ftStr.charAt(0) =='0' )) {
						s.clear();
						s.append(String.valueOf(number));
						// The early return skips the conversion because the rewrite re-enters this
						// watcher, and that nested call sets ftValue and calls inchToCm.
						return;
					} else {
						ftValue = number;
					}
				} else {
					ftValue = 0;
				}
				// Every feet edit replaces cmValue with the truncated conversion, and a blank feet
				// field counts as 0 ft.
				inchToCm();
			}
		});
	}
	private void loadInchEditView(View view){
		inchEditView = (EditText)view.findViewById(R.id.enter_bmi_unit_in);
		inchEditView.setFocusable(true);
		inchEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				if ((actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE )) {
					return false;
				} else {
					return true;
				} 
			}
		});
		
		// As with feet, this runs before the watcher exists and does not touch cmValue.
		inchEditView.setText(String.valueOf(inchValue));
		inchEditView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String inchStr = s.toString();
				if (!inchStr.equals("")) {
					int number = Integer.parseInt(inchStr);
					if (inchStr.contains(".") || (inchStr.length()>1 && inchStr.charAt(0) =='0' )) {
						s.clear();
						s.append(String.valueOf(number));
						return;
					} else {
						
						// Inches are not capped at 11: 5 ft 14 in gives 152.4 + 35.56 = 187.96,
						// which becomes 187 cm.
						inchValue = number;
					}
				} else {
					inchValue = 0;
				}
				// Like the feet watcher, this recomputes cmValue from both fields on each edit.
				inchToCm();
			}
		});
	}
	
}
