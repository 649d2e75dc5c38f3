/*
 * Shows one finished image full screen with ads and share buttons. onCreate starts an interstitial
 * load, adds an adaptive banner, and loads the image URI held by the Global application object
 * into the main view with Glide; every share button sends that same URI. Three buttons target one
 * app each through shareToApp, the generic button uses a chooser in shareFile, and the home button
 * starts HomeScreen in a cleared task. The interstitialAd field holds an ad from its load callback
 * until that ad is dismissed or fails to show.
 */
package com.gardatix.birthdaycakephotoframes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import androidx.appcompat.app.AppCompatActivity;

import app.gallery.LocaleHelper;

public class FullScreenActivity extends AppCompatActivity  {

    private ImageView homeButton;
    private ImageView imageView;
    private ImageView thumbnailView;
    private ImageView facebookButton;
    private ImageView instagramButton;
    private ImageView whatsappButton;
    private ImageView shareButton;
    /**
     * Set once in onCreate from Global.getUri(), then read by the image load and by both share
     * methods.
     */
    private Uri imageUri;
    String imageUrl;
    /**
     * Null before any load completes, after a failed load, and after the shown ad is dismissed or
     * fails to show.
     */
    public InterstitialAd interstitialAd;

    @Override
    protected void attachBaseContext( Context newBase) {
        // The base context comes from LocaleHelper before onCreate loads layouts and strings.
        super.attachBaseContext(LocaleHelper.applyStoredOrDefault(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_layout), FullScreenActivity::applyWindowInsets);
        // The load starts before the rest of the screen is set up. Its success callback shows the
        // ad right away, with no user action needed.
        loadInterstitialAd();

        LinearLayout linearLayout = findViewById(R.id.banner_container);
        // The banner is built in code: the unit id is set here, and the size is set in
        // loadBannerAd just before the request.
        AdView mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.banner_ad_id));
        linearLayout.addView(mAdView);
        loadBannerAd(mAdView);

        imageUrl = getIntent().getStringExtra("image");
        homeButton = findViewById(R.id.home_button);
        thumbnailView = findViewById(R.id.thumbnail_image);
        imageView = findViewById(R.id.full_image);
        facebookButton = findViewById(R.id.facebook_button);
        whatsappButton = findViewById(R.id.whatsapp_button);
        instagramButton = findViewById(R.id.instagram_button);
        shareButton = findViewById(R.id.more_share_button);


        imageUri = ((Global)this.getApplication()).getUri();

        // Glide loads the URI asynchronously and puts the result into the view when it is ready,
        // so onCreate does not wait for the image.
        com.bumptech.glide.Glide.with(FullScreenActivity.this).load(imageUri).into(imageView);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Each of the three app buttons passes a fixed package name to shareToApp.
                shareToApp("com.facebook.katana");
            }
        });
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToApp("com.whatsapp");
            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToApp("com.instagram.android");
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                shareFile();
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(FullScreenActivity.this, HomeScreen.class);
                // NEW_TASK together with CLEAR_TASK clears the existing task, so HomeScreen
                // becomes its only activity and Back does not return here.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });


    }


    /**
     * Sends the image to a single app. setPackage limits the ACTION_SEND to that package, so no
     * chooser appears.
     */
    private void shareToApp(String appPackage) {

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setPackage(appPackage);
        sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        sendIntent.setType("image/png");
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // If no activity in that package accepts an image/png ACTION_SEND, for example because
            // the app is not installed, startActivity throws ActivityNotFoundException and a toast
            // is shown.
            startActivity(sendIntent);
        } catch (ActivityNotFoundException ex) {

            Toast.makeText(FullScreenActivity.this, "Application is not installed", Toast.LENGTH_SHORT).show();

        }
    }

    private AdSize getAdSize() {
        // Screen width in dp, used as the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixel width divided by density gives dp, truncated to an int; for example, 1080 px at
        // density 2.625 is 411.43, so 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Ad size for that width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * Same inset handling as in FullImageViewLandscape: the root is padded by the system bars and
     * the insets are passed on unconsumed.
     */
    private static WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets inset = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(inset.left, inset.top, inset.right, inset.bottom);
        return insets;
    }


    private void loadBannerAd(AdView mAdView) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad size must be set before loadAd, and it is worked out from the screen width when
        // this method runs.
        mAdView.setAdSize(getAdSize());
        // Both callbacks only call super, so a failed banner load leaves an empty banner container
        // and nothing is retried.
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

        mAdView.loadAd(adRequest);
    }

    /**
     * Sends the image through the system chooser with the same flags and permission grants as
     * FullImageViewLandscape.shareImage, but with the URI from Global.
     */
    private void shareFile() {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("image/png");
        Intent chooserIntent = Intent.createChooser(shareIntent, "Share File");
        List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            // Read and write access to the URI is granted to each package the package manager
            // lists for the chooser intent.
            this.grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        this.startActivity(chooserIntent);


    }

    public void loadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        // The load is asynchronous; exactly one of the two callbacks below runs when it finishes.
        InterstitialAd.load(this,getString(R.string.interstitial_ad_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        // A failed load only clears the field; no new load is started from here.
                        interstitialAd = null;

                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        showLoadedAd(ad);
                    }

                    // The field is assigned before showInterstitialAd is called, so that call
                    // takes its show branch rather than starting another load.
                    public void showLoadedAd(InterstitialAd ad) {
                        interstitialAd = ad;
                        showInterstitialAd(FullScreenActivity.this);
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {

                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Clearing the field here means a later showInterstitialAd call
                                // starts a new load instead of showing the used ad.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdImpression() {

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {

                            }
                        });
                    }
                });
    }

    /**
     * With an ad held, it is shown over the given activity. Otherwise a load starts, and its
     * success callback shows the ad once it arrives.
     */
    public void showInterstitialAd(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        } else {
            loadInterstitialAd();
        }
    }

}
