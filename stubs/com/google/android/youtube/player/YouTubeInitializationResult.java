// Stand-in for the video player service's failure reasons (the player is not rebuilt here):
// the stand-in player never fails to start, so there is no reason to give.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
