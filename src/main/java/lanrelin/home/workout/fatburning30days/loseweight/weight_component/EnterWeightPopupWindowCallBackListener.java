/*
 * Callbacks for cancelling, or for saving a weight with its unit and a Calendar.
 */
package lanrelin.home.workout.fatburning30days.loseweight.weight_component;

import java.util.Calendar;

public interface EnterWeightPopupWindowCallBackListener {
	public void noClick();
	public void saveClick(int weight,int unit,Calendar calendar);
}
