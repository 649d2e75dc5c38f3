/*
 * Pairs a drawable with a corner index and an optional event. StickerView moves the icon onto its
 * corner before each draw and hit test, draws it as a square around that point and forwards each
 * touch phase to the event. With no event set, touching the icon does nothing.
 */
package com.gardatix.birthdaycakephotoframes.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * An icon drawn on one corner of the current sticker (0 left top, 1 right top, 2 left bottom,
 * 3 right bottom); touching it runs its event.
 */
public class BitmapStickerIcon implements StickerIconEvent {
    /**
     * In view pixels, both half the side of the drawn square and the radius of the hit circle.
     */
    public static final float DEFAULT_RADIUS = 30f;

    private final Drawable drawable;
    /**
     * StickerView reads this through getPosition to pick that corner's x and y from the mapped
     * bound points.
     */
    private final int gravity;
    private StickerIconEvent iconEvent;
    private float x;
    private float y;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public int getPosition() {
        return gravity;
    }

    /** Places the icon's centre on the view. */
    void moveTo(float x, float y) {
        this.x = x;
        this.y = y;
    }

    boolean isHit(float touchX, float touchY) {
        float dx = touchX - x;
        float dy = touchY - y;
        // A hit lies inside a circle around the centre; a touch 20 px right and 25 px down is
        // about 32 px away, outside the 30 px radius.
        return dx * dx + dy * dy <= DEFAULT_RADIUS * DEFAULT_RADIUS;
    }

    void draw(Canvas canvas) {
        // The bounds are centred on the last moveTo point, so moveTo must run before drawing.
        drawable.setBounds((int) (x - DEFAULT_RADIUS), (int) (y - DEFAULT_RADIUS), (int) (x + DEFAULT_RADIUS), (int) (y + DEFAULT_RADIUS));
        drawable.draw(canvas);
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionDown(stickerView, event);
        }
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionMove(stickerView, event);
        }
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionUp(stickerView, event);
        }
    }
}
