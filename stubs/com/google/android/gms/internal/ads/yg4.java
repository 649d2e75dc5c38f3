// Stand-in for the Mobile Ads SDK's internal factory type (not served here): a provider whose b() makes the value.
package com.google.android.gms.internal.ads;

public interface yg4 extends ih4 {
}
