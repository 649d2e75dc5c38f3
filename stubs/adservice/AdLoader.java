// Stand-in for the Mobile Ads SDK's internal ad loader (not served here): holds its context and configuration; ads never fill here.
package adservice;

import android.content.Context;

import adconfig.AdConfig;

public final class AdLoader {
    private final Context context;
    private final AdConfig config;

    public AdLoader(Context context, AdConfig config) {
        this.context = context;
        this.config = config;
    }
}
