package app;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Finds the file behind a picked Uri.
 */
public class FileUtils {

    /** A file: Uri names its file; a content: Uri gives it in its _data column; else null. */
    public static File getFile(Context context, Uri uri) {
        // A file: Uri already holds the path, so no resolver query is needed for it.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // A null cursor or an empty result falls through to null.
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                return path == null ? null : new File(path);
            }
        }
        return null;
    }
}
