/*
 * Drives LandScapeEdit through its own views: taps on the button bar R.id.linear open panels and
 * dialogs. The results are read back from pixels, view state, the static selectedFrame, Global's
 * bitmap, colour, font position and URI, preferences and started activities. Each test starts from
 * a 40×30 rgb(100, 150, 200) photo in Global and frame index 4. Slow steps are awaited with
 * waitFor or timed looper idling before the asserts.
 */
package com.gardatix.birthdaycakephotoframes.frames.landscape;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardatix.birthdaycakephotoframes.FullScreenActivity;
import com.gardatix.birthdaycakephotoframes.Global;
import com.gardatix.birthdaycakephotoframes.R;
import com.gardatix.birthdaycakephotoframes.frames.EditorTestKit;
import com.gardatix.birthdaycakephotoframes.frames.FramesTypeList;
import com.gardatix.birthdaycakephotoframes.sticker.Sticker;
import com.gardatix.birthdaycakephotoframes.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;

import static com.gardatix.birthdaycakephotoframes.frames.EditorTestKit.idle;
import static com.gardatix.birthdaycakephotoframes.frames.EditorTestKit.pixel;
import static com.gardatix.birthdaycakephotoframes.frames.EditorTestKit.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The landscape editor's jobs, run through its layout's views. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LandScapeEditTest {
    private Global app;
    private LandScapeEdit edit;

    @Before
    public void launch() {
        app = EditorTestKit.withPhoto(40, 30, Color.rgb(100, 150, 200));
        // Frame indexes are 0-based while drawable names are 1-based: index 4 shows l_5 and index
        // 27 shows l_28.
        FramesTypeList.selectedFrame = 4;
        edit = Robolectric.buildActivity(LandScapeEdit.class).setup().get();
        idle();
    }

    private void tap(String word) {
        EditorTestKit.tap(edit, R.id.linear, word);
    }

    /**
     * Takes the top-left pixel of a drawable resource and compares it with the frame view's
     * top-left pixel to tell which frame is shown.
     */
    private int framePixel(int drawable) {
        return ((BitmapDrawable) edit.getDrawable(drawable)).getBitmap().getPixel(0, 0);
    }

    @Test
    public void theFrameStripAndTheDefaultFrameChangeTheFrame() {
        ImageView frame = edit.findViewById(R.id.frame_image);
        ImageView photo = edit.findViewById(R.id.photo_image);
        assertEquals(framePixel(R.drawable.l_5), pixel(frame));
        tap("Frames");
        // Frames opens panel f_1_1, and choosing a frame hides it again.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.f_1_1).getVisibility());
        androidx.recyclerview.widget.RecyclerView strip = edit.findViewById(R.id.recyclerFrame);
        // Scrolling and a 50 ms idle let the strip bind position 27 before its thumbnail is
        // clicked.
        strip.scrollToPosition(27);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        strip.findViewHolderForAdapterPosition(27).itemView.findViewById(R.id.thumbnail).performClick();
        assertEquals(27, FramesTypeList.selectedFrame);
        assertEquals(framePixel(R.drawable.l_28), pixel(frame));
        // Frame index 27 puts the photo at FIT_START and index 2 later puts it at FIT_CENTER, so
        // the scale type follows the frame.
        assertEquals(ImageView.ScaleType.FIT_START, photo.getScaleType());
        assertEquals(View.GONE, edit.findViewById(R.id.f_1_1).getVisibility());
        tap("Frames");
        strip.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.thumbnail).performClick();
        assertEquals(ImageView.ScaleType.FIT_CENTER, photo.getScaleType());
        assertEquals(framePixel(R.drawable.l_3), pixel(frame));
        // The default button shows l_1, which by the naming above is the frame at index 0.
        edit.findViewById(R.id.default_frame).performClick();
        assertEquals(framePixel(R.drawable.l_1), pixel(frame));
    }

    @Test
    public void effectsReachThePhotoFromTheUneditedBitmap() {
        ImageView photo = edit.findViewById(R.id.photo_image);
        tap("Effects");
        edit.findViewById(R.id.effect_desaturate).performClick();
        // One second of idling lets each effect finish and close its dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Desaturate is applied as a colour filter on the view.
        assertTrue(photo.getColorFilter() != null);
        assertEquals(View.GONE, edit.findViewById(R.id.f_1_2).getVisibility());
        edit.findViewById(R.id.effect_color).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The colour effect clears that filter and writes pixels: from rgb(100, 150, 200) it keeps
        // red and zeroes green and blue, giving rgb(100, 0, 0).
        assertNull(photo.getColorFilter());
        assertEquals(Color.rgb(100, 0, 0), pixel(photo));
        edit.findViewById(R.id.effect_sepia).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Color.rgb(190, 170, 150), pixel(photo));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Renders the view into a fresh bitmap of its own size and samples the centre, so the test
     * compares what is drawn rather than view state.
     */
    private int centrePixel(View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /**
     * Sends a down and an up 50 ms apart at one point, then idles, so the editor handles a tap on
     * that spot.
     */
    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void aStickerIsAddedThenFlippedAndDeletedThroughItsIcons() {
        StickerView stickers = edit.findViewById(R.id.sticker_view);
        View composition = edit.findViewById(R.id.il);
        int before = centrePixel(stickers);
        tap("Stickers");
        // The sticker panel f_1_3 holds one list, and its first child adds sticker s1.
        ViewGroup list = (ViewGroup) ((ViewGroup) edit.findViewById(R.id.f_1_3)).getChildAt(0);
        list.getChildAt(0).performClick();
        idle();
        assertEquals(View.GONE, edit.findViewById(R.id.f_1_3).getVisibility());
        Bitmap s1 = ((BitmapDrawable) edit.getDrawable(R.drawable.s1)).getBitmap();
        // A new sticker lands centred: the view's centre pixel equals s1's own centre pixel.
        assertEquals(s1.getPixel(s1.getWidth() / 2, s1.getHeight() / 2), centrePixel(stickers));

        ArrayList<String> events = new ArrayList<>();
        ArrayList<Sticker> seen = new ArrayList<>();
        // A dynamic proxy implements every listener method and records each call's method name and
        // its first argument as a Sticker.
        stickers.setOnStickerOperationListener((StickerView.OnStickerOperationListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{StickerView.OnStickerOperationListener.class}, (p, m, a) -> {
                    events.add(m.getName());
                    seen.add((Sticker) a[0]);
                    return null;
                }));
        // The test aims at a centred square whose side is half the smaller dimension. For a
        // 400×300 view that gives side 150, left 125 and top 75, so the top-right corner is (275,
        // 75) and the top-left corner is (125, 75).
        float side = Math.min(stickers.getWidth(), stickers.getHeight()) / 2f;
        float left = (stickers.getWidth() - side) / 2f;
        float top = (stickers.getHeight() - side) / 2f;
        // The top-right corner icon flips and the top-left one deletes; the touches go to R.id.il,
        // not to the sticker view itself.
        touch(composition, left + side, top);
        assertTrue(events.contains("onStickerFlipped"));
        assertTrue(seen.get(seen.size() - 1).isFlippedHorizontally());
        touch(composition, left, top);
        assertTrue(events.contains("onStickerDeleted"));
        // After the delete, the centre pixel matches the one taken before any sticker was added.
        assertEquals(before, centrePixel(stickers));
    }

    /** The view among root's descendants whose background is the given solid colour. */
    private static View findSwatch(View root, int color) {
        // Searches depth-first and returns the first match; a swatch needs both the exact
        // ColorDrawable colour and a click listener, which skips plain coloured backgrounds.
        if (root.getBackground() instanceof ColorDrawable && ((ColorDrawable) root.getBackground()).getColor() == color && root.hasOnClickListeners()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findSwatch(((ViewGroup) root).getChildAt(i), color);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theTextDialogAppliesTextFontAndColour() {
        // The editor's caption is the first child of R.id.frame; its typeface is kept so the font
        // change can be checked.
        TextView text = (TextView) ((ViewGroup) edit.findViewById(R.id.frame)).getChildAt(0);
        Typeface plain = text.getTypeface();
        tap("Text");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.title)).setText("  Happy day ");
        ((Spinner) dialog.findViewById(R.id.font)).setSelection(3);
        // Idling delivers the spinner's selection, which is stored as Global's position 3.
        idle();
        assertEquals(3, app.getPosition());
        // Both dialog buttons must fit their label on one line.
        assertTrue(EditorTestKit.showsWholeText(dialog.findViewById(R.id.btn_cancel)));
        assertTrue(EditorTestKit.showsWholeText(dialog.findViewById(R.id.btn_ok)));
        dialog.findViewById(R.id.color).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the red swatch in the colour picker and confirms, and the chosen colour reaches
        // Global before OK is pressed in the text dialog.
        findSwatch(picker.getWindow().getDecorView(), Color.RED).performClick();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.RED, app.getColor());
        dialog.findViewById(R.id.btn_ok).performClick();
        // OK trims the entered text, so '  Happy day ' becomes 'Happy day'.
        assertEquals("Happy day", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertNotEquals(plain, text.getTypeface());
        assertFalse(dialog.isShowing());
        idle();
        // After layout, the caption must be shorter than its frame container.
        assertTrue(text.getHeight() < edit.findViewById(R.id.frame).getHeight());
    }

    @Test
    public void aPickedPhotoReplacesThePhoto() throws IOException, InterruptedException {
        // Writes a 20×10 green PNG to a temp file, which PickedPhotos at authority picked.test
        // returns as the DATA path for any query.
        File file = File.createTempFile("picked", ".png");
        Bitmap picked = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditorTestKit.PickedPhotos.path = file.getAbsolutePath();
        Robolectric.buildContentProvider(EditorTestKit.PickedPhotos.class).create("picked.test");
        // Kept so the replacement can be detected by identity, since loading the picked photo is
        // awaited rather than immediate.
        Bitmap first = app.getBitmap();
        tap("Photo");
        Intent pickerIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        ArrayList<Uri> chosen = new ArrayList<>();
        chosen.add(Uri.parse("content://picked.test/1"));
        // Answers the picker request started by Photo with RESULT_OK and a SELECTED_PHOTOS list
        // holding one content URI.
        shadowOf(edit).receiveResult(pickerIntent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("SELECTED_PHOTOS", chosen));
        waitFor(() -> app.getBitmap() != first);
        assertEquals(Color.GREEN, app.getBitmap().getPixel(0, 0));
        assertEquals(Color.GREEN, pixel(edit.findViewById(R.id.photo_image)));
    }

    @Test
    public void savingWritesAPngAndTheCounterChoosesTheRateDialogOrTheResult() throws InterruptedException {
        // The save counter starts at 1. This save makes it 2 and opens FullScreenActivity, and the
        // next save makes it 3 and shows the rate dialog instead.
        edit.getSharedPreferences("Rate_Preferences", 0).edit().putInt("saved_frequency", 1).commit();
        Uri first = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Output streams for MediaStore rows 1 and 2 capture what each of the two saves writes.
        shadowOf(edit.getContentResolver()).registerOutputStream(first, png);
        shadowOf(edit.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), new ByteArrayOutputStream());
        // A sticker is added so the saved image can be checked for its controls.
        tap("Stickers");
        ((ViewGroup) ((ViewGroup) edit.findViewById(R.id.f_1_3)).getChildAt(0)).getChildAt(0).performClick();
        idle();
        tap("Save");
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        byte[] head = new byte[4];
        System.arraycopy(png.toByteArray(), 0, head, 0, 4);
        // The first four bytes must be the PNG signature.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
        Bitmap saved = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
        // The close icon's colour at (16, 16) must be absent from the saved PNG, so the sticker's
        // editing icons are not drawn into the saved picture.
        assertFalse(EditorTestKit.hasColour(saved, ((BitmapDrawable) edit.getDrawable(R.drawable.stk_ic_close2)).getBitmap().getPixel(16, 16)));
        assertEquals("image/png", shadowOf(edit.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals(FullScreenActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        // Global keeps the URI of the row that the save inserted.
        assertEquals(first, app.getUri());

        tap("Save");
        waitFor(() -> edit.getSharedPreferences("Rate_Preferences", 0).getInt("saved_frequency", 0) == 3);
        idle();
        // The rate dialog's No button is on screen, and no activity was started for this save.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtNo_1).isShown());
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void aFailedSaveSaysSoAndNeitherCountsNorOpensTheViewer() throws InterruptedException {
        tap("Save");
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        // Clears the first save's viewer start, so the helper's null check sees only the failing
        // second save.
        shadowOf(edit).clearNextStartedActivities();
        EditorTestKit.assertASaveAfterTheFirstFails(edit, R.id.linear);
    }

    @Test
    public void sharingOnAndroid9SendsAContentUri() {
        // On SDK 28 the shared stream must be a content URI.
        assertEquals("content", EditorTestKit.sharedOnAndroid9(edit, R.id.linear).getScheme());
    }

    @Test
    public void backAsksBeforeLeaving() {
        edit.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        // No closes the dialog and keeps the editor open, while a second back followed by Yes
        // finishes it.
        dialog.findViewById(R.id.txtNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(edit.isFinishing());
        edit.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtYes).performClick();
        assertTrue(edit.isFinishing());
    }
}
