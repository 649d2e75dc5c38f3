/*
 * Drives the portrait editor activity under Robolectric with native graphics. It checks each job
 * through the editor's views and click handlers: frame choice, effects, stickers, text, photo
 * picking, saving, sharing and exit. Every test starts from launch, which seeds the shared
 * application object, resets the static frame choice and builds a fresh activity, so no test
 * inherits another's state. Expected colours are read from the app's own drawables and compared
 * with pixels read back from views.
 */
package com.gardatix.birthdaycakephotoframes.frames.portrait;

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
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatix.birthdaycakephotoframes.FullScreenActivity;
import com.gardatix.birthdaycakephotoframes.Global;
import com.gardatix.birthdaycakephotoframes.R;
import com.gardatix.birthdaycakephotoframes.frames.EditorTestKit;
import com.gardatix.birthdaycakephotoframes.frames.FramesTypeList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import static com.gardatix.birthdaycakephotoframes.frames.EditorTestKit.idle;
import static com.gardatix.birthdaycakephotoframes.frames.EditorTestKit.pixel;
import static com.gardatix.birthdaycakephotoframes.frames.EditorTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The portrait editor's jobs, run through its layout's views and onClick entries. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PortraitEditTest {
    /**
     * The application object from the test kit; its getters expose the colour, font position,
     * photo and saved Uri the editor stores there.
     */
    private Global app;
    /**
     * A fresh activity for each test; tests also read its public textView field directly.
     */
    private PortraitEdit edit;

    @Before
    public void launch() {
        // The photo starts as 40 by 40 of rgb(100,150,200), which is the colour the effect checks
        // work from.
        app = EditorTestKit.withPhoto(40, 40, Color.rgb(100, 150, 200));
        // selectedFrame is static, so it must be reset before the activity is built or one test's
        // frame choice would leak into the next.
        FramesTypeList.selectedFrame = 0;
        // setup() takes the activity through create, start and resume, so its views exist when the
        // tests look them up.
        edit = Robolectric.buildActivity(PortraitEdit.class).setup().get();
        // Idling runs the work the activity posted while starting, so each test begins from a
        // settled screen.
        idle();
    }

    /**
     * Clicks whatever control the test kit finds by this word under R.id.I.
     */
    private void tap(String word) {
        EditorTestKit.tap(edit, R.id.I, word);
    }

    /**
     * Reads the pixel at (at, at) of one of the app's bitmap drawables, so expected colours come
     * from the resources themselves; the cast fails if the drawable is not a BitmapDrawable.
     */
    private int drawablePixel(int drawable, int at) {
        return ((BitmapDrawable) edit.getDrawable(drawable)).getBitmap().getPixel(at, at);
    }

    @Test
    public void theFrameStripChangesTheFrameAndPanelsOpenOneAtATime() {
        ImageView frame = edit.findViewById(R.id.O);
        // With selectedFrame at 0, the frame image starts as drawable i0.
        assertEquals(drawablePixel(R.drawable.i0, 0), pixel(frame));
        // Effects is opened first and Frames after it, so the next two checks show that opening
        // one panel hides the other.
        tap("Effects");
        tap("Frames");
        assertEquals(View.VISIBLE, edit.findViewById(R.id.H).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.A).getVisibility());
        RecyclerView strip = edit.findViewById(R.id.p0);
        // The strip offers 36 frames.
        assertEquals(36, strip.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null unless that row has been laid out. Tapping
        // position 2 selects frame 2 and also closes the strip's panel.
        strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.E).performClick();
        assertEquals(2, FramesTypeList.selectedFrame);
        assertEquals(View.GONE, edit.findViewById(R.id.H).getVisibility());
        assertEquals(drawablePixel(R.drawable.E0, 0), pixel(frame));
        // A click on R.id.F swaps the frame image again, to drawable a.
        edit.findViewById(R.id.F).performClick();
        assertEquals(drawablePixel(R.drawable.a, 0), pixel(frame));
    }

    @Test
    public void eachEffectStartsFromTheUneditedPhoto() {
        ImageView photo = edit.findViewById(R.id.Y);
        tap("Effects");
        edit.findViewById(R.id.x).performClick();
        // The main looper is run forward by one second of virtual time, so delayed work from the
        // effect click runs before the photo is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The photo began as rgb(100,150,200); this effect keeps only red, giving rgb(100,0,0).
        assertEquals(Color.rgb(100, 0, 0), pixel(photo));
        // Choosing an effect also closes the effects panel.
        assertEquals(View.GONE, edit.findViewById(R.id.A).getVisibility());
        edit.findViewById(R.id.w).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // rgb(180,230,255) is each channel of the original photo raised by 80 and capped at 255.
        // The red-only result would have given rgb(180,80,80), so this shows the second effect
        // started from the unedited photo.
        assertEquals(Color.rgb(180, 230, 255), pixel(photo));
    }

    @Test
    public void aStickerIsDrawnOverThePhotoAndClosesItsPanel() {
        tap("Stickers");
        View panel = edit.findViewById(R.id.y0);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ((ViewGroup) ((ViewGroup) panel).getChildAt(0)).getChildAt(0).performClick();
        // Idling lets the work posted by the click finish before the panel and the sticker view
        // are checked.
        idle();
        assertEquals(View.GONE, panel.getVisibility());
        View stickers = edit.findViewById(R.id.x0);
        // The sticker view is drawn into a bitmap of its own size. Its centre is compared with
        // drawable O's pixel at (48,48), so the check relies on the sticker being placed at the
        // view's centre.
        Bitmap drawn = Bitmap.createBitmap(stickers.getWidth(), stickers.getHeight(), Bitmap.Config.ARGB_8888);
        stickers.draw(new Canvas(drawn));
        assertEquals(drawablePixel(R.drawable.O, 48), drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
    }

    /**
     * Depth-first search for the first view, this one included, whose background is a
     * ColorDrawable of exactly this colour. It returns null when none matches, so a caller that
     * clicks the result fails with a NullPointerException if the colour is absent.
     */
    private static View viewWithColour(View view, int colour) {
        if (view.getBackground() instanceof ColorDrawable && ((ColorDrawable) view.getBackground()).getColor() == colour) {
            return view;
        }
        // The loop condition checks instanceof on each pass, so a leaf view simply ends the search
        // of that branch.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewWithColour(((ViewGroup) view).getChildAt(i), colour);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theTextDialogAppliesTextFontAndColourOnlyOnApply() {
        tap("Text");
        // getLatestDialog returns the most recently shown dialog, here the one the Text tap
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.B)).setText("  Happy birthday ");
        ((Spinner) dialog.findViewById(R.id.w0)).setSelection(2);
        // Idling delivers the spinner's selection before the views under R.id.l and R.id.m are
        // checked to show their whole text.
        idle();
        assertTrue(EditorTestKit.showsWholeText(dialog.findViewById(R.id.l)));
        assertTrue(EditorTestKit.showsWholeText(dialog.findViewById(R.id.m)));
        dialog.findViewById(R.id.M).performClick();
        // The colour control opens a second dialog, an AlertDialog. Its red swatch is found by
        // background colour and confirmed with the positive button.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        viewWithColour(picker.getWindow().getDecorView(), Color.RED).performClick();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The chosen colour is stored in the app at once, but the text view keeps its old colour
        // until the dialog is applied.
        assertEquals(Color.RED, app.getColor());
        assertNotEquals(Color.RED, edit.textView.getCurrentTextColor());
        // Clicking R.id.m applies the choices and closes the dialog.
        dialog.findViewById(R.id.m).performClick();
        assertFalse(dialog.isShowing());
        // The entered text is trimmed, so its leading and trailing spaces are gone.
        assertEquals("Happy birthday", edit.textView.getText().toString());
        assertEquals(Color.RED, edit.textView.getCurrentTextColor());
        // Spinner position 2 is stored as the font position and gives a typeface other than the
        // default.
        assertEquals(2, app.getPosition());
        assertNotEquals(Typeface.DEFAULT, edit.textView.getTypeface());
        idle();
        // After layout, the text view must be shorter than the view under R.id.G.
        assertTrue(edit.textView.getHeight() < edit.findViewById(R.id.G).getHeight());
    }

    @Test
    public void aPickerResultReplacesThePhoto() throws Exception {
        // Media content Uris are routed to the test kit's provider, which is pointed at the PNG
        // written below.
        Robolectric.setupContentProvider(EditorTestKit.PickedPhotos.class, MediaStore.AUTHORITY);
        File file = new File(edit.getCacheDir(), "picked.png");
        EditorTestKit.PickedPhotos.path = file.getAbsolutePath();
        // A 30 by 50 picture differs in size and colour from the 40 by 40 launch photo, so a
        // bitmap height of 50 shows that the photo was replaced.
        Bitmap picked = Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.rgb(20, 200, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap("Photo");
        // Tapping Photo starts an activity for result with request code 532.
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(532, request.requestCode);
        ArrayList<Uri> chosen = new ArrayList<>();
        chosen.add(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "3"));
        // The picker's answer lists one chosen media Uri under the SELECTED_PHOTOS extra.
        shadowOf(edit).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("SELECTED_PHOTOS", chosen));
        // The picked photo loads asynchronously, so the test waits until the app's bitmap is 50
        // high.
        waitFor(() -> app.getBitmap().getHeight() == 50);
        assertEquals(Color.rgb(20, 200, 40), pixel(edit.findViewById(R.id.Y)));
    }

    /**
     * Seeds the save count, taps Save and waits until the count has grown by one. commit() writes
     * synchronously, so the seeded value is in place before the tap.
     */
    private void saveAfter(int saves) throws InterruptedException {
        edit.getSharedPreferences("Rate_Preferences", 0).edit().putInt("saved_frequency", saves).commit();
        tap("Save");
        waitFor(() -> edit.getSharedPreferences("Rate_Preferences", 0).getInt("saved_frequency", 0) == saves + 1);
        idle();
    }

    @Test
    public void saveWritesAPngThenTheThirdSaveShowsTheRateDialogAndOthersTheResult() throws Exception {
        Uri first = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        Uri second = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Output streams are registered for the Uris of the first and second inserts; only the
        // first save's bytes are kept for inspection.
        shadowOf(edit.getContentResolver()).registerOutputStream(first, png);
        shadowOf(edit.getContentResolver()).registerOutputStream(second, new ByteArrayOutputStream());
        tap("Stickers");
        ((ViewGroup) ((ViewGroup) edit.findViewById(R.id.y0)).getChildAt(0)).getChildAt(0).performClick();
        idle();
        // With the count seeded at 2, this is the third save.
        saveAfter(2);
        // A PNG file's signature has the letters PNG at bytes 1 to 3, after its first byte.
        assertEquals("PNG", new String(png.toByteArray(), 1, 3));
        Bitmap saved = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
        // The saved image must not contain drawable S0's pixel at (10,10).
        assertFalse(EditorTestKit.hasColour(saved, drawablePixel(R.drawable.S0, 10)));
        assertEquals("Pictures/Birthday Cake Portrait Frames", shadowOf(edit.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // The third save shows the rate dialog and opens no result screen.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.I0));
        assertNull(shadowOf(edit).getNextStartedActivity());

        // A fourth save skips the rate dialog, opens FullScreenActivity and leaves the second Uri
        // in the app.
        saveAfter(3);
        assertEquals(FullScreenActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertEquals(second, app.getUri());
    }

    @Test
    public void aFailedSaveSaysSoAndNeitherCountsNorOpensTheResult() throws Exception {
        // The seeded count of 0 makes this a first save that succeeds and opens the result; the
        // test kit then checks a failing save after it.
        saveAfter(0);
        assertNotNull(shadowOf(edit).getNextStartedActivity());
        EditorTestKit.assertASaveAfterTheFirstFails(edit, R.id.I);
    }

    @Test
    public void sharingOnAndroid9SendsAContentUri() {
        // The scheme "content" shows the image was shared through a content Uri rather than a file
        // path.
        assertEquals("content", EditorTestKit.sharedOnAndroid9(edit, R.id.I).getScheme());
    }

    @Test
    public void backShowsTheExitDialogWhichFinishesOnlyOnYes() {
        edit.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // The exit dialog's message is the string resource R.string.x.
        assertEquals(edit.getString(R.string.x), ((TextView) exit.findViewById(R.id.J0)).getText().toString());
        // Answering with R.id.H0 closes the dialog and leaves the activity running.
        exit.findViewById(R.id.H0).performClick();
        assertFalse(exit.isShowing());
        assertFalse(edit.isFinishing());
        edit.onBackPressed();
        // A second back press answered with R.id.K0 finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.K0).performClick();
        assertTrue(edit.isFinishing());
    }
}
