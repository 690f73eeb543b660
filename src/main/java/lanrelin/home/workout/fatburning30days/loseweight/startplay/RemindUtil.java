/*
 * Decides whether the reminder prompt should be shown and records the user's answers to it in the
 * SETTING preferences. The check declines when a reminder is already turned on, when the prompt
 * was touched or refused, or when "later" was pressed less than 24 hours ago. The touch methods
 * set those flags with commit(), so each write is on disk before the method returns. checkVersion
 * clears the flags and the later timestamp whenever the stored version name differs from "3.0.0",
 * letting the prompt return once after such a change.
 */
package lanrelin.home.workout.fatburning30days.loseweight.startplay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

import lanrelin.home.workout.fatburning30days.loseweight.calendar_component.CalendarHelp;

public class RemindUtil {
    /**
     * 检查是否应该展示rinder
     */
    public static boolean checkShowRemindActivity(Activity ac){
        // REMINDER_TURN_DATA is set to true by RinderActivity when a reminder is confirmed with
        // notifications enabled; that outranks every flag below.
        SharedPreferences sharedPreferencesTurn = ac.getSharedPreferences(ContastPool.REMINDER_TURN, Context.MODE_PRIVATE);
        boolean turn = sharedPreferencesTurn.getBoolean(ContastPool.REMINDER_TURN_DATA, false);
        if (turn){
            return false;
        }

        SharedPreferences sp = ac.getSharedPreferences(ContastPool.SETTING, Context.MODE_PRIVATE);


        if (sp.getBoolean(ContastPool.REMINDED_TOUCHED, false)){
            return false;
        }


        if (sp.getBoolean(ContastPool.REMINDED_NO, false)){
            return false;
        }

        // Example: "later" was tapped 3 hours ago, so lateTime is 10,800,000, which is below
        // 86,400,000, and the method returns false. After 25 hours it falls through and returns
        // true. After checkVersion resets the timestamp to 0, lateTime equals the current epoch
        // millis, so the prompt can show.
        if (sp.getBoolean(ContastPool.REMINDED_lATER, false)){
            long lastTuochTime = sp.getLong(ContastPool.LATS_TOUCH_LATER_REMINDER_TIME, 0);
            Calendar currCal = CalendarHelp.getCurrentCalendar();
            long currTime = currCal.getTimeInMillis();
            long lateTime = currTime - lastTuochTime;

            // 86,400,000 ms fits in an int, so the int product does not overflow before it is
            // widened to long.
            long interTime = 24 * 60 * 60 *1000;
            if (lateTime < interTime){//距离上次不足24小时  不显示
                return false;
            }
        }


        return true;
    }

    /**
     * 记录已点击提醒
     */
    public static void touchReminder(Activity ac){
        SharedPreferences sp = ac.getSharedPreferences(ContastPool.SETTING, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sp.edit();
        mEditor.putBoolean(ContastPool.REMINDED_TOUCHED, true);
        // commit() writes synchronously, so a checkShowRemindActivity call made right afterwards
        // sees the flag.
        mEditor.commit();
        return;
    }

    public static void touchLater(Activity ac){
        // Uses the same clock source as checkShowRemindActivity, so the 24-hour difference is
        // measured consistently.
        long currTime = CalendarHelp.getCurrentCalendar().getTimeInMillis();

        SharedPreferences sp = ac.getSharedPreferences(ContastPool.SETTING, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sp.edit();
        mEditor.putBoolean(ContastPool.REMINDED_lATER, true);
        mEditor.putLong(ContastPool.LATS_TOUCH_LATER_REMINDER_TIME, currTime);
        mEditor.commit();

        return;
    }

    public static void touchNo(Activity ac){
        SharedPreferences sp = ac.getSharedPreferences(ContastPool.SETTING, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sp.edit();
        mEditor.putBoolean(ContastPool.REMINDED_NO, true);
        mEditor.commit();
    }

    public static void checkVersion(Activity ac){
        SharedPreferences sp = ac.getSharedPreferences(ContastPool.SETTING, Context.MODE_PRIVATE);
        String currVersion = "3.0.0";
        String originVer = sp.getString(ContastPool.REMIND_VERSION_NAME, "");
        // On the first run the default "" differs from "3.0.0", so the flags are reset and the
        // version is stored; later calls with the same version write nothing. REMINDER_TURN is a
        // separate file and is not reset here.
        if (!originVer.equals(currVersion)){
            SharedPreferences.Editor mEditor = sp.edit();
            mEditor.putString(ContastPool.REMIND_VERSION_NAME, currVersion);
            mEditor.putBoolean(ContastPool.REMINDED_TOUCHED, false);
            mEditor.putBoolean(ContastPool.REMINDED_lATER, false);
            mEditor.putBoolean(ContastPool.REMINDED_NO, false);
            mEditor.putLong(ContastPool.LATS_TOUCH_LATER_REMINDER_TIME, 0);
            mEditor.commit();
        }
    }
}
