/*
 * Reminder prompt with three wheel pickers (hour 0–11, minute 00–59, AM/PM), preset from the
 * stored 24-hour reminder time. "Later" and "no thanks" record the answer through RemindUtil and
 * go to MainActivity. "Remind" first checks whether notifications are enabled. If they are not, it
 * offers a dialog that leads to the system app-details settings and stays on this screen.
 * Otherwise it marks the reminder as on, converts the picker values back to a 24-hour hour, stores
 * the time and goes to MainActivity. Every choice sends an analytics event, and the back key is
 * ignored.
 */
package lanrelin.home.workout.fatburning30days.loseweight.startplay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.ArrayList;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.data.EventsHelper;
import lanrelin.home.workout.fatburning30days.loseweight.home.MainActivity;
import lanrelin.home.workout.fatburning30days.loseweight.setting.LoopView;
import lanrelin.home.workout.fatburning30days.loseweight.setting.NotificationsUtils;
import lanrelin.home.workout.fatburning30days.loseweight.setting.OnItemSelectedListener;
import lanrelin.home.workout.fatburning30days.loseweight.setting.SettingMainActivity;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;
import lanrelin.home.workout.fatburning30days.loseweight.util.Helper;

/**
 * 提醒activity
 */
public class RinderActivity extends FragmentActivity implements View.OnClickListener {

    private LoopView hourLoopView;
    private LoopView minuteLoopView;
    private LoopView ampmLoopView;
    /**
     * Holds a 12-hour value (0–11) after loadData, paired with ampmValue, where 0 means AM and 1
     * means PM.
     */
    private int hour;
    private int minute;
    private int ampmValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Helper.initActivity(savedInstanceState, this)) {
            return;
        }
        Helper.setWindowStatusBarWithBlue(this);
        Helper.setStatusBarMode(this,false);
        loadContext();
    }

    private void loadContext() {
        setContentView(R.layout.activity_rinder);

        hourLoopView = (LoopView) findViewById(R.id.lp_hour_popup_looper);
        minuteLoopView = (LoopView) findViewById(R.id.lp_minute_popup_looper);
        ampmLoopView = (LoopView) findViewById(R.id.lp_ampm_popup_looper);

        setFont();
        loadData();
        setData();
        EventsHelper.getInstance().sendEvent("popup_reminder");
    }

    private void sendEvent(String event, String choice) {
        Bundle bundle = new Bundle();
        bundle.putString("user_choice", choice);
        String msg = event
                + " | user_choice="
                + choice;

        EventsHelper.getInstance().sendEventAndLog(event, bundle, msg);
    }

    /**
     * Both handles read the same REMINDER_TIME file, and the defaults come from
     * SettingMainActivity. A stored hour of 18 becomes hour 6 with PM; 12 becomes 0 with PM; 0
     * stays 0 with AM.
     */
    private void loadData(){
        SharedPreferences sp = getSharedPreferences(ContastPool.REMINDER_TIME, Context.MODE_PRIVATE);
        SharedPreferences sp2 = getSharedPreferences(ContastPool.REMINDER_TIME, Context.MODE_PRIVATE);
        hour = sp.getInt(ContastPool.REMINDER_TIME_HOUR, SettingMainActivity.defaultHour);
        minute = sp2.getInt(ContastPool.REMINDER_TIEM_MINUTE, SettingMainActivity.defaultMinute);

        if (hour >= 12){
            hour -= 12;
            ampmValue = 1;
        } else {
            ampmValue = 0;
        }
    }

    private void setData() {
        //时
        ArrayList<String> loopList = new ArrayList<>();
        // The labels start at 0, so a wheel index equals its hour value; noon is shown as 0 PM.
        for (int i = 0; i < 12; i++) {
            loopList.add(i + "");
        }
        // The listeners are empty; the selection is read only when "remind" is pressed.
        hourLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

            }
        });
        hourLoopView.setItems(loopList);

        //分
        ArrayList<String> minuteTexts = new ArrayList<>();
        // Zero-padded labels such as "05" keep each index equal to its minute value.
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minuteTexts.add("0" + i);
            } else {
                minuteTexts.add(i + "");
            }
        }
        minuteLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

            }
        });
        minuteLoopView.setNotLoop();
        minuteLoopView.setItems(minuteTexts);


        //am pm
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                list.add("AM");
            }
            if (i == 1) {
                list.add("PM");
            }
        }
        ampmLoopView.setNotLoop();
        ampmLoopView.setItems(list);


        hourLoopView.setOuterTextColor(getResources().getColor(R.color.color_tv_center));
        hourLoopView.setCenterTextColor(getResources().getColor(R.color.white));

        minuteLoopView.setOuterTextColor(getResources().getColor(R.color.color_tv_center));
        minuteLoopView.setCenterTextColor(getResources().getColor(R.color.white));

        ampmLoopView.setOuterTextColor(getResources().getColor(R.color.color_tv_center));
        ampmLoopView.setCenterTextColor(getResources().getColor(R.color.white));

        // Positions are set after setItems, relying on index equal to value in all three lists.
        hourLoopView.setCurrentPosition(hour);
        minuteLoopView.setCurrentPosition(minute);
        ampmLoopView.setCurrentPosition(ampmValue);
    }

    private void setFont() {
        DensityUtil.setFontAirbnbCerealBold(this, this,
                R.id.tv_remind_text,
                R.id.tv_remind_now);

        DensityUtil.setFontAirbnbCerealBook(this, this,
                R.id.tv_description_text,
                R.id.tv_maybe_later,
                R.id.tv_no_thanks_later);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_maybe_later_layout://later
                RemindUtil.touchLater(this);
                sendEvent("popup_reminder_selection", "maybe-later");
                gotoMain();
                break;
            case R.id.rl_no_thanks_layout://no thinks
                RemindUtil.touchNo(this);
                sendEvent("popup_reminder_selection", "no-thanks");
                gotoMain();
                break;
            case R.id.rl_remind_layout://remind
                //如果通知没有开启,弹出系统设置通知框
                if (!NotificationsUtils.isNotificationEnabled(this)){
                    new AlertDialog.Builder(RinderActivity.this)
                            .setTitle(getResources().getString(R.string.notify_title))
                            .setMessage(getResources().getString(R.string.notify_content))
                            .setPositiveButton(getResources().getString(R.string.notify_Settings), new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int which) {
                                    toSetting();
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.notify_cancle), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .show()
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                }
                            });

                } else {
                    SharedPreferences sp = getSharedPreferences(ContastPool.REMINDER_TURN, Context.MODE_PRIVATE);
                    SharedPreferences.Editor mEditor = sp.edit();
                    mEditor.putBoolean(ContastPool.REMINDER_TURN_DATA, true);
                    mEditor.apply();


                    SharedPreferences sp2 = getSharedPreferences(ContastPool.REMINDER_TIME, Context.MODE_PRIVATE);
                    SharedPreferences.Editor mEditor2 = sp2.edit();
                    // getSelectedItem is used as the numeric value because labels start at 0. For
                    // example, 7, 15 and PM store hour 19 and minute 15; 0 and PM store 12.
                    hour = hourLoopView.getSelectedItem();
                    minute = minuteLoopView.getSelectedItem();
                    if (ampmLoopView.getSelectedItem() == 0){
                        mEditor2.putInt(ContastPool.REMINDER_TIME_HOUR, hour);
                    } else {
                        mEditor2.putInt(ContastPool.REMINDER_TIME_HOUR, hour+12);
                    }
                    mEditor2.apply();

                    // The minute is written through a third editor on the same file and read again
                    // from the wheel instead of from the minute field just assigned.
                    SharedPreferences sp3 = getSharedPreferences(ContastPool.REMINDER_TIME, Context.MODE_PRIVATE);
                    SharedPreferences.Editor mEditor3 = sp3.edit();
                    mEditor3.putInt(ContastPool.REMINDER_TIEM_MINUTE, minuteLoopView.getSelectedItem());
                    mEditor3.apply();

                    gotoMain();
                }
                sendEvent("popup_reminder_selection", "set-reminder");
                break;
        }
    }

    /**
     * 跳转到系统的设置页面
     */
    private void toSetting() {
        // FLAG_ACTIVITY_NEW_TASK is added because the intent is built outside a task-specific
        // context. SDK 9 and above get the app-details action with a package URI; level 8 and
        // below get the InstalledAppDetails component. The two conditions together cover every SDK
        // level.
        Intent mIntent = new Intent();
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            mIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            mIntent.setAction(Intent.ACTION_VIEW);
            mIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            mIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }

        startActivity(mIntent);
    }


    /**
     * Does not finish this activity: MainActivity is singleTask in the manifest, so starting it
     * clears this screen from the task.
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

}
