package com.gardatix.birthdaycakephotoframes;

import android.app.AlertDialog;
import android.app.RecoverableSecurityException;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

/**
 * Yes button of the delete dialog. It first tries a direct MediaStore delete, and if that throws,
 * it falls back to the system confirmation request.
 */
class DeleteClickListener implements View.OnClickListener {

    AlertDialog dialog;
    FullImageViewLandscape activity;

    DeleteClickListener(FullImageViewLandscape activity, AlertDialog dialog)  {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int pos = activity.viewPager.getCurrentItem();
        File file = new File((String) activity.imagePaths.get(pos));
        // The path string is parsed as a URI only so that getMediaIdForUri can read its path back
        // out.
        Uri imageUri = Uri.parse(file.getAbsolutePath());
        Uri imageId = activity.getMediaIdForUri(imageUri);
        try
        {
          // A path that the media store does not index gives the URI ".../0", which removes no
          // row; the file itself is deleted then.
          if (activity.deleteUri(imageId, activity) == 0)
              file.delete();
          dialog.dismiss();
            activity.imagePaths = new ArrayList();
            activity.imagePaths.clear();
            File f = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + activity.getString(R.string.folder_name));
            if (f.isDirectory())
            {
                File[] files = f.listFiles();
                for (int i = 0; i < files.length; i++)
                {
                    activity.imagePaths.add(files[i].getAbsolutePath());
                }

                if (files.length == 0)
                {
                    f.delete();
                    activity.finish();
                }

            }
           // Rebinding resets the pager to the refreshed list; without it the pager still points
           // at the deleted file.
           activity.viewPager.setAdapter(activity.new ImagePagerAdapter(activity, activity.imagePaths));
        }
        catch (Exception e)
        {
            try {
                // On Android R and later, this opens the system delete prompt. The list is
                // refreshed later in onActivityResult with code 13. Android 10 has no delete
                // request; its exception carries the prompt instead.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && e instanceof RecoverableSecurityException)
                    activity.startIntentSenderForResult(((RecoverableSecurityException) e).getUserAction().getActionIntent().getIntentSender(), 13, null, 0, 0, 0, null);
                else
                    activity.requestDeleteImage(imageId) ;
            } catch (IntentSender.SendIntentException intentSenderException) {
               intentSenderException.printStackTrace();
            }
            dialog.dismiss();

        }

    }


}
