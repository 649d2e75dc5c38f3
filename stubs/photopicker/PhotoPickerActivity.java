// Stand-in for the photo-picker library's screen (not served by Maven Central).
package photopicker;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the device's images (MediaStore), newest first. Ticking more than the most count unticks
 * the earliest tick; OK returns the ticked images as the ArrayList&lt;Uri&gt; extra SELECTED_PHOTOS.
 */
public class PhotoPickerActivity extends Activity {
    private final ArrayList<Uri> uris = new ArrayList<>();
    private final ArrayList<Integer> ticked = new ArrayList<>();
    private ListView list;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        maxCount = intent.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 1);
        if (intent.getStringExtra(PhotoPicker.EXTRA_TITLE) != null) {
            setTitle(intent.getStringExtra(PhotoPicker.EXTRA_TITLE));
        }

        ArrayList<String> names = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
                names.add(cursor.getString(1));
            }
            cursor.close();
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener((parent, view, position, id) -> onTick(position));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> finishWithTicked());
        root.addView(done);
        setContentView(root);

        ArrayList<Uri> preselected = intent.getParcelableArrayListExtra(PhotoPicker.EXTRA_SELECTED_PHOTOS);
        if (preselected != null) {
            for (Uri uri : preselected) {
                int position = uris.indexOf(uri);
                if (position >= 0 && ticked.size() < maxCount) {
                    list.setItemChecked(position, true);
                    ticked.add(position);
                }
            }
        }
    }

    private void onTick(int position) {
        ticked.remove(Integer.valueOf(position));
        if (list.isItemChecked(position)) {
            ticked.add(position);
            if (ticked.size() > maxCount) {
                list.setItemChecked(ticked.remove(0), false);
            }
        }
    }

    private void finishWithTicked() {
        ArrayList<Uri> selected = new ArrayList<>();
        for (int position : ticked) {
            selected.add(uris.get(position));
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(PhotoPicker.EXTRA_SELECTED_PHOTOS, selected));
        finish();
    }
}
