/*
 * Sets the pager's current image as the device wallpaper when the user confirms the wallpaper
 * dialog, then closes the dialog and shows a confirmation toast.
 */
package com.gardatix.birthdaycakephotoframes;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

class SetWallpaperClickListener implements View.OnClickListener {

    AlertDialog dialog;
    FullImageViewLandscape activity;

    SetWallpaperClickListener(FullImageViewLandscape activity, AlertDialog dialog)  {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            WallpaperManager myWallpaperManager
                    = WallpaperManager.getInstance(activity.getApplicationContext());
            try {
                myWallpaperManager.setBitmap(BitmapFactory.decodeFile((String) activity.imagePaths.get(activity.viewPager.getCurrentItem())));
                dialog.dismiss();
                Toast.makeText(activity, activity.getResources().getString(R.string.wallpaper_set), Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Toast.makeText(activity,"Setting WallPaper Failed!!",Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            activity.showNoImageDialog();
        }

    }


}
