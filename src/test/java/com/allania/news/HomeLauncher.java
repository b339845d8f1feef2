/*
 * Resolves the launcher activity from the package's launch intent, runs it through its whole
 * start, and prints the app name, the activity's class name and the text of each home grid cell to
 * standard output; it asserts nothing.
 */
package com.allania.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): Robolectric creates the application and the launcher activity from
 * the manifest, and this prints the name of each home grid cell.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLauncher {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent names the class only as a string, so it is loaded by reflection; the
        // cast is unchecked.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs work posted to the main thread, such as layout, so the grid has its children before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = home.findViewById(R.id.homeContentRecyclerView);
        System.out.println(app.getString(R.string.app_name) + ": " + home.getClass().getSimpleName());
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.contentTextView)).getText());
        }
    }
}
