/*
 * Closes the wallpaper confirmation dialog without changing the wallpaper; only the dialog field
 * is used when the button is clicked, not the activity.
 */
package com.gardatix.birthdaycakephotoframes;

import android.app.AlertDialog;
import android.view.View;

class CancelWallpaperClickListener implements View.OnClickListener {

    AlertDialog dialog;
    FullImageViewLandscape activity;

    CancelWallpaperClickListener(FullImageViewLandscape activity, AlertDialog dialog)  {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }


}
