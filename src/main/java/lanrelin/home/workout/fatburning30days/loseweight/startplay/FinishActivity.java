/*
 * Shows the results of a finished workout and sends the user on to the next screen. onCreate
 * inflates the layout, fills the counts and the workout name from Intent extras, and starts a
 * background read of the rate and reminder preferences into volatile fields. The user picks one of
 * three mood buttons and taps Save, which logs the choice as an event. Save then opens
 * RateUsActivity if checkShowRateUs allows it and "no" is not selected; otherwise it opens the
 * reminder screen when RemindUtil asks for it, or goes to MainActivity.
 */
package lanrelin.home.workout.fatburning30days.loseweight.startplay;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.common.android.ads.AdType;
import com.common.android.ads.AdsManager;
import com.common.android.utils.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.EventsHelper;
import lanrelin.home.workout.fatburning30days.loseweight.home.MainActivity;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;
import lanrelin.home.workout.fatburning30days.loseweight.util.Helper;

public class FinishActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These are Intent extra keys that showData reads. EXERCISE_TIME_STR holds "SPEED_TIME_STR",
     * so a sender must put the extra under the constant, not under its field name.
     */
    public static String CALORIES_STR = "CALORIES_STR"; //卡路里数
    public static String EXERCISE_STR = "EXERCISE_STR"; //运动次数
    public static String EXERCISE_TIME_STR = "SPEED_TIME_STR";//锻炼时间
    public static String WORKOUT_NAME_STR = "WORKOUT_NAME_STR";//锻炼名称
    public static String WORKOUT_TYPE_STR = "WORKOUT_TYPE_STR";//锻炼类型
    /**
     * Set from the Intent in showData and sent with the Save event; each is null when its extra is
     * absent.
     */
    private String workoutTypeStr;
    private String workoutName;

    private ImageButton moodNoBtn;
    private ImageButton moodYesBtn;
    private ImageButton moodLoveBtn;

    private TextView exerciseNumberText;
    private TextView minuteNumberText;
    private TextView caloriseNumberText;


    // Written by the background read in loadContext and read by Save on the main thread.
    private volatile String saveVersion;
    private volatile boolean isShowRateUs;
    private volatile boolean isLater;
    private volatile boolean isTouchRateUs;
    private volatile boolean isTouchThanks;
    private volatile boolean isUserRemindEnable;
    private boolean isShopSettingRemind=false;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When Helper.initActivity returns false, onCreate stops before loadContext, so the views
        // are never looked up.
        if (!Helper.initActivity(savedInstanceState, this)) {
            return;
        }
        Helper.setWindowStatusBarWithBlue(this);
        Helper.setStatusBarMode(this, false);
        loadContext();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the banner ad is removed again each time this
        // screen resumes.
        AdsManager.getInstance(this).removeAd(AdType.AdTypeBannerAds.getValue());
    }

    private void loadContext() {
        setContentView(R.layout.activity_finish_layout);

        moodNoBtn = (ImageButton) findViewById(R.id.ib_mood_no);
        moodYesBtn = (ImageButton) findViewById(R.id.ib_mood_yes);
        moodLoveBtn = (ImageButton) findViewById(R.id.ib_mood_love);

        exerciseNumberText = (TextView) findViewById(R.id.tv_exercise_number);
        minuteNumberText = (TextView) findViewById(R.id.tv_minute_number);
        caloriseNumberText = (TextView) findViewById(R.id.tv_calories_number);

        // Both calls need the views found above, and they run on the main thread before the
        // background read starts.
        setFont();
        showData();


        // 在后台线程读取评价和提醒相关的设置
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // Disposal is checked only once; after this check the reads run to the end.
                if (!e.isDisposed()) {
                    SharedPreferences settingRate = getSharedPreferences(ContastPool.TOUCH_RATE_US, MODE_PRIVATE);
                    isTouchRateUs = settingRate.getBoolean(ContastPool.TOUCH_RATE_US, false);

                    SharedPreferences settingThanks = getSharedPreferences(ContastPool.TOUCH_THANKS, MODE_PRIVATE);
                    isTouchThanks = settingThanks.getBoolean(ContastPool.TOUCH_THANKS, false);

                    // This file is named LATER, but the flag inside it is stored under RATE_LATER.
                    SharedPreferences settingLater = getSharedPreferences(ContastPool.LATER, MODE_PRIVATE);
                    isLater = settingLater.getBoolean(ContastPool.RATE_LATER, false);

                    SharedPreferences settingRateData = getSharedPreferences(ContastPool.RATE, MODE_PRIVATE);
                    isShowRateUs = settingRateData.getBoolean(ContastPool.RATE_DATA, false);


                    SharedPreferences settingVersion = getSharedPreferences(ContastPool.SETTING, MODE_PRIVATE);
                    // An absent value reads as an empty string, which fails the version match in
                    // checkShowRateUs.
                    saveVersion = settingVersion.getString(ContastPool.RATE_US_VERSION_DATA, "");

                    SharedPreferences setRemindOpen = getSharedPreferences(ContastPool.REMINDER_TURN, MODE_PRIVATE);
                    isUserRemindEnable = setRemindOpen.getBoolean(ContastPool.REMINDER_TURN_DATA, false);


                    e.onNext(true);
                    e.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean resultStr) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }


    /**
     * Decides whether Save opens RateUsActivity. Before the background read has finished,
     * saveVersion is still null and the flags read as false.
     */
    private boolean checkShowRateUs() {
        boolean isShow = false;
        boolean isUpdateVersion=false;

        // A stored "3.0.0" forces the screen to show whatever the flags say. The same value is
        // written back, and apply saves it asynchronously.
        if ("3.0.0".equals(saveVersion)){
            SharedPreferences.Editor editor = getSharedPreferences(ContastPool.SETTING, MODE_PRIVATE).edit();
            editor.putString(ContastPool.RATE_US_VERSION_DATA, "3.0.0");
            editor.apply();
             isUpdateVersion=true;
        }


        // A fresh install has every flag false, so !isShowRateUs shows the screen. With
        // isShowRateUs true, isLater true and neither button touched, it also shows. With
        // isShowRateUs true and isLater false, it shows only on the version match.
        if (!isShowRateUs || (isLater && !isTouchRateUs && !isTouchThanks) || isUpdateVersion) {
            isShow = true;
        } else {
            isShow = false;
        }
        return isShow;
    }


    private void showRateusActivity() {
        Intent intent = new Intent(this, RateUsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // Finishing removes this screen, so Back from the rating screen does not return here.
        this.finish();
    }

    private void setFont() {
        DensityUtil.setFontAirbnbCerealBold(R.id.tv_complete_text, this, this);
        DensityUtil.setFontAirbnbCerealBold(R.id.tv_save_text, this, this);

        DensityUtil.setFontAirbnbCerealBook(this, this, R.id.tv_7min_abs_text,
                R.id.tv_exercise_text, R.id.tv_minute_text, R.id.tv_calories_text, R.id.tv_enjoy_workout_text);
        DensityUtil.setFontAirbnbCerealMedium(this, this, R.id.tv_exercise_number,
                R.id.tv_minute_number, R.id.tv_calories_number);
    }

    private void showData() {
        Intent intent = getIntent();
        // A missing int extra reads as 0, so the screen shows 0 rather than failing.
        int totalCaloriesNumber = intent.getIntExtra(CALORIES_STR, 0);
        int totalExerciseNumber = intent.getIntExtra(EXERCISE_STR, 0);
        int totalTimeNumber = intent.getIntExtra(EXERCISE_TIME_STR, 0);
        workoutName = intent.getStringExtra(WORKOUT_NAME_STR);
        workoutTypeStr = intent.getStringExtra(WORKOUT_TYPE_STR);

        caloriseNumberText.setText(String.valueOf(totalCaloriesNumber));
        exerciseNumberText.setText(String.valueOf(totalExerciseNumber));
        minuteNumberText.setText(String.valueOf(totalTimeNumber));
        // This local shadows the field and reads the same extra again, so both hold the same name.
        String workoutName = intent.getStringExtra(WORKOUT_NAME_STR);
        TextView trainName = (TextView) findViewById(R.id.tv_7min_abs_text);
        trainName.setText(workoutName);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_mood_no:
                selectBtn(moodNoBtn);
                break;
            case R.id.ib_mood_yes:
                selectBtn(moodYesBtn);
                break;
            case R.id.ib_mood_love:
                selectBtn(moodLoveBtn);
                break;
            case R.id.rl_save_layout: //save
                // selectBtn keeps at most one button selected, so exactly one branch can apply.
                // The no button maps to "no", the yes button to "ok", the love button to "yes",
                // and no selection to "not-selected".
                String typeStr = "not-selected";
                if (moodNoBtn.isSelected()) {
                    typeStr = "no";
                }
                if (moodYesBtn.isSelected()) {
                    typeStr = "ok";
                }
                if (moodLoveBtn.isSelected()) {
                    typeStr = "yes";
                }
                sendWorkoutEvent("workout_complete_save", typeStr);

                // checkShowRateUs is evaluated first, so it runs, and may write the version
                // preference, even when "no" is selected and the rating screen is skipped.
                if (checkShowRateUs() && !moodNoBtn.isSelected()) {
                    //选择no时不进入评价页
                    showRateusActivity();
                } else {
                    // Used only when the rating screen is not opened.
                    if (RemindUtil.checkShowRemindActivity(this)) {
                        gotoRemind();
                    } else {
                        gotoMain();
                    }
                }
                break;
        }
    }

    private void sendWorkoutEvent(String eventName, String enjoy) {
        Bundle bundle = new Bundle();
        bundle.putString("workout_type", workoutTypeStr);
        bundle.putString("workout_name", workoutName);
        bundle.putString("enjoy_choice", enjoy);
        // logMsg repeats the bundle values as text; a missing extra appears as "null" in it.
        String logMsg = eventName + " | workout_type=" + workoutTypeStr + " | workout_name=" + workoutName
                + " | enjoy_choice=" + enjoy;

        EventsHelper.getInstance().sendEventAndLog(eventName, bundle, logMsg);
    }


    /**
     * Unlike the other exits this does not call finish: MainActivity is singleTask in the manifest,
     * so starting it clears this screen from the task.
     * The animation slides the opposite way to the other exits.
     */
    private void gotoMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);//进入时的动画，退出时的动画
    }

    /**
     * Opens RinderActivity and finishes, like the rating exit.
     */
    private void gotoRemind() {
        Intent intent = new Intent(this, RinderActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        this.finish();
    }

    /**
     * An empty override means Back does nothing here, so Save is the only way off this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Clears all three buttons before selecting the tapped one, which keeps the choice exclusive.
     * Tapping the selected button again leaves it selected.
     */
    private void selectBtn(ImageButton btn) {
        moodNoBtn.setSelected(false);
        moodYesBtn.setSelected(false);
        moodLoveBtn.setSelected(false);
        btn.setSelected(true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
