/*
 * Stand-in for the YouTube player API's YouTubeBaseActivity (see YouTubePlayer.java): the base of
 * a screen that holds a YouTubePlayerView.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
