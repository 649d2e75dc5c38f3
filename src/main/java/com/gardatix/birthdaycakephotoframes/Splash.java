/*
 * Runs the consent check and ad setup at launch, then routes to the language picker or the home
 * screen. onCreate requests a consent information update. On success,
 * loadAndShowConsentFormIfRequired runs and its callback loadConsentForm decides whether ads are
 * initialized; on failure, onConsentFailed initializes ads directly. Every path ends in
 * navigateToNext, which reads the isSelected flag in LangPrefs and finishes the splash.
 */
package com.gardatix.birthdaycakephotoframes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import app.gallery.LocaleHelper;

import prefs.PreferenceHelper;

public class Splash extends Activity {

    AdRequest adRequest;
    FrameLayout adContainer;
    private ConsentInformation consentInformation;

    /**
     * MobileAds.initialize is started and navigation follows right away, without waiting for it to
     * complete.
     */
    private void initializeAds() {
        MobileAds.initialize(Splash.this);
        navigateToNext();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applyStoredOrDefault(newBase));
    }


    private static WindowInsetsCompat applyInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return insets;
    }

    /**
     * Callback after the consent form step. Ads are initialized only when canRequestAds is true;
     * without consent the app goes on to the next screen with no ads.
     */
    private void loadConsentForm(@Nullable FormError loadAndShowError) {
        if (consentInformation.canRequestAds()) {
            PreferenceHelper preferenceHelper = new PreferenceHelper(this);


            // Stores "showads" as "1" through PreferenceHelper; it is only written when consent
            // allows ads.
            preferenceHelper.putString("showads", "1");
            initializeAds();
        } else {
            navigateToNext();
        }
    }

    private void requestConsent() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, this::loadConsentForm);
    }

    /**
     * When the consent info update fails, ads are still initialized and the app moves on.
     */
    private void onConsentFailed(FormError consentError) {
        initializeAds();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView or Android throws; the fullscreen
        // flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), Splash::applyInsets);

        ProgressBar progressBar = findViewById(R.id.progressBar);


        progressBar.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);

        // Create a Bundle to hold extra parameters
        Bundle extras = new Bundle();
        // Limits ad content for requests carrying this bundle to the G rating.
        extras.putString("max_ad_content_rating", "G");

        adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        adContainer = findViewById(R.id.splashAdContainer);

        ConsentRequestParameters params =
                new ConsentRequestParameters.Builder().build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Asynchronous: one of the two callbacks runs later, and that callback is what leaves this
        // screen.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                this::requestConsent,
                this::onConsentFailed);


    }

    /**
     * Picks HomeScreen once SelectLanguage has written isSelected, otherwise SelectLanguage.
     * finish keeps the splash out of the back stack.
     */
    private void navigateToNext() {


        Intent startIntent;
        SharedPreferences sharedPref = getSharedPreferences("LangPrefs", Context.MODE_PRIVATE);
        if (sharedPref.getBoolean("isSelected", false))
            startIntent = new Intent(this, HomeScreen.class);

        else
            startIntent = new Intent(this, SelectLanguage.class);
        startActivity(startIntent);
        finish();
    }


}
