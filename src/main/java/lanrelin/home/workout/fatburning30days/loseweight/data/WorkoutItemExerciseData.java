/*
 * A serializable bean for one exercise entry inside a workout's exercise list, so it can travel
 * inside a serialized WorkoutItemData.
 */
package lanrelin.home.workout.fatburning30days.loseweight.data;

import java.io.Serializable;

public class WorkoutItemExerciseData implements Serializable {

    private Integer get_ready;

    /**
     * This is a boxed Boolean, so it is null until it is set, and unboxing it in a condition
     * before then throws NullPointerException.
     */
    private Boolean switch_side;

    private Integer id;

    private Integer time_span;

    public Integer getGet_ready() {
        return get_ready;
    }

    public Boolean getSwitch_side() {
        return switch_side;
    }

    public Integer getId() {
        return id;
    }

    public Integer getTime_span() {
        return time_span;
    }

    public void setGet_ready(Integer get_ready) {
        this.get_ready = get_ready;
    }

    public void setSwitch_side(Boolean switch_side) {
        this.switch_side = switch_side;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTime_span(Integer time_span) {
        this.time_span = time_span;
    }
}
