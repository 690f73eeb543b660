/*
 * Binds one WorkoutItemData to a row of the home workout list: the title, a line with level,
 * minutes and calories, and a thumbnail that Glide loads from the app's assets. Header and footer
 * holders are built without looking up any child views, so only normal rows may be passed to
 * showItem.
 */
package lanrelin.home.workout.fatburning30days.loseweight.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.WorkoutItemData;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;

public class ViewHolder extends RecyclerView.ViewHolder {

    private View itemView;
    private Context context;

    /**
     * Both set in showItem. The click listener in WorkoutAdapter reads them to report which item
     * and which position were tapped.
     */
    WorkoutItemData workoutItemData;
    private ImageView thumbImageView;
    private TextView titleView;
    public int position;
    private TextView calText;

    public ViewHolder(View itemView, Context context, boolean isHeaderOrFooter) {
        super(itemView);
        if (!isHeaderOrFooter) {
            this.itemView = itemView;
            this.context = context;

            thumbImageView = (ImageView) itemView.findViewById(R.id.iv_thumb_image);
            titleView = (TextView) itemView.findViewById(R.id.tv_title_text);
            calText = (TextView) itemView.findViewById(R.id.tv_kcal_text);
            DensityUtil.setAirbnbCerealMedium(titleView, context);
            DensityUtil.setAirbnbCerealBook(calText, context);
        }
    }

    public void showItem(WorkoutItemData item, int position) {

        this.workoutItemData = item;
        this.position = position;
        titleView.setText(item.getName());
        // For example, level Beginner, time 7 and calorie 120 give "Beginner ∙ 7 mins ∙ 120
        // calories".
        String calStr = item.getLevel() + " ∙ " + item.getTime() + " mins ∙ " + item.getCalorie() + " calories";
        calText.setText(calStr);
        final String thumbUrl;
        // Tablets and phones read different asset folders and file names, so each item needs the
        // file name for the kind of device it runs on.
        if(DensityUtil.isPad(context)){
            thumbUrl = "file:///android_asset/workout_pic_pad/" + item.getPic_pad();
        }else{
            thumbUrl ="file:///android_asset/workout_pic/" + item.getPic_phone();
        }
        Glide.with(context).load(thumbUrl).dontAnimate().into(thumbImageView);
    }


    public WorkoutItemData getWorkoutItemData() {
        return workoutItemData;
    }
}
