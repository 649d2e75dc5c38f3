/*
 * Follows the app's screens under Robolectric, starting at Splash and going along each intent the
 * current activity started, until one starts no component. For each screen, collectTexts walks the
 * view tree depth-first into an ordered set. For a RecyclerView it calls scrollTo at each adapter
 * position, so rows outside the viewport get views too. The last screen's decor view is then drawn
 * into a bitmap and saved.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatix.birthdaycakephotoframes.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.LinkedHashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the host's part under Robolectric. Launches the launcher activity, follows each
 * activity that the current one starts, prints each screen's name and visible texts, and saves
 * a PNG of the last screen as target/last-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(Splash.class).setup().get();
        // Runs the tasks already queued on the main looper, so work posted during setup happens
        // before the texts and the next intent are read.
        shadowOf(Looper.getMainLooper()).idle();
        while (true) {
            System.out.println("== " + activity.getClass().getName());
            // LinkedHashSet keeps first-seen order and drops repeats, so a row text met at several
            // scroll positions prints once.
            Set<String> texts = new LinkedHashSet<>();
            collectTexts(activity.getWindow().getDecorView(), texts);
            texts.forEach(text -> System.out.println("   " + text));
            // Pops the oldest intent this activity started and leaves any later ones unread, so
            // only one path is followed; an intent with no component ends the walk.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            Class<? extends Activity> nextClass =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The intent is passed on so the next activity gets its extras; setup drives it
            // through create, start and resume.
            activity = Robolectric.buildActivity(nextClass, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        // With w411dp-h891dp-xhdpi (2x density), a full-screen decor view is 822 by 1782 pixels; a
        // zero width or height would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(picture));
        // Throws if the target directory does not exist relative to the working directory.
        try (FileOutputStream out = new FileOutputStream("target/last-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/last-screen.png");
    }

    /**
     * scrollToPosition only requests a layout; measuring and laying out at the current bounds
     * right away attaches the child views near position, so collectTexts can read them.
     */
    private static void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** The texts of the shown views; a list is scrolled through, as a person would. */
    private static void collectTexts(View view, Set<String> texts) {
        // Invisible and gone views are skipped, along with everything inside them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Only rows inside the viewport have views, so the list is scrolled once per adapter
        // position; a RecyclerView without an adapter is walked as a plain ViewGroup.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                scrollTo(list, i);
                for (int c = 0; c < list.getChildCount(); c++) {
                    collectTexts(list.getChildAt(c), texts);
                }
            }
            // Returns the list to its first rows, so the saved picture of the last screen shows
            // its top.
            scrollTo(list, 0);
        } else if (view instanceof ViewGroup) {
            for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) {
                collectTexts(((ViewGroup) view).getChildAt(c), texts);
            }
        }
    }
}
