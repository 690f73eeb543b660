/*
 * Mutable, serializable entry for one workout session: the workout name, minutes, calories, and a
 * record hour and minute. Every number is a boxed Integer, so each getter returns null until its
 * setter runs, and unboxing such a value into an int throws NullPointerException.
 */
package lanrelin.home.workout.fatburning30days.loseweight.data;

import java.io.Serializable;

public class Record implements Serializable {

    private Integer minute;
    private Integer calorie;
    private Integer recordHour;

    public String getWorkoutName() {
        return workoutName;
    }

    public void setWorkoutName(String workoutName) {
        this.workoutName = workoutName;
    }

    private String workoutName;

    public Integer getMinute() {
        return minute;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
    }

    public Integer getCalorie() {
        return calorie;
    }

    public void setCalorie(Integer calorie) {
        this.calorie = calorie;
    }

    private Integer recordMinute;

    public Integer getRecordMinute() {
        return recordMinute;
    }

    public void setRecordMinute(Integer recordMinute) {
        this.recordMinute = recordMinute;
    }

    public Integer getRecordHour() {
        return recordHour;
    }

    public void setRecordHour(Integer recordHour) {
        this.recordHour = recordHour;
    }
}
