/*
 * Drives the home screen under Robolectric: its two-cell grid and banner, the cell width after
 * turning to landscape, taps that open MenuActivity only when a network is active, and the double
 * back press that leaves and requests the exit ad. Each test starts from a fresh resumed
 * HomeActivity built in startApp.
 */
package com.allania.news.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allania.news.R;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private HomeActivity home;
    private RecyclerView grid;

    @Before
    public void startApp() {
        // setup runs create, start and resume and makes the activity visible; the idle then runs
        // work posted to the main looper so the grid is laid out.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        grid = home.findViewById(R.id.homeContentRecyclerView);
    }

    /**
     * Package-level so MenuActivityTest reuses it for its own cells' text.
     */
    static TextView text(View cell) {
        return cell.findViewById(R.id.contentTextView);
    }

    @Test
    public void homeGridShowsTheCategoriesWithIconsAndABanner() {
        assertEquals(2, grid.getChildCount());
        assertEquals("News Papers", text(grid.getChildAt(0)).getText().toString());
        assertEquals("Live News", text(grid.getChildAt(1)).getText().toString());
        assertNotNull(((ImageView) grid.getChildAt(1).findViewById(R.id.contentImageView)).getDrawable());
        // Two columns: the second cell sits beside the first.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());

        AdView banner = home.findViewById(R.id.bannerAdView);
        // The banner's first child carries the text the test expects once loadAd has run.
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
    }

    @Test
    public void turnedHomeScreenSizesItsGridToTheNewWidth() {
        int upright = home.getWidth();
        // The qualifier applies to activities built after it, so a second HomeActivity is built
        // rather than reusing home.
        RuntimeEnvironment.setQualifiers("+land");
        HomeActivity turned = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View cell = ((RecyclerView) turned.findViewById(R.id.homeContentRecyclerView)).getChildAt(0);

        assertTrue(turned.getWidth() > upright);
        // The cell width is 0.37 of the screen width, truncated by the cast: a 1280-pixel width
        // would give 473.
        assertEquals((int) (turned.getWidth() * 0.37), cell.findViewById(R.id.contentLayout).getLayoutParams().width);
    }

    @Test
    public void tapOpensTheCategoryOnlyWhenOnline() {
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored for the second tap.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        grid.getChildAt(1).findViewById(R.id.contentLayout).performClick();
        assertEquals(home.getString(R.string.no_internet_connection_text), ShadowToast.getTextOfLatestToast());
        // Offline, the tap shows only the toast and starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        grid.getChildAt(1).findViewById(R.id.contentLayout).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), started.getComponent().getClassName());
        // The tapped cell's name travels to MenuActivity under MENU_NAME.
        assertEquals("Live News", started.getStringExtra(MenuActivity.MENU_NAME));
    }

    @Test
    public void backTwiceWithinThreeSecondsLeaves() {
        // The first press only warns and opens a three-second window.
        home.onBackPressed();
        assertEquals("Tap again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // After three seconds a press only warns again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Clears the earlier toast so the next assertion sees a new one rather than the first
        // warning.
        ShadowToast.reset();
        home.onBackPressed();
        assertEquals("Tap again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // Pressed inside the new window, this press finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        // The exit ad was requested; the ad stand-in has none to fill.
        assertEquals("Exit ad not loaded, error 3", ShadowLog.getLogsForTag("Utils").get(0).msg);
    }
}
