/*
 * Builds an AdLoader from a context and an ad config, each taken from its own provider. A fresh
 * loader is made on every b() call, and newAdLoader also lets callers build one directly.
 */
package adservice;

import android.content.Context;

import adconfig.AdConfig;

import com.google.android.gms.internal.ads.ih4;
import com.google.android.gms.internal.ads.yg4;

public final class AdLoaderFactory implements yg4 {
    private final ih4 contextProvider;
    private final ih4 configProvider;

    public AdLoaderFactory(ih4 contextProvider, ih4 configProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
    }

    public static AdLoaderFactory create(ih4 contextProvider, ih4 configProvider) {
        return new AdLoaderFactory(contextProvider, configProvider);
    }

    public static AdLoader newAdLoader(Context context, AdConfig config) {
        return new AdLoader(context, config);
    }

    @Override
    public AdLoader b() {
        // Each provider result is cast, so a provider that yields the wrong type fails here with
        // ClassCastException.
        return newAdLoader((Context) this.contextProvider.b(), (AdConfig) this.configProvider.b());
    }
}
