// Stand-in for the YouTube Android Player API (not in Maven repositories): why a player could
// not be initialized.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /** The YouTube service that plays videos is not present. */
    SERVICE_MISSING
}
