package com.gardatix.birthdaycakephotoframes;

import android.app.AlertDialog;
import android.content.IntentSender;
import android.net.Uri;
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
          activity.deleteUri(imageId, activity);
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
           new StringBuilder().append("====Exception====e============").append(e);
            try {
                // On Android R and later, this opens the system delete prompt. The list is
                // refreshed later in onActivityResult with code 13.
                activity.requestDeleteImage(imageId) ;
            } catch (IntentSender.SendIntentException intentSenderException) {
               intentSenderException.printStackTrace();
            }
            dialog.dismiss();

        }

    }


}
