package lanrelin.home.workout.fatburning30days.loseweight.weight_component;

public interface EnterBmiPopupWindowCallBackListener {
	public void noClick();
	/**
	 * EnterBmiView passes weight in hundredths of a pound as bmiValue, and height in centimetres.
	 */
	public void saveClick(int bmiValue,int unit,int height,int sizeUnit);
}
