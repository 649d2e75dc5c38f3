/*
 * Drives the saved-images screen under Robolectric. The test writes empty PNG files into two
 * folders under Pictures, starts FilesScreen, and checks five things: the banner's ad request, the
 * item count and empty text on the landscape and portrait grid pages, the reload after a file is
 * deleted, opening a tapped image in the landscape viewer, and the share intent behind the menu
 * item. Two shadows replace platform behaviour. One turns package-monitor registration into a
 * no-op, and the other records the ad request instead of loading an ad.
 */
package com.gardatix.birthdaycakephotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.view.View;
import android.widget.ActivityChooserModel;
import android.widget.GridView;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.gallery.ImageGridFragment;
import app.gallery.LandscapeImageGridFragment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FilesScreenTest.ShadowPackageMonitor.class, FilesScreenTest.ShadowAdView.class},
        instrumentedPackages = "com.google.android.gms.ads")
public class FilesScreenTest {

    /** The share provider's history watches packages, a call Robolectric's package manager lacks. */
    @Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
    public static class ShadowPackageMonitor {
        /**
         * The empty body skips the registration, so building the share provider's history does not
         * fail.
         */
        @Implementation
        protected void register(Context context, UserHandle user, Handler handler) {
        }
    }

    /** Keeps the banner's last request. */
    @Implements(AdView.class)
    public static class ShadowAdView extends ShadowViewGroup {
        /**
         * Static so the test can read the request made by the AdView that the activity itself
         * created.
         */
        static AdRequest request;

        @Implementation
        protected void loadAd(AdRequest adRequest) {
            request = adRequest;
        }
    }

    // Walks the fragments held by the activity's fragment manager and returns the root view of the
    // first one of the given type. isInstance also matches subclasses, so the first fragment in
    // manager order that is, or extends, the type wins. If none matches, it throws AssertionError
    // naming the type.
    private static View pageOf(FilesScreen activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void listsSavedImagesPerTabAndSharesTheStoreLink() throws Exception {
        File landscape = new File(Environment.getExternalStorageDirectory(),
                Environment.DIRECTORY_PICTURES + "/Birthday Cake Photo Frames");
        // mkdirs returns false when the folder already exists, so these asserts also require that
        // the folder is not there when the test starts.
        assertTrue(landscape.mkdirs());
        assertTrue(new File(landscape, "a.png").createNewFile());
        assertTrue(new File(landscape, "b.png").createNewFile());
        File portrait = new File(Environment.getExternalStorageDirectory(),
                Environment.DIRECTORY_PICTURES + "/Birthday Cake Portrait Frames");
        assertTrue(portrait.mkdirs());
        File onlyPortrait = new File(portrait, "c.png");
        assertTrue(onlyPortrait.createNewFile());

        ActivityController<FilesScreen> controller = Robolectric.buildActivity(FilesScreen.class).setup();
        FilesScreen activity = controller.get();
        // Runs the tasks queued on the main thread during setup before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The banner's request must carry a G rating under max_ad_content_rating in the AdMob
        // network extras bundle.
        assertEquals("G", ShadowAdView.request.getNetworkExtrasBundle(AdMobAdapter.class).getString("max_ad_content_rating"));

        View landscapePage = pageOf(activity, LandscapeImageGridFragment.class);
        GridView grid = landscapePage.findViewById(R.id.image_grid);
        // The two files in the landscape folder give two grid items, and the empty text stays
        // hidden.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, landscapePage.findViewById(R.id.empty_text).getVisibility());
        View portraitPage = pageOf(activity, ImageGridFragment.class);
        GridView portraitGrid = portraitPage.findViewById(R.id.image_grid);
        // Compares the first cell heights of the two grids, so both tabs must show thumbnails at
        // the same height.
        assertEquals(grid.getChildAt(0).getHeight(), portraitGrid.getChildAt(0).getHeight());
        // The last portrait image deleted, coming back to the tab shows the empty text's words.
        assertTrue(onlyPortrait.delete());
        // The only portrait file has just been deleted. Pausing and resuming, then idling, must
        // leave the portrait page showing the empty text.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        TextView empty = portraitPage.findViewById(R.id.empty_text);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No images yet", empty.getText().toString());

        // Clicks the cell at position 1. The started intent must target the landscape viewer and
        // carry 1 as its pos extra.
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullImageViewLandscape.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("pos", -1));

        ShareActionProvider provider = (ShareActionProvider) shadowOf(activity).getOptionsMenu()
                .findItem(R.id.action_share).getActionProvider();
        // The share intent is read back from the chooser model stored under the default history
        // file name. ShareActionProvider keeps the intent it was given in that model.
        Intent share = ActivityChooserModel.get(activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the text is checked, so any words before the store link may change.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "https://play.google.com/store/apps/details?id=com.gardatix.birthdaycakephotoframes"));
    }
}
