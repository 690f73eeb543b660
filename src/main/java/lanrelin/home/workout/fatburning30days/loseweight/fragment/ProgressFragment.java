/*
 * A two-tab progress screen in which a calendar bar and a weight bar switch a pager between page 0
 * and page 1 of ProgressPageAdapter. Each tap logs an event, marks one bar as selected with
 * workouts_color text and resets the other bar to white. After the views are built, the calendar
 * tab is selected on a short delay. On each resume the fragment posts an empty String on the
 * default EventBus, and every subscriber to String events receives it.
 */
package lanrelin.home.workout.fatburning30days.loseweight.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.EventsHelper;
import lanrelin.home.workout.fatburning30days.loseweight.home.NoScrollViewPager;
import lanrelin.home.workout.fatburning30days.loseweight.progress.ProgressPageAdapter;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;

public class ProgressFragment extends Fragment implements View.OnClickListener{

    private RelativeLayout leftBarBtn, rightBarBtn;
    private TextView calandarTextView, weightTextView;
    private NoScrollViewPager scrollViewPager;
    private ProgressPageAdapter progressPageAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout;
        if(DensityUtil.isPad(getContext())){
            layout = inflater.inflate(R.layout.progress_fragment_pad, container, false);
        }else{
            layout = inflater.inflate(R.layout.progress_fragment, container, false);
        }
        initView(layout);

        return layout;
    }

    private void initView(View view) {
        leftBarBtn = (RelativeLayout) view.findViewById(R.id.rl_calendar_bar);
        rightBarBtn = (RelativeLayout) view.findViewById(R.id.rl_weight_bar);
        leftBarBtn.setOnClickListener(this);
        rightBarBtn.setOnClickListener(this);

        calandarTextView = (TextView) view.findViewById(R.id.tv_calandar);
        weightTextView = (TextView) view.findViewById(R.id.tv_weight);

        DensityUtil.setAirbnbCerealMedium(calandarTextView, getContext());
        DensityUtil.setAirbnbCerealMedium(weightTextView, getContext());

        loadScrollViewPage(view);

        // Handler() binds to the current thread's Looper, here the main thread, so the calendar
        // selection runs 10 ms later, after view creation has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                selectedCalendar();
            }
        },10);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null only if onCreateView never ran, and in that case nothing is posted.
        if(progressPageAdapter != null) {
            EventBus.getDefault().post("");
        }
    }

    private void loadScrollViewPage(View view) {
        progressPageAdapter = new ProgressPageAdapter(getChildFragmentManager());
        scrollViewPager = (NoScrollViewPager) view.findViewById(R.id.scrollview_pager);
        scrollViewPager.setAdapter(progressPageAdapter);
        // The pager starts on page 0 without animation, and every page change in this fragment
        // also uses smoothScroll false.
        scrollViewPager.setCurrentItem(0, false);
        scrollViewPager.setNoScroll(true);
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view id fall through and do nothing.
        switch (view.getId()){
            case R.id.rl_calendar_bar:
                EventsHelper.getInstance().sendEvent("progress_view_calendar");
                selectedCalendar();
                break;
            case R.id.rl_weight_bar:
                EventsHelper.getInstance().sendEvent("progress_view_weight");
                selectedWeight();
                break;
        }
    }

    /**
     * This method and selectedWeight mirror each other, and each must update both bars, or both
     * bars could appear selected at the same time.
     */
    private void selectedCalendar(){
        leftBarBtn.setSelected(true);
        calandarTextView.setTextColor(getResources().getColor(R.color.workouts_color));
        rightBarBtn.setSelected(false);
        weightTextView.setTextColor(getResources().getColor(R.color.white));
        // Page 0 is the calendar page and page 1 is the weight page, matching the pager's adapter
        // order.
        scrollViewPager.setCurrentItem(0, false);
    }

    private void selectedWeight(){
        rightBarBtn.setSelected(true);
        weightTextView.setTextColor(getResources().getColor(R.color.workouts_color));
        leftBarBtn.setSelected(false);
        calandarTextView.setTextColor(getResources().getColor(R.color.white));
        scrollViewPager.setCurrentItem(1, false);
    }
}
