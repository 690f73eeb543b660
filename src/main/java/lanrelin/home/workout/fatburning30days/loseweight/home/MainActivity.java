/*
 * Hosts the home screen, with three tab pages (workouts, custom, progress) in a NoScrollViewPager
 * that is switched by image buttons. onCreate first checks that DataManager already holds workout
 * items and that Helper.initActivity allows the start. It then builds the layout, schedules a
 * background job on Lollipop and later, posts SDK setup one second later, and reads a stored flag
 * that decides whether a NewsBlast appears. onResume resets shared state, removes the banner ad,
 * updates the rating-reminder preferences and reacts to a CALENCE intent extra. getPlatformCode
 * and getDebugMode override LaunchActivity and read their values from manifest meta-data.
 */
package lanrelin.home.workout.fatburning30days.loseweight.home;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.common.android.InternalInterfaceManager;
import com.common.android.LaunchActivity;
import com.common.android.ads.AdType;
import com.common.android.ads.AdsManager;
import com.common.android.analyticscenter.AnalyticsCenter;
import com.common.android.analyticscenter.utils.AppPlateform;
import com.common.android.iap.IapResult;
import com.common.android.iap.OnSetupListener;
import com.common.android.newsblast.NewsBlast;

import io.reactivex.functions.Consumer;

import java.util.Calendar;

import lanrelin.home.workout.fatburning30days.loseweight.Meri_Add_Wali_Class;
import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.DataManager;
import lanrelin.home.workout.fatburning30days.loseweight.data.DataRepository;
import lanrelin.home.workout.fatburning30days.loseweight.data.LogUtil;
import lanrelin.home.workout.fatburning30days.loseweight.data.WorkoutItemData;
import lanrelin.home.workout.fatburning30days.loseweight.setting.MyJobService;
import lanrelin.home.workout.fatburning30days.loseweight.setting.NotificationService;
import lanrelin.home.workout.fatburning30days.loseweight.setting.SettingMainActivity;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.ContastPool;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;
import lanrelin.home.workout.fatburning30days.loseweight.util.Helper;
import lanrelin.home.workout.fatburning30days.loseweight.workouts.CustomWorkoutActivity;
import lanrelin.home.workout.fatburning30days.loseweight.workouts.WorkoutActivity;

public class MainActivity extends LaunchActivity implements View.OnClickListener {
    /**
     * Created in loadContext. The tab buttons, the settings button and responseTouch each call
     * ADD_Chalao on it after navigating.
     */
    Meri_Add_Wali_Class meraAD;
    private boolean isFirestLoadMain = true;
    private NoScrollViewPagerAdapter noScrollViewPagerAdapter;
    private NoScrollViewPager noScrollViewPager;
    private ImageButton workouts;
    private ImageButton custom;
    private ImageButton progress;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no workout items loaded, the screen is not built and the user goes through
        // Helper.startLaunchActivity instead. Returning here also skips job scheduling and SDK
        // setup.
        if (DataManager.workoutItemDatas.size() == 0) {
            Helper.startLaunchActivity(this);
            return;
        }
        // On false nothing below runs, so no layout is set and the view fields stay null.
        if (!Helper.initActivity(savedInstanceState, this)) {
            return;
        }
        Helper.setWindowStatusBar(this);
        Helper.setStatusBarMode(this, false);
        // Posted on a Handler of the main thread, so loadContext below sets the layout before
        // initSDK runs a second later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPublicLibrary();
            }
        }, 1000);

        loadContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startJobService();
        }
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Runs after the layout is set, because a false value leads to showNewsBlast on this
        // activity.
        isFirstOpen();
    }

    private void showPopWindow() {
        View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popup_process, null);
        //设置菜单获取焦点
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        //设置非在窗口外一次即隐藏
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.popupwindowannimo_bootom);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0,0);
    }
    public void loadPublicLibrary() {
        initSDK();
    }

    /**
     * Picks the tablet or phone layout with DensityUtil.isPad. Both layouts must contain
     * ib_workouts, ib_custom, ib_progress and scrollview_pager, since the lookups below are used
     * without null checks.
     */
    public void loadContext() {
        if(DensityUtil.isPad(this)){
            setContentView(R.layout.activity_main_pad);
        }else{
            setContentView(R.layout.activity_main);
        }
        meraAD = new Meri_Add_Wali_Class(this);
        workouts = findViewById(R.id.ib_workouts);
        custom = findViewById(R.id.ib_custom);
        progress = findViewById(R.id.ib_progress);
        selectedImageBtn(workouts);
        noScrollViewPagerAdapter = new NoScrollViewPagerAdapter(getSupportFragmentManager());
        noScrollViewPager = findViewById(R.id.scrollview_pager);
        noScrollViewPager.setAdapter(noScrollViewPagerAdapter);
        // Starts on page 0 without animation, and selected(0) then marks the workouts button to
        // match.
        noScrollViewPager.setCurrentItem(0, false);
        noScrollViewPager.setNoScroll(true);
        selected(0);
    }


    /**
     * Clears all three tab buttons before selecting v, so at most one of them shows as selected.
     */
    public void selectedImageBtn(ImageButton v) {
        workouts.setSelected(false);
        custom.setSelected(false);
        progress.setSelected(false);
        v.setSelected(true);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void startJobService() {
        // Uses job id 0, with the minimum latency and the override deadline both at 20000 ms, so
        // MyJobService runs about 20 seconds after scheduling even if no network is available yet.
        // setPersisted keeps the job across reboots.
        JobInfo.Builder builder = new JobInfo.Builder(0, new ComponentName(getPackageName(), MyJobService.class.getName()));
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setPersisted(true);
        builder.setRequiresCharging(false);
        builder.setRequiresDeviceIdle(false);
        builder.setMinimumLatency(20000);
        builder.setOverrideDeadline(20000);
        JobInfo jobInfo = builder.build();
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // cancelAll drops every job this app has scheduled, including jobs from earlier launches,
        // so each onCreate leaves only this one job pending.
        jobScheduler.cancelAll();
        jobScheduler.schedule(jobInfo);
    }

    private void isFirstOpen() {
        // Asks DataRepository for the ISFIRST value and passes it to showNewsBlast, which shows
        // nothing when the value is true.
        DataRepository.getInstance().getBooleanValue(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                showNewsBlast(aBoolean);

            }

        }, ContastPool.ISFIRST, ContastPool.ISFIRST, true);
    }

    /**
     * Moves the pager and highlights the matching button: 0 is workouts, 1 is custom and 2 is
     * progress. Any other value still moves the pager but leaves the button selection unchanged.
     */
    public void selected(int position) {
        noScrollViewPager.setCurrentItem(position, false);
        switch (position) {
            case 0:
                selectedImageBtn(workouts);
                break;
            case 1:
                selectedImageBtn(custom);
                break;
            case 2:
                selectedImageBtn(progress);
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Tab buttons switch the page through selected, and the settings button opens
        // SettingMainActivity with the slide transition. Each handled click then calls ADD_Chalao,
        // and other ids do nothing.
        switch (v.getId()) {
            case R.id.ib_workouts:
                selected(0);
                meraAD.ADD_Chalao();
                break;
            case R.id.ib_custom:
                selected(1);
                meraAD.ADD_Chalao();
                break;
            case R.id.ib_progress:
                selected(2);
                meraAD.ADD_Chalao();
                break;
            case R.id.ib_setting_activity_main:
                startActivityWithAnimation(new Intent(this, SettingMainActivity.class));
                meraAD.ADD_Chalao();
                break;
        }
    }


    /**
     * The extra keys workoutItemData and position must match what WorkoutActivity reads.
     * overridePendingTransition has to come directly after startActivity to apply the slide.
     */
    public void responseTouch(WorkoutItemData workoutItemData, int position) {
        Intent intent = new Intent(this, WorkoutActivity.class);
        intent.putExtra("workoutItemData", workoutItemData);
        intent.putExtra("position", position);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        meraAD.ADD_Chalao();
    }


    private void goWorkout(int position) {
        Intent intent = new Intent(this, WorkoutActivity.class);
        intent.putExtra("type", position);
        startActivityWithAnimation(intent);
    }

    private void startActivityWithAnimation(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private long mLastPressTime = 0;

    private long mLastNowTime = 0;

    private void mockHomeClick() {
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launcherIntent.addCategory(Intent.CATEGORY_HOME);
        startActivity(launcherIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static totalExerciseArray is emptied every time this screen comes back to the front,
        // so each return here starts that shared list empty.
        CustomWorkoutActivity.totalExerciseArray.clear();
        AdsManager.getInstance(this).removeAd(AdType.AdTypeBannerAds.getValue());
        setLater();
        checkCalenceIntent();
    }

    /**
     * Handles a CALENCE extra on intents delivered to the running instance, but only when
     * SettingMainActivity.intentNotification is non-null. getIntent() is not replaced here, so
     * checkCalenceIntent in onResume still reads the intent that created the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getBooleanExtra("CALENCE", false) && SettingMainActivity.intentNotification != null) {
            NotificationService.setCalence();
        }
    }

    private void checkCalenceIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.getBooleanExtra("CALENCE", false) && SettingMainActivity.intentNotification != null) {
            NotificationService.setCalence();
        }
    }

    /**
     * Returns early on true, so only a stored false reaches the NewsBlast call.
     */
    private void showNewsBlast(boolean isFirst) {
        if (isFirst) {
            return;
        }
        LogUtil.i("显示NewsBlast");
        NewsBlast newsBlast = new NewsBlast(this, 32);
        newsBlast.doNewsBlast_always();
    }

    /**
     * When RATE_TYPE is 2 and the saved RATE_MONTH or RATE_DAY differs from today, RATE_LATER
     * becomes true. A missing month or day defaults to today's value, so on its own it never
     * triggers the change. For example, a saved month of 5 and day of 14, checked on month 5 day
     * 15, differ in the day and set the flag. Calendar.MONTH counts from 0, so the stored month
     * must use the same base.
     */
    private void setLater() {
        SharedPreferences sharedPreferences = getSharedPreferences(ContastPool.LATER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int type = sharedPreferences.getInt(ContastPool.RATE_TYPE, -1);
        if (type == 2) {
            if (sharedPreferences.getInt(ContastPool.RATE_MONTH, Calendar.getInstance().get(Calendar.MONTH)) != Calendar.getInstance().get(Calendar.MONTH) ||
                    sharedPreferences.getInt(ContastPool.RATE_DAY, Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) != Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                editor.putBoolean(ContastPool.RATE_LATER, true);
                editor.commit();
            }
        }
    }


    /**
     * 填充Platfrom Code;
     */

    @Override
    public int getPlatformCode() {
        // Reads the integer PlatformCode from this package's manifest meta-data. Only a
        // NameNotFoundException leads to the fallback of 32.
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            return appInfo.metaData.getInt("PlatformCode");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return 32;
    }

    /**
     * 填充DebugMode;
     */

    @Override
    public boolean getDebugMode() {
        // Reads DebugMode from manifest meta-data. If the package lookup fails the method returns
        // true, which also turns events off through enableEvent.
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            return appInfo.metaData.getBoolean("DebugMode");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public boolean enableEvent() {
        if (getDebugMode()) {
            return false;
        }
        return true;
    }

    private void initIAP() {
        if (getPlatformCode() == 32) {
            mIAPHelper.setPublicKey("YOUR PUBLIC KEY");
        }

        mIAPHelper.setSetupBillingListener(new OnSetupListener() {

            @Override
            public void onIabSetupFinished(IapResult result) {
                result.isSuccess();
            }
        });
        mIAPHelper.onStartSetupBilling();
    }

    private void initAds() {
        AdsManager.getInstance(this).setup(7, getDebugMode());
    }

    private void initAnalytics() {
        AnalyticsCenter.getInstace().setDebugMode(getDebugMode());
        AnalyticsCenter.getInstace().setPlateform(getPlatformCode());
        AnalyticsCenter.getInstace().startSession(this, 69);
    }

    /**
     * Runs one second after onCreate through loadPublicLibrary. It turns off network checking in
     * InternalInterfaceManager, sets the AppPlateform value and then calls setupNativeEnvironment,
     * inherited from the base class.
     */
    private void initSDK() {
        InternalInterfaceManager.getInstance(this).setAllowedToCheckNetwork(false);
        AppPlateform.setPlateform(1);
        InternalInterfaceManager.getInstance(this).setAllowedToCheckNetwork(false);
        setupNativeEnvironment();
    }

}
