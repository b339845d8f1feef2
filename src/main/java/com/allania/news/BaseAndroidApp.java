/*
 * Application class that turns on multidex, keeps a static reference to itself for code that has
 * no Context, and at startup logs a hash of each signing certificate. It sets the static
 * isDebugBuild flag when one of those hashes matches a fixed value.
 */
package com.allania.news;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

public class BaseAndroidApp extends MultiDexApplication {
    private static final String TAG = "BaseAndroidApp";

    /**
     * Set in onCreate, so getAppContext returns null if it is called before the application has
     * been created.
     */
    private static Context context;

    /**
     * Stays false unless onCreate finds a matching signature hash; other classes read it as a
     * plain static field.
     */
    public static boolean isDebugBuild = false;



    @Override
    public void onCreate() {
        super.onCreate();
        BaseAndroidApp.context = this;

        // Log the signing certificate hashes and flag the build as debug when the known hash matches
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (int i = 0; i < info.signatures.length; i++) {
                Signature signature = info.signatures[i];
                String keyhash = "" + signature.hashCode();
                Log.d("AppSigHash",keyhash);
                if(signature.hashCode()==16176627){
                    isDebugBuild = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.toString());
        }

    }

    @Override
    public void onTerminate() {
        Log.i(TAG, "Terminating");
        super.onTerminate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here rather than in onCreate because classes in secondary dex files must be
        // loadable before onCreate runs.
        MultiDex.install(this);
    }

    public static Context getAppContext() {
        return context;
    }
}
