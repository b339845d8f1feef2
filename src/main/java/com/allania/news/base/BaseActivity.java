package com.allania.news.base;

import android.app.Activity;

/**
 * Base of the app's screens; the screens size their views as fractions of the screen.
 */
public class BaseActivity extends Activity {

    // Screen width in pixels.
    public int getWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    // Screen height in pixels.
    public int getHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }
}
