// Stand-in for the Audience Network SDK (no registry serves it): a native ad's callbacks.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
