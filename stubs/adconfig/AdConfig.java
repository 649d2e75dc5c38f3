// Stand-in for the Mobile Ads SDK's internal ad configuration (not served here): the settings an AdLoader is made with.
package adconfig;

public final class AdConfig {
}
