/*
 * Wraps a single list of JsonData entries named menu, in the same way DataMenu does.
 */
package lanrelin.home.workout.fatburning30days.loseweight.home;

import java.util.ArrayList;

public class JsonDataList {
    private ArrayList<JsonData> menu;

    public ArrayList<JsonData> getMenu() {
        return menu;
    }

    public void setMenu(ArrayList<JsonData> menu) {
        this.menu = menu;
    }
}
