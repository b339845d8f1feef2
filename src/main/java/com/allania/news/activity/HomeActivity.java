/*
 * Shows the home screen: a two-column grid of entries read from a resource list, with a banner ad
 * below it. onCreate measures the screen and looks up the views, then functionality builds one
 * HomeContentInfo per resource row and hands the list, with the measured size, to HomeGridAdapter.
 * The banner ad follows the activity lifecycle through onPause, onResume and onDestroy. Leaving
 * the app with back takes two presses within three seconds.
 */
package com.allania.news.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.allania.news.R;
import com.allania.news.adapter.HomeGridAdapter;
import com.allania.news.base.BaseActivity;
import com.allania.news.helper.GridSpacingItemDecoration;
import com.allania.news.helper.Utils;
import com.allania.news.obj.HomeContentInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity {

    /**
     * Resource key for the list of rows; within each row, index 0 is the display name, 1 the icon
     * name and 2 the click position.
     */
    private static final String HOME_CONTENT_GRID_LIST_KEY = "home_content_grid_list";
    private static final int HOME_CONTENT_NAME_INDEX = 0;
    private static final int HOME_CONTENT_ICON_NAME_INDEX = 1;
    private static final int HOME_CONTENT_CLICK_POSITION_INDEX = 2;
    private static final int HOME_CONTENT_DEFAULT_POSITION_INDEX = 0;
    /**
     * True for three seconds after a first back press; a second press inside that window exits.
     */
    boolean exit = false;

    int width;
    int height;

    private RecyclerView homeContentRecyclerView;
    List<HomeContentInfo> homeContentGrid;
    private GridLayoutManager gridLayoutManager;
    HomeGridAdapter homeGridAdapter;
    private AdView bannerAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Measured before functionality runs, because the adapter is built with these sizes.
        width = getWidth();
        height = getHeight();

        initializeViews();
        functionality();
    }
    
    private void initializeViews() {

        //RecyclerView
        homeContentRecyclerView = (RecyclerView) findViewById(R.id.homeContentRecyclerView);

        // Ads
        bannerAdView = (AdView) findViewById(R.id.bannerAdView);

        // Filled in functionality; the adapter receives this same list instance.
        homeContentGrid = new ArrayList<>();
    }

    private void functionality() {

        List<TypedArray> typedArrays = Utils.getMultiTypedArray(this, HOME_CONTENT_GRID_LIST_KEY);
        for(int i=0; i < typedArrays.size(); i++) {

            TypedArray typedArray = typedArrays.get(i);
            // A row with no integer at index 2 gets click position 0.
            int clickPosition = typedArray.getInt(HOME_CONTENT_CLICK_POSITION_INDEX, HOME_CONTENT_DEFAULT_POSITION_INDEX);
            String name = typedArray.getString(HOME_CONTENT_NAME_INDEX);
            String iconName = typedArray.getString(HOME_CONTENT_ICON_NAME_INDEX);
            homeContentGrid.add(new HomeContentInfo(name, iconName, clickPosition));
            // Recycled only after all three values are copied out; the TypedArray must not be read
            // after this.
            typedArray.recycle();
        }

        gridLayoutManager = new GridLayoutManager(this, 2);
        //Setting the layout manager
        homeContentRecyclerView.setLayoutManager(gridLayoutManager);
        // The span count 2 matches the two columns of gridLayoutManager; 30 and false are passed
        // through to the decoration.
        homeContentRecyclerView.addItemDecoration(
                new GridSpacingItemDecoration(2, 30, false));

        // The first branch builds the adapter from the activity, the screen size and the grid
        // list; the second reuses whatever the no-argument GetInstance returns.
        if (homeGridAdapter == null) {
            homeGridAdapter = HomeGridAdapter.GetInstance(HomeActivity.this, width, height, homeContentGrid);
            homeContentRecyclerView.setAdapter(homeGridAdapter);
            homeContentRecyclerView.setNestedScrollingEnabled(false);
            homeGridAdapter.notifyDataSetChanged();
        } else {
            homeGridAdapter = HomeGridAdapter.GetInstance();
            homeContentRecyclerView.setAdapter(homeGridAdapter);
            homeContentRecyclerView.setNestedScrollingEnabled(false);
            homeGridAdapter.notifyDataSetChanged();
        }

        // Hands the banner view found in initializeViews to the shared ad helper, so
        // initializeViews must run first.
        Utils.bannerAdMethod(HomeActivity.this, bannerAdView);
    }

    @Override
    public void onBackPressed() {

        if (exit) {
            // finishAffinity exists from API 16 on; older versions instead start the home screen
            // in a cleared new task and finish this activity.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
                finishAffinity();
            } else {
                Intent intent_home = new Intent(Intent.ACTION_MAIN);
                intent_home.addCategory(Intent.CATEGORY_HOME);
                intent_home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent_home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent_home);
                finish();
            }
            // Called after finishing has been requested; the activity only closes once this
            // handler returns.
            Utils.exitAdMethod(HomeActivity.this);
        }
        else {
            Toast.makeText(this, "Tap again to exit.", Toast.LENGTH_SHORT).show();
            exit = true;
            // The Handler runs on the main thread, so exit is reset after 3 * 1000 = 3000 ms. A
            // second press at 2.9 s exits; one at 3.1 s shows the toast again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 3*1000);
        }
    }

    @Override
    public void onPause() {

        // The ad is paused before the activity pauses, resumed after it resumes, and destroyed
        // before its own teardown.
        if (bannerAdView != null) {
            bannerAdView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (bannerAdView != null) {
            bannerAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        super.onDestroy();
    }
}
