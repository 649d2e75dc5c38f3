// Stand-in for the Google Mobile Ads SDK (not served here): ads never fill; a load reports a failure.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Empty, while the SDK's initialize starts the SDK.
     */
    public static void initialize(Context context) {
    }
}
