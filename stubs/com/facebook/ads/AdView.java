// Stand-in for the ad service's banner view: an empty view that shows no ad and reaches nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        // The placement id and size are ignored here, unlike the real view.
        super(context);
    }

    public void loadAd() {
    }

    /** Releases the ad; the stand-in holds nothing to release. */
    public void destroy() {
    }
}
