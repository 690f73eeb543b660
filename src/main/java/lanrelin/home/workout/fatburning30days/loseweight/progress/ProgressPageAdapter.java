/*
 * Pager adapter for two progress pages, calendar at 0 and weight at 1, creating each fragment once
 * and reusing it. refreshCalendar reaches the calendar page directly when it exists.
 */
package lanrelin.home.workout.fatburning30days.loseweight.progress;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ProgressPageAdapter extends FragmentPagerAdapter {
    private CalendarFragment calendarFragment;
    private WeightFragment weightFragment;

    public ProgressPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments are cached in fields so refreshCalendar can call the same instance the pager
        // shows. Positions other than 0 and 1 return null, and getCount keeps the pager from
        // asking for them.
        if (position == 0) {
            if (calendarFragment == null) {
                calendarFragment = new CalendarFragment();
            }
            return calendarFragment;
        } else if (position == 1) {
            if (weightFragment == null) {
                weightFragment = new WeightFragment();
            }

            return weightFragment;
        }
        return null;
    }

    public void refreshCalendar() {
        if (calendarFragment != null) {
            calendarFragment.refresh();
        } else {
            // With no calendar fragment yet, only the pager is notified; the fragment builds its
            // data from DataManager when it is first created.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

}
