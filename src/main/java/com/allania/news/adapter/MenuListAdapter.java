/*
 * Shows menu entries as square cells, each with an icon image and a name, and opens
 * WebViewActivity with the tapped entry's name, icon and URL. The base URL sent with them depends
 * on the menu type given at construction: empty for "News Papers", otherwise a YouTube base URL
 * taken from string resources. calculateSize derives all sizes once from the given width and
 * height. The constructor calls it before any ViewHolder exists, and each holder applies the sizes
 * to its views.
 */
package com.allania.news.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allania.news.R;
import com.allania.news.activity.WebViewActivity;
import com.allania.news.helper.Utils;
import com.allania.news.obj.MenuContentInfo;

import java.util.List;

public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.ViewHolder> {

    Activity activity;
    List<MenuContentInfo> data;
    /**
     * Set by the constructor and compared case-insensitively against "News Papers" on every click.
     */
    String newsType = "";

    int width;

    int height;

    int contentLayoutWidth;

    int contentLayoutHeight;

    int contentHalfSize;

    int menuImageWidth;

    int menuImageHeight;

    int menuTextLeftRightSpace;

    int menuTextTopBottomSpace;

    int menuTextLeftRightPadding;

    int menuTextTopBottomPadding;

    int contentTextViewHeight;

    public MenuListAdapter(Activity activity, List<MenuContentInfo> data, int width, int height,String menuTypeString) {

        this.activity = activity;

        this.data = data;

        this.height = height;

        this.width = width;

        this.newsType = menuTypeString;

        calculateSize();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_grid_items, parent, false);

        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        MenuContentInfo info = data.get(position);

        if(info != null) {

            String name = info.getName();

            String iconName = info.getIcon();

            holder.contentTextView.setText(name);

            // An icon name counts as usable only if it is non-null, non-empty and not the literal
            // text "null" in any case. For example, "NULL" falls through to the placeholder.
            if(iconName != null && !TextUtils.isEmpty(iconName) && !iconName.equalsIgnoreCase("null")) {

                int iconID = Utils.getDrawableResourceID(activity, iconName);

                holder.contentImageView.setImageResource(iconID);

            }

            else {

                // The loading image is used as a placeholder when there is no usable icon name.
                holder.contentImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.loading_image));
            }
        }

        // Stores the position on the view so the listener reads the position current at click
        // time.
        holder.contentLayout.setTag(position);

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                int mPosition = (int) view.getTag();

                MenuContentInfo menuContentInfo = data.get(mPosition);

                // A null entry, which the binding above skips, opens nothing.
                if(menuContentInfo == null)
                    return;

                Intent intent = new Intent(activity, WebViewActivity.class);

                intent.putExtra(WebViewActivity.CONTENT_NAME, menuContentInfo.getName());

                intent.putExtra(WebViewActivity.CONTENT_ICON, menuContentInfo.getIcon());

                intent.putExtra(WebViewActivity.CONTENT_URL, menuContentInfo.getUrl());

                // Any type other than "News Papers" gets the YouTube base URL, including an empty
                // type string.
                if(newsType.equalsIgnoreCase("News Papers")) {

                    intent.putExtra(WebViewActivity.CONTENT_BASE_URL, "");
                }

                else {

                    intent.putExtra(WebViewActivity.CONTENT_BASE_URL, activity.getResources().getString(R.string.you_tube_base_url));
                }

                activity.startActivity(intent);
            }
        });
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Each position gets its own view type, so recycled holders are only reused for an item at
     * that same position.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    /**
     * Inner class that reads the outer adapter's size fields. Those fields are already set because
     * the constructor calls calculateSize before RecyclerView asks for holders.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout contentLayout;

        LinearLayout contentImageLayout;

        ImageView contentImageView;

        TextView contentTextView;

        public ViewHolder(View itemView) {

            super(itemView);

            contentLayout = itemView.findViewById(R.id.contentLayout);

            contentImageLayout = itemView.findViewById(R.id.contentImageLayout);

            contentImageView = itemView.findViewById(R.id.contentImageView);

            contentTextView = itemView.findViewById(R.id.contentTextView);

            FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();

            contentLayoutParams.width = contentLayoutWidth;

            contentLayoutParams.height = contentLayoutHeight;

            contentLayout.setLayoutParams(contentLayoutParams);

            LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) contentImageView.getLayoutParams();

            imageLayoutParams.width = menuImageWidth;

            imageLayoutParams.height = menuImageHeight;

            contentImageView.setLayoutParams(imageLayoutParams);

            LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) contentTextView.getLayoutParams();

            // Clears any margins the layout gives the name text.
            textLayoutParams.setMargins(0, 0,0, 0);

            contentTextView.setLayoutParams(textLayoutParams);

            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, contentTextView);
        }
    }

    /**
     * For example, with width 1080 and height 1920: the cell is 426 by 426, half of that is 213,
     * and the image is 426 wide by 213 + 71 = 284 high. The text spacing values come to 13, 28, 26
     * and 28, and the text height to 14.
     */
    private void calculateSize() {

        contentLayoutWidth = (int) (width * 0.3951);

        contentLayoutHeight = contentLayoutWidth;

        int halfSize = contentLayoutWidth/2;

        menuImageWidth = contentLayoutWidth;

        // The image height is about two thirds of the cell width: half the width plus a third of
        // that half.
        menuImageHeight = halfSize + (halfSize/3);

        menuTextLeftRightSpace = (int) (width * 0.0123);

        menuTextTopBottomSpace = (int) (height * 0.0149);

        menuTextLeftRightPadding = (int) (width * 0.0247);

        menuTextTopBottomPadding = (int) (height * 0.0149);

        contentTextViewHeight = (int) (height * 0.0075);
    }
}
