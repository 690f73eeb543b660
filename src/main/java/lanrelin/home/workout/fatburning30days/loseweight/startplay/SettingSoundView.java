/*
 * Shows the workout's sound settings panel and keeps three settings in shared preferences and in
 * fields of the owning PlayingActivity: the countdown-seconds switch, the voice guidance switch
 * and the volume slider. setPlayingActivity must be called after construction and before any user
 * interaction, because the listeners wired in init write through playingActivity. It loads the
 * stored values into the widgets and then clears isFirstSetting. Switch changes send analytics
 * events, and volume is saved when a drag ends and reported when the panel closes.
 */
package lanrelin.home.workout.fatburning30days.loseweight.startplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import lanrelin.home.workout.fatburning30days.loseweight.R;
import lanrelin.home.workout.fatburning30days.loseweight.customWidget.SwitchButton;
import lanrelin.home.workout.fatburning30days.loseweight.data.EventsHelper;
import lanrelin.home.workout.fatburning30days.loseweight.util.DensityUtil;

public class SettingSoundView extends RelativeLayout {

    private PlayingActivity playingActivity;
    /**
     * Volume as a fraction of the slider's progress, e.g. progress 40 gives 0.4; it is first
     * loaded from preferences in setPlayingActivity.
     */
    private float volume;
    private SeekBar seekBar;
    /**
     * Set when the user drags the slider, so the close button sends one volume event and then
     * resets it.
     */
    private boolean isChangeVolume = false;
    /**
     * True until setPlayingActivity finishes restoring stored values, so the save methods skip
     * analytics for any switch callbacks raised while restoring.
     */
    private boolean isFirstSetting = true;

    public SettingSoundView(Context context) {
        super(context);
        init();
    }



    public SettingSoundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SettingSoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SettingSoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called by every constructor; it picks the tablet layout when DensityUtil reports a pad, then
     * wires listeners that all depend on playingActivity being set later.
     */
    public void init(){
        if(DensityUtil.isPad(getContext())) {
            inflate(getContext(), R.layout.setting_sound_pad, this);
        }else{
            inflate(getContext(), R.layout.setting_sound, this);
        }

        findViewById(R.id.ib_sound_setting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports only the final volume of this panel session, not each slider step.
                if (isChangeVolume){
                    isChangeVolume = false;
                    sendVolumeEvent("workout_controls_volume_adjust",String.valueOf(volume));
                }
                playingActivity.showSettingSoundView(false);
            }
        });
        // An empty listener still makes the panel clickable, so taps on its background are
        // consumed instead of reaching views beneath it.
        SettingSoundView.this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        DensityUtil.setFontAirbnbCerealBook(getContext(), this, R.id.tv_app_volume, R.id.tv_count_down, R.id.tv_voice_guidance);
        ((SwitchButton)findViewById(R.id.switch_countdown)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                saveCountDown(b);
            }
        });

        ((SwitchButton)findViewById(R.id.switch_voice_guidance)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                saveVoiceGuidSetting(b);
            }
        });

        seekBar = (SeekBar) findViewById(R.id.volume_seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                volume = 1.0f * i /100;
                // SeekBar also reports setProgress calls (with b false), so only the user's own
                // moves set this flag.
                if (b) {
                    isChangeVolume = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Persists only when the drag ends, using the volume last computed in
                // onProgressChanged.
                saveVolume(volume);
            }
        });
    }

    /**
     * Logs the value under the key volume; sendEvent below does the same with the key user_choice.
     */
    public void sendVolumeEvent(final String _eventName,String value){
        Bundle bundle = new Bundle();
        bundle.putString("volume", value);
        final String state = _eventName  + " | volume="+value;
        EventsHelper.getInstance().sendEventAndLog(_eventName,bundle,state);
    }

    public void sendEvent(final String _eventName,String value){
        Bundle bundle = new Bundle();
        bundle.putString("user_choice", value);
        final String state = _eventName  + " | user_choice="+value;
        EventsHelper.getInstance().sendEventAndLog(_eventName,bundle,state);
    }

    public void saveCountDown(boolean b){

        if(!isFirstSetting) {
            if (b)
                sendEvent("workout_controls_volume_seconds", "on");
            else
                sendEvent("workout_controls_volume_seconds", "off");
        }

        // Updates the activity's live flag before persisting, so playback follows the switch at
        // once.
        playingActivity.isPlayCountSecondSound = b;

        // The countdown setting lives in its own preferences file, while voice guidance and volume
        // share SETTING; setPlayingActivity reads from the same files.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(ContastPool.COUNT_SECONDS_TURN, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(ContastPool.COUNT_SECONDS_DATA, b);
        edit.apply();
    }

    public void saveVoiceGuidSetting(boolean b){

        if(!isFirstSetting) {
            if (b)
                sendEvent("workout_controls_volume_voice", "on");
            else
                sendEvent("workout_controls_volume_voice", "off");
        }
        playingActivity.isPlayVoiceGuidSound = b;

        SharedPreferences sharedPreferences = getContext().getSharedPreferences(ContastPool.SETTING, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(ContastPool.VOICE_GUID_DATA, b);
        edit.apply();
    }

    public void saveVolume(float volume){
        playingActivity.volume = volume;
        SharedPreferences mSharedPreferences = playingActivity.getApplicationContext().getSharedPreferences(ContastPool.SETTING, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putFloat(ContastPool.VOLUME_DATA, volume);
        // commit writes synchronously, unlike the apply calls in the switch savers.
        edit.commit();
    }

    public PlayingActivity getPlayingActivity() {
        return playingActivity;
    }

    public void setPlayingActivity(PlayingActivity playingActivity) {
        this.playingActivity = playingActivity;
        SharedPreferences sharedPreferences = playingActivity.getSharedPreferences(ContastPool.COUNT_SECONDS_TURN, Context.MODE_PRIVATE);
        // With nothing stored yet, both switches default to on and volume defaults to full, 1.0.
        boolean isCountSecondsTurn = sharedPreferences.getBoolean(ContastPool.COUNT_SECONDS_DATA, true);
        ((SwitchButton)findViewById(R.id.switch_countdown)).setChecked(isCountSecondsTurn);

        SwitchButton voiceGuidanceSwitch = (SwitchButton) findViewById(R.id.switch_voice_guidance);
        SharedPreferences mSharedPreferences = playingActivity.getApplicationContext().getSharedPreferences(ContastPool.SETTING, Context.MODE_PRIVATE);
        boolean voiceGuidTurn = mSharedPreferences.getBoolean(ContastPool.VOICE_GUID_DATA, true);
        voiceGuidanceSwitch.setChecked(voiceGuidTurn);

        volume = mSharedPreferences.getFloat(ContastPool.VOLUME_DATA, 1.0f);
        ((SeekBar) findViewById(R.id.volume_seekbar)).setProgress((int) (volume * 100));

        // Cleared last, so only switch changes made after restoring send analytics events.
        isFirstSetting = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
