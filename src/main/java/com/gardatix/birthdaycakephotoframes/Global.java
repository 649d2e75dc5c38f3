package com.gardatix.birthdaycakephotoframes;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The application: holds what the screens hand on to each other, the chosen photo, the saved
 * image's Uri, and the text colour and font position of the editors.
 */
public class Global extends Application {
    private Bitmap bitmap;
    private Uri uri;
    /**
     * The text colour stays black until an editor stores another.
     */
    private int color = Color.BLACK;
    /**
     * Starts at 0 until an editor stores another position.
     */
    private int position;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** Asks for an ad and puts it in the container once one is loaded. */
    public void loadNativeAd(Activity activity, FrameLayout adContainer) {
        // A new AdView on every call; the container keeps its old content until this one has
        // loaded.
        AdView adView = new AdView(activity);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Clears the container first, so a repeated load shows one ad instead of stacking
                // them.
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
