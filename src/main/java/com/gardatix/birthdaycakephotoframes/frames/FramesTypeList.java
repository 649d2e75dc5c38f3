package com.gardatix.birthdaycakephotoframes.frames;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.gallery.LocaleHelper;

import com.gardatix.birthdaycakephotoframes.R;
import com.gardatix.birthdaycakephotoframes.frames.portrait.PortraitEdit;

import evvenia.FramesFragment;

/**
 * Frame choice: the landscape frames grid (FramesFragment) or the portrait editor.
 */
public class FramesTypeList extends AppCompatActivity {
    /**
     * Index of the chosen frame, read by both editors.
     */
    public static int selectedFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frames_type_list);
        // After a recreate the fragment manager restores the grid itself; adding it again would
        // swap in a fresh fragment.
        if (savedInstanceState == null) {
            showLandscape(null);
        }
    }

    /**
     * The View parameter lets a layout onClick call this; onCreate passes null.
     */
    public void showLandscape(View view) {
        getSupportFragmentManager().beginTransaction().replace(R.id.framesContainer, new FramesFragment()).commit();
    }

    public void showPortrait(View view) {
        // The landscape grid has 40 frames, the portrait editor 36.
        if (selectedFrame >= 36) {
            // Resets to the first frame so the portrait editor never gets an index past its last
            // frame.
            selectedFrame = 0;
        }
        startActivity(new Intent(this, PortraitEdit.class));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the stored or default locale before the activity uses its context.
        super.attachBaseContext(LocaleHelper.applyStoredOrDefault(newBase));
    }
}
