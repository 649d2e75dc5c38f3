// Stand-in for the photo-picker library's builder (not served by Maven Central).
package photopicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Collects the picker options and opens {@link PhotoPickerActivity}. Only the most count, the
 * preselected photos and the title are used; the other options are kept in the extras unread.
 */
public class PhotoPicker {
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String EXTRA_TITLE = "TITLE";

    private final Bundle options = new Bundle();

    public static PhotoPicker builder() {
        return new PhotoPicker();
    }

    /** The most photos that can be ticked. */
    public PhotoPicker setMaxCount(int maxCount) {
        return withInt(EXTRA_MAX_COUNT, maxCount);
    }

    /** The photos ticked when the picker opens. */
    public PhotoPicker setSelected(ArrayList<Uri> selected) {
        options.putParcelableArrayList(EXTRA_SELECTED_PHOTOS, new ArrayList<>(selected));
        return this;
    }

    public PhotoPicker setTheme(int theme) {
        return withInt("THEME", theme);
    }

    public PhotoPicker setTitle(String title) {
        options.putString(EXTRA_TITLE, title);
        return this;
    }

    public PhotoPicker m(int value) {
        return withInt("M", value);
    }

    public PhotoPicker q(int value) {
        return withInt("Q", value);
    }

    public PhotoPicker setSpan(String key, int span) {
        return withInt(key, span);
    }

    public PhotoPicker h(boolean value) {
        return withFlag("H", value);
    }

    public PhotoPicker e(boolean value) {
        return withFlag("E", value);
    }

    public PhotoPicker s(boolean value) {
        return withFlag("S", value);
    }

    public PhotoPicker r(boolean value) {
        return withFlag("R", value);
    }

    public PhotoPicker g(boolean value) {
        return withFlag("G", value);
    }

    public PhotoPicker f(boolean value) {
        return withFlag("F", value);
    }

    public PhotoPicker y(int value) {
        return withInt("Y", value);
    }

    private PhotoPicker withInt(String key, int value) {
        options.putInt(key, value);
        return this;
    }

    private PhotoPicker withFlag(String key, boolean value) {
        options.putBoolean(key, value);
        return this;
    }

    /** Opens the picker; its result comes back to the activity under requestCode. */
    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PhotoPickerActivity.class).putExtras(options), requestCode);
    }
}
