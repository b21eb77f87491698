// Stand-in for the YouTube player's YouTubeBaseActivity (the player is not served here): the base
// activity of screens that could host a player, an Activity like any other.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
