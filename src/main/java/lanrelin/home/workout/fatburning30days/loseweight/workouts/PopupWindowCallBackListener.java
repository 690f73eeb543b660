/*
 * Declares a pair of callbacks, one for a yes click and one for a no click.
 */
package lanrelin.home.workout.fatburning30days.loseweight.workouts;

public interface PopupWindowCallBackListener {
    void yesClick();
    void noClick();

}
