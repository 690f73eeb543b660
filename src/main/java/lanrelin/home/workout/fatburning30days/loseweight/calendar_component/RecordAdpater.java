/*
 * Binds a list of Record objects to workout rows in a RecyclerView. onCreateViewHolder inflates a
 * phone or tablet row layout, and onBindViewHolder passes each record to Holder.showItem, which
 * writes the workout name and a line describing time, duration and calories. The list is stored as
 * given and read on every count and bind.
 */
package lanrelin.home.workout.fatburning30days.loseweight.calendar_component;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.Record;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;
import lanrelin.home.workout.fatburning30days.loseweight.util.Helper;

public class RecordAdpater extends RecyclerView.Adapter<RecordAdpater.Holder> {
  private ArrayList<Record> items;
  private Activity activity;

  public RecordAdpater(ArrayList<Record> items, Activity activity) {
    this.items = items;
    this.activity = activity;
  }

  @Override
  public int getItemCount() {
    // items must be non-null, since its size is read directly.
    return items.size();
  }

  @Override
  public void onBindViewHolder(Holder holder, int position) {
    Record record = items.get(position);
    holder.showItem(record, position);
  }

  @Override
  public Holder onCreateViewHolder(final ViewGroup parent, int viewType) {
    Context context = parent.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);
    View view;
    if (DensityUtil.isPad(context)) {
      // Tablets get their own row layout; both layouts must contain the ids Holder looks up.
      view = inflater.inflate(R.layout.custom_workout_item_layout_pad, parent, false);
    } else {
      view = inflater.inflate(R.layout.custom_workout_item_layout, parent, false);
    }

    return new Holder(view, context);
  }

  public static class Holder extends RecyclerView.ViewHolder {
    /**
     * Index of the bound row, updated on each showItem call.
     */
    public int position;
    private Context context;
    private TextView nameText;
    private TextView descriptionText;
    private ImageView imageView;
    private Record record;

    public Holder(View itemView, Context context) {
      super(itemView);
      this.context = context;
      nameText = (TextView) itemView.findViewById(R.id.custom_workout_item_name);
      descriptionText = (TextView) itemView.findViewById(R.id.custom_workout_description);
      DensityUtil.setAirbnbCerealMedium(nameText, context);
      DensityUtil.setAirbnbCerealBook(descriptionText, context);
      imageView = (ImageView) itemView.findViewById(R.id.iv_go_item_wokout);
      // Hidden once at creation; showItem never changes it, so it stays hidden in every bound row.
      imageView.setVisibility(View.INVISIBLE);
    }

    public void showItem(Record record, int index) {
      this.record = record;
      position = index;
      nameText.setText(record.getWorkoutName());
      StringBuilder stringBuilder = new StringBuilder();
      int hour = record.getRecordHour();
      int minute = record.getRecordMinute();
      // Converts the 24-hour value to 12-hour text, e.g. hour 13 passes 1 to Helper.getTimeStr
      // with " pm", hour 9 passes 9 with " am", and hours 12 and 0 pass 12.
      if(hour >= 12) {
        stringBuilder.append(Helper.getTimeStr(hour == 12 ? 12 : hour - 12, minute));
        stringBuilder.append(" pm");
      } else {
        stringBuilder.append(Helper.getTimeStr(hour == 0 ? 12 : hour, minute));
        stringBuilder.append(" am");
      }
      // Duration and calories are appended only when getCalorie().intValue() is nonzero, giving
      // the time text followed by " ∙ 20 mins ∙ 150 calories"; otherwise the line shows the time
      // alone.
      if(record.getCalorie().intValue() != 0) {
        stringBuilder.append(" \u2219 ");
        stringBuilder.append(String.valueOf(record.getMinute()));
        stringBuilder.append(" mins");
        stringBuilder.append(" \u2219 ");
        // The calorie value is appended in its string form.
        stringBuilder.append(record.getCalorie());
        stringBuilder.append(" calories");
      }
      descriptionText.setText(stringBuilder.toString());
    }

    /**
     * Returns the record most recently bound by showItem, or null before the first bind.
     */
    public Record getWorkoutItemData() {
      return record;
    }
  }
}
