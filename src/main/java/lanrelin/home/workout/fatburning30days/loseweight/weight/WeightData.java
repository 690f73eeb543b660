/*
 * Column names for the weight table, which WeightDataBaseHelper uses to build its CREATE TABLE
 * statement.
 */
package lanrelin.home.workout.fatburning30days.loseweight.weight;

public class WeightData {
    public static String ID = "id";
    public static String YEAR ="年";
    public static String MONTH = "月";
    public static String DAY ="日";
    public static String WEIGHT = "体重";
    public static String UNIT ="单位";
}
