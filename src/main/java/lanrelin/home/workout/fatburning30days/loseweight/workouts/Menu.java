/*
 * Wraps an ArrayList of JsonBean items in the single field menu, read and replaced through a
 * getter and setter.
 */
package lanrelin.home.workout.fatburning30days.loseweight.workouts;

import java.util.ArrayList;

public class Menu {
    ArrayList<JsonBean> menu;

    public ArrayList<JsonBean> getMenu() {
        return menu;
    }

    public void setMenu(ArrayList<JsonBean> menu) {
        this.menu = menu;
    }

}
