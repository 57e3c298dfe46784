// Stand-in for the ad service's full-screen ad: it loads and shows nothing and reaches nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    /**
     * The placement id is ignored here, unlike the real ad.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public void show() {
    }

    /** Releases the ad; the stand-in holds nothing to release. */
    public void destroy() {
    }
}
