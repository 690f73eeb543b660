/*
 * Holds stateless helpers. Two screen helpers turn dp into pixels and detect tablets. The font
 * helpers all funnel into one private setter that loads one of four asset typefaces onto a
 * TextView, found either directly or by id under an activity or a root view.
 */
package lanrelin.home.workout.fatburning30days.loseweight.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/**
 * Screen-size checks, dp conversion and the app's asset fonts.
 */
public class DensityUtil {
    private static final String BOOK = "font/AirbnbCereal-Book.ttf";
    private static final String MEDIUM = "font/AirbnbCereal-Medium.ttf";
    private static final String BOLD = "font/AirbnbCereal-Bold.ttf";
    private static final String LIGHT = "font/AirbnbCereal-Light.ttf";

    /**
     * A tablet is a screen whose smallest width is 600dp or more.
     */
    public static boolean isPad(Context context) {
        // Smallest width ignores orientation, so rotating a device does not change the result.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. 3 dp at
        // density 1.5 is 4.5 + 0.5, which gives 5, not 4.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static void setFont(TextView textView, Context context, String path) {
        // A null view, for example an id that findViewById did not find, is skipped silently.
        if (textView != null) {
            // Each call loads a new Typeface from the asset. A missing font file makes
            // createFromAsset throw a RuntimeException.
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), path));
        }
    }

    private static void setFont(Context context, View root, String path, int... ids) {
        for (int id : ids) {
            // An id that names a view which is not a TextView throws ClassCastException here.
            setFont((TextView) root.findViewById(id), context, path);
        }
    }

    private static void setFont(Context context, Activity activity, String path, int... ids) {
        for (int id : ids) {
            setFont((TextView) activity.findViewById(id), context, path);
        }
    }

    public static void setAirbnbCerealBook(TextView textView, Context context) {
        setFont(textView, context, BOOK);
    }

    public static void setAirbnbCerealMedium(TextView textView, Context context) {
        setFont(textView, context, MEDIUM);
    }

    public static void setAirbnbCerealBold(TextView textView, Context context) {
        setFont(textView, context, BOLD);
    }

    public static void setAirbnbCerealLight(TextView textView, Context context) {
        setFont(textView, context, LIGHT);
    }

    /**
     * The face of the big countdown numbers.
     */
    public static void setAirbnbNumber(TextView textView, Context context) {
        // The countdown numbers use the same file as the medium face.
        setFont(textView, context, MEDIUM);
    }

    public static void setFontAirbnbCerealBook(int id, Context context, Activity activity) {
        setFont(context, activity, BOOK, id);
    }

    public static void setFontAirbnbCerealMedium(int id, Context context, Activity activity) {
        setFont(context, activity, MEDIUM, id);
    }

    public static void setFontAirbnbCerealBold(int id, Context context, Activity activity) {
        setFont(context, activity, BOLD, id);
    }

    public static void setFontAirbnbCerealBold(int id, Context context, View root) {
        setFont(context, root, BOLD, id);
    }

    public static void setFontAirbnbCerealBook(Context context, Activity activity, int... ids) {
        setFont(context, activity, BOOK, ids);
    }

    public static void setFontAirbnbCerealMedium(Context context, Activity activity, int... ids) {
        setFont(context, activity, MEDIUM, ids);
    }

    public static void setFontAirbnbCerealBold(Context context, Activity activity, int... ids) {
        setFont(context, activity, BOLD, ids);
    }

    public static void setFontAirbnbCerealBook(Context context, View root, int... ids) {
        setFont(context, root, BOOK, ids);
    }

    public static void setFontAirbnbCerealMedium(Context context, View root, int... ids) {
        setFont(context, root, MEDIUM, ids);
    }

    public static void setFontAirbnbCerealLight(Context context, View root, int... ids) {
        setFont(context, root, LIGHT, ids);
    }
}
