/*
 * Holds the string names under which the app stores settings and records, mostly as
 * SharedPreferences file names and keys, plus two int codes. The fields are public static and not
 * final, so any class reads them directly. FinishActivity, for instance, opens the preference file
 * named by one constant and reads a key named by another, as with LATER and RATE_LATER. Except for
 * SAVE_CALENDAR and REMINDER_TIEM_MINUTE, every string value is its own field name.
 */
package lanrelin.home.workout.fatburning30days.loseweight.startplay;

public class ContastPool {
    //total Workout minute数据库相关
    public static String TOTAL_WORKOUT_NUMBER = "TOTAL_WORKOUT_NUMBER";
    public static String TOTAL_WORKOUT_MINUTE = "TOTAL_WORKOUT_MINUTE";
    public static String TOTAL_WORKOUT_CALORIES = "TOTAL_WORKOUT_CALORIES";
    public static String CHECK_CALENDAR_RECORD_DB = "CHECK_CALENDAR_RECORD_DB";
    public static String CHECK_UPDATE_WEIGHT_DB = "CHECK_UPDATE_WEIGHT_DB";
    public static String SETTING_DATA = "SETTING_DATA";
    public static String SVAE_RECORD_COUNT = "SVAE_RECORD_COUNT";
    /**
     * Its stored name is SAVE_CALENDAR_DATA_INFO, not the field name, so lookups must go through
     * the constant rather than a literal copied from the field name.
     */
    public static String SAVE_CALENDAR = "SAVE_CALENDAR_DATA_INFO";

    public static String SAVE_FINSH_TYPE_AND_TIME_INDEX = "SAVE_FINSH_TYPE_AND_TIME_INDEX";
    public static String SAVE_POPULAR_INDEX = "SAVE_POPULAR_INDEX";


    public static String VOICE_GUID_DATA = "VOICE_GUID_DATA";

    //体重信息
    public static String WEIGHT_LAST = "WEIGHT_LAST";
    public static String WEIGHT_LAST_DATA = "WEIGHT_LAST_DATA";
    public static String WEIGHT_UNIT = "WEIGHT_UNIT";
    public static String WEIGHT_UNIT_DATA = "WEIGHT_UNIT_DATA";


    //synchronized database
    public static int IS_DELETE = 1; //可以删除的
    /**
     * IS_SAVED is 0 and IS_DELETE is 1. The two codes must stay distinct for a stored flag to tell
     * the two states apart.
     */
    public static int IS_SAVED = 0;

    /// 存储数据需要
    public static String RECORD_TYPE_IS_DELETED = "RECORD_TYPE_IS_DELETED";
    public static String RECORD_TIME_HOUR = "RECORD_TIME_HOUR";
    public static String RECORD_TIEM_MINUTE = "RECORD_TIEM_MINUTE";
    public static String RECORD_TIME_DAY = "RECORD_TIME_DAY";

    //rate action
    public static String TOUCH_RATE_US = "TOUCH_RATE_US";
    /**
     * FinishActivity uses TOUCH_RATE_US and TOUCH_THANKS both as a file name and as the key inside
     * that file. RATE keeps its flag under RATE_DATA, and LATER keeps its flag under RATE_LATER.
     */
    public static String RATE = "RATE";
    public static String RATE_TYPE = "RATE_TYPE";
    public static String RATE_DATA = "RATE_DATA";
    public static String LATER = "LATER";
    public static String RATE_LATER = "RATE_LATER";
    public static String RATE_DAY = "RATE_DAY";
    public static String RATE_MONTH = "RATE_MONTH";
    public static String TOUCH_THANKS = "TOUCH_THANKS";

    //reminder 获取数据
    public static String SETTING = "SETTING";
    /**
     * FinishActivity reads this key from the SETTING file, with an empty string as the default,
     * and compares the result with a fixed version string.
     */
    public static String RATE_US_VERSION_DATA = "RATE_US_VERSION_DATA";   //版本号
    public static String REMIND_VERSION_NAME = "REMIND_VERSION_NAME";//版本号
    public static String REST_TIME = "REST_TIME";
    public static String REST_TIME_DATA = "REST_TIME_DATA";
    public static String COUNT_SECONDS_TURN = "COUNT_SECONDS_TURN";
    public static String COUNT_SECONDS_DATA = "COUNT_SECONDS_DATA";
    public static String VOLUME_DATA = "VOLUME_DATA";
    public static String HALF_WAY_DATA = "HALF_WAY_DATA";
    public static String IS_RESET = "IS_RESET";
    public static String IS_RESET_DATA = "IS_RESET_DATA";
    public static String VERSION = "VERSION";
    public static String FIRST_VERSION = "FIRST_VERSION";
    public static String SECOND_VERSION = "SECOND_VERSION";

    public static String ISFIRST = "ISFIRST";

    public static String REMINDED_NO = "REMINDED_NO";
    public static String REMINDED_lATER = "REMINDED_lATER";//稍后提醒
    public static String REMINDER_TURN = "REMINDER_TURN";//是否提醒
    public static String REMINDER_TURN_DATA = "REMINDER_TURN_DATA";//开关
    public static String REMINDER_TIME = "REMINDER_TIME";

    public static String REMINDER_TIME_HOUR = "REMINDER_TIME_HOUR";
    /**
     * The field is spelled TIEM but the stored name is REMINDER_TIME_MINUTE, whereas
     * RECORD_TIEM_MINUTE stores TIEM exactly as written.
     */
    public static String REMINDER_TIEM_MINUTE = "REMINDER_TIME_MINUTE";//分钟
    public static String REMINDER_TIME_DAY = "REMINDER_TIME_DAY";//每天提醒
    public static String REMINDED_TOUCHED = "REMINDED_TOUCHED";
    public static String LATS_TOUCH_LATER_REMINDER_TIME = "LATS_TOUCH_LATER_REMINDER_TIME";


    //other
    public static String CIRCUIT = "CIRCUIT";
    public static String CIRCUIT_DATA = "CIRCUIT_DATA";
    public static String BMI_SIZE_UNIT_DATA = "BMI_SIZE_UNIT_DATA";
    public static String BMI_CM_HEIGHT_DATA = "BMI_CM_HEIGHT_DATA";
    public static String ADD_REST_TIME_DATA = "ADD_REST_TIME_DATA";
    public static String IS_SETTING_BMI_DATA ="IS_SETTING_BMI_DATA";
    public static String BMI_VALUE_DATA ="BMI_VALUE_DATA";
    public static String STR_IS_CAHNGE_TIME ="STR_IS_CAHNGE_TIME";


}
