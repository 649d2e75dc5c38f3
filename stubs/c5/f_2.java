// Stand-in for the photo-picker library's builder (not served by Maven Central).
package c5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Collects the picker options and opens {@link PhotoPickerActivity}. Only the most count, the
 * preselected photos and the title are used; the other options are kept in the extras unread.
 */
public class f_2 {
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String EXTRA_TITLE = "TITLE";

    private final Bundle options = new Bundle();

    public static f_2 i() {
        return new f_2();
    }

    /** The most photos that can be ticked. */
    public f_2 n(int maxCount) {
        return withInt(EXTRA_MAX_COUNT, maxCount);
    }

    /** The photos ticked when the picker opens. */
    public f_2 o(ArrayList<Uri> selected) {
        options.putParcelableArrayList(EXTRA_SELECTED_PHOTOS, new ArrayList<>(selected));
        return this;
    }

    public f_2 k(int theme) {
        return withInt("THEME", theme);
    }

    public f_2 l(String title) {
        options.putString(EXTRA_TITLE, title);
        return this;
    }

    public f_2 m(int value) {
        return withInt("M", value);
    }

    public f_2 q(int value) {
        return withInt("Q", value);
    }

    public f_2 p(String key, int span) {
        return withInt(key, span);
    }

    public f_2 h(boolean value) {
        return withFlag("H", value);
    }

    public f_2 e(boolean value) {
        return withFlag("E", value);
    }

    public f_2 s(boolean value) {
        return withFlag("S", value);
    }

    public f_2 r(boolean value) {
        return withFlag("R", value);
    }

    public f_2 g(boolean value) {
        return withFlag("G", value);
    }

    public f_2 f(boolean value) {
        return withFlag("F", value);
    }

    public f_2 y(int value) {
        return withInt("Y", value);
    }

    private f_2 withInt(String key, int value) {
        options.putInt(key, value);
        return this;
    }

    private f_2 withFlag(String key, boolean value) {
        options.putBoolean(key, value);
        return this;
    }

    /** Opens the picker; its result comes back to the activity under requestCode. */
    public void j(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PhotoPickerActivity.class).putExtras(options), requestCode);
    }
}
