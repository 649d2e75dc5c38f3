/*
 * Drives HomeScreen under Robolectric with native graphics, so bitmaps are really encoded, decoded
 * and measured. Each test gets a fresh activity with its photo-source dialog already open, because
 * the @Before method grants the media and camera permissions and then taps the photo image. Tests
 * send a gallery pick or a camera photo back through result delivery. They then check the bitmap
 * stored in Global and the photoSelected flag. They also check where the frames, files, settings
 * and web buttons lead.
 */
package com.gardatix.birthdaycakephotoframes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.gardatix.birthdaycakephotoframes.frames.FramesTypeList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing the photo on HomeScreen, and its entries to the other screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {
    /**
     * JUnit creates a new instance of the test class for each test, so every test gets its own
     * HomeScreen.
     */
    private final HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();

    @Before
    public void openThePhotoSources() {
        // The permissions are granted before the tap, which then opens the dialog whose gallery
        // and camera rows the tests click.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        home.findViewById(R.id.photoImage).performClick();
    }

    private static void writePhoto(File file, int width, int height, Bitmap.CompressFormat format) throws Exception {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Fills the image with one opaque colour. The quality of 90 only affects JPEG, since PNG
        // compression ignores it.
        photo.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(format, 90, out);
        }
    }

    @Test
    public void aGalleryPickBecomesThePhotoAndOpensTheFrames() throws Exception {
        File picked = new File(home.getCacheDir(), "picked.png");
        writePhoto(picked, 120, 80, Bitmap.CompressFormat.PNG);
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryLayout).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands back the picked file's uri, as the gallery would.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Polls up to 100 times, 20 ms apart, idling the main looper so that a result posted from
        // other threads can be applied before the flag is checked.
        for (int i = 0; i < 100 && !home.photoSelected; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(home.photoSelected);
        // The stored bitmap keeps the picked photo's 120 px width.
        assertEquals(120, ((Global) home.getApplication()).getBitmap().getWidth());
        home.findViewById(R.id.framesButton).performClick();
        assertEquals(FramesTypeList.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCameraPhotoIsTurnedByItsExifAndScaledTo400() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraLayout).performClick();
        Intent capture = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        // The JPEG is written to the file HomeScreen chose for the capture, after the capture
        // intent was started.
        writePhoto(home.photoFile, 800, 600, Bitmap.CompressFormat.JPEG);
        ExifInterface exif = new ExifInterface(home.photoFile.getAbsolutePath());
        // Worked example: an 800x600 photo tagged ROTATE_90 becomes 600x800 once turned. Halving
        // it brings the longer side to 400, giving the 300x400 asserted below.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // The data is null, so the photo can only come from the file on disk.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);

        Bitmap photo = ((Global) home.getApplication()).getBitmap();
        assertEquals(300, photo.getWidth());
        assertEquals(400, photo.getHeight());
        assertTrue(home.photoSelected);
    }

    @Test
    public void aCameraPhotoAlready400WideOutlivesHomeScreen() throws Exception {
        ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class).setup();
        HomeScreen second = controller.get();
        second.photoFile = new File(second.getCacheDir(), "camera.jpg");
        writePhoto(second.photoFile, 400, 300, Bitmap.CompressFormat.JPEG);
        // onActivityResult is called directly with code 111 on a second activity, without
        // launching a capture intent first.
        second.onActivityResult(111, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        // The bitmap stored in Global must survive the activity being destroyed, so tearing down
        // HomeScreen must not recycle it.
        assertFalse(((Global) second.getApplication()).getBitmap().isRecycled());
    }

    @Test
    public void withoutAPhotoTheFramesButtonOnlySaysSo() {
        home.findViewById(R.id.framesButton).performClick();
        // With no photo chosen, the frames button shows the select_photo_first string and starts
        // no activity.
        assertEquals(home.getString(R.string.select_photo_first), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aRefusedPermissionOffersTheSettings() {
        // Delivering a camera denial for request 101 must show an alert. Its positive button opens
        // this app's details page in system settings.
        home.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void theEntriesOpenTheSavedImagesAndThePage() {
        home.findViewById(R.id.filesButton).performClick();
        assertEquals(FilesScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.webButton).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());

        // The web button's own intent is fed to a real WebViewActivity, which must load the
        // web_url string in its WebView.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals(page.getString(R.string.web_url), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
