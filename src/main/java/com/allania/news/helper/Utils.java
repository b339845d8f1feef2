/*
 * Static helpers the screens call: a connectivity check, a short toast, resource lookups by name,
 * platform font families for headline text, and ad loading. None keeps state between calls; the
 * exit ad builds a fresh InterstitialAd on each call and shows it from its own load callback.
 */
package com.allania.news.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.allania.news.R;

import java.util.ArrayList;
import java.util.List;

public class Utils {
    private static final String TAG = "Utils";

    public static final int HEADLINES_FONT_TYPE = 1;
    public static final int SUB_HEADLINES_BOLD_FONT_TYPE = 2;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the platform gives null, so offline reads false instead of
        // throwing.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The typed arrays key_0, key_1, … in order, up to the first index that has none.
     */
    public static List<TypedArray> getMultiTypedArray(Context context, String key) {
        List<TypedArray> typedArrays = new ArrayList<>();
        Resources resources = context.getResources();
        int id;
        // getIdentifier returns 0 for a missing name, which ends the loop: with key_0, key_1 and
        // key_3 defined, only the first two are returned.
        for (int i = 0; (id = resources.getIdentifier(key + "_" + i, "array", context.getPackageName())) != 0; i++) {
            typedArrays.add(resources.obtainTypedArray(id));
        }
        return typedArrays;
    }

    // 0 when no drawable has that name.
    public static int getDrawableResourceID(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    // The platform's font families: no font file is shipped.
    public static void convertTextViewFont(Context context, int fontType, TextView textView) {
        // Any other fontType leaves the view's typeface as it was.
        if (fontType == HEADLINES_FONT_TYPE) {
            textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else if (fontType == SUB_HEADLINES_BOLD_FONT_TYPE) {
            textView.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        }
    }

    public static void bannerAdMethod(Activity activity, AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Requests an interstitial ad and shows it once it has loaded.
     */
    public static void exitAdMethod(Activity activity) {
        // Each call builds its own ad, so two exits in a row request two ads.
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad_unit_id));
        // The listener is set before loadAd so the load callback cannot be missed; the final local
        // lets the callback show this same ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is only logged under the tag Utils; the tests match this exact
                // text.
                Log.d(TAG, "Exit ad not loaded, error " + errorCode);
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
