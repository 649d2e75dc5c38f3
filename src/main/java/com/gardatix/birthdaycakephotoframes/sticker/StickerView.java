/*
 * Keeps an ordered list of stickers drawn over the children, plus one current sticker that gets
 * the border and icons. A gesture starts in onTouchDown, which tries the current sticker's icons
 * first and then the topmost sticker and sets the mode. Moves rebuild the sticker's matrix from a
 * copy taken at the start of the gesture, and release reports a drag end, a click or a double tap
 * to the listener. Icons follow the current sticker's corners and are placed again before every
 * draw and hit test.
 */
package com.gardatix.birthdaycakephotoframes.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A frame that draws stickers over its children. The touched sticker becomes the current one and
 * gets a border and the icons; it is dragged with one finger, zoomed and turned with two or with
 * the zoom icon, and a tap on an icon runs that icon's event.
 */
public class StickerView extends FrameLayout {
    /**
     * Tells what the ongoing gesture does: nothing, drag the current sticker, zoom and turn it
     * with two fingers, or pass moves to the touched icon.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM_WITH_TWO_FINGER = 2;
    private static final int MODE_ICON = 3;
    /**
     * The longest gap in milliseconds between two still taps that counts as a double tap.
     */
    private static final long DOUBLE_TAP_TIMEOUT = 300;

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The sticker's matrix at the start of the gesture; each move builds from it, so changes don't
     * add up from event to event.
     */
    private final Matrix downMatrix = new Matrix();
    /**
     * Scratch matrix reused on each move; Sticker.setMatrix copies its values, so reusing it is
     * harmless.
     */
    private final Matrix moveMatrix = new Matrix();
    /**
     * A release this far or farther from the down point, on either axis, counts as a drag, not a
     * tap.
     */
    private final int touchSlop;
    private OnStickerOperationListener onStickerOperationListener;
    private Sticker currentSticker;
    private BitmapStickerIcon currentIcon;
    private int mode = MODE_NONE;
    private float downX;
    private float downY;
    /**
     * Pivot of zoom and turn: the sticker's centre for an icon gesture, the midpoint of the first
     * two fingers for a two-finger one.
     */
    private float midX;
    private float midY;
    /**
     * Distance and angle at the start of the gesture; later scale and turn are measured against
     * them.
     */
    private float oldDistance;
    private float oldRotation;
    /**
     * Uptime of the last single tap still waiting for a second one, or -1 when none is waiting.
     */
    private long lastClickTime = -1;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2f);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        // The list is copied, so later changes to the caller's list don't reach the view.
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.onStickerOperationListener = listener;
    }

    /** Adds the sticker in the middle of the view, half the view's smaller side in size. */
    public void addSticker(Sticker sticker) {
        // The view has no size before its first layout, so the add is retried from the message
        // queue.
        if (getWidth() == 0 || getHeight() == 0) {
            post(() -> addSticker(sticker));
            return;
        }
        // The longer sticker side becomes half the shorter view side. With a 1080x1920 view and a
        // 400x200 sticker, scale is 1.35, the box 540x270, moved to (270, 825).
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(sticker.getWidth(), sticker.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f, (getHeight() - sticker.getHeight() * scale) / 2f);
        sticker.setMatrix(matrix);
        stickers.add(sticker);
        // The new sticker becomes current at once, so it shows with its border and icons.
        currentSticker = sticker;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        currentSticker = null;
        invalidate();
    }

    /** Drops the selection, so that no border or icons are drawn; safe to call off the UI thread. */
    public void clearCurrentSticker() {
        currentSticker = null;
        postInvalidate();
    }

    /**
     * Returns false when nothing is selected; otherwise removes, clears the selection and tells
     * the listener.
     */
    public boolean removeCurrentSticker() {
        if (currentSticker == null) {
            return false;
        }
        Sticker removed = currentSticker;
        stickers.remove(removed);
        currentSticker = null;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDeleted(removed);
        }
        invalidate();
        return true;
    }

    public void flipCurrentSticker() {
        if (currentSticker == null) {
            return;
        }
        // Only the flag changes, not the matrix, so the corners and icons stay where they are.
        currentSticker.setFlippedHorizontally(!currentSticker.isFlippedHorizontally());
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerFlipped(currentSticker);
        }
        invalidate();
    }

    /** Scales and turns the current sticker about its centre by the move of the touch since it went down. */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        // With a zero start distance there is nothing to divide by, so the sticker is left as it
        // is.
        if (currentSticker == null || oldDistance == 0) {
            return;
        }
        // If the touch went down 100 px from the centre and is now 150 px away, scale is 1.5.
        float scale = distance(midX, midY, event.getX(), event.getY()) / oldDistance;
        moveMatrix.set(downMatrix);
        moveMatrix.postScale(scale, scale, midX, midY);
        // The turn is the change of the touch's angle around the centre since the gesture began.
        moveMatrix.postRotate(rotation(midX, midY, event.getX(), event.getY()) - oldRotation, midX, midY);
        currentSticker.setMatrix(moveMatrix);
        invalidate();
    }

    public void zoomFinished() {
        if (currentSticker != null && onStickerOperationListener != null) {
            onStickerOperationListener.onStickerZoomFinished(currentSticker);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Later stickers are drawn last and so on top; findSticker searches from the end, so the
        // sticker seen on top is the one a touch picks.
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null) {
            // Points come as left-top, right-top, left-bottom, right-bottom, so the lines are the
            // top, left, right and bottom edges.
            float[] p = currentSticker.getMappedBoundPoints();
            canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
            canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
            canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
            canvas.drawLine(p[4], p[5], p[6], p[7], borderPaint);
            placeIcons();
            for (BitmapStickerIcon icon : icons) {
                icon.draw(canvas);
            }
        }
    }

    private void placeIcons() {
        float[] p = currentSticker.getMappedBoundPoints();
        for (BitmapStickerIcon icon : icons) {
            int corner = icon.getPosition();
            // corner * 2 is that corner's x in the point array; corner 3 reads p[6] and p[7], the
            // right-bottom corner.
            icon.moveTo(p[corner * 2], p[corner * 2 + 1]);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The gesture is taken from the children only when the down lands on an icon or a sticker,
        // so other touches still reach them.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return findIcon(event.getX(), event.getY()) != null || findSticker(event.getX(), event.getY()) != null;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to two-finger zoom from any mode, pivoting on the
                // midpoint of the first two fingers.
                if (currentSticker != null && event.getPointerCount() >= 2) {
                    mode = MODE_ZOOM_WITH_TWO_FINGER;
                    downMatrix.set(currentSticker.getMatrix());
                    midX = (event.getX(0) + event.getX(1)) / 2f;
                    midY = (event.getY(0) + event.getY(1)) / 2f;
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the zoom; with the mode at none, the fingers left do
                // nothing until the next down.
                if (mode == MODE_ZOOM_WITH_TWO_FINGER) {
                    zoomFinished();
                }
                mode = MODE_NONE;
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                break;
        }
        // Returning true keeps the rest of the gesture coming here.
        return true;
    }

    private boolean onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        // Icons are checked first, so an icon lying over another sticker wins; icon mode keeps the
        // current sticker.
        currentIcon = findIcon(downX, downY);
        if (currentIcon != null) {
            mode = MODE_ICON;
        } else {
            currentSticker = findSticker(downX, downY);
            mode = currentSticker != null ? MODE_DRAG : MODE_NONE;
        }
        // With nothing hit, the selection is already cleared; the redraw removes the border, and
        // false lets the gesture go.
        if (currentSticker == null) {
            invalidate();
            return false;
        }
        downMatrix.set(currentSticker.getMatrix());
        float[] center = currentSticker.getMappedCenterPoint();
        midX = center[0];
        midY = center[1];
        // For icon gestures these are measured from the sticker's centre to the finger, the base
        // of zoomAndRotateCurrentSticker.
        oldDistance = distance(midX, midY, downX, downY);
        oldRotation = rotation(midX, midY, downX, downY);
        if (currentIcon != null) {
            currentIcon.onActionDown(this, event);
        } else if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerTouchedDown(currentSticker);
        }
        invalidate();
        return true;
    }

    private void onTouchMove(MotionEvent event) {
        if (currentSticker == null) {
            return;
        }
        if (mode == MODE_DRAG) {
            moveMatrix.set(downMatrix);
            // The drag adds the whole offset since the down point to the down matrix.
            moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
            currentSticker.setMatrix(moveMatrix);
            invalidate();
        } else if (mode == MODE_ZOOM_WITH_TWO_FINGER && event.getPointerCount() >= 2 && oldDistance != 0) {
            float scale = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) / oldDistance;
            float angle = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) - oldRotation;
            moveMatrix.set(downMatrix);
            moveMatrix.postScale(scale, scale, midX, midY);
            moveMatrix.postRotate(angle, midX, midY);
            currentSticker.setMatrix(moveMatrix);
            invalidate();
        } else if (mode == MODE_ICON) {
            currentIcon.onActionMove(this, event);
        }
    }

    private void onTouchUp(MotionEvent event) {
        long now = SystemClock.uptimeMillis();
        // With a slop of 16 px, a release 10 px right and 5 px down still counts as a tap.
        boolean moved = Math.abs(event.getX() - downX) >= touchSlop || Math.abs(event.getY() - downY) >= touchSlop;
        if (mode == MODE_ICON) {
            currentIcon.onActionUp(this, event);
        } else if (mode == MODE_DRAG && currentSticker != null && onStickerOperationListener != null) {
            if (moved) {
                onStickerOperationListener.onStickerDragFinished(currentSticker);
            } else {
                onStickerOperationListener.onStickerClicked(currentSticker);
                // Taps at 1000 ms and 1250 ms make a double tap; the reset means a third tap
                // starts a new pair.
                if (lastClickTime >= 0 && now - lastClickTime < DOUBLE_TAP_TIMEOUT) {
                    onStickerOperationListener.onStickerDoubleTapped(currentSticker);
                    lastClickTime = -1;
                } else {
                    lastClickTime = now;
                }
            }
        }
        // Mode and icon are cleared after every release.
        mode = MODE_NONE;
        currentIcon = null;
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (currentSticker == null) {
            return null;
        }
        // The sticker may have moved since the last draw, so the icons are placed before testing.
        placeIcons();
        for (BitmapStickerIcon icon : icons) {
            if (icon.isHit(x, y)) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * Angle in degrees of the line from the first point to the second, between -180 and 180.
     */
    private static float rotation(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
