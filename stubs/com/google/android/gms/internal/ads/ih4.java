// Stand-in for the Mobile Ads SDK's internal provider type (not served here): b() gives the value.
package com.google.android.gms.internal.ads;

public interface ih4 {
    Object b();
}
