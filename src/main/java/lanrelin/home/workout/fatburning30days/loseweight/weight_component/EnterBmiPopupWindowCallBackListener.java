package lanrelin.home.workout.fatburning30days.loseweight.weight_component;

public interface EnterBmiPopupWindowCallBackListener {
	public void noClick();
	/**
	 * EnterBmiView passes weight in hundredths of a pound, and height in centimetres.
	 */
	public void saveClick(int weight,int unit,int height,int sizeUnit);
}
