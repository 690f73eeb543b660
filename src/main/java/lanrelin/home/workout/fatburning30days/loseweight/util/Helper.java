package lanrelin.home.workout.fatburning30days.loseweight.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.DataManager;
import lanrelin.home.workout.fatburning30days.loseweight.launch.LaunchMainActivity;
import lanrelin.home.workout.fatburning30days.loseweight.weight_component.EnterBmiPopupWindowCallBackListener;
import lanrelin.home.workout.fatburning30days.loseweight.weight_component.EnterBmiView;
import lanrelin.home.workout.fatburning30days.loseweight.weight_component.EnterWeightPopupWindowCallBackListener;
import lanrelin.home.workout.fatburning30days.loseweight.weight_component.EnterWeightView;
import lanrelin.home.workout.fatburning30days.loseweight.workouts.PopupWindowCallBackListener;

/**
 * Shared screen setup, text formats, popups and BMI bands.
 */
public class Helper {
    /** Placeholder support address for the contact-us mail. */
    public static final String SUPPORT_EMAIL = "support@lanrelin.example";

    private static final String[] BMI_TEXTS = {"Severely Underweight", "Underweight", "Healthy Weight", "Overweight", "Obese"};
    private static final int[] BMI_COLORS = {0xFF3F51B5, 0xFF2196F3, 0xFF2BB673, 0xFFFFA000, 0xFFE53935};

    /**
     * False when the activity must not set up: it was restored after the process died, so the
     * data loaded by the launch screen is gone. The launch flow is started again instead.
     */
    public static boolean initActivity(Bundle savedInstanceState, Activity activity) {
        if (savedInstanceState != null && DataManager.workoutItemDatas.isEmpty()) {
            startLaunchActivity(activity);
            return false;
        }
        return true;
    }

    /**
     * Starts the launch screen as the root of a new task, ending the caller's task.
     */
    public static void startLaunchActivity(Activity activity) {
        Intent intent = new Intent(activity, LaunchMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    private static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public static void setWindowStatusBar(Activity activity) {
        setStatusBarColor(activity, activity.getResources().getColor(R.color.workouts_top_coclor));
    }

    public static void setWindowStatusBarWithGreen(Activity activity) {
        setStatusBarColor(activity, activity.getResources().getColor(R.color.workouts_color));
    }

    public static void setWindowStatusBarWithBlack(Activity activity) {
        setStatusBarColor(activity, Color.BLACK);
    }

    public static void setWindowStatusBarWithBlue(Activity activity) {
        setStatusBarColor(activity, 0xFF1E6FB8);
    }

    /**
     * dark true gives dark status bar icons, false light ones.
     */
    public static void setStatusBarMode(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * Seconds as "mm:ss".
     */
    public static String getTimeStr(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Hour and minute as "HH:mm".
     */
    public static String getTimeStr(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /**
     * The day of the month as an ordinal: 1st, 2nd, 3rd, 4th ... 11th, 12th, 13th ... 21st.
     */
    public static String getDayStr(int day) {
        if (day % 100 >= 11 && day % 100 <= 13) {
            return day + "th";
        }
        switch (day % 10) {
            case 1:
                return day + "st";
            case 2:
                return day + "nd";
            case 3:
                return day + "rd";
            default:
                return day + "th";
        }
    }

    /**
     * Upper-cases the first letter and leaves the rest as it is.
     */
    public static String getFirstLetterUp(String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        return str.substring(0, 1).toUpperCase(Locale.US) + str.substring(1);
    }

    /**
     * Every word with its first letter upper case and the rest lower case: "JUMPING JACKS" gives
     * "Jumping Jacks".
     */
    public static String changStrFirstToUppper(String str) {
        if (str == null) {
            return null;
        }
        String[] words = str.toLowerCase(Locale.US).split(" ", -1);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            builder.append(i == 0 ? "" : " ").append(getFirstLetterUp(words[i]));
        }
        return builder.toString();
    }

    /**
     * A focusable, wrap-content popup holding the view. Callers show it and set its dismiss
     * listener.
     */
    public static PopupWindow createPopup(View view) {
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    /**
     * Restores the window alpha that the caller lowered before showing the popup, and hides the
     * keyboard that the callers of the input popups toggled on.
     */
    private static void restoreOnDismiss(PopupWindow popupWindow, final Activity activity, final boolean hideKeyboard) {
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                if (hideKeyboard) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * The shared yes/no popup: the yes row calls yesClick, the no row noClick, and both dismiss.
     */
    public static PopupWindow initPopup(String title, String content, String yesText, String noText,
                                        Activity activity, Context context, final PopupWindowCallBackListener listener) {
        View view = LayoutInflater.from(context).inflate(DensityUtil.isPad(context) ? R.layout.popup_ready_pad : R.layout.popup_ready, null);
        final PopupWindow popupWindow = createPopup(view);
        TextView titleView = (TextView) view.findViewById(R.id.tv_getReady_popup_workout);
        TextView contentView = (TextView) view.findViewById(R.id.tv_content_popup_workout);
        TextView yesView = (TextView) view.findViewById(R.id.tv_ready_popup_workout);
        TextView noView = (TextView) view.findViewById(R.id.tv_needmore_popup_workout);
        DensityUtil.setAirbnbCerealBold(titleView, context);
        DensityUtil.setAirbnbCerealLight(contentView, context);
        DensityUtil.setAirbnbCerealBook(yesView, context);
        DensityUtil.setAirbnbCerealBook(noView, context);
        titleView.setText(title);
        contentView.setText(content);
        yesView.setText(yesText);
        noView.setText(noText);
        view.findViewById(R.id.rl_ready_popup_workout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.yesClick();
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.rl_needmore_popup_workout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.noClick();
                popupWindow.dismiss();
            }
        });
        restoreOnDismiss(popupWindow, activity, false);
        return popupWindow;
    }

    private static PopupWindow createInputPopup(View view, Activity activity) {
        PopupWindow popupWindow = createPopup(view);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        restoreOnDismiss(popupWindow, activity, true);
        return popupWindow;
    }

    /**
     * weight is in hundredths of a pound; unit 1 is lbs, any other value kg.
     */
    public static PopupWindow initEnterWeightPopup(Activity activity, Context context, Calendar calendar, int weight,
                                                   int unit, EnterWeightPopupWindowCallBackListener listener) {
        return createInputPopup(new EnterWeightView(context, calendar, weight, unit, listener), activity);
    }

    /**
     * weight is in hundredths of a pound, height in centimetres.
     */
    public static PopupWindow initEnterBmiPopupWindow(Activity activity, Context context, int weight, int unit, int height,
                                                      int sizeUnit, EnterBmiPopupWindowCallBackListener listener) {
        return createInputPopup(new EnterBmiView(context, weight, unit, height, sizeUnit, listener), activity);
    }

    /**
     * The band of the BMI scale: below 17, 17 to 18.5, 18.5 to 25, 25 to 30, 30 and up.
     */
    private static int getBmiBand(float bmi) {
        if (bmi < 17) {
            return 0;
        } else if (bmi < 18.5f) {
            return 1;
        } else if (bmi < 25) {
            return 2;
        } else if (bmi < 30) {
            return 3;
        }
        return 4;
    }

    public static String getBmiDescriptionText(float bmi) {
        return BMI_TEXTS[getBmiBand(bmi)];
    }

    /**
     * The band name in lower case, as sent with events.
     */
    public static String getBmiLowerDescriptionText(float bmi) {
        return BMI_TEXTS[getBmiBand(bmi)].toLowerCase(Locale.US);
    }

    public static int getColorWith(float bmi) {
        return BMI_COLORS[getBmiBand(bmi)];
    }

    /**
     * Opens the store page of packageName, in the market app when one is installed and on the
     * web otherwise.
     */
    public static void openApplicationMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a mail to the support address.
     */
    public static void gotoContactUs(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_EMAIL));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
