package com.gardatix.birthdaycakephotoframes.frames;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.gardatix.birthdaycakephotoframes.Global;
import com.gardatix.birthdaycakephotoframes.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the two editors' tests share: the main looper, the button bars, pixels and the picked photo's provider. */
public final class EditorTestKit {
    private EditorTestKit() {
    }

    /** Serves the picked photo's file path in the DATA column, as the media provider does. */
    public static class PickedPhotos extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider itself; a test sets it before the
         * editor queries.
         */
        public static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Always one row with only the DATA column, whatever URI or projection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Grants the editors' permissions and leaves a photo of this size and colour in Global, as HomeScreen does. */
    public static Global withPhoto(int width, int height, int color) {
        Global app = (Global) RuntimeEnvironment.getApplication();
        // The editors check these two permissions at start; without them they would ask instead of
        // showing the photo.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        app.setBitmap(photo);
        return app;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, which is five seconds; the looper runs each round so
        // results that background work posts back get delivered.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Checked once more so that a timeout fails here rather than later.
        assertTrue(done.getAsBoolean());
    }

    /** Clicks the button with this text in the bar, so its layout's onClick entry runs. */
    public static void tap(Activity activity, int barId, String word) {
        ViewGroup bar = activity.findViewById(barId);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Every child of the bar is taken as a TextView; any other kind of child throws.
            if (((TextView) bar.getChildAt(i)).getText().toString().equals(word)) {
                bar.getChildAt(i).performClick();
                // Lets work posted with delays up to 50 ms run before the test goes on.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return;
            }
        }
        // No button with this text: the failure names the word.
        throw new AssertionError(word);
    }

    /** After one good save, a save whose MediaStore insert fails shows the failure and neither counts nor opens a screen. */
    public static void assertASaveAfterTheFirstFails(Activity edit, int barId) throws InterruptedException {
        // Registered under MediaStore's own authority, so the editor's insert reaches
        // PickedPhotos, whose insert returns null.
        Robolectric.setupContentProvider(PickedPhotos.class, MediaStore.AUTHORITY);
        tap(edit, barId, "Save");
        // The save's progress dialog closes whether the save works or not.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(edit.getString(R.string.image_not_saved), ShadowToast.getTextOfLatestToast());
        // Still 1 from the earlier save: a failed save is not counted.
        assertEquals(1, edit.getSharedPreferences("Rate_Preferences", 0).getInt("saved_frequency", 0));
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    /** Taps Share as on Android 9, with the storage permissions it asks there, and returns the stream the chooser offers. */
    public static Uri sharedOnAndroid9(Activity activity, int barId) {
        int sdk = Build.VERSION.SDK_INT;
        // Restored in finally, so later tests see the real API level again.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        // FileProvider keeps the storage roots it saw first, which are another test's: drop them before and after.
        Map<?, ?> roots = ReflectionHelpers.getStaticField(FileProvider.class, "sCache");
        roots.clear();
        try {
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // As on a phone, Pictures lies in the external storage.
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
            // The storage root becomes Pictures' parent, so a picture saved under Pictures lies
            // inside external storage.
            ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
            tap(activity, barId, "Share");
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            // The chooser wraps the send intent in EXTRA_INTENT; the picture's URI is in that
            // inner intent's EXTRA_STREAM.
            return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            roots.clear();
        }
    }

    /** Whether the view is laid out wide enough for its whole text on one line. */
    public static boolean showsWholeText(TextView view) {
        // The first line's width must fit the width left after the padding on both sides.
        return view.getLineCount() == 1 && view.getLayout().getLineWidth(0) <= view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight();
    }

    /** Whether any pixel of the picture has the colour. */
    public static boolean hasColour(Bitmap picture, int colour) {
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        // Row stride equals the width, so the pixels fill the array row after row with no gaps.
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        for (int pixel : pixels) {
            if (pixel == colour) {
                return true;
            }
        }
        return false;
    }

    public static int pixel(ImageView view) {
        // Top-left pixel; throws unless the view shows a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }
}
