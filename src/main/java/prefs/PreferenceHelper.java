/*
 * Wraps one private SharedPreferences file, app_preferences; each putString writes one key.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, in one private preferences file.
 */
public class PreferenceHelper {
    private final SharedPreferences preferences;

    public PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background and reports no failure; readers see the new value
        // at once.
        preferences.edit().putString(key, value).apply();
    }
}
