/*
 * A serializable bean that holds one workout: display fields, numeric settings and its list of
 * exercises. It has plain getters and setters and no logic of its own. It must stay Serializable
 * because CustomFragment puts a whole instance into an Intent extra, and that only works if every
 * field, including the exercise list, is serializable too.
 */
package lanrelin.home.workout.fatburning30days.loseweight.data;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkoutItemData implements Serializable {

    private String name;

    private String level;

    private String pic_phone;

    private String pic_pad;

    private String brief;

    private Integer order;

    private Integer time;

    private Integer calorie;

    /**
     * WorkoutFragment calls equals on this value and keeps only items whose value is exactly
     * "Normal", so it must be non-null for every item in the shared workout list.
     */
    private String type;

    /**
     * WorkoutFragment.getWorkoutItemData unboxes this with intValue(), so it must be set for every
     * item in the shared list.
     */
    private Integer id;

    private Integer workoutRestTime;

    private Integer circuit;

    /**
     * ArrayList is itself Serializable, and so are its items, which lets the whole workout be sent
     * as one Intent extra.
     */
    private ArrayList<WorkoutItemExerciseData> exercises;

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public String getPic_pad() {
        return pic_pad;
    }

    public String getPic_phone() {
        return pic_phone;
    }

    public String getBrief() {
        return brief;
    }

    public Integer getOrder() {
        return order;
    }

    public Integer getTime() {
        return time;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this workout.
     */
    public ArrayList<WorkoutItemExerciseData> getExercises() {
        return exercises;
    }

    public Integer getCalorie() {
        return calorie;
    }

    public String getType() {
        return type;
    }

    public Integer getId() {
        return id;
    }


    public Integer getWorkoutRestTime() {
        return workoutRestTime;
    }

    public void setWorkoutRestTime(Integer workoutRestTime) {
        this.workoutRestTime = workoutRestTime;
    }




    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setPic_pad(String pic_pad) {
        this.pic_pad = pic_pad;
    }

    public void setPic_phone(String pic_phone) {
        this.pic_phone = pic_phone;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public void setExercises(ArrayList<WorkoutItemExerciseData> exercises) {
        this.exercises = exercises;
    }

    public void setCalorie(Integer calorie) {
        this.calorie = calorie;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(Integer id) {
        this.id = id;
    }


    public Integer getCircuit() {
        return circuit;
    }

    public void setCircuit(Integer circuit) {
        this.circuit = circuit;
    }
}
