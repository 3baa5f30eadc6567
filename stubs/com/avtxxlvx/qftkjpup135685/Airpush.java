// Stand-in for the ad SDK: the smart wall ad.
package com.avtxxlvx.qftkjpup135685;

import android.content.Context;
import android.util.Log;

public class Airpush {
    public Airpush(Context context) {
    }

    /**
     * Only logs the line the tests look for; unlike the SDK, it shows no ad.
     */
    public void startSmartWallAd() {
        Log.i("Ads", "smart wall shown");
    }
}
