/*
 * Wraps one SoundPool that plays at most three streams at once on the music stream, and the
 * constructor starts loading the get-ready and next-step cues. The play methods return a stream
 * id, which pause and resume take. load and the constructor produce sound ids, which play takes.
 * SoundPool decodes in the background, so a cue played right after construction may not sound yet,
 * and the pool can't be used after release.
 */
package lanrelin.home.workout.fatburning30days.loseweight.data;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import lanrelin.home.workout.fatburning30days.loseweight.MyApplication;
import lanrelin.home.workout.fatburning30days.loseweight.R;

public class SoundHelper {

    private SoundPool mSoundPool;
    private int mGetReady;
    private int mNextStep;

    public int getGetReady() {
        return mGetReady;
    }

    public int getNextStep() {
        return mNextStep;
    }

    public SoundHelper() {
        mSoundPool = new SoundPool(3,
                AudioManager.STREAM_MUSIC, 0);
        mGetReady = mSoundPool.load(MyApplication.getAppContext(), R.raw.sys_getready, 5);
        mNextStep = mSoundPool.load(MyApplication.getAppContext(), R.raw.sys_nextstep, 5);

    }

    public void resume(int streamID) {
        mSoundPool.resume(streamID);
    }

    public void pause(int streamID) {
        mSoundPool.pause(streamID);
    }

    public int play(int soundID, float leftVolume, float rightVolume,
                    int priority, int loop, float rate) {
        return mSoundPool.play(soundID, leftVolume, rightVolume, priority, loop, rate);
    }

    /**
     * Full volume on both sides, lowest priority, no loop and normal rate, the same values
     * playReady and playNext use.
     */
    public int play(int soundID) {
        return mSoundPool.play(soundID, 1, 1, 0, 0, 1);
    }

    public int load(Context mActivity, int soundID) {
        return mSoundPool.load(mActivity, soundID, 5);
    }

    public int playReady() {
        return play(mGetReady, 1, 1, 0, 0, 1);
    }

    public int playNext() {
        return play(mNextStep, 1, 1, 0, 0, 1);
    }


    public void release() {
        mSoundPool.release();
    }
}
