/*
 * Drives a StickerView laid out at 400 by 400 through raw touch events. It checks dragging and
 * icon taps for flip, zoom and delete, and the listener calls each gesture makes. The view is
 * measured and laid out before the sticker is added, because the sticker's placement uses the
 * view's size. Recorder logs each callback in order into events, and the final assertion compares
 * that whole list.
 */
package com.gardatix.birthdaycakephotoframes.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    /**
     * Listener calls in the order they happened; clicked and doubleTapped are not in the expected
     * list.
     */
    private final List<String> events = new ArrayList<>();
    private StickerView view;

    @Test
    public void stickerIsDraggedFlippedZoomedAndDeletedThroughItsIcons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new StickerView(activity, null);
        activity.setContentView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        // The int given with each icon sets its corner of the sticker's box. By the taps below, 0
        // is top-left, 1 is top-right and 3 is bottom-right.
        BitmapStickerIcon delete = new BitmapStickerIcon(new ColorDrawable(), 0);
        delete.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoom = new BitmapStickerIcon(new ColorDrawable(), 3);
        zoom.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flip = new BitmapStickerIcon(new ColorDrawable(), 1);
        flip.setIconEvent(new FlipHorizontallyEvent());
        view.setIcons(Arrays.asList(delete, zoom, flip));
        view.setOnStickerOperationListener(new Recorder());

        // A 100 px sticker is placed in the middle at half the view's side: box 100..300.
        Sticker sticker = new DrawableSticker(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        view.addSticker(sticker);
        assertEquals(Arrays.asList("added"), events);

        // Dragging 50 px right moves the box from 100..300 to 150..350 in x, so its first mapped x
        // becomes 150.
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_MOVE, 250, 200);
        touch(MotionEvent.ACTION_UP, 250, 200);
        assertEquals(150f, sticker.getMappedBoundPoints()[0], 0.01f);

        // (350,100) is the top-right corner after the drag, where the flip icon sits.
        tap(350, 100);
        assertTrue(sticker.isFlippedHorizontally());

        // Dragging the zoom icon from the corner to twice its distance from the centre doubles the sticker.
        touch(MotionEvent.ACTION_DOWN, 350, 300);
        // The corner (350,300) is about 141 px from the centre (250,200), and (450,400) is about
        // 283 px, twice as far. Each side therefore doubles from 200 to 400 about that centre, and
        // the box spans 50..450 in x.
        touch(MotionEvent.ACTION_MOVE, 450, 400);
        touch(MotionEvent.ACTION_UP, 450, 400);
        assertEquals(50f, sticker.getMappedBoundPoints()[0], 0.01f);
        assertEquals(450f, sticker.getMappedBoundPoints()[6], 0.01f);

        // (50,0) is the top-left corner of the zoomed box, which spans 0..400 in y, where the
        // delete icon sits.
        tap(50, 0);
        // Once deleted, a tap where it was finds nothing.
        tap(250, 200);
        // Only the touch-down on the sticker body reports touchedDown; the icon touches and the
        // tap on the empty spot add none.
        assertEquals(Arrays.asList("added", "touchedDown", "dragFinished", "flipped", "zoomFinished", "deleted"), events);
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Builds a single-pointer event whose down time and event time are the same; recycle then
        // returns it to MotionEvent's pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Logs each listener callback by name into events.
     */
    private class Recorder implements StickerView.OnStickerOperationListener {
        public void onStickerAdded(Sticker sticker) { events.add("added"); }
        public void onStickerClicked(Sticker sticker) { events.add("clicked"); }
        public void onStickerDeleted(Sticker sticker) { events.add("deleted"); }
        public void onStickerDragFinished(Sticker sticker) { events.add("dragFinished"); }
        public void onStickerTouchedDown(Sticker sticker) { events.add("touchedDown"); }
        public void onStickerZoomFinished(Sticker sticker) { events.add("zoomFinished"); }
        public void onStickerFlipped(Sticker sticker) { events.add("flipped"); }
        public void onStickerDoubleTapped(Sticker sticker) { events.add("doubleTapped"); }
    }
}
