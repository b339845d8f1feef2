/*
 * Exercises MenuActivity under Robolectric: which list it shows for the MENU_NAME extra, what it
 * does offline, the extras it sends to WebViewActivity on a tap, and how its adapter handles an
 * entry without an icon and a null entry. open builds and shows the activity and keeps its grid
 * for the assertions.
 */
package com.allania.news.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.allania.news.R;
import com.allania.news.adapter.MenuListAdapter;
import com.allania.news.obj.MenuContentInfo;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.allania.news.activity.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    private MenuActivity menu;
    private RecyclerView grid;

    private void open(Intent intent) {
        // setup then idle gives a resumed activity whose RecyclerView has laid out its cells; grid
        // is replaced on each call, so a test may open twice.
        menu = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        grid = menu.findViewById(R.id.detailRecyclerView);
    }

    private Intent menuNamed(String name) {
        return new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class).putExtra(MenuActivity.MENU_NAME, name);
    }

    private String title() {
        return ((TextView) menu.findViewById(R.id.slideMenuTitleTextView)).getText().toString();
    }

    @Test
    public void menuListsPapersOrChannelsByName() {
        // With no MENU_NAME extra the screen shows the News Papers list.
        open(new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class));
        assertEquals("News Papers", title());
        // getItemCount counts the adapter's entries, whereas grid children are only the cells that
        // were laid out.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("BBC News", text(grid.getChildAt(0)).getText().toString());
        AdView banner = menu.findViewById(R.id.bannerAdView);
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());

        // Reopening with Live News swaps in the two-channel list and its title.
        open(menuNamed("Live News"));
        assertEquals("Live News", title());
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("DW News", text(grid.getChildAt(1)).getText().toString());
    }

    @Test
    public void menuOfflineShowsTheToastAndNoList() {
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class, menuNamed("News Papers"));
        // controller.get() returns the activity before onCreate, so its connectivity can be cut
        // before setup runs create.
        ConnectivityManager connectivity = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        menu = controller.setup().get();

        assertEquals(menu.getString(R.string.no_internet_connection_text), ShadowToast.getTextOfLatestToast());
        // Offline, no adapter is set, so the grid lists nothing.
        assertNull(((RecyclerView) menu.findViewById(R.id.detailRecyclerView)).getAdapter());
    }

    @Test
    public void tapOpensThePaperOrChannelPage() {
        open(menuNamed("News Papers"));
        // The third cell of the News Papers list is the one named Reuters.
        grid.getChildAt(2).findViewById(R.id.contentLayout).performClick();
        Intent paper = shadowOf(menu).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals("Reuters", paper.getStringExtra(WebViewActivity.CONTENT_NAME));
        assertEquals("reuters_icon", paper.getStringExtra(WebViewActivity.CONTENT_ICON));
        // A newspaper carries its full address in CONTENT_URL and an empty base, while a channel,
        // below, carries the base address and a path.
        assertEquals("", paper.getStringExtra(WebViewActivity.CONTENT_BASE_URL));
        assertEquals("https://www.reuters.com/", paper.getStringExtra(WebViewActivity.CONTENT_URL));

        open(menuNamed("Live News"));
        grid.getChildAt(0).findViewById(R.id.contentLayout).performClick();
        Intent channel = shadowOf(menu).getNextStartedActivity();
        assertEquals("https://www.youtube.com/", channel.getStringExtra(WebViewActivity.CONTENT_BASE_URL));
        assertEquals("@aljazeeraenglish/live", channel.getStringExtra(WebViewActivity.CONTENT_URL));
    }

    @Test
    public void missingIconShowsTheLoadingImageAndAMissingEntryOpensNothing() {
        open(menuNamed("Live News"));
        // The adapter is built directly with a 1080 by 1920 screen size; its second entry is null.
        MenuListAdapter adapter = new MenuListAdapter(menu,
                Arrays.asList(new MenuContentInfo("No Icon", "NULL", "x", 0), null), 1080, 1920, "Live News");
        // A bare FrameLayout serves as the parent for inflating the cell.
        MenuListAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(menu), 0);
        adapter.onBindViewHolder(holder, 0);

        BitmapDrawable shown = (BitmapDrawable) ((ImageView) holder.itemView.findViewById(R.id.contentImageView)).getDrawable();
        BitmapDrawable loading = (BitmapDrawable) menu.getDrawable(R.drawable.loading_image);
        // sameAs compares size, configuration and pixels, so the icon "NULL" is shown as the
        // loading image.
        assertTrue(shown.getBitmap().sameAs(loading.getBitmap()));

        MenuListAdapter.ViewHolder empty = adapter.onCreateViewHolder(new FrameLayout(menu), 1);
        adapter.onBindViewHolder(empty, 1);
        // Binding and tapping the null entry starts no activity.
        empty.itemView.findViewById(R.id.contentLayout).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
    }
}
