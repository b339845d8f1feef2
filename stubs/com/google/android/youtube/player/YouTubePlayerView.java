// Stand-in for the video player service's view (the player is not rebuilt here): it starts at
// once and shows the code of the video it was asked to load; nothing is played or fetched.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        final TextView videoTextView = new TextView(getContext());
        videoTextView.setGravity(Gravity.CENTER);
        videoTextView.setTextColor(Color.WHITE);
        addView(videoTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void loadVideo(String videoId) {
                videoTextView.setText(videoId);
            }

            // The placeholder has a single style.
            @Override
            public void setPlayerStyle(PlayerStyle playerStyle) {
            }
        }, false);
    }
}
