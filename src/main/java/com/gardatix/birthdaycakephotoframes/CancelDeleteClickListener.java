/*
 * Closes the delete confirmation dialog and leaves the image alone; the stored activity reference
 * is kept, but onClick uses only the dialog.
 */
package com.gardatix.birthdaycakephotoframes;

import android.app.AlertDialog;
import android.view.View;

class CancelDeleteClickListener implements View.OnClickListener {

    AlertDialog dialog;
    FullImageViewLandscape activity;

    CancelDeleteClickListener(FullImageViewLandscape activity, AlertDialog dialog)  {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }


}
