// Stand-in for the ad service's start-up (the ad service is not rebuilt here): there is no
// service to start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
