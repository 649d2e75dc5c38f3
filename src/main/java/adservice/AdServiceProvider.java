/*
 * Hands out a new AdService on every create() or b() call, while getInstance() returns the one
 * provider shared through SingletonHolder.
 */
package adservice;

import com.google.android.gms.internal.ads.yg4;

public final class AdServiceProvider implements yg4 {
    public static AdServiceProvider getInstance() {
        return SingletonHolder.instance;
    }

    public static AdService create() {
        return new AdService();
    }

    @Override
    public AdService b() {
        return create();
    }
}
