/*
 * Shows a rate-the-app prompt and, as soon as its layout is set, records on a background worker
 * that the prompt has appeared. Each of the three buttons stores the user's choice in
 * SharedPreferences and then moves on. RemindUtil.checkShowRemindActivity decides whether the
 * reminder screen (RinderActivity) or MainActivity comes next. The rate button also opens the
 * app's market page. Every preference write runs on its own Schedulers.io() worker, so the write
 * can finish after navigation has already begun. The back key is ignored, so one of the buttons is
 * the only way off this screen.
 */
package lanrelin.home.workout.fatburning30days.loseweight.startplay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.EventsHelper;
import lanrelin.home.workout.fatburning30days.loseweight.home.MainActivity;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;
import lanrelin.home.workout.fatburning30days.loseweight.util.Helper;

public class RateUsActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When Helper.initActivity returns false, onCreate stops here: no layout is set, no
        // shown-flag is written and no event is sent.
        if (!Helper.initActivity(savedInstanceState, this)) {
            return;
        }
        Helper.setWindowStatusBarWithBlue(this);
        Helper.setStatusBarMode(this,false);
        loadContext();
    }

    private void loadContext() {
        setContentView(R.layout.activity_rate_us);

        setFont();
        // Marks the prompt as shown before any button is pressed, so the flag is written even if
        // the user never chooses.
        setShowRate();

        EventsHelper.getInstance().sendEvent("popup_rateus");
    }

    /**
     * Sends the choice both as a Bundle entry and as a log string; for example
     * "popup_rateus_selection" with "no-thanks" gives the message "popup_rateus_selection |
     * user_choice=no-thanks".
     */
    private void sendEvent(String event, String choice) {
        Bundle bundle = new Bundle();
        bundle.putString("user_choice", choice);
        String msg = event
                + " | user_choice="
                + choice;

        EventsHelper.getInstance().sendEventAndLog(event, bundle, msg);
    }

    private void setFont() {
        DensityUtil.setFontAirbnbCerealBold(this, this,
                R.id.rate_us_text,
                R.id.tv_description_title,
                R.id.tv_rate_us_now
        );

        DensityUtil.setFontAirbnbCerealBook(this, this,
                R.id.tv_description_text,
                R.id.tv_maybe_later,
                R.id.tv_no_thanks_later);
    }


    //点击事件
    public void onClick(View view) {
        // Each branch first schedules its preference write and then navigates without waiting for
        // it. Only the later and no-thanks branches send a popup_rateus_selection event.
        switch (view.getId()) {
            case R.id.rl_maybe_later_layout:
                setLaterValue();

                sendEvent("popup_rateus_selection", "maybe-later");

                // Evaluated on the main thread right after the write was queued; the reminder
                // flags it reads are set by RemindUtil and RinderActivity, not by this screen.
                if (RemindUtil.checkShowRemindActivity(this)){
                    gotoRemind();
                } else {
                    gotoMain();
                }


                break;
            case R.id.rl_no_thanks_layout:
                setNoThinks();

                sendEvent("popup_rateus_selection", "no-thanks");
                if (RemindUtil.checkShowRemindActivity(this)){
                    gotoRemind();
                } else {
                    gotoMain();
                }
                break;
            case R.id.rl_rateus_layout:
                setRateUsValue();


                if (RemindUtil.checkShowRemindActivity(this)){
                    gotoRemind();
                } else {
                    gotoMain();
                }
                // Runs after gotoRemind or gotoMain has already called startActivity, so the next
                // screen is started before the market is opened.
                Helper.openApplicationMarket(this, getPackageName());
                break;
        }
    }


    /**
     * Unlike gotoMain, this calls finish(), so the rate screen is removed from the back stack once
     * the reminder screen starts.
     */
    private void gotoRemind() {
        Intent intent = new Intent(this, RinderActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        finish();
    }

    //保存ok 数据到本地
    private void setRateUsValue() {
        // A fresh worker is created for each write and disposes itself inside run() once apply()
        // has queued the write, so no worker outlives its single task.
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {

                //存入本地  ok
                SharedPreferences sharedPreferences = getSharedPreferences(ContastPool.TOUCH_RATE_US, Context.MODE_PRIVATE);
                SharedPreferences.Editor mEditor = sharedPreferences.edit();

                mEditor.putBoolean(ContastPool.TOUCH_RATE_US, true);
                mEditor.apply();

                worker.dispose();
            }
        });

    }

    //保存 later 数据到本地
    private void setLaterValue() {
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                //存入本地  later

                SharedPreferences sharedPreferences2 = getSharedPreferences(ContastPool.LATER, Context.MODE_PRIVATE);
                SharedPreferences.Editor mEditor2 = sharedPreferences2.edit();
                //later 类型为2
                mEditor2.putInt(ContastPool.RATE_TYPE, 2);
                // Calendar.MONTH is zero-based and no year is stored; a tap on March 5 saves month
                // 2 and day 5.
                mEditor2.putInt(ContastPool.RATE_MONTH, Calendar.getInstance().get(Calendar.MONTH));
                mEditor2.putInt(ContastPool.RATE_DAY, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

                //later开关设置为false
                mEditor2.putBoolean(ContastPool.RATE_LATER, false);
                mEditor2.apply();

                worker.dispose();
            }
        });
    }

    /**
     * Does not call finish() and uses the opposite slide direction to gotoRemind.
     */
    private void gotoMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    //back事件
    @Override
    public void onBackPressed() {
    }


    /**
     * Stores a single true flag under TOUCH_THANKS, in the preference file of the same name, using
     * the same self-disposing worker pattern as the other writes.
     */
    private void setNoThinks() {
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                //存入本地  no thanks
                SharedPreferences sharedPreferences2 = getSharedPreferences(ContastPool.TOUCH_THANKS, Context.MODE_PRIVATE);
                SharedPreferences.Editor mEditor2 = sharedPreferences2.edit();
                mEditor2.putBoolean(ContastPool.TOUCH_THANKS, true);
                mEditor2.apply();

                worker.dispose();
            }
        });
    }

    /**
     * Writes RATE_DATA=true into the RATE file; this runs from loadContext every time the layout
     * is built.
     */
    private void setShowRate() {
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                //存入本地  ok
                SharedPreferences sharedPreferences = getSharedPreferences(ContastPool.RATE, Context.MODE_PRIVATE);
                SharedPreferences.Editor mEditor = sharedPreferences.edit();
                mEditor.putBoolean(ContastPool.RATE_DATA, true);
                mEditor.apply();

                worker.dispose();
            }
        });

    }
}
