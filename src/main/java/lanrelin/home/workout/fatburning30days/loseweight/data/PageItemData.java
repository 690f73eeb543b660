/*
 * Serializable holder for a named page: its order and an integer list of workouts; all three are
 * null until set.
 */
package lanrelin.home.workout.fatburning30days.loseweight.data;

import java.io.Serializable;
import java.util.ArrayList;

public class PageItemData implements Serializable {
    private String name;
    private Integer order;
    private ArrayList<Integer> workouts;

    public ArrayList<Integer> getWorkouts() {
        return workouts;
    }

    public String getName() {
        return name;
    }

    public Integer getOrder() {
        return order;
    }

}
