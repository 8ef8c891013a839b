/* Stand-in for the Google Mobile Ads SDK, which no registry serves: it serves no ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** An empty banner: loading a request shows nothing, so it takes no room. */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Does nothing, unlike the SDK, which requests and shows an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
