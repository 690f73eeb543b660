/*
 * Starts playback once a cued video loads and reports playback errors back to the
 * PlayVideoActivity it was given. It reads and writes that activity's package fields directly:
 * onLoaded sets isLoaded, which stops the pending error popup, then seeks to jumpTime and plays;
 * onError sends a failure event with the exercise name and video id.
 */
package lanrelin.home.workout.fatburning30days.loseweight.workouts;

import android.view.View;

import com.google.android.youtube.player.YouTubePlayer;

import lanrelin.home.workout.fatburning30days.loseweight.data.LogUtil;

class PlayerStateListener implements YouTubePlayer.PlayerStateChangeListener {

    final PlayVideoActivity activity;

    PlayerStateListener(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoading() {
        LogUtil.i("video onLoading");

    }

    @Override
    public void onLoaded(String s) {
        LogUtil.i("video onLoaded");

        activity.isLoaded = true;
        activity.ib_exit.setVisibility(View.GONE);
        // jumpTime is in seconds, so for example 30 becomes 30000 ms; the activity attaches this
        // listener only after successful initialization, when player is set.
        activity.player.seekToMillis(activity.jumpTime * 1000);
        activity.player.play();

    }

    @Override
    public void onAdStarted() {
        LogUtil.i("video onAdStarted");

    }

    @Override
    public void onVideoStarted() {
        LogUtil.i("video onVideoStarted");
    }

    @Override
    public void onVideoEnded() {
        LogUtil.i("video onVideoEnded");
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {

        activity.sendWorkoutEvent("workout_howto_vide_fail", activity.exerciseItemData.getName(), activity.targetPlayVideoId);

    }
}
