package com.gardatix.birthdaycakephotoframes.sticker;

import android.view.MotionEvent;

/** What an icon does while it is touched; the view calls these for the current sticker's icon. */
public interface StickerIconEvent {
    default void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    default void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    /**
     * Only release must be handled; down and move do nothing unless overridden.
     */
    void onActionUp(StickerView stickerView, MotionEvent event);
}
