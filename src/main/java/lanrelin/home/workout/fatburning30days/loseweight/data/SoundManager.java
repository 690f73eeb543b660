/*
 * Keeps one app-wide SoundPool with up to nine simultaneous streams, plus the sound id of every
 * workout cue, in static fields. setup must run before playback: until then soundPool is null and
 * every id is 0. releaseAll frees the pool but leaves the reference and ids in place, so setup
 * must run again before any more playback. getSoundDuration doesn't use the pool; it measures any
 * raw audio resource through MediaPlayer.
 */
package lanrelin.home.workout.fatburning30days.loseweight.data;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import lanrelin.home.workout.fatburning30days.loseweight.R;

public class SoundManager {

    public static SoundPool soundPool;
    public static int get_ready;  // 准备开始
    public static int nextStep; // 下个步骤
    public static int begin;//开始!
    public static int rest;  // 休息一会
    public static int congratulations; // 祝贺你
    public static int one;  //1
    public static int two;  //2
    public static int three; //3
    public static int countdown;
    public static int halfwaythere; //一半了就走到了
    public static int switchSide; // 切换边
    public static int ding;


    /**
     * Each call builds a new pool and new ids; ids from an earlier pool don't refer to sounds in
     * this one.
     */
    public static void setup(Context context) {
        soundPool = new SoundPool(9, AudioManager.STREAM_MUSIC, 0);
        get_ready = soundPool.load(context, R.raw.sys_getready, 5);
        nextStep = soundPool.load(context, R.raw.sys_nextstep, 5);
        begin = soundPool.load(context, R.raw.sys_begin, 5);
        rest = soundPool.load(context, R.raw.rest, 5);
        congratulations = soundPool.load(context, R.raw.sys_congratulations, 5);
        one = soundPool.load(context, R.raw.sys_countdown1, 5);
        two = soundPool.load(context, R.raw.sys_countdown2, 5);
        three = soundPool.load(context, R.raw.sys_countdown3, 5);
        countdown = soundPool.load(context, R.raw.sys_countdown, 5);
        halfwaythere = soundPool.load(context, R.raw.sys_halfwaythere, 5);
        switchSide = soundPool.load(context, R.raw.switch_side, 5);
        ding = soundPool.load(context, R.raw.sys_ding, 5);

    }

    public static void releaseAll() {
        if (soundPool != null) {
            soundPool.release();
        }
    }

    /**
     * Plays on the pool passed in, not the static one. When isPlay is false nothing plays and 0 is
     * returned, the same value SoundPool.play gives on failure, so callers can treat 0 as no
     * stream.
     */
    public static int playMediaSound(SoundPool soundPool, int audio, float vol, boolean isPlay) {

        return isPlay ? soundPool.play(audio, vol, vol, 0, 0, 1) : 0;
    }

    public static int getSoundDuration(Context context, int audio) {

        // A player is created only to read the length in milliseconds and is released at once,
        // before the rounding.
        MediaPlayer mp = MediaPlayer.create(context, audio);
        int duration = mp.getDuration();
        mp.release();
        // duration is in milliseconds, seconds is the truncated value in seconds
        int seconds = duration / 1000;

        int moreTime = 0;
        // A part second rounds up: 2500 ms gives 3, while 2000 ms gives 2.
        if (duration > seconds * 1000) {

            moreTime = 1;
        }
        return seconds + moreTime;

    }


}
