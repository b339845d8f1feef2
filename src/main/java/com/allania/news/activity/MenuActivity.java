/*
 * Shows a titled two-column grid of news sources: either the newspaper list or the live TV list,
 * chosen by a menu name passed in the intent. onCreate initializes ads and an ApiService that
 * takes this activity as its listener, then sizes the header and the grid margins from the screen.
 * functionality then reads the chosen resource list into MenuContentInfo items and attaches a
 * MenuListAdapter. The grid is built only when the network is available; otherwise a toast appears
 * and no adapter is set. API callbacks are only logged.
 */
package com.allania.news.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.allania.news.R;
import com.allania.news.adapter.MenuListAdapter;
import com.allania.news.api.ApiService;
import com.allania.news.base.BaseActivity;
import com.allania.news.helper.Utils;
import com.allania.news.listeners.NetworkListener;
import com.allania.news.obj.MenuContentInfo;

import java.util.ArrayList;
import java.util.List;

public class MenuActivity extends BaseActivity implements NetworkListener{
    /**
     * Resource keys for the two lists; rows in either list use index 0 for the name, 1 for the
     * icon name, 2 for the URL and 3 for the click position.
     */
    private static final String MENU_NEWS_GRID_LIST_KEY = "news_paper_grid_list";
    private static final String MENU_TV_GRID_LIST_KEY = "live_news_grid_list";
    private static final int MENU_CONTENT_NAME_INDEX = 0;
    private static final int MENU_CONTENT_ICON_NAME_INDEX = 1;
    private static final int MENU_CONTENT_URL_INDEX = 2;
    private static final int MENU_CONTENT_CLICK_POSITION_INDEX = 3;
    private static final int MENU_CONTENT_DEFAULT_POSITION_INDEX = 0;


    /**
     * Intent extra key that functionality reads to choose the list and set the title.
     */
    public static final String MENU_NAME = "menu_name";
    boolean exit = false;
    int width;
    int height;

    RelativeLayout slideMenuLayout;
    TextView slideMenuTitleTextView;
    RecyclerView detailRecyclerView;

    private GridLayoutManager gridLayoutManager;

    List<MenuContentInfo> menuContentGrid = new ArrayList<>();
    MenuListAdapter menuListAdapter;
    /**
     * Starts empty, so a launch without an extras bundle falls through to the default title.
     */
    String menuName = "";
    ApiService apiService;
    private AdView bannerAdView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_home);
        // Initializes the ads SDK with the app id before any banner is requested in functionality.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        // This activity serves as both the context and the NetworkListener, so ApiService can
        // report back through onResponse and onError below.
        apiService = new ApiService(MenuActivity.this, MenuActivity.this, this.getClass().getSimpleName());

        // Must be set before setDynamicValues, which scales views from them.
        width = getWidth();
        height = getHeight();

        initializeViews();
        setDynamicValues();
        setOnclickListeners();
        functionality();
    }

    private void initializeViews() {
        //RelativeLayout
        slideMenuLayout = (RelativeLayout) findViewById(R.id.slideMenuLayout);

        //TextView
        slideMenuTitleTextView = (TextView) findViewById(R.id.slideMenuTitleTextView);

        //RecyclerView
        detailRecyclerView = (RecyclerView) findViewById(R.id.detailRecyclerView);

        // Ads
        bannerAdView = (AdView) findViewById(R.id.bannerAdView);
    }

    private void setDynamicValues() {

        // The header height is 8.99% of the screen height and the side margins are 2.47% of the
        // width, truncated to whole pixels; on a 1080 x 1920 screen that gives 172 px and 26 px.
        int slideMenuLayoutHeight = (int) (height * 0.0899);
        int leftRightMargin = (int) (width * 0.0247);

        //slideMenuLayout dimensions
        LinearLayout.LayoutParams slideMenuLayoutParam = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        // The cast above requires slideMenuLayout's parent to be a LinearLayout; setting the
        // params back applies the new height.
        slideMenuLayoutParam.height = slideMenuLayoutHeight;
        slideMenuLayout.setLayoutParams(slideMenuLayoutParam);

        //detailRecyclerView dimensions
        RelativeLayout.LayoutParams detailRecyclerViewParam = (RelativeLayout.LayoutParams) detailRecyclerView.getLayoutParams();
        // Only the left and right margins are set, top and bottom become 0, and the cast needs a
        // RelativeLayout parent.
        detailRecyclerViewParam.setMargins(leftRightMargin, 0, leftRightMargin, 0);
        detailRecyclerView.setLayoutParams(detailRecyclerViewParam);
    }

    private void setOnclickListeners() {

    }

    private void functionality() {

        // Extras are optional; without them menuName keeps its empty value and the default
        // applies.
        Bundle b = getIntent().getExtras();
        if(b != null)
            menuName = b.getString(MENU_NAME);

        // An empty name maps to "News Papers", which also selects the newspaper list below.
        if(menuName.equals(""))
            menuName = "News Papers";
        slideMenuTitleTextView.setText(menuName);

        Utils.convertTextViewFont(MenuActivity.this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView);

        // Cleared so the list holds only the rows read in this pass.
        menuContentGrid.clear();

        // A case-insensitive match picks the newspaper list, and any other name picks the live TV
        // list. Both branches read rows the same way and differ only in the key.
        if(menuName.equalsIgnoreCase("News Papers")) {
            List<TypedArray> typedArrays = Utils.getMultiTypedArray(this, MENU_NEWS_GRID_LIST_KEY);
            for (int i = 0; i < typedArrays.size(); i++) {
                TypedArray typedArray = typedArrays.get(i);
                // A missing click position defaults to 0; each TypedArray is recycled after its
                // four values are copied.
                int clickPosition = typedArray.getInt(MENU_CONTENT_CLICK_POSITION_INDEX, MENU_CONTENT_DEFAULT_POSITION_INDEX);
                String name = typedArray.getString(MENU_CONTENT_NAME_INDEX);
                String iconName = typedArray.getString(MENU_CONTENT_ICON_NAME_INDEX);
                String url = typedArray.getString(MENU_CONTENT_URL_INDEX);
                menuContentGrid.add(new MenuContentInfo(name, iconName, url, clickPosition));
                typedArray.recycle();
            }
        } else {
            List<TypedArray> typedArrays = Utils.getMultiTypedArray(this, MENU_TV_GRID_LIST_KEY);
            for (int i = 0; i < typedArrays.size(); i++) {
                TypedArray typedArray = typedArrays.get(i);
                int clickPosition = typedArray.getInt(MENU_CONTENT_CLICK_POSITION_INDEX, MENU_CONTENT_DEFAULT_POSITION_INDEX);
                String name = typedArray.getString(MENU_CONTENT_NAME_INDEX);
                String iconName = typedArray.getString(MENU_CONTENT_ICON_NAME_INDEX);
                String url = typedArray.getString(MENU_CONTENT_URL_INDEX);
                menuContentGrid.add(new MenuContentInfo(name, iconName, url, clickPosition));
                typedArray.recycle();
            }
        }

        // Without a network the grid gets no adapter and only a toast appears, though the banner
        // is still requested below.
        if (Utils.isNetworkAvailable(MenuActivity.this)) {

            // An empty list hides the grid instead of showing a blank area.
            if (!menuContentGrid.isEmpty()) {

                gridLayoutManager = new GridLayoutManager(this, 2);
                //Setting the layout manager
                detailRecyclerView.setLayoutManager(gridLayoutManager);

                // The adapter also receives the screen size and the menu name.
                menuListAdapter = new MenuListAdapter(MenuActivity.this, menuContentGrid, width, height, menuName);
                detailRecyclerView.setAdapter(menuListAdapter);
                detailRecyclerView.setNestedScrollingEnabled(false);
                detailRecyclerView.setVisibility(View.VISIBLE);
            } else {
                detailRecyclerView.setVisibility(View.GONE);
            }

        } else {
            Utils.showToastMessage(MenuActivity.this, getResources().getString(R.string.no_internet_connection_text));
        }

        Utils.bannerAdMethod(MenuActivity.this, bannerAdView);
    }

    @Override
    public void onPause() {

        // Same ordering as the other lifecycle methods: the ad pauses before the activity, resumes
        // after it, and is destroyed before its own teardown.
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

    @Override
    public <T> void onResponse(T object, String apiTag) {
        Log.e("SuccessResponse", object.toString());
    }

    @Override
    public void onError(Object object, String apiTag) {
        // Errors are only logged, with the same non-null requirement on object.
        Log.e("ErrorResponse", object.toString());
    }
}
