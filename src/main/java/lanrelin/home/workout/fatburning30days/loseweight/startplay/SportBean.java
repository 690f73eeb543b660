/*
 * Holds Chinese text labels for the fields of an exercise record, such as its date parts,
 * duration, pause count and completion.
 */
package lanrelin.home.workout.fatburning30days.loseweight.startplay;

/**
 * 运动记录类
 */
public class SportBean {

    /**
     * These are public static but not final, so other code can reassign them.
     */
    public static String SPORT_TABLE_ID = "运动ID";
    public static String SPORT_DATE_YEAR = "运动时间年";
    public static String SPORT_DATE_MONTH = "运动时间月";
    public static String SPORT_DATE_DAY = "运动时间日";
    public static String SPORT_DATE_TIME = "运动具体时间";
    public static String SPORT_TIME = "运动时长";
    public static String SPORT_PAUSE = "暂停次数";
    public static String SPORT_ACTION = "完成的动作";
    public static String SPORT_ACTION_COUNT = "动作数量";
    public static String SPORT_COMPLETE = "完成度";
}
