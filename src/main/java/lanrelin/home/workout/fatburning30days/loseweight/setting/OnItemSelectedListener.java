/*
 * Callback receiving the index of a newly selected item.
 */
package lanrelin.home.workout.fatburning30days.loseweight.setting;

public interface OnItemSelectedListener {
  void onItemSelected(int index);
}
