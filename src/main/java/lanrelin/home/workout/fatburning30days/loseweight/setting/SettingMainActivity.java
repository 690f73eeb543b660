/*
 * Shows and edits the workout settings screen: a daily reminder toggle and time, volume,
 * countdown, voice guidance, halfway prompt and circuit count, plus links and a reset. onCreate
 * builds the layout, and each load method reads one group of SharedPreferences into fields and
 * widgets. Switch and seek-bar listeners update fields and send analytics events. Picker popups
 * are built on first click and handled through onClick. Except for the reminder time and its
 * changed flag, edits stay in fields until saveData writes every group in onStop. The reminder
 * switch is kept in step with the system notification permission through a dialog, a jump to app
 * settings and a recheck in onResume.
 */
package lanrelin.home.workout.fatburning30days.loseweight.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.customWidget.SwitchButton;
import lanrelin.home.workout.fatburning30days.loseweight.data.EventsHelper;
import lanrelin.home.workout.fatburning30days.loseweight.data.LogUtil;
import lanrelin.home.workout.fatburning30days.loseweight.launch.WebActivity;
import lanrelin.home.workout.fatburning30days.loseweight.startplay.ContastPool;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;
import lanrelin.home.workout.fatburning30days.loseweight.util.Helper;

public class SettingMainActivity extends AppCompatActivity implements View.OnClickListener {
    public static Intent intentNotification;
    private SwitchButton reminderSw;
    private SwitchButton countSw;
    private SwitchButton voiceGuidSw;
    private SwitchButton halfwaySw;
    private ExpandLayout remindTimeExpandLayout;
    private LoopView hourLoopView;
    private LoopView minuteLoopView;
    /**
     * Reminder time used when nothing is stored and after reset, giving 20:00 together with
     * defaultMinute.
     */
    public static final int defaultHour = 20;
    public static final int defaultMinute = 0;
    private TextView setTimeTextView;
    private TextView circuitTextView;
    private PopupWindow remindTimePopupWindow;
    private PopupWindow circuitPopupWindow;
    private PopupWindow resetPopupWindow;
    private SeekBar volumeSeekBar;

    private View lineView;
    /**
     * Mirrors the reminder switch: the switch listener sets it, onResume uses it to re-sync the
     * switch, and saveData persists it under REMINDER_TURN_DATA.
     */
    private boolean isUserRemindEnable = false;


    /**
     * Set when the user picks the settings button in the notification dialog, so the dialog's
     * dismiss listener leaves the switch on while the user is away; onResume clears it again.
     */
    boolean isTouchSettings = false;

    private float volume;
    private int hour;
    private int minute;
    /**
     * Number of circuits, 1 to 5; it indexes circuitList as circuitCount - 1, so 3 shows "Three".
     */
    private int circuitCount = 1;

    private LoopView circuitLoopView;
    /**
     * Display names for circuit counts; position 0 means one circuit.
     */
    private List<String> circuitList = Arrays.asList("One", "Two", "Three", "Four", "Five");

    public NotificationService notificationService = new NotificationService();

    /**
     * True only while loadReminder sets the switch from stored state, so that programmatic change
     * sends no analytics event.
     */
    private boolean isInitSetting = true;
    /**
     * Lets the first onResume after onCreate skip the reminder recheck, since loadReminder has
     * just done the same check.
     */
    private boolean isFirstIntoSetting = true;
    /**
     * One-shot flag: while true, the next run of the reminder switch listener sends no event and
     * then clears it.
     */
    private boolean isCanNotSendEventForRemind = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If Helper.initActivity returns false, the method stops here and no layout or listeners
        // are set up.
        if (!Helper.initActivity(savedInstanceState, this)) {
            return;
        }

        Helper.setWindowStatusBar(this);
        Helper.setStatusBarMode(this, false);
        loadContext();
    }

    /**
     * The layout must be set before the load methods run, since each one looks up its widgets with
     * findViewById and fills them from preferences.
     */
    public void loadContext() {
        if (DensityUtil.isPad(this)) {
            setContentView(R.layout.activity_setting_main_pad);
        } else {
            setContentView(R.layout.activity_setting_main);
        }

        initSetFont();

        loadReminder();
        loadProgress();
        loadCountDownSeconds();
        loadVoiceGuid();
        loadHalfWay();
        loadCircuit();

        if (!DensityUtil.isPad(this)) {
            debugShow();
        }

    }

    private void initSetFont() {
        DensityUtil.setFontAirbnbCerealMedium(R.id.setting_sign, this, this);
        DensityUtil.setFontAirbnbCerealBook(this, this, R.id.setting_rate_us, R.id.setting_contact_us
                , R.id.setting_reminder, R.id.setting_time, R.id.setting_time_tx, R.id.setting_app_volume
                , R.id.setting_countdown_seconds, R.id.setting_voice_guidance, R.id.setting_voice_halfway
                , R.id.setting_circuit, R.id.setting_rest_settings, R.id.setting_privacy_policy_text
                , R.id.setting_term_of_use_text);
    }

    /**
     * Attaches the switch listener before the first setChecked, so that loading the stored state
     * also expands or collapses the time row through the listener.
     */
    private void loadReminder() {
        reminderSw = (SwitchButton) findViewById(R.id.setting_reminder_sw);
        remindTimeExpandLayout = (ExpandLayout) findViewById(R.id.setting_time_ly);
        // Zero duration makes this collapse, and any expand triggered during loading, happen
        // instantly; the duration becomes 300 ms afterwards.
        remindTimeExpandLayout.setAnimationDuration(0);
        remindTimeExpandLayout.collapse();

        lineView = findViewById(R.id.setting_line_id);
        lineView.setVisibility(View.GONE);

        SharedPreferences turnSPerf = getSharedPreferences(ContastPool.REMINDER_TURN, Context.MODE_PRIVATE);
        isUserRemindEnable = turnSPerf.getBoolean(ContastPool.REMINDER_TURN_DATA, false);

        reminderSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isUserRemindEnable = b;
                // No event while loading or for the one change reset marks; a user tap from off to
                // on sends settings_reminder with user_choice=on.
                if (!isInitSetting && !isCanNotSendEventForRemind) {
                    if (b) {
                        sendEvent("settings_reminder", "on");
                    } else {
                        sendEvent("settings_reminder", "off");
                    }
                }

                // Cleared on the run it suppressed, so later taps send events again.
                if (isCanNotSendEventForRemind) {
                    isCanNotSendEventForRemind = false;
                }
                if (b) {
                    // Turning the reminder on without notification permission opens a dialog; the
                    // time row still expands below, and the dialog's buttons decide whether the
                    // switch is turned back off.
                    if (!NotificationsUtils.isNotificationEnabled(SettingMainActivity.this)) {
                        new AlertDialog.Builder(SettingMainActivity.this)
                                .setTitle(getResources().getString(R.string.notify_title))
                                .setMessage(getResources().getString(R.string.notify_content))
                                .setPositiveButton(getResources().getString(R.string.notify_Settings), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Marked before leaving so the dismiss listener, which
                                        // also runs after this button, does not uncheck the
                                        // switch.
                                        isTouchSettings = true;
                                        toSetting();

                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.notify_cancle), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancel turns the switch back off unless notifications
                                        // became enabled meanwhile; that runs this listener again,
                                        // which collapses the row and clears isUserRemindEnable.
                                        dialog.cancel();
                                        if (!NotificationsUtils.isNotificationEnabled(SettingMainActivity.this)) {
                                            reminderSw.setChecked(false);
                                        }
                                    }
                                })
                                .show()
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        LogUtil.i("isNotifyEnoble,onDismiss");
                                        // Covers every way the dialog closes, including back or a
                                        // tap outside: unless the user went to settings, a
                                        // reminder without permission is switched back off.
                                        if (!NotificationsUtils.isNotificationEnabled(SettingMainActivity.this) && !isTouchSettings) {
                                            reminderSw.setChecked(false);
                                        }
                                    }
                                });
                    }
                    lineView.setVisibility(View.VISIBLE);
                    // Expands the time row to 44 dp, then sets 300 ms so later expands and
                    // collapses animate; an expand during loading still runs with the zero
                    // duration set earlier.
                    remindTimeExpandLayout.expand2(DensityUtil.dip2px(SettingMainActivity.this, 44));
                    remindTimeExpandLayout.setAnimationDuration(300);
                } else {
                    remindTimeExpandLayout.collapse();
                    // The divider is hidden 250 ms later rather than at once, so it stays in place
                    // while the row collapses.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lineView.setVisibility(View.GONE);
                        }
                    }, 250);
                }
            }
        });
        // The switch starts on only when both the stored choice and the system permission allow
        // it; otherwise it starts off.
        if (NotificationsUtils.isNotificationEnabled(SettingMainActivity.this) && isUserRemindEnable) {
            reminderSw.setChecked(true);
        } else {
            // No expand happens on this path, so the 300 ms duration is set here, ready for the
            // first user tap.
            remindTimeExpandLayout.setAnimationDuration(300);
            reminderSw.setChecked(false);
        }


        // Both lookups read the same REMINDER_TIME file; a missing value falls back to 20:00.
        SharedPreferences hourSPerf = getSharedPreferences(ContastPool.REMINDER_TIME, Context.MODE_PRIVATE);
        SharedPreferences minuteSPerf = getSharedPreferences(ContastPool.REMINDER_TIME, Context.MODE_PRIVATE);

        hour = hourSPerf.getInt(ContastPool.REMINDER_TIME_HOUR, defaultHour);
        minute = minuteSPerf.getInt(ContastPool.REMINDER_TIEM_MINUTE, defaultMinute);

        setTimeTextView = (TextView) findViewById(R.id.setting_time_tx);
        setTimeTextView.setText(Helper.getTimeStr(hour, minute));

        // Loading is done; from here reminder switch changes count as user actions for analytics.
        isInitSetting = false;

    }


    /**
     * Sends an analytics event with one user_choice parameter and logs it as, for example,
     * "settings_reminder | user_choice=on".
     */
    private void sendEvent(String eventName, String s) {

        Bundle bundle = new Bundle();
        bundle.putString("user_choice", s);
        String msg = eventName + " | " + "user_choice" + "=" + s;
        EventsHelper.getInstance().sendEventAndLog(eventName, bundle, msg);
    }


    /**
     * Same shape as sendEvent but keyed time; the Done branch of the time picker passes the
     * formatted reminder time.
     */
    private void sendTimeEvent(String eventName, String s) {

        Bundle bundle = new Bundle();
        bundle.putString("time", s);
        String msg = eventName + " | " + "time" + "=" + s;
        EventsHelper.getInstance().sendEventAndLog(eventName, bundle, msg);
    }

    /**
     * Same shape but keyed volume; a drag that stops at progress 70 sends "0.7".
     */
    private void sendVolumeEvent(String eventName, String s) {

        Bundle bundle = new Bundle();
        bundle.putString("volume", s);
        String msg = eventName + " | " + "volume" + "=" + s;
        EventsHelper.getInstance().sendEventAndLog(eventName, bundle, msg);
    }

    /**
     * Same shape but keyed location; callers pass "settings" as the place the link was opened
     * from.
     */
    private void sendLoactionEvent(String eventName, String s) {

        Bundle bundle = new Bundle();
        bundle.putString("location", s);
        String msg = eventName + " | " + "location" + "=" + s;
        EventsHelper.getInstance().sendEventAndLog(eventName, bundle, msg);
    }


    /**
     * Stored volume is a float from 0 to 1, default 1; the seek bar is set to volume * 100, so
     * 0.35 gives progress 35.
     */
    private void loadProgress() {
        SharedPreferences volumePerf = getSharedPreferences(ContastPool.SETTING, Context.MODE_PRIVATE);
        volume = volumePerf.getFloat(ContastPool.VOLUME_DATA, 1f);
        volumeSeekBar = (SeekBar) findViewById(R.id.setting_seek_bar);
        volumeSeekBar.setProgress((int) (volume * 100));

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Maps progress back to 0 to 1, so 70 gives 0.7; only the field changes here, and
                // saveData writes it in onStop.
                volume = i * 1f / 100;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends one event per drag, when the finger lifts, instead of one on every
                // progress step.
                sendVolumeEvent("setting_volume", String.valueOf(volume));
            }
        });
    }

    /**
     * The countdown setting has its own COUNT_SECONDS_TURN file and defaults to on; the listener
     * only sends events, and saveData reads the switch state back.
     */
    private void loadCountDownSeconds() {
        SharedPreferences countSPerf = getSharedPreferences(ContastPool.COUNT_SECONDS_TURN, Context.MODE_PRIVATE);
        boolean isCountOn = countSPerf.getBoolean(ContastPool.COUNT_SECONDS_DATA, true);
        countSw = (SwitchButton) findViewById(R.id.setting_countdown_seconds_sw);
        countSw.setChecked(isCountOn);
        countSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sendEvent("setting_countdown_seconds", "on");
                } else {
                    sendEvent("setting_countdown_seconds", "off");
                }
            }
        });
    }

    /**
     * Voice guidance shares the SETTING file with volume and the halfway prompt and defaults to
     * on; as with the countdown switch, its state is saved in onStop, not here.
     */
    private void loadVoiceGuid() {
        SharedPreferences voiceGuidSPerf = getSharedPreferences(ContastPool.SETTING, Context.MODE_PRIVATE);
        boolean isVoiceOn = voiceGuidSPerf.getBoolean(ContastPool.VOICE_GUID_DATA, true);
        voiceGuidSw = (SwitchButton) findViewById(R.id.setting_voice_guidance_sw);
        voiceGuidSw.setChecked(isVoiceOn);
        voiceGuidSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sendEvent("settings_voice_guidance", "on");
                } else {
                    sendEvent("settings_voice_guidance", "off");
                }
            }
        });
    }

    /**
     * Halfway prompt flag from the SETTING file, default on; the listener only reports the change,
     * and saveData stores the switch state.
     */
    private void loadHalfWay() {
        SharedPreferences halfSPerf = getSharedPreferences(ContastPool.SETTING, Context.MODE_PRIVATE);
        boolean isHalfOn = halfSPerf.getBoolean(ContastPool.HALF_WAY_DATA, true);
        halfwaySw = (SwitchButton) findViewById(R.id.setting_voice_halfway_sw);
        halfwaySw.setChecked(isHalfOn);
        halfwaySw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sendEvent("settings_halway_prompt", "on");
                } else {
                    sendEvent("settings_halway_prompt", "off");
                }
            }
        });
    }

    /**
     * The stored count must be 1 to 5, or circuitList.get throws; the default 1 shows "One".
     */
    private void loadCircuit() {
        SharedPreferences circuitSPerf = getSharedPreferences(ContastPool.CIRCUIT, Context.MODE_PRIVATE);
        circuitCount = circuitSPerf.getInt(ContastPool.CIRCUIT_DATA, 1);
        circuitTextView = (TextView) findViewById(R.id.setting_circuit_tx);
        circuitTextView.setText(circuitList.get(circuitCount - 1));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // All settings are written when the screen stops, which happens both when the user leaves
        // it and when it finishes.
        saveData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only later resumes, such as returning from the system app settings, recheck here; the
        // switch ends on only if notifications are now enabled and the user choice is still on.
        if (isFirstIntoSetting) {
            isFirstIntoSetting = false;
        } else {
            if (NotificationsUtils.isNotificationEnabled(SettingMainActivity.this) && isUserRemindEnable) {
                reminderSw.setChecked(true);
            } else {
                reminderSw.setChecked(false);
            }
        }
        // Cleared on every resume so a later dialog dismissal is judged afresh.
        isTouchSettings = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the same slide animation as the back icon; repeat key events from
        // holding the button go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i("DATA", ">setting>>>>onDestroy");
    }

    /**
     * Writes the settings in five apply() batches on an RxJava IO worker, and the worker disposes
     * itself at the end of the run. Values come from the fields and from the switches' checked
     * state at the moment the task runs.
     */
    private void saveData() {
        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                SharedPreferences turnSPerf = getSharedPreferences(ContastPool.REMINDER_TURN, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = turnSPerf.edit();
                editor.putBoolean(ContastPool.REMINDER_TURN_DATA, isUserRemindEnable);
                editor.apply();

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());

                SharedPreferences tiemSPerf = getSharedPreferences(ContastPool.REMINDER_TIME, Context.MODE_PRIVATE);
                SharedPreferences.Editor tiemEditor = tiemSPerf.edit();
                tiemEditor.putInt(ContastPool.REMINDER_TIME_HOUR, hour);
                tiemEditor.putInt(ContastPool.REMINDER_TIEM_MINUTE, minute);
                // Records the day of the year on which the reminder time was saved.
                tiemEditor.putInt(ContastPool.REMINDER_TIME_DAY, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
                tiemEditor.apply();

                SharedPreferences countSPerf = getSharedPreferences(ContastPool.COUNT_SECONDS_TURN, Context.MODE_PRIVATE);
                SharedPreferences.Editor countEditor = countSPerf.edit();
                countEditor.putBoolean(ContastPool.COUNT_SECONDS_DATA, countSw.isChecked());
                countEditor.apply();

                SharedPreferences settingSPerf = getSharedPreferences(ContastPool.SETTING, Context.MODE_PRIVATE);
                SharedPreferences.Editor settingEditor = settingSPerf.edit();
                settingEditor.putBoolean(ContastPool.VOICE_GUID_DATA, voiceGuidSw.isChecked());
                settingEditor.putBoolean(ContastPool.HALF_WAY_DATA, halfwaySw.isChecked());
                settingEditor.putFloat(ContastPool.VOLUME_DATA, volume);
                settingEditor.apply();

                SharedPreferences circuitSPerf = getSharedPreferences(ContastPool.CIRCUIT, Context.MODE_PRIVATE);
                SharedPreferences.Editor circuitEditor = circuitSPerf.edit();
                circuitEditor.putInt(ContastPool.CIRCUIT_DATA, circuitCount);
                circuitEditor.apply();

                worker.dispose();
            }
        });

    }

    /**
     * Writes only the reminder time and save day; the Done button of the time picker calls it when
     * the time changes, so the time is stored before onStop.
     */
    private void saveRemindTime() {
        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                SharedPreferences tiemSPerf = getSharedPreferences(ContastPool.REMINDER_TIME, Context.MODE_PRIVATE);
                SharedPreferences.Editor tiemEditor = tiemSPerf.edit();
                tiemEditor.putInt(ContastPool.REMINDER_TIME_HOUR, hour);
                tiemEditor.putInt(ContastPool.REMINDER_TIEM_MINUTE, minute);
                tiemEditor.putInt(ContastPool.REMINDER_TIME_DAY, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
                tiemEditor.apply();

                worker.dispose();
            }
        });
    }

    /**
     * Stores under STR_IS_CAHNGE_TIME whether the user changed the reminder time; onClick passes
     * true when Done picks a new time.
     */
    public void saveIsChanged(final boolean isChanged) {
        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                SharedPreferences tiemSPerf = getSharedPreferences(ContastPool.REMINDER_TIME, Context.MODE_PRIVATE);
                SharedPreferences.Editor tiemEditor = tiemSPerf.edit();
                tiemEditor.putBoolean(ContastPool.STR_IS_CAHNGE_TIME, isChanged);
                tiemEditor.apply();
                worker.dispose();
            }
        });
    }


    /**
     * Built on the first tap of the time row and kept for later taps; hour and minute are read at
     * build time to place the wheels.
     */
    private void initRemindPopWindow() {
        remindTimePopupWindow = new PopupWindow();
        LayoutInflater mLayoutInflater = null;
        View popView = null;
        if (DensityUtil.isPad(this)) {
            mLayoutInflater = LayoutInflater.from(this);
            popView = mLayoutInflater.inflate(R.layout.popup_settime_looper_pad, null);
        } else {
            mLayoutInflater = LayoutInflater.from(this);
            popView = mLayoutInflater.inflate(R.layout.popup_settime_looper, null);
        }
        setPopup(remindTimePopupWindow, popView, true);
        DensityUtil.setFontAirbnbCerealBook(this, popView, R.id.tv_cancle_popup_looper, R.id.tv_done_popup_looper, R.id.tv_setName_popup_looper);

        hourLoopView = (LoopView) popView.findViewById(R.id.lp_setting1_popup_looper);
        minuteLoopView = (LoopView) popView.findViewById(R.id.lp_setting2_popup_looper);


        hourLoopView.setOuterTextColor(getResources().getColor(R.color.color_tv_center));
        hourLoopView.setCenterTextColor(getResources().getColor(R.color.workouts_color));
        minuteLoopView.setOuterTextColor(getResources().getColor(R.color.color_tv_center));
        minuteLoopView.setCenterTextColor(getResources().getColor(R.color.workouts_color));


        // Restores full window opacity; onClick dims the window to 0.7 before showing the popup.
        remindTimePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                remindTimePopupWindow.setFocusable(true);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // Labels are zero-padded so index equals value: index 7 is "07" and index 23 is "23"; the
        // Done branch uses the selected index directly as the hour.
        List<String> hList = new ArrayList<String>();
        for (int i = 0; i < 24; i++) {
            if (i < 10)
                hList.add("0" + i);
            else
                hList.add("" + i);
        }
        hourLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

            }
        });
        hourLoopView.setNotLoop();
        hourLoopView.setItems(hList);

        // Same scheme for minutes, 00 to 59, so the selected index is the minute.
        List<String> mList = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            if (i < 10)
                mList.add("0" + i);
            else
                mList.add("" + i);
        }
        minuteLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

            }
        });
        minuteLoopView.setNotLoop();
        minuteLoopView.setItems(mList);
        // Because index equals value, the default 20:00 puts the wheels on "20" and "00".
        hourLoopView.setCurrentPosition(hour);
        minuteLoopView.setCurrentPosition(minute);
    }

    /**
     * Built on first use like the time picker; the wheel starts at circuitCount - 1, so 3 circuits
     * selects "Three".
     */
    private void initCircuitPopupWindow() {
        circuitPopupWindow = new PopupWindow();
        LayoutInflater mLayoutInflater = null;
        View popView = null;
        if (DensityUtil.isPad(this)) {
            mLayoutInflater = LayoutInflater.from(this);
            popView = mLayoutInflater.inflate(R.layout.popup_setcircuit_looper_pad, null);
        } else {
            mLayoutInflater = LayoutInflater.from(this);
            popView = mLayoutInflater.inflate(R.layout.popup_setcircuit_looper, null);
        }
        setPopup(circuitPopupWindow, popView, true);
        DensityUtil.setFontAirbnbCerealBook(this, popView, R.id.tv_cancle_popup_circuitlooper, R.id.tv_done_popup_circuitlooper, R.id.tv_setName_popup_circuitlooper);


        circuitPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                circuitPopupWindow.setFocusable(true);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        circuitLoopView = (LoopView) popView.findViewById(R.id.lp_setting1_popup_circuitlooper);
        circuitLoopView.setOuterTextColor(getResources().getColor(R.color.color_tv_center));
        circuitLoopView.setCenterTextColor(getResources().getColor(R.color.workouts_color));
        circuitLoopView.setNotLoop();
        // Must match circuitList in order, since Done reads circuitList with the selected index.
        List<String> list = Arrays.asList("One", "Two", "Three", "Four", "Five");
        circuitLoopView.setItems(list);


        circuitLoopView.setCurrentPosition(circuitCount - 1);

    }


    /**
     * Reuses the ready-dialog layout and relabels its title, text and two buttons as a reset
     * confirmation.
     */
    private void initResetPopup() {
        LayoutInflater mLayoutInflater = null;
        View popView = null;
        if (DensityUtil.isPad(this)) {
            mLayoutInflater = LayoutInflater.from(this);
            popView = mLayoutInflater.inflate(R.layout.popup_ready_pad, null);
        } else {
            mLayoutInflater = LayoutInflater.from(this);
            popView = mLayoutInflater.inflate(R.layout.popup_ready, null);
        }


        resetPopupWindow = Helper.createPopup(popView);
        TextView readyTv = (TextView) popView.findViewById(R.id.tv_getReady_popup_workout);
        DensityUtil.setAirbnbCerealBold(readyTv, this);
        TextView contentTv = (TextView) popView.findViewById(R.id.tv_content_popup_workout);
        DensityUtil.setAirbnbCerealLight(contentTv, this);
        TextView okTv = (TextView) popView.findViewById(R.id.tv_ready_popup_workout);
        DensityUtil.setAirbnbCerealBook(okTv, this);
        TextView cancleTv = (TextView) popView.findViewById(R.id.tv_needmore_popup_workout);
        DensityUtil.setAirbnbCerealBook(cancleTv, this);
        readyTv.setText("Reset Settings");
        contentTv.setText("Are you sure you want to reset the settings?");
        okTv.setText("Yes");
        cancleTv.setText("No");
        RelativeLayout okRl = (RelativeLayout) popView.findViewById(R.id.rl_ready_popup_workout);
        RelativeLayout canceRl = (RelativeLayout) popView.findViewById(R.id.rl_needmore_popup_workout);


        // Yes dismisses first, which restores opacity through the dismiss listener, then restores
        // the defaults.
        okRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resetPopupWindow != null) {
                    resetPopupWindow.dismiss();
                }

                reset();
            }
        });


        canceRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resetPopupWindow != null) {
                    resetPopupWindow.dismiss();
                }

            }
        });

        // Restores the opacity that onClick lowered to 0.7 before showing the dialog.
        resetPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetPopupWindow.setFocusable(true);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

            }
        });

    }

    /**
     * isFull gives full width and the bottom animation style, otherwise content width and the
     * plain style. The background drawable together with outside touch lets a tap outside the
     * popup dismiss it.
     */
    public void setPopup(PopupWindow popup, View popView, boolean isFull) {
        popup.setContentView(popView);
        if (isFull) {
            popup.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);

        } else {
            popup.setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        popup.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);

        popup.setFocusable(true);
        popup.setTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);

        if (isFull) {
            popup.setAnimationStyle(R.style.popupwindowannimo_bootom);
        } else {
            popup.setAnimationStyle(R.style.popupwindowannimo);
        }
    }

    /**
     * Handles screen rows and popup buttons alike, dispatched by view id.
     */
    @Override
    public void onClick(View view) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        switch (view.getId()) {
            case R.id.setting_back_img:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case R.id.setting_contact_us_ly:
                Helper.gotoContactUs(this);
                sendLoactionEvent("contact_us", "settings");

                break;
            case R.id.setting_rate_us_ly:
                Helper.openApplicationMarket(this, getPackageName());
                EventsHelper.getInstance().sendEvent("settings_rate_us");

                break;
            case R.id.setting_privacy_policy:
                privacyClick(view);
                sendLoactionEvent("view_privacy", "settings");

                break;
            case R.id.setting_term_of_use:
                termOfUseClick(view);
                sendLoactionEvent("view_terms", "settings");

                break;

            case R.id.setting_reset_settings_ly:
                // Dims the screen behind the dialog, which is built on first use and reused
                // afterwards.
                lp.alpha = 0.7f;
                getWindow().setAttributes(lp);
                if (resetPopupWindow == null) {
                    initResetPopup();

                }
                resetPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;

            case R.id.setting_time_ly:
                if (remindTimePopupWindow == null) {
                    initRemindPopWindow();
                }
                lp.alpha = 0.7f;
                getWindow().setAttributes(lp);
                remindTimePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_cancle_popup_looper:
                remindTimePopupWindow.dismiss();
                break;
            case R.id.tv_done_popup_looper:
                int hh = hourLoopView.getSelectedItem();
                int mm = minuteLoopView.getSelectedItem();
                // Stores only a real change: moving 20:00 to 07:30 sets hour 7 and minute 30,
                // updates the label, writes the time at once and marks it changed. The time event
                // is sent either way.
                if (hh != hour || mm != minute) {
                    hour = hourLoopView.getSelectedItem();
                    minute = minuteLoopView.getSelectedItem();
                    setTimeTextView.setText(Helper.getTimeStr(hour, minute));
                    saveRemindTime();
                    saveIsChanged(true);
                }
                remindTimePopupWindow.dismiss();
                sendTimeEvent("settings_reminder_time", Helper.getTimeStr(hour, minute));

                break;
            case R.id.setting_circuit_ly:
                if (circuitPopupWindow == null) {
                    initCircuitPopupWindow();
                }
                lp.alpha = 0.7f;
                getWindow().setAttributes(lp);
                circuitPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_cancle_popup_circuitlooper:
                circuitPopupWindow.dismiss();
                break;
            case R.id.tv_done_popup_circuitlooper:
                // Selected index 0 to 4 maps to a count of 1 to 5; saveData stores the count in
                // onStop.
                int circuitSelectedItem = circuitLoopView.getSelectedItem();
                circuitCount = circuitSelectedItem + 1;
                circuitTextView.setText(circuitList.get(circuitSelectedItem));
                circuitPopupWindow.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Restores defaults in fields and widgets only (20:00, reminder off, volume 1, the three
     * switches on, one circuit); saveData writes them in onStop.
     */
    private void reset() {
        hour = defaultHour;
        minute = defaultMinute;
        setTimeTextView.setText(Helper.getTimeStr(hour, minute));

        isUserRemindEnable = false;
        // Set before setChecked so the listener, which runs synchronously inside setChecked, sees
        // it and skips the "off" event for this programmatic change. Armed only while the switch
        // is on, as setChecked(false) runs the listener only then.
        isCanNotSendEventForRemind = reminderSw.isChecked();
        reminderSw.setChecked(false);

        volume = 1f;
        // Volume 1 puts the seek bar at progress 100.
        volumeSeekBar.setProgress((int) (volume * 100));

        countSw.setChecked(true);
        voiceGuidSw.setChecked(true);
        halfwaySw.setChecked(true);

        circuitCount = 1;
        circuitTextView.setText(circuitList.get(circuitCount - 1));

        EventsHelper.getInstance().sendEvent("settings_reset");
    }


    private void privacyClick(View v) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", getResources().getString(R.string.privacy));
        intent.putExtra("url", getResources().getString(R.string.privacy_url));
        startActivity(intent);
    }

    private void termOfUseClick(View v) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", getResources().getString(R.string.term_of_use));
        intent.putExtra("url", getResources().getString(R.string.term_of_use_url));
        startActivity(intent);
    }

    /**
     * 打开浏览器
     *
     * @param url
     */
    private void openLinkBySystem(String url) {
        Intent mIntent = new Intent(Intent.ACTION_VIEW);
        mIntent.setData(Uri.parse(url));
        startActivity(mIntent);
    }

    /**
     * Opens this app's details page in system settings so the user can allow notifications;
     * onResume rechecks the permission on return.
     */
    private void toSetting() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and up use the app-details settings action with a package URI; the other branch is
        // for older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }

    private void debugShow() {
    }

}
