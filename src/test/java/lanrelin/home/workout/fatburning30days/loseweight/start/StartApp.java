/*
 * Resolves the launcher activity from the manifest, then builds each activity that the previous
 * one started, with one second of looper time after each, until a screen starts nothing. It
 * asserts the chain is LaunchMainActivity, Universal_Main_ScreenUpdated, MainActivity, and that
 * the last screen is still open. It also asserts that the home screen is on the workouts tab at
 * page 0 and that its list shows the four bundled workouts. Each step and the list rows are
 * printed to standard output.
 */
package lanrelin.home.workout.fatburning30days.loseweight.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.Universal_Main_ScreenUpdated;
import lanrelin.home.workout.fatburning30days.loseweight.home.MainActivity;
import lanrelin.home.workout.fatburning30days.loseweight.launch.LaunchMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (`mvn -q test -Dtest=StartApp`) and the launch test: starts the manifest's
 * launcher activity as Android does, follows every activity it starts until the home screen
 * stands, and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // MAIN plus LAUNCHER, limited to this package, resolves to the manifest's launcher entry;
        // the intent then names that class, because the loop reads the component from each intent.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, launcher.activityInfo.name);

        List<Class<?>> chain = new ArrayList<>();
        Activity activity = null;
        // The loop ends when a screen starts nothing and getNextStartedActivity returns null; that
        // call takes the intent off the queue, so only the first activity each screen starts is
        // followed.
        while (intent != null) {
            // asSubclass throws if a started component is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            // a second of the clock, so that what the screens post with a delay has run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            chain.add(cls);
            System.out.println((chain.size() == 1 ? "launcher: " : "  -> ") + cls.getName()
                    + (activity.isFinishing() ? " (finished)" : ""));
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Arrays.<Class<?>>asList(LaunchMainActivity.class, Universal_Main_ScreenUpdated.class,
                MainActivity.class), chain);
        assertFalse(activity.isFinishing());

        ViewPager pager = activity.findViewById(R.id.scrollview_pager);
        View tab = activity.findViewById(R.id.ib_workouts);
        assertTrue(tab.isSelected());
        assertFalse(activity.findViewById(R.id.ib_custom).isSelected());
        assertFalse(activity.findViewById(R.id.ib_progress).isSelected());
        assertEquals(0, pager.getCurrentItem());
        System.out.println("home screen, tab selected: "
                + ((TextView) ((ViewGroup) tab.getParent()).getChildAt(1)).getText() + " (page " + pager.getCurrentItem() + ")");

        RecyclerView list = activity.findViewById(R.id.rv_catalog_recycler_view);
        List<String> names = new ArrayList<>();
        // As in HomeTest, only laid-out rows are visited, and rows without a title view are
        // skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title_text);
            if (title != null) {
                names.add(title.getText().toString());
                System.out.println("  " + title.getText() + "  -  "
                        + ((TextView) list.getChildAt(i).findViewById(R.id.tv_kcal_text)).getText());
            }
        }
        assertEquals(Arrays.asList("TOTAL BODY", "LOWER BODY", "UPPER BODY", "CORE"), names);
    }
}
