/*
 * Supplies a pager with a new MonthFragment for each position it asks for, passing the position in
 * the argument bundle under MonthFragment.EXTRA_POSITION. The FragmentPagerAdapter base class
 * decides when getItem runs.
 */
package lanrelin.home.workout.fatburning30days.loseweight.calendar_component;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class CalendarViewPageAdapter extends FragmentPagerAdapter {
  private FragmentManager fm;

  public CalendarViewPageAdapter(FragmentManager fm) {
    super(fm);
    this.fm = fm;
  }

  @Override public Fragment getItem(int position) {
    MonthFragment newFragment = new MonthFragment();
    Bundle bundle = new Bundle();
    bundle.putInt(MonthFragment.EXTRA_POSITION, position);
    newFragment.setArguments(bundle);
    return newFragment;
  }

  @Override public int getCount() {
    // Integer.MAX_VALUE pages make the pager practically endless. MonthFragment measures each
    // position against Integer.MAX_VALUE - 1, which is the last valid index here.
    return Integer.MAX_VALUE;
  }
}
