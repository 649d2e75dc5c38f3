/*
 * Shows two swipeable tabs of image grids, an adaptive banner ad and a share menu entry that sends
 * the app name and its store page address as text. onCreate runs its steps in order: window inset
 * padding, the title view, the ad, then the pager and its tabs. The ad request reads the extras
 * bundle, so the bundle must be built before loadAd runs. The locale is applied in
 * attachBaseContext before any string is read.
 */
package com.gardatix.birthdaycakephotoframes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;

import app.gallery.LandscapeImageGridFragment;
import app.gallery.ImageGridFragment;
import app.gallery.LocaleHelper;

// A FragmentActivity, not an AppCompatActivity: its menu is the framework's, so the share item
// gives the android.widget.ShareActionProvider that the menu declares.
public class FilesScreen extends FragmentActivity {

  ViewPager viewPager;
  TabLayout tabLayout;
  TextView titleView;
  FrameLayout adContainer;
  private AdView adView;
  private Bundle extras;

  /**
   * Converts the display width from pixels to density-independent pixels, truncating the result:
   * 1080 px at density 2.75 gives 392.7, so the anchored adaptive banner is sized for 392 dp.
   */
  private AdSize createAdSize () {
    // Determine the screen width (less decorations) to use for the ad width.
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);
    float widthPixels = outMetrics.widthPixels;
    float density = outMetrics.density;
    int adWidth = (int) (widthPixels / density);

    // Get adaptive ad size and return for setting on the ad view.
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
  }

  private Intent createShareIntent() {
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("text/*");
    // The title and the first line of the body are the app name; the store address is built from
    // this package name.
    shareIntent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.app_name));
    shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + "\n" +
      "https://play.google.com/store/apps/details?id=" + getPackageName());

    return shareIntent;
  }

  /**
   * Pads the view by the system bar insets so content is not drawn under the status or navigation
   * bars, and returns the insets unconsumed so child views still receive them.
   */
  private static WindowInsetsCompat applyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
    v.setPadding(systemBars.left, systemBars.top,
      systemBars.right, systemBars.bottom);
    return insets;
  }

  private void loadAd () {
    AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

    // The size must be on the AdView before loadAd, and it is computed from the width at load
    // time.
    AdSize adSize = createAdSize();
    adView.setAdSize(adSize);

    adView.setAdListener(new AdListener() {
      @Override
      public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
      }
    });
    adView.loadAd(adRequest);
  }

  private void setupViewPager (ViewPager viewPager) {

    TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
    // Pages follow addFragment order: the landscape grid is page 0 and the general image grid is
    // page 1.
    adapter.addFragment(new LandscapeImageGridFragment(), getResources().getString(R.string.tab_landscape));
    adapter.addFragment(new ImageGridFragment(), getResources().getString(R.string.tab_images));

    viewPager.setAdapter(adapter);
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wraps the base context before the activity's resources exist, so every string this screen
    // reads resolves in the stored or default locale.
    super.attachBaseContext(LocaleHelper.applyStoredOrDefault(newBase));
  }

  @Override
  protected void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_files);

    View rootView = findViewById(R.id.main);
    ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, insets) -> applyWindowInsets(view, insets));

    titleView = findViewById(R.id.title_text);

    extras = new Bundle();
    // A max_ad_content_rating of G limits AdMob to ads rated for general audiences.
    extras.putString("max_ad_content_rating", "G");

    adContainer = findViewById(R.id.ad_container);
    adView = new AdView(this);
    adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
    adContainer.addView(adView);
    loadAd();

    tabLayout = findViewById(R.id.tab_layout);
    viewPager = findViewById(R.id.view_pager);
    setupViewPager(viewPager);
    // Must follow setAdapter, because setupWithViewPager builds one tab per page from the
    // adapter's getPageTitle.
    tabLayout.setupWithViewPager(viewPager);
  }

  @Override
  public boolean onCreateOptionsMenu (Menu menu) {
    getMenuInflater().inflate(R.menu.menu_share, menu);

    MenuItem item = menu.findItem(R.id.action_share);
    // The share intent is set once, when the menu is created.
    ShareActionProvider myShareActionProvider = (ShareActionProvider) item.getActionProvider();

    myShareActionProvider.setShareIntent(createShareIntent());
    return super.onCreateOptionsMenu(menu);
  }

  public void updateTitle () {
    titleView.setText(getResources().getString(R.string.app_name));
  }

  @Override
  protected void onResume () {
    super.onResume();
    updateTitle();
  }

  /**
   * Keeps fragments and titles in two parallel lists, indexed by page position, that stay aligned
   * because addFragment appends to both.
   */
  class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    @Override
    public int getCount () {
      return fragments.size();
    }

    @Override
    public CharSequence getPageTitle (int position) {
      return titles.get(position);
    }

    @Override
    public Fragment getItem (int position) {
      // Returns the stored instance, though the pager's FragmentManager reuses a fragment it
      // already holds for that position and then does not call this.
      return fragments.get(position);
    }

    public void addFragment(Fragment fragment, String title) {
      fragments.add(fragment);
      titles.add(title);
    }

    public

    TabPagerAdapter(FragmentManager fm) {
      super(fm);
    }

  }
}
