/*
 * Supplies the three home pages to a ViewPager: workouts at 0, custom at 1 and progress at 2. Each
 * fragment is created on its first request and kept in a public field, so other code can reach the
 * same instance.
 */
package lanrelin.home.workout.fatburning30days.loseweight.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import lanrelin.home.workout.fatburning30days.loseweight.fragment.CustomFragment;
import lanrelin.home.workout.fatburning30days.loseweight.fragment.ProgressFragment;
import lanrelin.home.workout.fatburning30days.loseweight.fragment.WorkoutFragment;

public class NoScrollViewPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fm;
    public WorkoutFragment workoutFragment;
    public CustomFragment customFragment;
    public ProgressFragment progressFragment;

    public NoScrollViewPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for
        // that position. Positions outside 0 to 2 return null, and a getCount of 3 keeps them from
        // being requested.
        if (position == 0) {
            if (workoutFragment == null) {
                workoutFragment = new WorkoutFragment();
            }
            return workoutFragment;
        } else if (position == 1) {
            if(customFragment == null) {
                customFragment = new CustomFragment();
            }
            return customFragment;
        }else if (position == 2){
            if (progressFragment == null) {
                progressFragment = new ProgressFragment();
            }
            return progressFragment;
        }
        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }


}
