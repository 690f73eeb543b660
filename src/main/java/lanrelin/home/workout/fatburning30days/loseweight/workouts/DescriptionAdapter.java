/*
 * Feeds a list of strings to an AdapterView as numbered rows, inflating a tablet layout when
 * DensityUtil reports a pad. Each new row view gets its fonts set once and caches its three child
 * views in a ViewHolder tag, so recycled views skip the lookups. Rows are numbered from 01, and
 * the divider is hidden under the last row.
 */
package lanrelin.home.workout.fatburning30days.loseweight.workouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;

public class DescriptionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> descrptions;

    public DescriptionAdapter(ArrayList<String> descrptions, Context context) {
        this.descrptions = descrptions;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.descrptions.size();
    }

    @Override
    public Object getItem(int position) {
        return this.descrptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and
        // tagged; otherwise the tag set here is reused.
        if (convertView == null) {
            if (DensityUtil.isPad(context)) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_description_pad, parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_description, parent, false);
            }
            TextView numberTextView = (TextView) convertView.findViewById(R.id.tv_number_text);
            TextView descriptionTextView = (TextView) convertView.findViewById(R.id.tv_description_text);
            DensityUtil.setAirbnbCerealBold(numberTextView, context);
            DensityUtil.setAirbnbCerealLight(descriptionTextView, context);
            View lineView = convertView.findViewById(R.id.tv_lineView);
            holder = new ViewHolder(numberTextView,descriptionTextView, lineView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String number = "";
        // Numbers are padded to two digits: position 0 shows 01, position 9 shows 10, and position
        // 99 shows 100.
        int rowNumber = position + 1;
        if (rowNumber >= 10) {
            number = String.valueOf(rowNumber);
        } else {
            number = "0" + String.valueOf(rowNumber);
        }
        holder.numberTextView.setText(number);
        holder.descriptionTextView.setText(this.descrptions.get(position));
        // Visibility is set in both branches, because a recycled view may come from the last row
        // with its divider hidden.
        if (position == this.descrptions.size() - 1) {
            holder.lineView.setVisibility(View.INVISIBLE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        View lineView;
        TextView numberTextView;
        TextView descriptionTextView;

        public ViewHolder(TextView numberTextView,TextView descriptionTextView, View lineView) {
            this.numberTextView = numberTextView;
            this.descriptionTextView = descriptionTextView;
            this.lineView = lineView;
        }

    }
}
