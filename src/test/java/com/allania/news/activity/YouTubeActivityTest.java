/*
 * Starts YouTubeActivity with a video code extra and checks that its window is full screen and
 * that its YouTubePlayerView was given that code.
 */
package com.allania.news.activity;

import android.content.Intent;
import android.view.WindowManager;
import android.widget.TextView;

import com.allania.news.R;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class YouTubeActivityTest {

    @Test
    public void videoScreenIsFullScreenAndLoadsTheCode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouTubeActivity.class)
                .putExtra(YouTubeActivity.YOUTUBE_VIDEO_CODE, "a1B2c3");
        // setup runs the activity through create, start and resume before the window and views are
        // read.
        YouTubeActivity video = Robolectric.buildActivity(YouTubeActivity.class, intent).setup().get();

        // The flags are a bitmask; the test only needs FLAG_FULLSCREEN set among whatever else is
        // set.
        assertTrue((video.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        YouTubePlayerView player = video.findViewById(R.id.youTubeView);
        // The stand-in player shows the code it was asked to load.
        assertEquals("a1B2c3", ((TextView) player.getChildAt(0)).getText().toString());
    }
}
