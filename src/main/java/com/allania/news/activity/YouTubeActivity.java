/*
 * Plays one YouTube video full screen, identified by a code passed in the intent. onCreate removes
 * the title bar, sets the full-screen flags, reads the code into the static youTubeCode and
 * initializes the player view. The video loads in the success callback, and a failure shows the
 * result as a toast.
 */
package com.allania.news.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.allania.news.R;

public class YouTubeActivity extends YouTubeBaseActivity {
    private YouTubePlayerView youTubeView;

    String developerKey = "YOUR_YOUTUBE_API_KEY";
    public static final String YOUTUBE_VIDEO_CODE = "youtube_video_code";
    /**
     * Static, so the code lasts across instances: a launch without extras plays the last code
     * read, or "" if none was read.
     */
    public static String youTubeCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_video_home);

        youTubeView = (YouTubePlayerView) findViewById(R.id.youTubeView);
        Bundle b = getIntent().getExtras();
        if(b != null)
            youTubeCode = b.getString(YOUTUBE_VIDEO_CODE);

        youTubeView.initialize(developerKey, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // When the player has restored its own state it already holds the video, so
                // loading is skipped; loadVideo starts playback, unlike cueVideo.
                if (!wasRestored) {
                    player.loadVideo(youTubeCode);
                    player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                Toast.makeText(getApplicationContext(), result.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
