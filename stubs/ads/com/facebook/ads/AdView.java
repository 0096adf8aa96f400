// Stand-in for the Audience Network SDK (no registry serves it): a banner is a plain view that, a
// moment after loadAd, shows the word "Facebook" and its placement id. No network traffic, no tracking.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    static final long LOAD_DELAY_MS = 1000;

    private final String placementId;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setGravity(Gravity.CENTER);
        setMinHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.rgb(187, 222, 251));
        setTextColor(Color.BLACK);
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> setText("Facebook ad " + placementId), LOAD_DELAY_MS);
    }
}
