// Stand-in for the Mobile Ads SDK's internal ad service (not served here).
package adservice;

public final class AdService {
}
