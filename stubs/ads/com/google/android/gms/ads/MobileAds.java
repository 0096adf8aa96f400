// Stand-in for the AdMob SDK (no registry serves it): nothing to set up, no network traffic.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
