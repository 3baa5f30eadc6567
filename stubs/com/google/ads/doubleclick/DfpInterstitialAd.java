// Stand-in for the ad SDK: an interstitial that arrives on the main thread after loadAd.
package com.google.ads.doubleclick;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

public class DfpInterstitialAd implements Ad {
    private AdListener listener;

    /**
     * Both arguments are ignored.
     */
    public DfpInterstitialAd(Activity activity, String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // Unlike the SDK, which can report onFailedToReceiveAd, this always reports success. The
        // callback runs later on the main looper and reads the listener only then, so the listener
        // must be set before the looper runs.
        new Handler(Looper.getMainLooper()).post(() -> listener.onReceiveAd(this));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Only logs; unlike the SDK, nothing is displayed.
     */
    public void show() {
        Log.i("Ads", "interstitial shown");
    }
}
