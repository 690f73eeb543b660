// Stand-in for the YouTube Android Player API (not in Maven repositories): the player interface
// and its nested callback types.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void seekToMillis(int milliSeconds);

    void play();

    void cueVideo(String videoId);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setFullscreen(boolean fullscreen);

    void setOnFullscreenListener(OnFullscreenListener listener);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    /**
     * This stub's ErrorReason has no constants, unlike the YouTube Player API's (such as
     * NETWORK_ERROR), so onError can only get null.
     */
    enum ErrorReason {
    }
}
