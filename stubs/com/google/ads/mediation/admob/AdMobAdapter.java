// Stand-in for the AdMob mediation adapter (not served here): only its class names the extras bundle.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
