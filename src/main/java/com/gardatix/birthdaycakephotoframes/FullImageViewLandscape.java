/*
 * Shows every file in one picture folder in a swipeable pager, and lets the user share, delete or
 * set as wallpaper the image on screen. onCreate lists the folder into imagePaths and gives that
 * list to an ImagePagerAdapter. The click listeners in this package read imagePaths at
 * viewPager.getCurrentItem() to find the file they act on. A delete that the system must confirm
 * comes back to onActivityResult under request code 13, which lists the folder again. Whoever
 * replaces imagePaths must also set a new adapter, because the adapter keeps the list object it
 * was given.
 */
package com.gardatix.birthdaycakephotoframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.gallery.LocaleHelper;

public class FullImageViewLandscape extends Activity {
    ViewPager viewPager;
    ImageView shareButton ;
    ImageView  deleteButton;
    ImageView wallpaperButton;
    /**
     * Absolute path strings of the folder's files; a pager position is an index into this list.
     * After a delete, both this class and DeleteClickListener replace the list with a new one
     * rather than editing it.
     */
    ArrayList imagePaths;


    /**
     * Removes the media store row behind a content URI and returns how many rows went;
     * DeleteClickListener reads 0 as "nothing indexed" and deletes the file directly. The toast is
     * shown before the delete call, so it appears whatever that call returns.
     */
    public static int deleteUri(Uri uri, Context context)
    {
        ContentResolver contentResolver = context.getContentResolver();
        Toast.makeText(context, context.getResources().getString(R.string.image_deleted), Toast.LENGTH_SHORT).show();
        return contentResolver.delete(uri, null, null);
    }


    // Asks the user to confirm the delete through MediaStore.
    final void requestDeleteImage(Uri uriRequest) throws IntentSender.SendIntentException {
        ContentResolver contentResolver = getContentResolver();
        ArrayList uriList = new ArrayList();
        Collections.addAll(uriList, uriRequest);
        PendingIntent pendingIntent;
        // createDeleteRequest exists only from Android R. The PendingIntent it returns opens the
        // system confirmation, and the user's answer arrives in onActivityResult with request code
        // 13.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            pendingIntent = MediaStore.createDeleteRequest(contentResolver, uriList);
         }else {
            pendingIntent = null;
        }
        startIntentSenderForResult(pendingIntent.getIntentSender(), 13, null, 0, 0, 0, null);
    }


    /**
     * Finds the images row whose DATA column equals the URI's path part and returns
     * EXTERNAL_CONTENT_URI with that row's _ID appended. For example, _ID 57 gives ".../57". When
     * no row matches, id keeps its starting value of 0.
     */
    final Uri getMediaIdForUri(Uri uriData) {
        long id = 0;
        String[] projection = { MediaStore.Images.Media._ID};
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Images.Media.DATA + "=?",
                new String[] { uriData.getPath() },
                null);
        // If several rows share the path, only the first one the cursor returns is used.
        if (cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
        }
        cursor.close();
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,""+(int)id);
     }

    /**
     * Returns the content URI for a file in the images collection. If no row exists and the file
     * is on disk, a row is inserted; it returns null when the file does not exist or the row can't
     * be made.
     */
    public static Uri getOrInsertMediaUri(Context context, File file) {
        // Rows are matched on the absolute file path stored in the DATA column, the same lookup
        // getMediaIdForUri does.
        String key = MediaStore.MediaColumns.DATA;
        String value = file.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.MediaColumns._ID },
                key + "=? ",
                new String[] { value },
                null);

        // moveToFirst is false for an empty result, so the existing-row branch runs only when at
        // least one row matched. In that branch the cursor is closed before the return.
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
            int id = cursor.getInt(columnIndex);
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ""+id);
        }
        if (cursor != null) {
            cursor.close();
        }

        // No MediaStore row yet: register the file.
        if (file.exists()) {
            // From Android Q, the row is created under RELATIVE_PATH and is then filled through
            // the resolver. The file's bytes are copied into the row's own storage rather than the
            // row pointing at this file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = context.getContentResolver();
                Uri pictureCollection = MediaStore.Images.Media.getContentUri(
                        MediaStore.VOLUME_EXTERNAL_PRIMARY);

                ContentValues picture = new ContentValues();
                picture.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
                // Every row inserted here is typed image/png, the same type the share intents
                // declare.
                picture.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                picture.put(MediaStore.Images.Media.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES + File.separator + context.getString(R.string.folder_name));
                // IS_PENDING 1 keeps the new item hidden from other apps until the copy is done.
                // The same ContentValues object is then cleared and reused to carry IS_PENDING 0
                // for the final update.
                picture.put(MediaStore.Images.Media.IS_PENDING, 1);

                Uri pictureUri = resolver.insert(pictureCollection, picture);
                picture.clear();
                picture.put(MediaStore.Images.Media.IS_PENDING, 0);
                // A null result from insert skips the copy and the update and is returned as it
                // is.
                if (pictureUri != null) {
                    // The file's bytes are copied into the new row before it is published; if
                    // the copy fails, the row is removed and null is returned.
                    try (OutputStream outputStream = resolver.openOutputStream(pictureUri)) {
                        Files.copy(file.toPath(), outputStream);
                    } catch (IOException e) {
                        resolver.delete(pictureUri, null, null);
                        return null;
                    }
                    // The row is published only after Files.copy has finished without an
                    // IOException.
                    resolver.update(pictureUri, picture, null, null);
                }
                return pictureUri;
            } else {
                // Before Q, the row is made from the DATA path alone, pointing at the existing
                // file. The insert result, which may be null, is returned directly.
                ContentValues values = new ContentValues();
                values.put(key, value);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }

        // A file that does not exist on disk gets no row, so callers receive null.
        return null;
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is swapped for the one LocaleHelper returns before onCreate runs, so
        // the layouts and strings loaded later come from that context.
        super.attachBaseContext(LocaleHelper.applyStoredOrDefault(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image_view_landscape);

        // Pads the root layout by the system bar insets; see applyWindowInsets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_layout), FullImageViewLandscape::applyWindowInsets);


        viewPager = findViewById(R.id.view_pager);
        imagePaths = new ArrayList();

        // The folder is external storage, then Pictures, then the folder_name string. The same
        // path is built again in onActivityResult and in DeleteClickListener, and all three must
        // match.
        File f= new File(Environment.getExternalStorageDirectory()+ File.separator+Environment.DIRECTORY_PICTURES+File.separator+getString(R.string.folder_name));
        // A missing folder or a plain file leaves imagePaths empty, so the pager shows no pages.
        if (f.isDirectory())
        {
            // Files are added in whatever order listFiles returns them, and pager positions follow
            // that order.
            for (File files: f.listFiles())
            {
                imagePaths.add(files.getAbsolutePath());
            }
        }

        // The adapter must be set before setCurrentItem: with no adapter, ViewPager ignores the
        // requested page.
        viewPager.setAdapter(new ImagePagerAdapter(FullImageViewLandscape.this,imagePaths));
        // The "pos" extra picks the starting page and defaults to 0. ViewPager clamps a value past
        // the end to the last page.
        viewPager.setCurrentItem(getIntent().getIntExtra("pos",0));

         shareButton =findViewById(R.id.share_button);
        deleteButton=findViewById(R.id.delete_button);
        wallpaperButton=findViewById(R.id.wallpaper_button);

        // Each button calls a private method of this activity through a method reference that
        // takes the clicked View.
        shareButton.setOnClickListener(FullImageViewLandscape.this::shareImage);
        deleteButton.setOnClickListener(FullImageViewLandscape.this::showDeleteDialog);
        wallpaperButton.setOnClickListener(FullImageViewLandscape.this::showWallpaperDialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Pads the view by the status and navigation bar insets so content does not sit under them.
     * The insets are returned unconsumed, so child views still receive them.
     */
    private static WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets inset = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(inset.left, inset.top, inset.right, inset.bottom);
        return insets;
    }

    private void shareImage(View view){

        int pos = viewPager.getCurrentItem();
        File file = new File((String) imagePaths.get(pos));
        // Gets or creates a media store content URI for the file, so the receiving app gets a
        // content URI instead of a raw path; the result can be null.
        Uri imageUri = getOrInsertMediaUri(this,file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
         // NEW_TASK is set with setFlags, which replaces any earlier flags, so the read grant is
         // added after it with addFlags.
         shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("image/png");
        Intent chooserIntent = Intent.createChooser(shareIntent, "Share File");
        // Read and write access to the URI is granted to each package the package manager lists
        // for the chooser intent, in addition to the intent's own read flag.
        List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            this.grantUriPermission(packageName,imageUri,Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        this.startActivity(chooserIntent);

    }
    /**
     * Inner class so that DeleteClickListener can create it with activity.new. It shows each path
     * in the list as one page holding a decoded bitmap.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        /**
         * The caller's list itself, not a copy; the page count follows its current size.
         */
        private ArrayList images;
        private LayoutInflater inflater;
        private  Context context;

        public ImagePagerAdapter(Context context, ArrayList images) {
            this.context = context;
            this.images = images;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object passed in is the page View that instantiateItem returned, so it can be
            // removed directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.pager_item, container, false);

            ImageView imageView = view.findViewById(R.id.pager_image);

            // Each page decodes the whole file at full size on the main thread. decodeFile returns
            // null for a file it cannot read, which leaves the ImageView blank.
            Bitmap bmp = BitmapFactory.decodeFile((String) images.get(position));
            imageView.setImageBitmap(bmp);
            // The page view itself serves as the key object, which is why isViewFromObject only
            // compares the two with equals.
            container.addView(view, 0);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * No adapter state is saved, and restoreState ignores its input, so pages are rebuilt from
         * the path list alone.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Builds the delete confirmation from the shared confirm_dialog layout. Yes is handled by
     * DeleteClickListener, which deletes the current page's file, and No by
     * CancelDeleteClickListener.
     */
    private void showDeleteDialog(View view) {
        LayoutInflater factory = LayoutInflater.from(FullImageViewLandscape.this);
        final View deleteDialogView = factory.inflate(
                R.layout.confirm_dialog, null);
        final AlertDialog deleteDialog = new AlertDialog.Builder(FullImageViewLandscape.this).create();
        deleteDialog.setView(deleteDialogView);
        // Back presses and outside touches are turned off, so only the two buttons close the
        // dialog; each listener is given the dialog so it can dismiss it.
        deleteDialog.setCancelable(false);
        deleteDialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the layout's own background and shape show instead
        // of the default dialog frame.
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // The native ad is loaded into the frame inside the dialog layout through the Global
        // application object.
        FrameLayout adFrame = deleteDialogView.findViewById(R.id.native_ad_frame);
        ((Global) this.getApplication()).loadNativeAd(FullImageViewLandscape.this, adFrame);

        TextView titleText = deleteDialogView.findViewById(R.id.dialog_title);
        TextView messageText = deleteDialogView.findViewById(R.id.dialog_message);
        TextView noButton = deleteDialogView.findViewById(R.id.dialog_no);
        TextView yesButton = deleteDialogView.findViewById(R.id.dialog_yes);

        titleText.setText(getResources().getString(R.string.delete_title));
        messageText.setText(getResources().getString(R.string.delete_message));
        noButton.setText(getResources().getString(R.string.no));
        yesButton.setText(getResources().getString(R.string.yes));

        yesButton.setOnClickListener(new DeleteClickListener( FullImageViewLandscape.this,deleteDialog));
        noButton.setOnClickListener(new CancelDeleteClickListener( FullImageViewLandscape.this,deleteDialog));
        deleteDialog.show();
    }


    /**
     * Same dialog as showDeleteDialog with wallpaper texts; Yes is handled by
     * SetWallpaperClickListener, which sets the current image as wallpaper.
     */
    private void showWallpaperDialog(View view) {
        LayoutInflater factory = LayoutInflater.from(FullImageViewLandscape.this);
        final View wallpaperDialogView = factory.inflate(
                R.layout.confirm_dialog, null);
        final AlertDialog wallpaperDialog = new AlertDialog.Builder(FullImageViewLandscape.this).create();
        wallpaperDialog.setView(wallpaperDialogView);
        wallpaperDialog.setCancelable(false);
        wallpaperDialog.setCanceledOnTouchOutside(false);
        wallpaperDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        FrameLayout adFrame = wallpaperDialogView.findViewById(R.id.native_ad_frame);
        ((Global) this.getApplication()).loadNativeAd(FullImageViewLandscape.this, adFrame);

        TextView titleText = wallpaperDialogView.findViewById(R.id.dialog_title);
        TextView messageText = wallpaperDialogView.findViewById(R.id.dialog_message);
        TextView noButton = wallpaperDialogView.findViewById(R.id.dialog_no);
        TextView yesButton = wallpaperDialogView.findViewById(R.id.dialog_yes);

        titleText.setText(getResources().getString(R.string.wallpaper_title));
        messageText.setText(getResources().getString(R.string.wallpaper_message));
        noButton.setText(getResources().getString(R.string.no));
        yesButton.setText(getResources().getString(R.string.yes));

        yesButton.setOnClickListener(new SetWallpaperClickListener(FullImageViewLandscape.this,wallpaperDialog));
        noButton.setOnClickListener(new CancelWallpaperClickListener(FullImageViewLandscape.this,wallpaperDialog));
        wallpaperDialog.show();
    }

 /**
  * Used by the no-image dialog's button: closing the dialog also ends this activity.
  */
 private void dismissAndFinish(DialogInterface dialog, int which) {
          dialog.dismiss();
          finish();
}

/**
 * SetWallpaperClickListener calls this when setting the wallpaper throws something other than
 * IOException.
 */
public void showNoImageDialog() {
    new AlertDialog.Builder(FullImageViewLandscape.this)
            .setMessage("No Image Available!")
            .setPositiveButton("OK", (dialog, which) -> dismissAndFinish(dialog, which))
            .create()
            .show();

}
    // Reloads the image list after a confirmed delete request.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);
        // Code 13 comes from requestDeleteImage or from the Android 10 prompt started by
        // DeleteClickListener; other request codes are ignored.
        if(requestCode == 13)
        {
            // A refused or cancelled delete leaves the list and the pager unchanged.
            if (resultCode == RESULT_OK)
            {
                imagePaths=new ArrayList();
                imagePaths.clear();
                File f= new File(Environment.getExternalStorageDirectory()+ File.separator+Environment.DIRECTORY_PICTURES+File.separator+getString(R.string.folder_name));
                if (f.isDirectory())
                {
                    File[] files = f.listFiles();
                    for (int i = 0;i<files.length; i++)
                    {
                        imagePaths.add(files[i].getAbsolutePath());
                    }

                    // Once the last file is gone, the empty folder is removed and the activity
                    // ends.
                    if(files.length==0)
                    {
                        f.delete();
                        finish();
                    }

                }


                // A new adapter is needed because imagePaths now points to a new list object that
                // the old adapter does not hold.
                viewPager.setAdapter(new ImagePagerAdapter(FullImageViewLandscape.this,imagePaths));

            }
        }
    }


}
