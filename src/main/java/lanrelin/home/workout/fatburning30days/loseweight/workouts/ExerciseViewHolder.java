/*
 * Shows one exercise row of the custom workout steps, with a thumbnail and name from the bound
 * ExerciseItemData. On pages below 5, the radio button and the whole row both ask
 * CustomWorkoutActivity.selected to pick or unpick the exercise. They flip the radio only when
 * that call accepts. On page 5 there is no radio handling, and the detail button is disabled. A
 * row whose exercise has no name is shown blank.
 */
package lanrelin.home.workout.fatburning30days.loseweight.workouts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.ExerciseItemData;

public class ExerciseViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private ExerciseItemData exerciseItemData;
    private View itemView;
    private ImageButton radioImageBtn;
    private TextView textView;
    private int position;
    private ImageView imageView;
    private ImageView detailImageView;
    private CustomWorkoutActivity customWorkoutActivity;
    /**
     * Step number from the adapter; values below 5 enable picking.
     */
    private int page;
    public ExerciseViewHolder(final View itemView, final Context context, final CustomWorkoutActivity customWorkoutActivity, int page) {
        super(itemView);
        this.page = page;
        this.context = context;
        this.itemView = itemView;
        this.customWorkoutActivity = customWorkoutActivity;
        this.imageView = (ImageView)itemView.findViewById(R.id.iv_thumb_image);
        this.detailImageView = (ImageView)itemView.findViewById(R.id.iv_go_item_wokout);
        this.textView = (TextView)itemView.findViewById(R.id.tv_name_item_exercise);
        if (this.page < 5) {
            radioImageBtn = (ImageButton)itemView.findViewById(R.id.iv_radio);
            radioImageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The wanted state is the opposite of the current one. A refused fourth pick
                    // leaves the radio unselected.
                    boolean isSelected = !radioImageBtn.isSelected();
                    boolean isAccept = customWorkoutActivity.selected(exerciseItemData, isSelected);
                    if (isAccept) {
                        radioImageBtn.setSelected(!radioImageBtn.isSelected());
                    }
                }
            });
            // Tapping anywhere on the row acts the same as tapping the radio.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isSelected = !radioImageBtn.isSelected();
                    boolean isAccept = customWorkoutActivity.selected(exerciseItemData, isSelected);
                    if (isAccept) {
                        radioImageBtn.setSelected(!radioImageBtn.isSelected());
                    }
                }
            });
        } else {
            // On page 5, radioImageBtn is never assigned, so showItem checks it for null.
            detailImageView.setEnabled(false);
        }
        this.detailImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    public ExerciseItemData getExerciseItemData() {
        return this.exerciseItemData;
    }

    public void showItem(ExerciseItemData exerciseItemData, int position) {
        this.exerciseItemData = exerciseItemData;
        this.position = position;
        // All parts are made visible first, because a recycled holder may have been hidden for a
        // nameless exercise.
        this.imageView.setVisibility(View.VISIBLE);
        if (radioImageBtn != null) {
            radioImageBtn.setVisibility(View.VISIBLE);
            // A recycled holder may show another exercise's pick.
            radioImageBtn.setSelected(customWorkoutActivity.exerciseArrayList.contains(exerciseItemData));
        }
        this.textView.setVisibility(View.VISIBLE);
        this.detailImageView.setVisibility(View.VISIBLE);
        // A null name marks a blank row: every child is hidden, but the row keeps its space.
        if (this.exerciseItemData.getName() == null) {
            this.imageView.setVisibility(View.INVISIBLE);
            if (radioImageBtn != null) {
                radioImageBtn.setVisibility(View.INVISIBLE);
            }
            this.textView.setVisibility(View.INVISIBLE);
            this.detailImageView.setVisibility(View.INVISIBLE);
        } else {
            try {
                // Thumbnails come from the exercise_pic assets folder, named by the exercise's pic
                // field. A failure to open or decode is printed, and the name is still set.
                String picName = "exercise_pic/" + exerciseItemData.getPic();
                InputStream is = context.getAssets().open(picName);
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                this.imageView.setImageBitmap(bitmap);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.textView.setText(exerciseItemData.getName());
        }
    }
}
