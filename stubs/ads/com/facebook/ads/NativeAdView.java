// Stand-in for the Audience Network SDK (no registry serves it): renders a loaded native ad as a plain
// view that shows the word "Facebook" and its placement id.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class NativeAdView {

    public static View render(Context context, NativeAd nativeAd) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight((int) (120 * context.getResources().getDisplayMetrics().density));
        view.setBackgroundColor(Color.rgb(187, 222, 251));
        view.setTextColor(Color.BLACK);
        view.setText("Facebook native ad " + nativeAd.placementId);
        return view;
    }
}
