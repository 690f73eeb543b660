/*
 * A raw-typed ArrayAdapter subclass whose six constructors pass their arguments unchanged to the
 * matching ArrayAdapter constructor. It adds no behaviour, so items are shown with ArrayAdapter's
 * default handling of the given layout and text view resource.
 */
package lanrelin.home.workout.fatburning30days.loseweight.workouts;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Being raw, it accepts elements of any type without compile-time checks.
 */
public class CustomAdpater extends ArrayAdapter {
    public CustomAdpater(Context context, int resource) {
        super(context, resource);
    }

    public CustomAdpater(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public CustomAdpater(Context context, int resource, Object[] objects) {
        super(context, resource, objects);
    }

    public CustomAdpater(Context context, int resource, int textViewResourceId, Object[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public CustomAdpater(Context context, int resource, List objects) {
        super(context, resource, objects);
    }

    public CustomAdpater(Context context, int resource, int textViewResourceId, List objects) {
        super(context, resource, textViewResourceId, objects);
    }
}
