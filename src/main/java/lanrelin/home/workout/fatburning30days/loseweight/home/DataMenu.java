/*
 * Wraps a single list of DataBean entries named menu; the setter keeps the given list itself.
 */
package lanrelin.home.workout.fatburning30days.loseweight.home;

import java.util.ArrayList;

public class DataMenu {
    private ArrayList<DataBean> menu;

    public void setMenu(ArrayList<DataBean> menu) {
        this.menu = menu;
    }

    public ArrayList<DataBean> getMenu() {
        return menu;
    }
}
