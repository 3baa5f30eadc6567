// Stand-in for the ad SDK: a banner's size in dp.
package com.google.ads;

import android.content.Context;

public class AdSize {
    /**
     * Keeps only the 50 dp height; the SDK's BANNER is also 320 dp wide.
     */
    public static final AdSize BANNER = new AdSize(50);
    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public int getHeightInPixels(Context context) {
        return (int) (height * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
