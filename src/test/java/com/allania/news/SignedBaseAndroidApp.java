package com.allania.news;

import android.content.pm.Signature;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: a device gives every installed package its signing certificates, Robolectric
 * gives none, and BaseAndroidApp.onCreate reads them. This gives the package one certificate.
 */
public class SignedBaseAndroidApp extends BaseAndroidApp {
    public static final Signature CERTIFICATE = new Signature(new byte[] {1, 2, 3});

    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures = new Signature[] {CERTIFICATE};
        super.onCreate();
    }
}
