// Stand-in for the ad SDK: a banner view that draws nothing.
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
    }

    /**
     * Empty body: unlike the SDK, no request is made and nothing is ever drawn.
     */
    public void loadAd(AdRequest request) {
    }

    /**
     * Only logs the line the tests check; nothing is released.
     */
    public void destroy() {
        Log.i("Ads", "banner destroyed");
    }
}
