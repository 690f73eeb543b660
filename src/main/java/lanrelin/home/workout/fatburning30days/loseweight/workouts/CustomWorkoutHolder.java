/*
 * Holds one custom workout row, showing its name and a duration and calorie line. It keeps the
 * bound item and position for the adapter's tap listener.
 */
package lanrelin.home.workout.fatburning30days.loseweight.workouts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.WorkoutItemData;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;

public class CustomWorkoutHolder extends RecyclerView.ViewHolder {
    private TextView nameText;
    private TextView descriptionText;
    private WorkoutItemData workoutItemData;
    private Context context;
    /**
     * Set on each bind and read by CustomWorkoutAdapter when the row is tapped.
     */
    public int position;
    public CustomWorkoutHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        nameText = (TextView) itemView.findViewById(R.id.custom_workout_item_name);
        descriptionText = (TextView) itemView.findViewById(R.id.custom_workout_description);
        DensityUtil.setAirbnbCerealMedium(nameText, context);
        DensityUtil.setAirbnbCerealBook(descriptionText, context);
    }
    public void showItem(WorkoutItemData workoutItemData, int pos) {
        this.workoutItemData = workoutItemData;
        this.position = pos;
        nameText.setText(workoutItemData.getName());
        // For a workout of 20 minutes and 150 calories, this reads 20 mins, then a dot separator,
        // then 150 calories.
        String descrption = workoutItemData.getTime() + " mins" + " \u2219 " + workoutItemData.getCalorie() + " calories";
        descriptionText.setText(descrption);
    }

    public WorkoutItemData getWorkoutItemData() {
        return this.workoutItemData;
    }
}
