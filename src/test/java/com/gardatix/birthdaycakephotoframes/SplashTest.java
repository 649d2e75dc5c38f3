/*
 * Runs Splash, SelectLanguage and HomeScreen under Robolectric to check where the start leads with
 * and without a stored choice and after a failed consent form. It also checks that a tapped
 * language is stored and applied right to left. The isSelected flag in LangPrefs decides between
 * the language screen and home. The tests share app-wide preferences and the default locale.
 */
package com.gardatix.birthdaycakephotoframes;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and the language choice (Splash, SelectLanguage, the locale on every screen). */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Captured at construction so restoreLocale can put back the default locale for later tests
     * once a language choice has changed it.
     */
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    private Intent startSplash() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Runs work posted to the main looper during setup, so Splash has finished and started its
        // next screen before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    private boolean languageChosen() {
        return context.getSharedPreferences("LangPrefs", Context.MODE_PRIVATE).getBoolean("isSelected", false);
    }

    @Test
    public void firstRunOpensTheLanguageChoiceAndALaterRunHome() {
        assertEquals(SelectLanguage.class.getName(), startSplash().getComponent().getClassName());
        // commit writes synchronously, so the second Splash already reads the flag as set and goes
        // to HomeScreen.
        context.getSharedPreferences("LangPrefs", Context.MODE_PRIVATE).edit().putBoolean("isSelected", true).commit();
        assertEquals(HomeScreen.class.getName(), startSplash().getComponent().getClassName());
    }

    @Test
    public void withoutConsentTheSplashStillMovesOn() {
        Splash splash = Robolectric.buildActivity(Splash.class).create().get();
        // Gives the activity a fresh ConsentInformation by reflection, then calls its private
        // loadConsentForm with a FormError, as when the form fails.
        ReflectionHelpers.setField(splash, "consentInformation", new ConsentInformation());
        ReflectionHelpers.callInstanceMethod(splash, "loadConsentForm",
                ReflectionHelpers.ClassParameter.from(FormError.class, new FormError(1, "declined")));
        assertTrue(splash.isFinishing());
        assertEquals(SelectLanguage.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingALanguageStoresItAndHomeScreenShowsIt() {
        SelectLanguage select = Robolectric.buildActivity(SelectLanguage.class).setup().get();
        RecyclerView list = select.findViewById(R.id.languageList);
        // The list holds 45 languages, and the holder at position 2 has to be bound for the click
        // below to reach it.
        assertEquals(45, list.getAdapter().getItemCount());
        // Arabic, the third entry, is written right to left.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();

        assertEquals("ar", PreferenceManager.getDefaultSharedPreferences(context)
                .getString("Locale.Helper.Selected.Language", null));
        assertTrue(languageChosen());
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());

        // Starts HomeScreen from the very intent SelectLanguage sent, so it runs as it would after
        // a real tap.
        ActivityController<HomeScreen> home = Robolectric.buildActivity(HomeScreen.class, next).setup();
        assertEquals("ar", home.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Both the resources' configuration and the window's decor view must be right to left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, home.get().getResources().getConfiguration().getLayoutDirection());
        assertEquals(View.LAYOUT_DIRECTION_RTL, home.get().getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void backOnTheLanguageChoiceMarksItMadeAndGoesHome() {
        SelectLanguage select = Robolectric.buildActivity(SelectLanguage.class).setup().get();
        // Leaving without a choice still sets the flag, so the next start goes home instead of
        // back to the language screen.
        select.onBackPressed();
        assertTrue(languageChosen());
        assertEquals(HomeScreen.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }
}
