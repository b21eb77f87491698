// Stand-in for the YouTube player's YouTubePlayer (the player is not served here): the app only
// declares a field of its listener type.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    interface OnInitializedListener {
    }
}
