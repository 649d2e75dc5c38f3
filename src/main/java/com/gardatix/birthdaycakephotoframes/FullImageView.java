/*
 * Shows the files found in the app's folder under Pictures as full-screen pages in a swipeable
 * pager. It opens at the index passed in the launching intent's "pos" extra, and its buttons
 * share, delete, or set the current image as wallpaper. The path list built in onCreate is shared
 * by the pager adapter and by every action, and each action reads the entry at the pager's current
 * item. Sharing and deleting turn a file path into a MediaStore content URI. A refused delete
 * falls back to a system confirmation whose result returns to onActivityResult with request code
 * 13. After a completed delete the folder is scanned again and a new adapter is installed; if the
 * folder is empty, it is removed and the screen closes.
 */
package com.gardatix.birthdaycakephotoframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.RecoverableSecurityException;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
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

import app.gallery.LocaleHelper;

public class FullImageView extends Activity {
    /**
     * Shows one page per path; its current item index chooses the image that share, delete and
     * wallpaper act on.
     */
    ViewPager viewPager;

    ImageView shareButton;

    ImageView wallpaperButton;

    ImageView deleteButton;

    /**
     * Holds String absolute paths. Both delete paths replace it with a new list and then build a
     * new adapter on it, because the old adapter keeps the list it was given.
     */
    ArrayList imagePaths;

    /**
     * Builds one page per path and decodes the file at full size each time a page is instantiated.
     * Adapter state is not saved, so the page list always comes from the current path list.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        private Context context;

        /**
         * Held by reference; getCount reads its size on every call.
         */
        private ArrayList imagePaths;

        private LayoutInflater inflater;

        public ImagePagerAdapter(Context context, ArrayList paths) {
            this.context = context;
            this.imagePaths = paths;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
            // The object passed in is the page view that instantiateItem returned as its key, so
            // it can be removed directly.
            viewGroup.removeView((View) obj);
        }

        @Override
        public int getCount() {
            return this.imagePaths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            // attachToRoot is false because the view is added to the container explicitly below.
            View view = this.inflater.inflate(R.layout.item_full_image, viewGroup, false);
            ((ImageView) view.findViewById(R.id.full_image)).setImageBitmap(BitmapFactory.decodeFile((String) this.imagePaths.get(position)));
            viewGroup.addView(view, 0);
            // The page view is its own key object; isViewFromObject relies on this.
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Equality holds only for the view returned from instantiateItem, since that view is
            // the key.
            return view.equals(obj);
        }

        @Override
        public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * The toast is shown before the delete call, so it appears whatever the outcome. The result is
     * the number of rows removed, 0 when no row matched the URI.
     */
    public static int deleteImage(Uri uri, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Toast.makeText(context, context.getResources().getString(R.string.image_deleted), Toast.LENGTH_SHORT).show();
        return contentResolver.delete(uri, null, null);
    }

    // Asks the user to confirm the deletion through the system dialog; the result arrives with request code 13.
    final void requestDeleteImage(Uri uri) throws IntentSender.SendIntentException {
        ContentResolver contentResolver = getContentResolver();
        // MediaStore.createDeleteRequest takes a collection, so the single URI is wrapped in a
        // one-element list.
        ArrayList uriList = new ArrayList();
        Collections.addAll(uriList, new Uri[]{uri});
        startIntentSenderForResult((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? MediaStore.createDeleteRequest(contentResolver, uriList) : null).getIntentSender(), 13, null, 0, 0, 0, null);
    }

    /**
     * Finds the images row whose _data column equals the URI's path and appends its _id to the
     * images collection URI. For example, a match with _id 42 gives ".../images/media/42". With no
     * match, id stays 0.
     */
    final Uri getImageContentUri(Uri uri) {
        String[] projection = {"_id"};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_data=?", new String[]{uri.getPath()}, null);
        long id = 0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        }
        cursor.close();
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf((int) id));
    }

    public static Uri getMediaUriForFile(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        // Looks for an existing row by exact absolute path first; a match is returned without
        // inserting anything.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        }
        if (cursor != null) {
            cursor.close();
        }
        // A file that is not on disk gives null, and nothing is inserted.
        if (file.exists()) {
            // From API 29, rows are inserted with a relative_path under Pictures/<app folder>
            // instead of a raw _data path, and the file's bytes are copied into the new row. The
            // caller gets null if the resolver refuses the insert or the copy fails.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver contentResolver = context.getContentResolver();
                // Inserts into the primary external storage volume's images collection.
                Uri contentUri = MediaStore.Images.Media.getContentUri("external_primary");
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", file.getName());
                contentValues.put("mime_type", "image/png");
                contentValues.put("relative_path", Environment.DIRECTORY_PICTURES + File.separator + context.getString(R.string.app_folder_name));
                // The pending flag keeps the new row hidden from other apps until its bytes are
                // written and the flag is cleared below.
                contentValues.put("is_pending", 1);
                Uri insertedUri = contentResolver.insert(contentUri, contentValues);
                // The values are reused for the final update, so after clearing they hold only
                // is_pending = 0.
                contentValues.clear();
                contentValues.put("is_pending", 0);
                if (insertedUri != null) {
                    // Try-with-resources closes the stream before the pending flag is cleared, so
                    // the row becomes visible only once the copy is complete.
                    try (OutputStream outputStream = contentResolver.openOutputStream(insertedUri)) {
                        Files.copy(file.toPath(), outputStream);
                    } catch (IOException e) {
                        // Removes the half-written row so that no hidden pending entry is left
                        // behind.
                        contentResolver.delete(insertedUri, null, null);
                        return null;
                    }
                    contentResolver.update(insertedUri, contentValues, null, null);
                }
                return insertedUri;
            }
            // Before API 29 a row is registered that points at the file's existing path through
            // _data; no bytes are copied.
            ContentValues values = new ContentValues();
            values.put("_data", absolutePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    /**
     * Pads the root view by the system bar insets so content is not drawn under the status or
     * navigation bars. The insets are returned unchanged.
     */
    private static WindowInsetsCompat applySystemBarInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        return windowInsetsCompat;
    }

    private void shareImage(View view) {
        String path = (String) this.imagePaths.get(this.viewPager.getCurrentItem());
        // Share targets receive a MediaStore content URI rather than the raw file path; this call
        // may insert a new row for the file.
        Uri mediaUriForFile = getMediaUriForFile(this, new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_STREAM, mediaUriForFile);
        // Lets the receiving app open the content URI that is passed in EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/png");
        // The chooser wraps the send intent, so the loop below resolves the activities that can
        // handle the chooser.
        Intent chooser = Intent.createChooser(intent, "Share File");
        // Every app that can handle the chooser intent gets read and write access to the content
        // URI. The flag on the intent alone does not always reach the target that the chooser picks.
        for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY)) {
            grantUriPermission(resolveInfo.activityInfo.packageName, mediaUriForFile, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        startActivity(chooser);
    }

    /**
     * Builds a confirm dialog from a custom layout. It cannot be cancelled by back or outside
     * touches, so only its two buttons close it. A native ad is loaded into its container through
     * the application object.
     */
    private void showDeleteDialog(View view) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_confirm, null);
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the inflated layout supply the dialog's visible
        // shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((Global) getApplication()).loadNativeAd(this, dialogView.findViewById(R.id.native_ad_container));
        TextView titleText = dialogView.findViewById(R.id.dialog_title);
        TextView messageText = dialogView.findViewById(R.id.dialog_message);
        TextView cancelButton = dialogView.findViewById(R.id.dialog_cancel);
        TextView confirmButton = dialogView.findViewById(R.id.dialog_confirm);
        titleText.setText(getResources().getString(R.string.delete_title));
        messageText.setText(getResources().getString(R.string.delete_message));
        cancelButton.setText(getResources().getString(R.string.cancel));
        confirmButton.setText(getResources().getString(R.string.confirm));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The path is read when the confirm button is clicked, so it is the image on
                // screen at that moment.
                File file = new File((String) FullImageView.this.imagePaths.get(FullImageView.this.viewPager.getCurrentItem()));
                // Uri.parse of an absolute path yields a URI whose getPath is that same path,
                // which getImageContentUri matches against _data.
                Uri imageUri = FullImageView.this.getImageContentUri(Uri.parse(file.getAbsolutePath()));
                try {
                    // A delete that the system refuses throws here. On newer Android this happens
                    // for media this app does not own, and control passes to the catch block.
                    // A path that the media store does not index gives the URI ".../0", which
                    // removes no row; the file itself is deleted then.
                    if (FullImageView.deleteImage(imageUri, FullImageView.this) == 0) {
                        file.delete();
                    }
                    dialog.dismiss();
                    // The list is rebuilt from the folder rather than having one entry removed, so
                    // it matches what is on disk after the delete.
                    FullImageView.this.imagePaths = new ArrayList();
                    FullImageView.this.imagePaths.clear();
                    File folder = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + FullImageView.this.getString(R.string.app_folder_name));
                    if (folder.isDirectory()) {
                        File[] files = folder.listFiles();
                        for (int i = 0; i < files.length; i++) {
                            FullImageView.this.imagePaths.add(files[i].getAbsolutePath());
                        }
                        // An empty folder is removed and the activity finishes; the adapter below
                        // is still set before the finish takes effect.
                        if (files.length == 0) {
                            folder.delete();
                            FullImageView.this.finish();
                        }
                    }
                    // A new adapter is required because the old one still holds the previous list.
                    FullImageView.this.viewPager.setAdapter(new ImagePagerAdapter(FullImageView.this, FullImageView.this.imagePaths));
                } catch (Exception e) {
                    // Direct deletion was refused; fall back to the system delete request.
                    try {
                        // The system confirmation dialog is shown instead. The list is refreshed
                        // later in onActivityResult. Android 10 has no delete request; its
                        // exception carries the confirmation instead.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && e instanceof RecoverableSecurityException) {
                            // The exception's user action carries an intent that shows the system
                            // prompt; its result uses the same request code 13 as
                            // requestDeleteImage.
                            FullImageView.this.startIntentSenderForResult(((RecoverableSecurityException) e).getUserAction().getActionIntent().getIntentSender(), 13, null, 0, 0, 0, null);
                        } else {
                            FullImageView.this.requestDeleteImage(imageUri);
                        }
                    } catch (IntentSender.SendIntentException e1) {
                        e1.printStackTrace();
                    }
                    // The app dialog is closed whether or not the system request could be
                    // launched.
                    dialog.dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Uses the same confirm layout and ad loading as the delete dialog; on confirm, the current
     * page's file becomes the wallpaper.
     */
    private void showWallpaperDialog(View view) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_confirm, null);
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((Global) getApplication()).loadNativeAd(this, dialogView.findViewById(R.id.native_ad_container));
        TextView titleText = dialogView.findViewById(R.id.dialog_title);
        TextView messageText = dialogView.findViewById(R.id.dialog_message);
        TextView cancelButton = dialogView.findViewById(R.id.dialog_cancel);
        TextView confirmButton = dialogView.findViewById(R.id.dialog_confirm);
        titleText.setText(getResources().getString(R.string.wallpaper_title));
        messageText.setText(getResources().getString(R.string.wallpaper_message));
        cancelButton.setText(getResources().getString(R.string.cancel));
        confirmButton.setText(getResources().getString(R.string.confirm));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(FullImageView.this.getApplicationContext());
                    try {
                        // The image is decoded at full resolution. An IOException from setBitmap
                        // shows a failure toast and leaves the dialog open.
                        wallpaperManager.setBitmap(BitmapFactory.decodeFile((String) FullImageView.this.imagePaths.get(FullImageView.this.viewPager.getCurrentItem())));
                        dialog.dismiss();
                        Toast.makeText(FullImageView.this, FullImageView.this.getResources().getString(R.string.wallpaper_set), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        Toast.makeText(FullImageView.this, "Setting WallPaper Failed!!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e2) {
                    // Any other failure, such as an IndexOutOfBoundsException from an empty list
                    // at index 0, shows the no-image alert. Pressing its button closes the
                    // activity.
                    FullImageView.this.showNoImageAlert();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showNoImageAlert() {
        // The positive button dismisses this alert and then finishes the activity.
        new AlertDialog.Builder(this).setMessage("No Image Available!").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int which) {
                FullImageView.this.onNoImageDialogClick(dialogInterface, which);
            }
        }).create().show();
    }

    @Override
    protected void attachBaseContext(Context context) {
        // attachBaseContext runs before onCreate, so every later getString uses the context
        // returned by LocaleHelper.applyStoredOrDefault.
        super.attachBaseContext(LocaleHelper.applyStoredOrDefault(context));
    }

    private void onNoImageDialogClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // If the user cancels the system delete dialog, the list stays unchanged.
        if (requestCode == 13 && resultCode == RESULT_OK) {
            // Repeats the confirm handler's folder scan, because with the system prompt the file
            // is removed only after the user accepts.
            this.imagePaths = new ArrayList();
            this.imagePaths.clear();
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + getString(R.string.app_folder_name));
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.imagePaths.add(files[i].getAbsolutePath());
                }
                if (files.length == 0) {
                    file.delete();
                    finish();
                }
            }
            // A new adapter makes the pager reflect the rescanned list.
            this.viewPager.setAdapter(new ImagePagerAdapter(this, this.imagePaths));
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_full_image_view);
        // Insets reach the root view through this listener, which applies them as padding.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> applySystemBarInsets(v, insets));
        this.viewPager = findViewById(R.id.view_pager);
        this.imagePaths = new ArrayList();
        // The same folder path is built in both delete flows; all three places must agree for the
        // list to stay consistent.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + getString(R.string.app_folder_name));
        if (file.isDirectory()) {
            // Every entry in the folder is added, not only images, in whatever order listFiles
            // returns.
            for (File imageFile : file.listFiles()) {
                this.imagePaths.add(imageFile.getAbsolutePath());
            }
        }
        this.viewPager.setAdapter(new ImagePagerAdapter(this, this.imagePaths));
        // Opens at the "pos" extra, or at 0 when it is absent; ViewPager keeps the index within
        // the pages that exist.
        this.viewPager.setCurrentItem(getIntent().getIntExtra("pos", 0));
        this.shareButton = findViewById(R.id.share_button);
        this.deleteButton = findViewById(R.id.delete_button);
        this.wallpaperButton = findViewById(R.id.wallpaper_button);
        // Each button only forwards to its handler; the handlers read the current item when they
        // run.
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FullImageView.this.shareImage(view);
            }
        });
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FullImageView.this.showDeleteDialog(view);
            }
        });
        this.wallpaperButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FullImageView.this.showWallpaperDialog(view);
            }
        });
    }

    @Override
    protected void onResume() {
        // Adds nothing beyond the superclass; the list is not refreshed on resume.
        super.onResume();
    }
}
