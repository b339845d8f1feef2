/*
 * Checks WebViewActivity with a channel intent: it joins base and path into one address, loads it
 * with JavaScript on, keeps links in its own WebView, walks back through page history on the
 * hardware back key, reloads and requests the exit ad from its refresh button, and finishes from
 * its back button. Offline it shows the toast and loads nothing.
 */
package com.allania.news.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.allania.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * The base followed by the path that channel() puts in the intent, the address the screen is
     * expected to load.
     */
    private static final String PAGE = "https://www.youtube.com/@dwnews/live";

    private ActivityController<WebViewActivity> channel() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.CONTENT_NAME, "DW News")
                .putExtra(WebViewActivity.CONTENT_ICON, "dw_news_icon")
                .putExtra(WebViewActivity.CONTENT_BASE_URL, "https://www.youtube.com/")
                .putExtra(WebViewActivity.CONTENT_URL, "@dwnews/live");
        // Returned unstarted so a test can change connectivity before setup.
        return Robolectric.buildActivity(WebViewActivity.class, intent);
    }

    @Test
    public void pageLoadsStaysInsideRefreshesAndWalksBack() {
        WebViewActivity page = channel().setup().get();
        WebView webView = page.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("DW News", ((TextView) page.findViewById(R.id.slideMenuTitleTextView)).getText().toString());
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // A link opens in the same view.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.youtube.com/watch?v=1"));
        assertEquals("https://www.youtube.com/watch?v=1", shadow.getLastLoadedUrl());

        // Hardware back walks the page history (kept by a device's WebView) and keeps the screen.
        shadow.pushEntryToHistory(PAGE);
        shadow.pushEntryToHistory("https://www.youtube.com/watch?v=1");
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());

        // The refresh button loads the channel address again and also requests an interstitial,
        // whose failed load Utils logs.
        page.findViewById(R.id.slideRefreshImageView).performClick();
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        assertEquals("Exit ad not loaded, error 3", ShadowLog.getLogsForTag("Utils").get(0).msg);

        // The title bar's back image closes the screen.
        page.findViewById(R.id.slideBackImageView).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageOfflineShowsTheToastAndLoadsNothing() {
        ActivityController<WebViewActivity> controller = channel();
        ConnectivityManager connectivity = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Cut before setup so onCreate already sees no network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WebViewActivity page = controller.setup().get();

        assertEquals(page.getString(R.string.no_internet_connection_text), ShadowToast.getTextOfLatestToast());
        // No load call reached the WebView.
        assertNull(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
