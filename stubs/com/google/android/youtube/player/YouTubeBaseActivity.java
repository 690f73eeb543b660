// Stand-in for the YouTube Android Player API (not in Maven repositories): the base activity of
// screens holding a YouTubePlayerView. No video is played here.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
