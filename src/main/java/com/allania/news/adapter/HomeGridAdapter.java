/*
 * Shows the home screen's content entries as grid cells in a RecyclerView, each cell holding an
 * icon and a name. Tapping a cell opens MenuActivity with that entry's name if the network is
 * available, and otherwise shows a no-connection toast. One instance is kept in a static field and
 * rebuilt whenever GetInstance receives a different Activity. Cell and icon sizes are worked out
 * once from the width and height given at construction, and each ViewHolder applies them when it
 * is created. A map from each entry to the holder last bound for it lets other code reach a cell's
 * views through getViewHolder.
 */
package com.allania.news.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allania.news.R;
import com.allania.news.activity.MenuActivity;
import com.allania.news.helper.Utils;
import com.allania.news.obj.HomeContentInfo;

import java.util.HashMap;
import java.util.List;

public class HomeGridAdapter extends RecyclerView.Adapter<HomeGridAdapter.ViewHolder> {

    /**
     * The single shared instance. It keeps the Activity passed in on the call that built it.
     */
    private static HomeGridAdapter homeGridAdapter;

    private Activity activity;

    private int width;

    private int height;

    /**
     * Kept as the reference passed in. Binding, click handling and the item count all index into
     * it by adapter position.
     */
    List<HomeContentInfo> homeContentGrids;

    int contentLayoutWidth;

    int contentLayoutHeight;

    int homeTextBottomSpace;

    int homeTextLeftRightPadding;

    int homeImageWidth;

    int homeImageHeight;

    /**
     * Looked up by HomeContentInfo as a hash key, so lookups depend on that class's equals and
     * hashCode.
     */
    private HashMap<HomeContentInfo, ViewHolder> contentViewHolderHashMap;

    private HomeGridAdapter(Activity activity, int width, int height, List<HomeContentInfo> homeContentGrids) {

        this.activity = activity;

        this.homeContentGrids = homeContentGrids;

        this.height = height;

        this.width = width;

        contentViewHolderHashMap = new HashMap<HomeContentInfo, ViewHolder>();

        // Seeds the map with every entry at construction, each mapped to null, so getViewHolder
        // returns null for an entry that has not been bound yet.
        for (int i = 0; i < homeContentGrids.size(); i++) {

            contentViewHolderHashMap.put(homeContentGrids.get(i), null);
        }

        // Must run before any ViewHolder is created, because the holder constructor reads the size
        // fields this sets.
        calculateSize();
    }

    /**
     * The first call, and each call with another Activity, builds the adapter. Calls with the same
     * Activity return that instance and ignore their other arguments.
     */
    public static HomeGridAdapter GetInstance(Activity activity, int width, int height, List<HomeContentInfo> homeContentGrids) {

        if (homeGridAdapter == null || homeGridAdapter.activity != activity) {

            homeGridAdapter = new HomeGridAdapter(activity, width, height, homeContentGrids);
        }
        return homeGridAdapter;
    }

    /**
     * Returns the shared instance without building one, so it is null until the four-argument form
     * has been called.
     */
    public static HomeGridAdapter GetInstance() {

        return homeGridAdapter;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_content_grid_item, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        HomeContentInfo homeContentGridInfo = homeContentGrids.get(position);

        // Replaces the entry's value with the holder it is now bound to, overwriting null or an
        // earlier holder.
        contentViewHolderHashMap.put(homeContentGridInfo, holder);

        // Utils turns the entry's icon name into a drawable resource id for this Activity.
        int iconID = Utils.getDrawableResourceID(activity, homeContentGridInfo.getIcon());

        holder.contentTextView.setText(homeContentGridInfo.getName());

        holder.contentImageView.setImageResource(iconID);

        // Stores the bound position on the view so the listener below reads it at click time
        // instead of capturing it.
        holder.contentLayout.setTag(position);

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                int mPosition = (int) view.getTag();

                // The network check runs on each tap, so the same cell can open the menu or show
                // the toast depending on connectivity at that moment.
                if (Utils.isNetworkAvailable(activity)) {

                    Intent intent = new Intent(activity, MenuActivity.class);

                    String menuName = homeContentGrids.get(mPosition).getName();

                    intent.putExtra(MenuActivity.MENU_NAME, menuName);

                    activity.startActivity(intent);

                }
                else {

                    Utils.showToastMessage(activity, activity.getResources().getString(R.string.no_internet_connection_text));
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Each position gets its own view type, so RecyclerView only hands a recycled holder to an
     * item with the same type, which here means the same position.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    @Override
    public int getItemCount() {

        return homeContentGrids.size();
    }

    /**
     * Returns null for an entry that has never been bound and for an object that is not a key in
     * the map.
     */
    public ViewHolder getViewHolder(HomeContentInfo info) {

        return contentViewHolderHashMap.get(info);
    }

    /**
     * Sizes are fractions of the given width and height, truncated to int. For example, with width
     * 1080 and height 1920: cell width 399, cell height 429, a square icon of 161, top spacing 3
     * and side margins 26.
     */
    private void calculateSize() {

        contentLayoutWidth = (int) (width * 0.37);

        contentLayoutHeight = (int) (height * 0.2239);

        homeImageWidth = (int) (width * 0.1493);

        homeImageHeight = homeImageWidth;

        homeTextBottomSpace = (int) (height * 0.0020);

        homeTextLeftRightPadding = (int) (width * 0.0247);
    }

    /**
     * Inner class, so its constructor reads the outer adapter's size fields and activity. Sizes
     * are set once per holder, not on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout contentLayout;

        LinearLayout optionsLayout;

        ImageView contentImageView;

        TextView contentTextView;

        public ViewHolder(View itemView) {

            super(itemView);

            contentLayout = itemView.findViewById(R.id.contentLayout);

            optionsLayout = itemView.findViewById(R.id.optionsLayout);

            contentImageView = itemView.findViewById(R.id.contentImageView);

            contentTextView = itemView.findViewById(R.id.contentTextView);

            RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();

            contentLayoutParams.width = contentLayoutWidth;

            contentLayoutParams.height = contentLayoutHeight;

            contentLayout.setLayoutParams(contentLayoutParams);

            LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) contentImageView.getLayoutParams();

            // Gives the icon side margins and a small top gap, with no bottom margin.
            imageLayoutParams.setMargins(homeTextLeftRightPadding, homeTextBottomSpace,homeTextLeftRightPadding,0);

            imageLayoutParams.width = homeImageWidth;

            imageLayoutParams.height = homeImageHeight;

            contentImageView.setLayoutParams(imageLayoutParams);

            // The options layout is given the same size as the content cell.
            RelativeLayout.LayoutParams optionsLayoutParams = (RelativeLayout.LayoutParams) optionsLayout.getLayoutParams();

            optionsLayoutParams.width = contentLayoutWidth;

            optionsLayoutParams.height = contentLayoutHeight;

            optionsLayout.setLayoutParams(optionsLayoutParams);

            LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) contentTextView.getLayoutParams();

            textLayoutParams.setMargins(0, homeTextBottomSpace,0, 0);

            contentTextView.setLayoutParams(textLayoutParams);

            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, contentTextView);
        }
    }
}
