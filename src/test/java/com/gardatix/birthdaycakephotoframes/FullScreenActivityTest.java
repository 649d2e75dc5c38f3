/*
 * Checks the screen that shows the photo held by the Global application object and shares it.
 * setUp writes a 40x30 PNG into the cache folder, stores its file uri in Global, and then starts
 * FullScreenActivity. The tests check that the image loads, and that each app button sends that
 * uri to its own package once the package can take an image share. They also check that a missing
 * app only gives a toast, that the chooser shares to any app, and that the home button restarts
 * HomeScreen in a fresh task.
 */
package com.gardatix.birthdaycakephotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;


import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FullScreenActivityTest {
    private Global global;
    private Uri uri;
    private FullScreenActivity activity;

    @Before
    public void setUp() throws Exception {
        // Under Robolectric the application object is the app's own Global class, so this cast
        // holds.
        global = (Global) RuntimeEnvironment.getApplication();
        File file = new File(global.getCacheDir(), "saved.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        uri = Uri.fromFile(file);
        global.setUri(uri);
        activity = Robolectric.buildActivity(FullScreenActivity.class).setup().get();
    }

    @Test
    public void showsTheSavedImageAndSharesItToEachApp() throws Exception {
        ImageView image = activity.findViewById(R.id.full_image);
        // Polls up to 100 times, 20 ms apart, for about two seconds in total. Sleeping between
        // idles gives work on other threads time to post its result to the main looper.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("Global's image is loaded", image.getDrawable());

        shadowOf(global).checkActivities(true);
        int[] buttons = {R.id.facebook_button, R.id.whatsapp_button, R.id.instagram_button};
        String[] packages = {"com.facebook.katana", "com.whatsapp", "com.instagram.android"};
        for (int i = 0; i < buttons.length; i++) {
            // Only the package is asserted below; the class name just has to exist in the fake
            // package manager.
            ComponentName target = new ComponentName(packages[i], packages[i] + ".Share");
            shadowOf(global.getPackageManager()).addActivityIfNotPresent(target);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("image/*");
            shadowOf(global.getPackageManager()).addIntentFilterForActivity(target, filter);
            activity.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(packages[i], sent.getPackage());
            // Each app receives the very uri that setUp stored in Global.
            assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void missingAppShowsToastAndChooserSharesAnywhere() {
        // Checks are on and no WhatsApp activity is registered, so the click must start nothing
        // and show the not-installed toast.
        shadowOf(global).checkActivities(true);
        activity.findViewById(R.id.whatsapp_button).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Application is not installed", ShadowToast.getTextOfLatestToast());

        // Checks are turned off so the chooser can start without any registered handler.
        shadowOf(global).checkActivities(false);
        activity.findViewById(R.id.more_share_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.home_button).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
        // The flags must be exactly new-task plus clear-task, which leaves HomeScreen as the only
        // activity in its task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }
}
