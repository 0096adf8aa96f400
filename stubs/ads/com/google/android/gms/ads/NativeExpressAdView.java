// Stand-in for the AdMob SDK (no registry serves it): a native ad, shown as the banner is, a moment
// after loadAd.
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends AdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}
