/*
 * One row of a custom workout's exercise list. showItem fills the name and loads the thumbnail
 * from the app's assets. A click on the row sends a "workout_howto_view" analytics event carrying
 * the workout type "custom", the workout name and the name of the exercise currently bound.
 */
package lanrelin.home.workout.fatburning30days.loseweight.workouts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.EventsHelper;
import lanrelin.home.workout.fatburning30days.loseweight.data.ExerciseItemData;
import lanrelin.home.workout.fatburning30days.loseweight.data.WorkoutItemData;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;

public class CustomItemViewHolder extends RecyclerView.ViewHolder {
    private TextView textView;
    private ImageView imageView;
    private Context context;
    private WorkoutItemData workoutItemData;
    /**
     * Set by showItem on each bind. The click listener reads this field when the click happens, so
     * after recycling it reports the row's current exercise.
     */
    private ExerciseItemData exerciseItemData;

    public CustomItemViewHolder(View itemView, final Context context, WorkoutItemData workoutItemData) {
        super(itemView);

        this.context = context;
        this.workoutItemData = workoutItemData;

        imageView = (ImageView) itemView.findViewById(R.id.iv_thumb_image);
        textView = (TextView) itemView.findViewById(R.id.tv_name_item_exercise);
        DensityUtil.setFontAirbnbCerealBook(context, itemView, R.id.tv_name_item_exercise);

        itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The exercise name is read at click time from the last bound item.
                        sendWorkoutEvent("workout_howto_view", "custom", exerciseItemData.getName());
                    }
                }
        );
    }

    private void sendWorkoutEvent(String event, String workoutType, String exerciseName) {

        // Without a workout no event is sent, because the workout name is part of every event.
        if (workoutItemData == null) {
            return;
        }

        Bundle params = new Bundle();
        params.putString("workout_type", workoutType);
        params.putString("workout_name", workoutItemData.getName());
        params.putString("exercise_name", exerciseName);

        // For example, workout "Abs" and exercise "Plank" log as "workout_howto_view |
        // workout_type=custom | workout_name=Abs | exercise_name=Plank".
        String logMsg = event + " | workout_type=" + workoutType + " | workout_name=" + workoutItemData.getName() + " | exercise_name=" + exerciseName;

        EventsHelper.getInstance().sendEventAndLog(event, params, logMsg);
    }

    public ExerciseItemData getExerciseItemData() {
        return this.exerciseItemData;
    }

    public void showItem(ExerciseItemData exerciseItemData, int position) {
        this.exerciseItemData = exerciseItemData;
        this.textView.setText(exerciseItemData.getName());
        try {
            // A pic value of "a.png" opens "exercise_pic/a.png" inside the assets.
            String path = "exercise_pic/" + exerciseItemData.getPic();//assets/exercise_pic 目录下的图片
            InputStream inputStream = this.context.getAssets().open(path);//打开文件
            Bitmap bitmap= BitmapFactory.decodeStream(inputStream);//获取文件的Bitmap

            this.imageView.setImageBitmap(bitmap);//向自己建的这个imgeview中赋值
            inputStream.close();//关闭文件
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
