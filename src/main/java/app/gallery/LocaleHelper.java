package app.gallery;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Stores the chosen language and applies it to a context.
 */
public abstract class LocaleHelper {

    /**
     * reads the saved language.
     * @param context        represents the context.
     * @param defaultLanguage represents the default language.
     * @return saved language, or the default one.
     */
    private static String getSavedLanguage(Context context, String defaultLanguage) {
        // Same key as persistLanguage; both must change together or saved choices are lost.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("Locale.Helper.Selected.Language", defaultLanguage);
    }
    /**
     * Falls back to the current default locale's language when nothing is saved.
     */
    public static Context applyStoredOrDefault(Context context) {
        String lang = getSavedLanguage(context,Locale.getDefault().getLanguage());
        return setLanguage(context, lang);
    }
    /**
     * defaultLanguage is used only when no language has been saved.
     */
    public static Context applyLanguage(Context context,String defaultLanguage) {
        String language =getSavedLanguage(context,defaultLanguage);
        return setLanguage(context, language);
    }
    /**
     * Method to Persist the language.
     * @param context to be Persisted.
     * @param language represents the language.
     */
    private static void persistLanguage(Context context, String language) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Locale.Helper.Selected.Language", language);
        editor.apply();
    }

    /**
     * Method to get the Updated Resource based on different APIs.
     * @param context represents the context.
     * @param language represents the language.
     * @return different context for different language.
     */
    public static Context setLanguage(Context context, String language) {
        // Saves first, so every apply, even one read back from preferences, writes the preference
        // again.
        persistLanguage(context, language);

        // Android N and later get a configuration context, older versions update the resources
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? updateResourcesApi24(context, language) : updateResourcesLegacy(context, language);
    }

    /**
     * Method to Update Resource for Android N and more versions.
     * @param context represents the context.
     * @param language represents the language.
     * @return context with configuration.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResourcesApi24(Context context, String language) {
        Locale locale = new Locale(language);
        // Changes the process-wide default, so a later Locale.getDefault in applyStoredOrDefault
        // sees this language.
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);

        // Callers must use the returned context, which carries the new locale.
        return context.createConfigurationContext(configuration);
    }

    /**
     * Method to update legacy (other) resources.
     * @param context represents the context.
     * @param language represents the language.
     * @return context with configuration.
     */
    @SuppressWarnings("deprecation")
    private static Context updateResourcesLegacy(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();

        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        configuration.setLayoutDirection(locale);

        // Changes the resources of the passed context in place, which is why that same context is
        // returned.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }
}
