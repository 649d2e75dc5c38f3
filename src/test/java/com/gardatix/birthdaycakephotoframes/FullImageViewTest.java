/*
 * Exercises the two full-image viewers, landscape and portrait, against a fake media store
 * provider registered under the media authority. The helpers work together: save writes PNGs and
 * records their paths, open starts a viewer at a position, and confirm clicks a viewer button and
 * then the confirming button of the dialog it opens. Each image's width marks which image it is.
 * The image at index i of paths is 30+i pixels wide, so widthOf turns a path back into the width
 * that should appear on screen or on the wallpaper. The provider's static fields and the wallpaper
 * shadow carry state between the test and the viewers, so save resets the provider fields before
 * each test uses them.
 */
package com.gardatix.birthdaycakephotoframes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.app.RemoteAction;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FullImageViewTest.WallpaperShadow.class)
public class FullImageViewTest {
    static final String LANDSCAPE = "Birthday Cake Photo Frames";
    static final String PORTRAIT = "Birthday Cake Portrait Frames";

    /**
     * The system media store as the viewers use it: a row per file by _data; deleting a row deletes
     * the file, unless refused, then a delete request is handed out. A new row is always number 99.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * insert always returns this uri, so the share test can register an output stream for it
         * in advance.
         */
        static final Uri INSERTED = Uri.parse("content://media/external_primary/images/media/99");
        /**
         * A path's index in this list plus one is the row id that query reports and that delete
         * looks up.
         */
        static final List<String> paths = new ArrayList<>();
        /**
         * While non-null, every delete throws this instead of removing a file.
         */
        static SecurityException refusal;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
            // Only args[0] is read, and it is taken as a file path. A known path gives one row
            // whose _id is its index plus one: the third saved path gives _id 3. An unknown path
            // gives an empty cursor, which is how the share test makes a file count as unindexed.
            if (paths.contains(args[0])) {
                cursor.addRow(new Object[] {paths.indexOf(args[0]) + 1});
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            if (refusal != null) {
                throw refusal;
            }
            // Turns the id in the uri's last segment back into a list index: id 2 maps to
            // paths.get(1). Returns 1 only if the file was actually removed from disk.
            return new File(paths.get(Integer.parseInt(uri.getLastPathSegment()) - 1)).delete() ? 1 : 0;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            // Every method name gets the same answer: a bundle holding an immutable PendingIntent
            // under "result".
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return INSERTED; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Robolectric's own wallpaper shadow names an SDK 36 class and fails to load on SDK 35. */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * Keeps the last bitmap handed to setBitmap, so tests can check its width.
         */
        static Bitmap wallpaper;

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            wallpaper = bitmap;
        }
    }

    /** Saves images 30, 31, ... px wide into Pictures/folder. */
    private static void save(String folder, int count) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/" + folder);
        dir.mkdirs();
        // Both fields are static, so clearing them here removes paths and refusals left over from
        // earlier tests in the run.
        MediaStoreProvider.paths.clear();
        MediaStoreProvider.refusal = null;
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "img" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each image is 20 px tall and 30+i px wide, so width alone tells the images
                // apart: 30, 31, 32 for three images.
                Bitmap.createBitmap(30 + i, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            MediaStoreProvider.paths.add(file.getAbsolutePath());
        }
        // Registered only after all the paths are recorded.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    private static <T extends Activity> T open(Class<T> viewer, int pos) {
        // The viewer takes its starting index from the pos extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), viewer).putExtra("pos", pos);
        return Robolectric.buildActivity(viewer, intent).setup().get();
    }

    /** Width of the image on the pager's current page. */
    private static int shownWidth(ViewPager pager) {
        // The pager keeps neighbouring pages as children too, so this picks the child whose layout
        // position equals the current item. The position field is read by reflection because it
        // cannot be reached directly from here.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if ((int) ReflectionHelpers.getField(page.getLayoutParams(), "position") == pager.getCurrentItem()) {
                return ((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap().getWidth();
            }
        }
        throw new AssertionError("no current page");
    }

    private static int widthOf(Object path) {
        // The inverse of the width rule in save: index 1 gives 31. A path that is not in the list
        // gives indexOf -1, and so 29.
        return 30 + MediaStoreProvider.paths.indexOf(path);
    }

    /** Clicks a viewer button, then the confirming button of the dialog it opens. */
    private static void confirm(Activity viewer, int button, int yes) {
        viewer.findViewById(button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(yes).performClick();
        // Idling lets the work the clicks queued on the main thread finish before the caller
        // checks the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void landscapeViewerShowsDeletesAndSetsWallpaper() throws Exception {
        save(LANDSCAPE, 3);
        FullImageViewLandscape viewer = open(FullImageViewLandscape.class, 1);
        assertEquals(1, viewer.viewPager.getCurrentItem());
        Object second = viewer.imagePaths.get(1);
        // The page shown must be the second saved image, 31 px wide.
        assertEquals(widthOf(second), shownWidth(viewer.viewPager));

        confirm(viewer, R.id.wallpaper_button, R.id.dialog_yes);
        // The wallpaper must be set from the current image, not from the first one.
        assertEquals(widthOf(second), WallpaperShadow.wallpaper.getWidth());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        confirm(viewer, R.id.delete_button, R.id.dialog_yes);
        assertEquals("Image deleted", ShadowToast.getTextOfLatestToast());
        // After the delete, the path leaves the viewer's list and the pager's adapter shrinks with
        // it, from 3 to 2.
        assertEquals(2, viewer.imagePaths.size());
        assertFalse(viewer.imagePaths.contains(second));
        assertEquals(2, viewer.viewPager.getAdapter().getCount());
    }

    @Test
    public void portraitViewerShowsDeletesAndSetsWallpaper() throws Exception {
        save(PORTRAIT, 3);
        FullImageView viewer = open(FullImageView.class, 1);
        Object second = viewer.imagePaths.get(1);
        assertEquals(widthOf(second), shownWidth(viewer.viewPager));

        // The portrait viewer's dialogs use dialog_confirm, where the landscape viewer's use
        // dialog_yes.
        confirm(viewer, R.id.wallpaper_button, R.id.dialog_confirm);
        assertEquals(widthOf(second), WallpaperShadow.wallpaper.getWidth());

        confirm(viewer, R.id.delete_button, R.id.dialog_confirm);
        assertEquals(2, viewer.imagePaths.size());
        assertFalse(viewer.imagePaths.contains(second));
    }

    @Test
    public void refusedDeleteAsksTheSystemAndReloadsOnItsResult() throws Exception {
        save(LANDSCAPE, 3);
        // With a refusal set, the store throws on delete, so the file stays and the viewer has to
        // ask the system instead.
        MediaStoreProvider.refusal = new SecurityException("not the owner");
        FullImageViewLandscape viewer = open(FullImageViewLandscape.class, 1);
        Object second = viewer.imagePaths.get(1);
        confirm(viewer, R.id.delete_button, R.id.dialog_yes);
        // The viewer starts an intent sender request with code 13. Until a result comes back, the
        // list still holds all 3 paths.
        assertEquals(13, shadowOf(viewer).getLastIntentSenderRequest().requestCode);
        assertEquals(3, viewer.imagePaths.size());

        // Removing the file by hand acts as the system granting the delete. A RESULT_OK for code
        // 13 must then make the viewer reload and drop the missing path.
        assertTrue(new File((String) second).delete());
        shadowOf(viewer).callOnActivityResult(13, Activity.RESULT_OK, null);
        assertEquals(2, viewer.imagePaths.size());
        assertFalse(viewer.imagePaths.contains(second));
    }

    /** Deletes the first image on Android 10, where the media store refuses with a recoverable exception. */
    private static void refusedOnAndroid10(Class<? extends Activity> viewer, String folder, int yes) throws Exception {
        save(folder, 1);
        // The IntentSender of ask is what the viewer must launch. It reaches the viewer only
        // inside the exception's user action.
        PendingIntent ask = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 1, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        MediaStoreProvider.refusal = new RecoverableSecurityException(new SecurityException(), "not the owner",
                new RemoteAction(Icon.createWithBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)), "Allow", "Allow", ask));
        Activity activity = open(viewer, 0);
        // SDK_INT is forced to 29 so the viewer takes its Android 10 branch. The finally block
        // restores the real level even if confirm throws, so later tests are not affected.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            confirm(activity, R.id.delete_button, yes);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(13, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        // The sender must equal ask's. The PendingIntent returned by the provider's call is a
        // different one, so a match shows the viewer used the exception's action.
        assertEquals(ask.getIntentSender(), shadowOf(activity).getLastIntentSenderRequest().intentSender);
    }

    @Test
    public void onAndroid10ARefusedDeleteAsksThroughItsException() throws Exception {
        refusedOnAndroid10(FullImageViewLandscape.class, LANDSCAPE, R.id.dialog_yes);
        // Runs the same check on both viewers, each with its own confirm button.
        refusedOnAndroid10(FullImageView.class, PORTRAIT, R.id.dialog_confirm);
    }

    /** The file is on disk but not in the media store: the share makes a row with the file's bytes. */
    private static void sharesTheBytesOfAnUnindexedImage(Class<? extends Activity> viewer, String folder) throws Exception {
        save(folder, 1);
        // The bytes are read before paths is cleared. After clearing, query returns no row for
        // this file, while the file stays on disk.
        byte[] png = Files.readAllBytes(new File(MediaStoreProvider.paths.get(0)).toPath());
        MediaStoreProvider.paths.clear();
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        // Bytes the viewer writes to the inserted uri end up in copy.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(MediaStoreProvider.INSERTED, copy);
        Activity activity = open(viewer, 0);
        activity.findViewById(R.id.share_button).performClick();
        // Sharing starts a chooser, and the actual send intent is taken from its EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStoreProvider.INSERTED, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The new row must receive exactly the file's bytes.
        assertArrayEquals(png, copy.toByteArray());
    }

    @Test
    public void sharingAnUnindexedImageHandsOnItsBytes() throws Exception {
        sharesTheBytesOfAnUnindexedImage(FullImageViewLandscape.class, LANDSCAPE);
        sharesTheBytesOfAnUnindexedImage(FullImageView.class, PORTRAIT);
    }

    @Test
    public void withNoImageTheWallpaperDialogSaysSoAndClosesTheViewer() {
        // Nothing is saved in this test, so the wallpaper action finds no image and shows an alert
        // instead.
        FullImageViewLandscape landscape = open(FullImageViewLandscape.class, 0);
        confirm(landscape, R.id.wallpaper_button, R.id.dialog_yes);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Image Available!", shadowOf(dialog).getMessage().toString());
        // Pressing the alert's positive button must finish the viewer.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(landscape.isFinishing());

        FullImageView portrait = open(FullImageView.class, 0);
        confirm(portrait, R.id.wallpaper_button, R.id.dialog_confirm);
        // The portrait viewer must show the same message. Whether it finishes is not checked here.
        assertEquals("No Image Available!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
