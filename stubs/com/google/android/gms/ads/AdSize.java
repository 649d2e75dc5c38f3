// Stand-in for the Google Mobile Ads SDK (not served here): ads never fill; a load reports a failure.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner as wide as asked, 50 dp high. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The height is fixed at 50; the SDK works it out from the device.
        return new AdSize(width, 50);
    }
}
