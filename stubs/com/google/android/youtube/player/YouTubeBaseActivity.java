// Stand-in for the video player service's base screen (the player is not rebuilt here).
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
