package c5;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {

    @Test
    public void returnsTheTickedImagesUpToTheMostCount() {
        Robolectric.buildContentProvider(Images.class).create("media");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        f_2.i().n(1).o(new ArrayList<>()).p(g_2.FOLDER_SPAN, 3).j(host, 532);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(532, started.requestCode);

        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, started.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(0);
        assertEquals(2, list.getCount());
        list.performItemClick(null, 1, 1);
        // With a most count of 1, a second tick replaces the first.
        list.performItemClick(null, 0, 0);
        root.getChildAt(1).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7)), result.getParcelableArrayListExtra("SELECTED_PHOTOS"));
    }

    /** Two device images, as MediaStore lists them. */
    public static class Images extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{7L, "cake.jpg"});
            cursor.addRow(new Object[]{9L, "party.jpg"});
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
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
